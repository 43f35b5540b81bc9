/*
 * Holds one ScanSettings and one ScanFilter as static fields, built once when the class loads and
 * shared by every scan that reads them.
 */
package com.taldania.inble.config;

import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

/**
 * 扫描参数：低延迟扫描，上报全部匹配；过滤器放行所有设备，名称在扫描后校验
 */
public class ScanConfig {

    /**
     * CALLBACK_TYPE_ALL_MATCHES reports every advertisement as it arrives, not just the first
     * sighting of a device.
     */
    public static ScanSettings scanSettings = new ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build();

    /**
     * A builder given no criteria yields a filter that matches any device.
     */
    public static ScanFilter scanFilter = new ScanFilter.Builder().build();
}
