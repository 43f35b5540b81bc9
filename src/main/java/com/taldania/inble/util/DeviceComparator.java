/*
 * Sorts BleDevice entries by signal strength, strongest first: rssi -50 against -70 gives -20,
 * placing -50 earlier.
 */
package com.taldania.inble.util;

import com.taldania.inble.entity.BleDevice;

import java.util.Comparator;

/**
 * 自定义排序比较--蓝牙设备（根据广播信息强度）--降序排列
 */
public final class DeviceComparator implements Comparator<BleDevice> {
    @Override
    public int compare(BleDevice device1, BleDevice device2) {
        return device2.getRssi() - device1.getRssi();
    }
}
