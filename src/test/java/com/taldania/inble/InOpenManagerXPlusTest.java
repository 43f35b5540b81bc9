/*
 * Checks InOpenManagerXPlus against DoorLockClient. The tests fill the client with doors and set
 * it as BleManager's client before fetching the manager singleton. Each call returns at once and
 * reports to the listener on the main looper; Recorder turns each callback into a "kind:detail"
 * string in events, and awaitEvent idles the looper until one with the wanted prefix appears.
 * Because the manager is a singleton, setUp resets its filters, and tests that call startScan
 * directly first set the fields it reads.
 */
package com.taldania.inble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.taldania.inble.code.OpenResultCode;
import com.taldania.inble.config.RoleEnum;
import com.taldania.inble.entity.BleDevice;
import com.taldania.inble.entity.Door;
import com.taldania.inble.ext.OnOpenListener;
import com.taldania.inble.manager.BleManager;
import com.taldania.inble.stub.DoorLockClient;
import com.taldania.inble.util.DeviceNameUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InOpenManagerXPlusTest {
    /**
     * Recorder adds to this on the main looper. Tests clear it between steps, because awaitEvent
     * returns the first match, old events included.
     */
    private final List<String> events = new ArrayList<>();
    private DoorLockClient client;
    private InOpenManagerXPlus manager;

    @Before
    public void setUp() {
        client = new DoorLockClient();
        client.addDoor("IN1001", "AA:00:00:00:00:01", -70, "12345678", "0000AAAA");
        client.addDoor("IN2003", "AA:00:00:00:00:02", -40, "00000000", "0000BBBB");
        // Phone has no digit in its name, so scans drop it even though it is the strongest at -30
        // and shares property 12345678.
        client.addDoor("Phone", "AA:00:00:00:00:03", -30, "12345678", "0000BBBB");
        BleManager.getInstance().bleClient = client;
        // Fetched after bleClient is set, so init works through this client.
        manager = InOpenManagerXPlus.getInstance(RuntimeEnvironment.getApplication());
        manager.init();
        manager.setOnOpenListener(new Recorder());
        // The singleton keeps these between calls: each test starts from a fresh app's values.
        manager.deviceFilter = null;
        manager.nameFilters.clear();
    }

    @Test
    public void scanReportsValidNamesStrongestFirst() {
        manager.doScan(1L);
        // Strongest first: IN2003 at -40 comes before IN1001 at -70, and Phone is dropped by its
        // name.
        assertEquals("scan:[IN2003, IN1001]", awaitEvent("scan"));

        // With Bluetooth off, the scan reports the EXCEPTIONS code instead of devices.
        client.state = RxBleClient.State.BLUETOOTH_NOT_ENABLED;
        manager.doScan(1L);
        assertTrue(awaitEvent("scanFailed").startsWith("scanFailed:" + OpenResultCode.EXCEPTIONS.getCode()));
    }

    @Test
    public void scanByIdKeepsDevicesOfThatPropertyOrArea() {
        // MANAGER matches on the property id: IN1001 and Phone have 12345678, and Phone fails the
        // name check.
        manager.doScanById("12345678", RoleEnum.MANAGER, 1L);
        assertEquals("scan:[IN1001]", awaitEvent("scan"));

        events.clear();
        // SECURITY matches on the area id: IN2003 and Phone have 0000BBBB, and again Phone fails
        // the name check.
        manager.doScanById("0000BBBB", RoleEnum.SECURITY, 1L);
        assertEquals("scan:[IN2003]", awaitEvent("scan"));

        events.clear();
        // A plain doScan after scans by id reports every valid door again, so the id filter does
        // not carry over.
        manager.doScan(1L);
        assertEquals("scan:[IN2003, IN1001]", awaitEvent("scan"));
    }

    @Test
    public void newFirmwareOpensWithItsNameThenDisconnects() {
        // The serial passed in only comes back in the success message; the write uses the door's
        // advertised name, giving open@IN2003.
        manager.doOpenByMac("sn-1", "AA:00:00:00:00:02", true);
        assertEquals("openSuccess:sn-1", awaitEvent("open"));
        assertEquals("open@IN2003", new String(client.doors.get(1).received.get(0)));
        // After the write the link is closed.
        assertEquals(RxBleConnection.RxBleConnectionState.DISCONNECTED, client.doors.get(1).getConnectionState());
    }

    @Test
    public void oldFirmwareExchangesKeysThenOpens() {
        manager.doOpenByMac("IN2003", "AA:00:00:00:00:02", false);
        assertEquals("openSuccess:IN2003", awaitEvent("open"));
        // The old-firmware path writes twice to the door: the key exchange, then the open.
        assertEquals(2, client.doors.get(1).received.size());

        events.clear();
        // IN2004 does not match the serial of the door at that MAC, so the exchange fails with
        // ILLEGAL.
        manager.doOpenByMac("IN2004", "AA:00:00:00:00:02", false);
        assertTrue(awaitEvent("open").startsWith("openFailed:" + OpenResultCode.ILLEGAL.getCode()));

        // An SMU- door answers getinfo@key under the key made from its serial.
        events.clear();
        // Being the weakest door at -90 does not matter, because the connect goes by MAC.
        client.addDoor("SMU-0005", "AA:00:00:00:00:05", -90, "11112222", "0000BBBB");
        manager.doOpenByMac("SMU-0005", "AA:00:00:00:00:05", false);
        assertEquals("openSuccess:SMU-0005", awaitEvent("open"));
    }

    @Test
    public void settingWritesTheIdForTheRole() {
        // MANAGER writes the property id; SECURITY, below, writes the area id.
        manager.doSetting("87654321", RoleEnum.MANAGER, "IN2003", "AA:00:00:00:00:02");
        assertEquals("settingSuccess:配置成功", awaitEvent("setting"));
        assertEquals("87654321", client.doors.get(1).propertyId);

        events.clear();
        manager.doSetting("0000CCCC", RoleEnum.SECURITY, "IN2003", "AA:00:00:00:00:02");
        awaitEvent("setting");
        assertEquals("0000CCCC", client.doors.get(1).areaId);

        events.clear();
        // NORMAL is rejected as INVALID_INPUT through onOpenFailed, not through onSettingFailed.
        manager.doSetting("0000CCCC", RoleEnum.NORMAL, "IN1001", "AA:00:00:00:00:01");
        assertEquals("openFailed:" + OpenResultCode.INVALID_INPUT.getCode() + ":" + OpenResultCode.INVALID_INPUT.getMessage(),
                awaitEvent("open"));

        // The link is still open: the next connect only closes it, and the one after works.
        events.clear();
        manager.doSetting("87654321", RoleEnum.MANAGER, "IN1001", "AA:00:00:00:00:01");
        manager.doSetting("87654321", RoleEnum.MANAGER, "IN1001", "AA:00:00:00:00:01");
        // Returns on the first success, which comes from the second connect.
        awaitEvent("settingSuccess");
        assertEquals("87654321", client.doors.get(0).propertyId);
    }

    @Test
    public void scanAndOpenOpensTheStrongestMatch() {
        // These are the fields the scan-and-open path reads; they are set directly because
        // startScan is called without a public entry point.
        manager.settingMode = false;
        manager.openByMac = false;
        manager.scanning = false;
        manager.door = new Door("12345678", "", "", false, RoleEnum.MANAGER);
        manager.deviceFilter = "All";
        InOpenManagerXPlus.bleManager.startScan(true, 1L);
        // IN2003 is the stronger and its 00000000 property id is a wildcard.
        assertEquals("openSuccess:IN2003", awaitEvent("open"));

        events.clear();
        manager.deviceFilter = null;
        // A name filter instead of the device filter lets IN1001 open even though IN2003 is
        // stronger.
        manager.nameFilters.add("IN1001");
        InOpenManagerXPlus.bleManager.startScan(true, 1L);
        assertEquals("openSuccess:IN1001", awaitEvent("open"));
    }

    @Test
    public void scanAndOpenReportsNoMatchAndNoDevice() {
        manager.settingMode = false;
        manager.scanning = false;
        // No door has this name.
        manager.nameFilters.add("IN9009");
        InOpenManagerXPlus.bleManager.startScan(true, 1L);
        // The awaited prefix has to begin both DEVICE_NOT_FOUND's code and NO_DEVICE's code, since
        // both asserts wait on it.
        assertEquals("info:" + OpenResultCode.DEVICE_NOT_FOUND.getCode(), awaitEvent("info:1000"));

        events.clear();
        // With no doors at all, the manager reports NO_DEVICE instead of DEVICE_NOT_FOUND.
        client.doors.clear();
        InOpenManagerXPlus.bleManager.startScan(true, 1L);
        assertEquals("info:" + OpenResultCode.NO_DEVICE.getCode(), awaitEvent("info:1000"));
    }

    @Test
    public void unknownMacFailsToConnect() {
        manager.doOpenByMac("IN2003", "AA:00:00:00:00:09", true);
        // A MAC the client does not know fails as CONNECT_FAILED, and the message carries the
        // client's error text.
        assertEquals("openFailed:" + OpenResultCode.CONNECT_FAILED.getCode() + ":连接失败：Mac Address is wrong", awaitEvent("open"));

        manager.doSetting("87654321", RoleEnum.MANAGER, "IN2003", "AA:00:00:00:00:09");
        // For a setting, the same failure goes to onSettingFailed.
        assertTrue(awaitEvent("settingFailed").startsWith("settingFailed:" + OpenResultCode.CONNECT_FAILED.getCode()));
    }

    @Test
    public void secondStartScanStopsAndReports() throws InterruptedException {
        // A 60 s timeout keeps the scan running while the second startScan arrives.
        manager.doScan(60L);
        // The timeout is in seconds: after 300 ms the scan is still running.
        Thread.sleep(300);
        // Running the looper shows that nothing has been posted yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // A second startScan while a scan runs stops it at once, reports what was found, and
        // clears scanDisposable.
        InOpenManagerXPlus.bleManager.startScan(true, 60L);
        assertEquals("scan:[IN2003, IN1001]", awaitEvent("scan"));
        assertEquals(null, InOpenManagerXPlus.bleManager.scanDisposable);
    }

    @Test
    public void deviceNamesAndManufacturerData() {
        assertTrue(DeviceNameUtil.isValidName("SMU-0001"));
        assertTrue(DeviceNameUtil.isValidName("IN2003"));
        assertFalse(DeviceNameUtil.isValidName("Phone"));
        assertFalse(DeviceNameUtil.isValidName("Band 4"));
        // 0xFF becomes FF, not a sign-extended value.
        assertEquals("0A00FF12", DeviceNameUtil.bytesToHex(new byte[]{10, 0, (byte) 0xFF, 0x12}));
    }

    /** Idles the main looper until an event starting with prefix arrives, and returns it. */
    private String awaitEvent(String prefix) {
        // 5 s is enough for the 1 s scans.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String event : events) {
                // Old events stay in the list, so without a clear a stale match returns at once.
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupted sleep becomes a test failure.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no " + prefix + " event in " + events);
    }

    /**
     * Scan results are recorded as names only, in the order given; onOpenInfo keeps only the code
     * and drops the message.
     */
    private class Recorder implements OnOpenListener {
        @Override
        public void onOpenSuccess(String msg) {
            events.add("openSuccess:" + msg);
        }

        @Override
        public void onOpenFailed(int errorCode, String errorMsg) {
            events.add("openFailed:" + errorCode + ":" + errorMsg);
        }

        @Override
        public void onOpenInfo(int infoCode, String infoMsg) {
            events.add("info:" + infoCode);
        }

        @Override
        public void onScanSuccess(List<BleDevice> bleDevices) {
            List<String> names = new ArrayList<>();
            for (BleDevice device : bleDevices) {
                names.add(device.getName());
            }
            events.add("scan:" + names);
        }

        @Override
        public void onScanFailed(int errorCode, String errorMsg) {
            events.add("scanFailed:" + errorCode + ":" + errorMsg);
        }

        @Override
        public void onSettingSuccess(String msg) {
            events.add("settingSuccess:" + msg);
        }

        @Override
        public void onSettingFailed(int errorCode, String errorMsg) {
            events.add("settingFailed:" + errorCode + ":" + errorMsg);
        }
    }
}
