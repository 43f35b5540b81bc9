/*
 * Reports scan results as a list of BleDevice wrappers, or the BleScanException that stopped the
 * scan.
 */
package com.taldania.inble.callback;

import com.taldania.inble.entity.BleDevice;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import java.util.List;

public interface ScanListener {
    /**
     * 扫描成功
     */
    void onScanSuccess(List<BleDevice> bleDevices);

    /**
     * 扫描失败
     */
    void onScanFailed(BleScanException exception);
}
