/*
 * Flat device record whose toString builds a JSON-style string by hand, e.g.
 * {"deviceName":"X","deviceId":"AA","rssi":-60,"aid":"","pid":""}, with rssi left unquoted as a
 * number.
 */
package com.taldania.inble.entity;

public class Device {
    public String deviceName;
    public String deviceId;
    public int rssi;
    public String aid;
    public String pid;

    public Device(String deviceName, String deviceId, int rssi, String aid, String pid) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.rssi = rssi;
        this.aid = aid;
        this.pid = pid;
    }

    @Override
    public String toString() {
        String str = "{" +
                "\"deviceName\"" + ":" + "\"" + deviceName + "\"" +
                ",\"deviceId\"" + ":" + "\"" + deviceId + "\"" + ","
                + "\"rssi\"" + ":" + rssi + "," +
                "\"aid\"" + ":" + "\"" + aid + "\"" + ","
                + "\"pid\"" + ":" + "\"" + pid + "\"" +
                "}";
        return str;
    }
}
