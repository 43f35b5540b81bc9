package com.taldania.inble.util;

import com.taldania.inble.entity.BleDevice;

import java.util.Comparator;

/**
 * 自定义排序比较--蓝牙设备（根据广播信息强度）--降序排列
 */
public final class DeviceComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        BleDevice device1 = (BleDevice) o1;
        BleDevice device2 = (BleDevice) o2;
        return device2.getRssi() - device1.getRssi();
    }
}
