/*
 * Runs the door SDK against DoorLockClient, a client that answers as three advertised doors, and
 * prints every listener callback. The client is set on the BleManager singleton before
 * InOpenManagerXPlus is fetched, so every scan, connect and write goes through it. Each SDK call
 * returns before its result arrives, and the result is posted to the main looper. waitFor idles
 * that looper until the named callback appears, then clears the list so each step starts clean.
 * The last step sets the manager's fields directly and calls startScan itself.
 */
package com.taldania.inble.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldania.inble.InOpenManagerXPlus;
import com.taldania.inble.config.RoleEnum;
import com.taldania.inble.entity.BleDevice;
import com.taldania.inble.entity.Door;
import com.taldania.inble.ext.OnOpenListener;
import com.taldania.inble.manager.BleManager;
import com.taldania.inble.stub.DoorLockClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The calling app's part: three doors in the stand-in radio, the SDK wired up, its six calls in turn.
 * Run with: mvn test -Dtest=DoorExample
 */
@RunWith(RobolectricTestRunner.class)
public class DoorExample {
    /**
     * PrintingListener fills this on the main looper; waitFor reads it and clears it.
     */
    private final List<String> callbacks = new ArrayList<>();

    @Test
    public void run() throws InterruptedException {
        DoorLockClient radio = new DoorLockClient();
        // Arguments are name, MAC, signal strength, property id and area id, as the scans and
        // settings in the tests read them.
        radio.addDoor("IN1001", "AA:00:00:00:00:01", -70, "12345678", "0000AAAA");
        radio.addDoor("IN2003", "AA:00:00:00:00:02", -40, "00000000", "0000BBBB");
        radio.addDoor("SMU-0005", "AA:00:00:00:00:05", -55, "11112222", "0000BBBB");
        // Must be set before getInstance and init so that the SDK scans and connects through this
        // client.
        BleManager.getInstance().bleClient = radio;

        InOpenManagerXPlus sdk = InOpenManagerXPlus.getInstance(RuntimeEnvironment.getApplication());
        sdk.init();
        sdk.setOnOpenListener(new PrintingListener());

        System.out.println("== doScan(2)");
        // The timeout is in seconds, so this scan reports after about 2 s, well inside waitFor's
        // 10 s.
        sdk.doScan(2L);
        waitFor("onScanSuccess");

        System.out.println("== doScanById(0000BBBB, SECURITY, 2)");
        // SECURITY matches on the area id, so 0000BBBB keeps IN2003 and SMU-0005.
        sdk.doScanById("0000BBBB", RoleEnum.SECURITY, 2L);
        waitFor("onScanSuccess");

        System.out.println("== doOpenByMac(SMU-0005, AA:00:00:00:00:05, new firmware)");
        // true takes the new-firmware path, which per the test writes open@ plus the door's name
        // and then disconnects.
        sdk.doOpenByMac("SMU-0005", "AA:00:00:00:00:05", true);
        waitFor("onOpen");

        System.out.println("== doOpenByMac(IN1001, AA:00:00:00:00:01, old firmware)");
        // false takes the key exchange, which succeeds when the serial matches the door at that
        // MAC.
        sdk.doOpenByMac("IN1001", "AA:00:00:00:00:01", false);
        waitFor("onOpen");
        System.out.println("== the same with a wrong serial");
        // The test expects a serial that does not match the door to fail with the ILLEGAL code.
        sdk.doOpenByMac("IN1002", "AA:00:00:00:00:01", false);
        waitFor("onOpen");

        System.out.println("== doSetting(0000CCCC, SECURITY) on SMU-0005, then with role NORMAL");
        // SECURITY writes the area id; the next print reads index 2, which is SMU-0005 in the
        // order the doors were added.
        sdk.doSetting("0000CCCC", RoleEnum.SECURITY, "SMU-0005", "AA:00:00:00:00:05");
        waitFor("onSetting");
        System.out.println("   SMU-0005 now advertises area id " + radio.doors.get(2).areaId);
        // NORMAL is refused through onOpenFailed (INVALID_INPUT in the test), not onSettingFailed,
        // which is why the wait names onOpenFailed.
        sdk.doSetting("0000CCCC", RoleEnum.NORMAL, "SMU-0005", "AA:00:00:00:00:05");
        waitFor("onOpenFailed");
        sdk.release();

        System.out.println("== scan and open the strongest door of property 12345678");
        // Even with property 12345678 the test expects IN2003 to open: it is the strongest match,
        // and its 00000000 property id matches any property.
        sdk.door = new Door("12345678", "", "", false, RoleEnum.MANAGER);
        sdk.deviceFilter = "All";
        // The singleton keeps these flags from earlier calls; resetting them matches the state the
        // test sets before a scan-and-open.
        sdk.scanning = false;
        sdk.settingMode = false;
        // Called on the static bleManager directly, so the fields set above are what the scan
        // reads.
        InOpenManagerXPlus.bleManager.startScan(true, 2L);
        waitFor("onOpen");
    }

    /** Idles the main looper, where the SDK posts its callbacks, until one named so arrives. */
    private void waitFor(String name) throws InterruptedException {
        // A 10 s deadline is well above the 2 s scans, so a missing callback ends the run instead
        // of hanging it.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Runs everything posted so far; callbacks posted during the sleep are run on the next
            // pass.
            shadowOf(Looper.getMainLooper()).idle();
            for (String callback : callbacks) {
                if (callback.startsWith(name)) {
                    // Clearing also drops any other callbacks from this step, so the next waitFor
                    // only sees new ones.
                    callbacks.clear();
                    return;
                }
            }
            Thread.sleep(20);
        }
        throw new IllegalStateException("no " + name + " callback");
    }

    /**
     * Records each callback as its name plus arguments. A prefix like onOpen matches
     * onOpenSuccess, onOpenFailed and onOpenInfo alike, so those waits end on any outcome.
     */
    private class PrintingListener implements OnOpenListener {
        private void print(String callback) {
            System.out.println("   " + callback);
            callbacks.add(callback);
        }

        @Override
        public void onOpenSuccess(String msg) {
            print("onOpenSuccess(" + msg + ")");
        }

        @Override
        public void onOpenFailed(int errorCode, String errorMsg) {
            print("onOpenFailed(" + errorCode + ", " + errorMsg + ")");
        }

        @Override
        public void onOpenInfo(int infoCode, String infoMsg) {
            print("onOpenInfo(" + infoCode + ", " + infoMsg + ")");
        }

        @Override
        public void onScanSuccess(List<BleDevice> bleDevices) {
            print("onScanSuccess(" + bleDevices + ")");
        }

        @Override
        public void onScanFailed(int errorCode, String errorMsg) {
            print("onScanFailed(" + errorCode + ", " + errorMsg + ")");
        }

        @Override
        public void onSettingSuccess(String msg) {
            print("onSettingSuccess(" + msg + ")");
        }

        @Override
        public void onSettingFailed(int errorCode, String errorMsg) {
            print("onSettingFailed(" + errorCode + ", " + errorMsg + ")");
        }
    }
}
