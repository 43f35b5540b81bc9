package com.taldania.inble.stub;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.internal.Priority;
import com.polidea.rxandroidble2.internal.util.ScanRecordParser;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.IsConnectable;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.taldania.inble.util.CryptoUtil;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the phone's BLE radio and the door locks around it (a device, not rebuilt): an
 * RxBleClient whose devices are door locks that answer the SDK's protocol. Only the members the
 * SDK calls do anything; the rest throw UnsupportedOperationException.
 */
public class DoorLockClient extends RxBleClient {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    public final List<DoorLock> doors = new ArrayList<>();
    /** Anything but READY makes a scan fail as with Bluetooth switched off. */
    public State state = State.READY;

    /** Puts a door lock in range; propertyId and areaId are 8 hex characters each. */
    public DoorLock addDoor(String name, String mac, int rssi, String propertyId, String areaId) {
        DoorLock door = new DoorLock(name, mac, rssi, propertyId, areaId);
        doors.add(door);
        return door;
    }

    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        for (DoorLock door : doors) {
            if (door.mac.equalsIgnoreCase(macAddress)) {
                return door;
            }
        }
        return null;
    }

    /** One result per door, then the scan stays open until its subscriber ends it. */
    @Override
    public Observable<ScanResult> scanBleDevices(ScanSettings scanSettings, ScanFilter... scanFilters) {
        if (state != State.READY) {
            return Observable.error(new BleScanException(BleScanException.BLUETOOTH_DISABLED));
        }
        List<ScanResult> results = new ArrayList<>();
        for (DoorLock door : doors) {
            results.add(new ScanResult(door, door.rssi, System.nanoTime(),
                    ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, door.scanRecord(), IsConnectable.CONNECTABLE));
        }
        return Observable.fromIterable(results).concatWith(Observable.<ScanResult>never());
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public Set<RxBleDevice> getBondedDevices() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Set<RxBleDevice> getConnectedPeripherals() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BackgroundScanner getBackgroundScanner() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Observable<State> observeStateChanges() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isScanRuntimePermissionGranted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isConnectRuntimePermissionGranted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String[] getRecommendedConnectRuntimePermissions() {
        throw new UnsupportedOperationException();
    }

    /**
     * A door lock: it advertises its serial number as its name and its property and area ids as
     * manufacturer data, and answers each write on the notify characteristic.
     */
    public static class DoorLock implements RxBleDevice {
        public final String name;
        public final String mac;
        public final int rssi;
        public String propertyId;
        public String areaId;
        public RxBleConnection.RxBleConnectionState connectionState = RxBleConnection.RxBleConnectionState.DISCONNECTED;
        /** Every write the door received, in order. */
        public final List<byte[]> received = new ArrayList<>();
        private final PublishSubject<byte[]> answers = PublishSubject.create();
        private String sessionKey;

        DoorLock(String name, String mac, int rssi, String propertyId, String areaId) {
            this.name = name;
            this.mac = mac;
            this.rssi = rssi;
            this.propertyId = propertyId;
            this.areaId = areaId;
        }

        /** Advertisement: manufacturer data (company 0xFFFF, property id, area id), then the name. */
        com.polidea.rxandroidble2.scan.ScanRecord scanRecord() {
            byte[] ids = hexToBytes(propertyId + areaId);
            byte[] nameBytes = name.getBytes(Charset.forName("UTF-8"));
            byte[] advertisement = new byte[4 + ids.length + 2 + nameBytes.length];
            advertisement[0] = (byte) (3 + ids.length);
            advertisement[1] = (byte) 0xFF;
            advertisement[2] = (byte) 0xFF;
            advertisement[3] = (byte) 0xFF;
            System.arraycopy(ids, 0, advertisement, 4, ids.length);
            advertisement[4 + ids.length] = (byte) (1 + nameBytes.length);
            advertisement[5 + ids.length] = 0x09;
            System.arraycopy(nameBytes, 0, advertisement, 6 + ids.length, nameBytes.length);
            return new ScanRecordParser().parseFromBytes(advertisement);
        }

        @Override
        public RxBleConnection.RxBleConnectionState getConnectionState() {
            return connectionState;
        }

        /** Connected from subscription until the subscriber disposes it. */
        @Override
        public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
            return Observable.<RxBleConnection>just(new Connection())
                    .concatWith(Observable.<RxBleConnection>never())
                    .doOnSubscribe(d -> connectionState = RxBleConnection.RxBleConnectionState.CONNECTED)
                    .doOnDispose(() -> {
                        connectionState = RxBleConnection.RxBleConnectionState.DISCONNECTED;
                        sessionKey = null;
                    });
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getMacAddress() {
            return mac;
        }

        @Override
        public Observable<RxBleConnection.RxBleConnectionState> observeConnectionStateChanges() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout operationTimeout) {
            throw new UnsupportedOperationException();
        }

        @Override
        public BluetoothDevice getBluetoothDevice() {
            throw new UnsupportedOperationException();
        }

        /** The door's side of the protocol. */
        void receive(byte[] data) {
            received.add(data);
            String text = new String(data, Charset.forName("UTF-8"));
            if (text.startsWith("open@")) {
                answer(text.substring(5).equals(name.toUpperCase()) ? "OK" : "FALSE");
            } else if (text.startsWith("set@propid@")) {
                propertyId = text.substring(11);
            } else if (text.startsWith("set@areaid@")) {
                areaId = text.substring(11);
            } else if (text.equals("getinfo@key")) {
                // An SMU- door answers with its serial under the key made from it, and keeps that key.
                sessionKey = CryptoUtil.md5(name);
                answers.onNext(CryptoUtil.aesEncrypt(name.getBytes(Charset.forName("UTF-8")), sessionKey));
            } else {
                try {
                    if (sessionKey == null) {
                        byte[] plain = decrypt(data, CryptoUtil.md5(name));
                        if (plain.length != 9 || plain[0] != 0x69) {
                            answer("FALSE");
                            return;
                        }
                        sessionKey = CryptoUtil.md5(new String(plain, 1, 8, Charset.forName("UTF-8")));
                        answers.onNext(CryptoUtil.aesEncrypt(name.getBytes(Charset.forName("UTF-8")), sessionKey));
                    } else {
                        byte[] plain = decrypt(data, sessionKey);
                        String argument = new String(plain, 1, plain.length - 1, Charset.forName("UTF-8"));
                        boolean opens = (plain[0] == 0x40 && argument.equals(name))
                                || (plain[0] == 0x42 && names(propertyId, argument))
                                || (plain[0] == 0x41 && names(areaId, argument));
                        answers.onNext(CryptoUtil.aesEncrypt((opens ? "OK" : "FALSE").getBytes(Charset.forName("UTF-8")), sessionKey));
                    }
                } catch (Exception e) {
                    answer("FALSE");
                }
            }
        }

        /** An id of 00000000 is a wildcard that any id names. */
        private static boolean names(String ownId, String id) {
            return ownId.equals(id) || "00000000".equals(ownId);
        }

        private void answer(String text) {
            answers.onNext(text.getBytes(Charset.forName("UTF-8")));
        }

        /** The connection to this door: one service with the write and the notify characteristic. */
        class Connection implements RxBleConnection {
            @Override
            public Single<RxBleDeviceServices> discoverServices() {
                BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY,
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
                return Single.just(new RxBleDeviceServices(Collections.singletonList(service)));
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
                return Observable.<Observable<byte[]>>just(answers).concatWith(Observable.<Observable<byte[]>>never());
            }

            /** Reports the bytes as written, then the door answers. */
            @Override
            public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
                return Single.just(data).doAfterSuccess(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] bytes) {
                        receive(bytes);
                    }
                });
            }

            @Override
            public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit timeUnit) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid, NotificationSetupMode setupMode) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic, NotificationSetupMode setupMode) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid, NotificationSetupMode setupMode) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic, NotificationSetupMode setupMode) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
                throw new UnsupportedOperationException();
            }

            @Override
            public LongWriteOperationBuilder createNewLongWriteBuilder() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<byte[]> readDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Completable writeDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid, byte[] data) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit) {
                throw new UnsupportedOperationException();
            }

            @Override
            public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<Integer> readRssi() {
                throw new UnsupportedOperationException();
            }

            @Override
            public Single<Integer> requestMtu(int mtu) {
                throw new UnsupportedOperationException();
            }

            @Override
            public int getMtu() {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
                throw new UnsupportedOperationException();
            }

            @Override
            public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
                throw new UnsupportedOperationException();
            }
        }
    }

    private static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.defaultCharset()), "AES"));
        return cipher.doFinal(data);
    }

    private static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
