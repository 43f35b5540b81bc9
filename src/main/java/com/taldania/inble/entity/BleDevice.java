/*
 * Wraps one scan result, holding its name, MAC, signal strength, a time value and the raw scan
 * record. getAID and getPID read the manufacturer-specific data from that record, turn each entry
 * into hex text with DeviceNameUtil.bytesToHex and cut fixed ranges out of it.
 */
package com.taldania.inble.entity;

import android.util.SparseArray;

import com.taldania.inble.util.DeviceNameUtil;
import com.polidea.rxandroidble2.scan.ScanRecord;

/**
 * 封装扫描到的BLE设备
 */
public class BleDevice {
    public String name;//扫描到的设备名称
    public String mac;//MAC地址
    public int rssi;//获取广播信息强度
    public int time;
    public ScanRecord scanRecord;

    /**
     * Takes characters 8 to 15 of the hex text. When several manufacturer entries exist, the last
     * one with at least 16 characters wins. An empty string is returned when there is no record,
     * no data or no long enough entry.
     */
    public String getAID() {
        //根据广播数据进行解析 获取里面的指定字段--管理员id
        String aid = "";
        ScanRecord scanRecord = getScanRecord();
        if (scanRecord == null || scanRecord.getManufacturerSpecificData() == null) {
            return aid;
        }
        SparseArray<byte[]> mids = scanRecord.getManufacturerSpecificData();
        for (int loop = 0; loop < mids.size(); loop++) {
            byte[] mData = mids.valueAt(loop);
            String manufacturerData = DeviceNameUtil.bytesToHex(mData);
            if (manufacturerData.length() >= 16) {
                aid = manufacturerData.substring(8, 16);
            }
        }
        return aid;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    /**
     * Same walk as getAID, but takes characters 0 to 7 and needs only 8 characters. For hex text
     * 0A1B2C3D4E5F6071, the pid is 0A1B2C3D and the aid is 4E5F6071.
     */
    public String getPID() {
        //根据广播数据进行解析 获取里面的指定字段--物业id
        String pid = "";
        ScanRecord scanRecord = getScanRecord();
        if (scanRecord == null || scanRecord.getManufacturerSpecificData() == null) {
            return pid;
        }
        SparseArray<byte[]> mids = scanRecord.getManufacturerSpecificData();
        for (int loop = 0; loop < mids.size(); loop++) {
            byte[] mData = mids.valueAt(loop);
            String manufacturerData = DeviceNameUtil.bytesToHex(mData);
            if (manufacturerData.length() >= 8) {
                pid = manufacturerData.substring(0, 8);
            }
        }
        return pid;
    }

    public int getRssi() {
        return rssi;
    }

    public int getTime() {
        return time;
    }

    public ScanRecord getScanRecord() {
        return scanRecord;
    }

    public BleDevice(String name, String mac, int rssi, int time, ScanRecord scanRecord) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.time = time;
        this.scanRecord = scanRecord;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", rssi=" + rssi +
                '}';
    }
}
