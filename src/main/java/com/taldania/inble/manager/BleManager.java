/*
 * Manages one BLE peripheral through a shared singleton: it scans for devices, connects to one by
 * MAC address, subscribes to notifications and writes to a characteristic. Each outcome goes to
 * the listener fields the caller sets. Scan results build up in scanResults and are delivered as a
 * BleDevice list when the scan ends. connect() builds connectionObservable, which both writes and
 * the notification chain in ConnectSuccessConsumer reuse. A signal on disconnectSubject ends that
 * stream, and subscriptions collects the Rx work tied to it. bleClient must be assigned before
 * startScan or connect do anything.
 */
package com.taldania.inble.manager;

import android.util.Log;

import com.taldania.inble.callback.ConnectListener;
import com.taldania.inble.callback.NotifyListener;
import com.taldania.inble.callback.ScanListener;
import com.taldania.inble.callback.WriteListener;
import com.taldania.inble.config.ScanConfig;
import com.taldania.inble.entity.BleDevice;
import com.jakewharton.rx.ReplayingShare;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BleManager {
    /**
     * Must be assigned by the caller; while it is null, startScan silently does nothing and
     * connect reports a failure through connectListener.
     */
    public RxBleClient bleClient;

    public ScanListener scanListener;
    public ConnectListener connectListener;
    public NotifyListener notifyListener;
    public WriteListener writeListener;

    /**
     * Device from the most recent connect() call that resolved an address; it is handed to
     * onConnectSuccess.
     */
    public RxBleDevice bleDevice;
    /**
     * Holds one entry per device, where a later result replaces an earlier one, kept sorted by MAC
     * address; it is cleared at the start of each scan.
     */
    public ArrayList<ScanResult> scanResults = new ArrayList<>();
    /**
     * Each emission ends every connection stream subscribed at that moment, through takeUntil; a
     * PublishSubject replays nothing, so a stream built later by connect() is not ended by earlier
     * signals.
     */
    public PublishSubject<Boolean> disconnectSubject = PublishSubject.create();
    /**
     * Shared connection stream from the last connect(); it is null before any connect and after
     * disconnect(), and then writes do nothing.
     */
    public Observable<RxBleConnection> connectionObservable;
    /**
     * Holds connection, notification and write subscriptions. connect() and disconnect() clear
     * it, which disposes them and keeps the composite usable.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Non-null while a scan runs: it is set on subscribe and reset to null in doFinally, which is
     * how startScan tells starting from stopping.
     */
    public Disposable scanDisposable;
    public Disposable connectionDisposable;

    /**
     * Orders results by case-sensitive String comparison of MAC addresses, so "0A:..." sorts
     * before "1B:..." and "AA:..." before "aa:...".
     */
    public static final Comparator<ScanResult> MAC_ADDRESS_COMPARATOR = new Comparator<ScanResult>() {
        @Override
        public int compare(ScanResult o1, ScanResult o2) {
            return o1.getBleDevice().getMacAddress().compareTo(o2.getBleDevice().getMacAddress());
        }
    };

    /**
     * The holder class is initialised on first access, so INSTANCE is created when getInstance is
     * first called.
     */
    public static class InstanceHolder {
        public static BleManager INSTANCE = new BleManager();

        public static BleManager getInstance() {
            return INSTANCE;
        }
    }

    private BleManager() {}

    public static BleManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    // Stops a running scan; otherwise starts a new one, limited to the timeout when requested
    public void startScan(boolean limited, Long timeout) {
        Observable<ScanResult> observable = null;
        // A non-null handle means a scan is in progress, so this call disposes it; disposal also
        // runs doFinally, which reports the devices seen so far.
        boolean isScanning = scanDisposable != null;
        if (isScanning) {
            if (scanDisposable != null) {
                scanDisposable.dispose();
            }
        } else {
            // When limited, take(timeout, SECONDS) completes the scan after that many seconds,
            // which fires doFinally and delivers the results; timeout is unboxed here and must not
            // be null.
            if (limited) {
                observable = bleClient == null ? null : bleClient.
                        scanBleDevices(ScanConfig.scanSettings, ScanConfig.scanFilter)
                        .take(timeout, TimeUnit.SECONDS);
            } else {
                observable = bleClient == null ? null : bleClient.
                        scanBleDevices(ScanConfig.scanSettings, ScanConfig.scanFilter);
            }
            if (observable != null) {
                // Emptied only when a new scan actually starts, so the previous list stays
                // readable until then.
                scanResults.clear();
                // Results are handled on the main thread, so the accept callback changes
                // scanResults only there.
                scanDisposable = observable
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // Cleared first, so a startScan call made from the listener starts
                                // a fresh scan instead of stopping this one.
                                scanDisposable = null;
                                List<BleDevice> bleDeviceList = new ArrayList<>();
                                    // Every device becomes a BleDevice with its name, MAC, latest
                                    // RSSI, a fixed 0 and its scan record; this also runs after a
                                    // scan error, following onScanFailed.
                                    for (ScanResult result : scanResults) {
                                        bleDeviceList.add(new BleDevice(result.getBleDevice().getName(), result
                                                .getBleDevice().getMacAddress(), result.getRssi(), 0, result.getScanRecord()));
                                    }
                                    if(scanListener!=null){
                                        scanListener.onScanSuccess(bleDeviceList);
                                    }
                                }

                        })
                        .subscribe(new Consumer<ScanResult>() {
                            @Override
                            public void accept(ScanResult result) {
                                // Devices are matched by RxBleDevice equality: a repeat
                                // advertisement overwrites the stored result in place, for example
                                // with a newer RSSI, without a resort.
                                boolean itemAdded = false;
                                for (int i = 0; i < scanResults.size(); i++) {
                                    if (scanResults.get(i).getBleDevice().equals(result.getBleDevice())) {
                                        scanResults.set(i, result);
                                        itemAdded = true;
                                        break;
                                    }
                                }

                                // Only a new device can change the order, so the list is resorted
                                // by MAC address just then.
                                if (!itemAdded) {
                                    scanResults.add(result);
                                    Collections.sort(scanResults, MAC_ADDRESS_COMPARATOR);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Errors go to handleScanError, which passes on only
                                // BleScanException.
                                forwardError(BleManager.this, throwable);
                            }
                        });
            }
        }
    }

    public static void forwardError(BleManager manager, Throwable throwable) {
        manager.handleScanError(throwable);
    }

    /**
     * Other exceptions get no callback here; doFinally still reports the devices collected.
     */
    public final void handleScanError(Throwable throwable) {
        if (throwable instanceof BleScanException) {
            if (scanListener != null) {
                scanListener.onScanFailed((BleScanException) throwable);
            }
        }
    }

    /**
     * When bleClient is null or getBleDevice returns null, onConnectFailed receives a Throwable
     * with a message and nothing is subscribed.
     */
    public void connect(String macAddress) {
        if (bleClient != null) {
            RxBleDevice bleDevice = bleClient.getBleDevice(macAddress);
            if (bleDevice != null) {
                this.bleDevice = bleDevice;
                // establishConnection(false) connects directly without auto-connect, and takeUntil
                // ends the stream, and with it the link, on the next disconnectSubject signal.
                // ReplayingShare lets writes and notifications share this connection and get the
                // last one at once.
                connectionObservable = bleDevice
                        .establishConnection(false)
                        .takeUntil(disconnectSubject)
                        .compose(ReplayingShare.<RxBleConnection>instance());
                // When the device already reports CONNECTED, this call only tears down the
                // existing link and starts nothing, so reconnecting takes a second connect() call.
                boolean isConnected = bleDevice.getConnectionState() == RxBleConnection
                        .RxBleConnectionState.CONNECTED;
                if (isConnected) {
                    Log.e("TAG", "设备已连接....先断开连接");
                    notifyDisconnect();
                    if(subscriptions!=null){
                        subscriptions.clear();
                    }
                } else {
                    if(connectionObservable!=null) {
                        // Discovers services and passes them to ServiceDiscoveryFunction, whose
                        // result ConnectSuccessConsumer receives as a characteristic on the main
                        // thread; failures go to ConnectErrorConsumer.
                        Disposable disposable= connectionObservable
                                .flatMapSingle(new DiscoverServicesFunction(this))
                                .flatMapSingle(new ServiceDiscoveryFunction(this))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(new SubscribeConsumer(this))
                                .subscribe(new ConnectSuccessConsumer(this), new ConnectErrorConsumer(this));
                        // Kept in subscriptions, so disconnect(), or a later connect on a
                        // connected device, disposes it.
                        subscriptions.add(disposable);
                    }
                }
            } else {
                if(connectListener!=null){
                    connectListener.onConnectFailed(new Throwable("Mac Address is wrong"));
                }
            }
        } else {
            if(connectListener!=null){
                connectListener.onConnectFailed(new Throwable("please init the ble manager"));
            }
        }
    }

    /**
     * Order matters: the signal ends the shared connection stream first, then clearing
     * connectionObservable turns later writes into no-ops, and clearing subscriptions disposes the
     * connect, notification and write chains.
     */
    public void disconnect() {
        notifyDisconnect();
        connectionObservable = null;
        if(subscriptions!=null){
            // clear() disposes the current subscriptions and keeps the composite usable.
            subscriptions.clear();
        }
        if(connectionDisposable!=null){
            if(!scanDisposable.isDisposed()){
                connectionDisposable.dispose();
            }
        }
    }

    /**
     * Only current subscribers of disconnectSubject see the signal; when no connection stream is
     * subscribed, it is lost.
     */
    public final void notifyDisconnect() {
        if (disconnectSubject != null) {
            disconnectSubject.onNext(true);
        }
    }

    /**
     * Does nothing without a connection stream; otherwise firstOrError takes one connection from
     * the shared stream (the replayed current one when connected), writes the string, then
     * unsubscribes.
     */
    public void writeString(String message) {
        if (connectionObservable != null) {
            Disposable disposable = connectionObservable
                    .firstOrError()
                    .flatMap(new WriteStringFunction(this, message))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new WriteSuccessConsumer(this),
                            new WriteErrorConsumer(this));
            subscriptions.add(disposable);
        }
    }

    /**
     * Works like writeString but sends the array as given; its result goes through
     * WriteResultSuccessConsumer and WriteResultErrorConsumer, which report the same way.
     */
    public void writeBytes(byte[] data) {
        if (connectionObservable != null) {
            Disposable disposable = connectionObservable
                    .firstOrError()
                    .flatMap(new WriteBytesFunction(this, data))
                    .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WriteResultSuccessConsumer(this), new WriteResultErrorConsumer(this));
            subscriptions.add(disposable);
        }
    }

    /**
     * Shared error path for connect, notification and write failures: a BleDisconnectedException
     * is only logged, while any other error runs disconnect().
     */
    public final void handleConnectionError(Throwable throwable) {
        if (throwable instanceof BleDisconnectedException) {
            Log.e("TAG", "==>Disconnected");
        } else {
            disconnect();
        }
    }

    public static void notifyWriteSuccess(BleManager manager, byte[] bytes) {
        if (manager.writeListener != null) {
            manager.writeListener.onWriteSuccess(bytes);
        }
    }

    /**
     * The listener is told first; then any error other than BleDisconnectedException disconnects,
     * so a failed write ends the connection.
     */
    public static void notifyWriteFailure(BleManager manager, Throwable throwable) {
        if (manager.writeListener != null) {
            manager.writeListener.onWriteFailed(throwable);
        }
        manager.handleConnectionError(throwable);
    }
}
