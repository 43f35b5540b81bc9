/*
 * Holds an operation result code with its message and an optional device name; null text arguments
 * become empty strings.
 */
package com.taldania.inble.entity;

/**
 * 用于封装蓝牙操作结果
 */
public class Result {

    public Result(int code, String msg) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
    }

    public Result(int code, String msg, String deviceName) {
        this.code = code;
        this.msg = msg == null ? "" : msg;
        this.deviceName = deviceName == null ? "" : deviceName;
    }

    public int code;

    public String msg;

    public String deviceName;

    @Override
    public String toString() {
        // The two-argument constructor leaves deviceName null. Those results, and any with an
        // empty name, print only code and msg, e.g. {"code":101,"msg":"..."}.
        if (deviceName != null && !deviceName.isEmpty()) {
            return "{\"code\":" + code + ",\"msg\":" + "\"" + msg + "\",\"deviceName\":" + "\"" + deviceName + "\"}";
        }
        return "{\"code\":" + code + ",\"msg\":" + "\"" + msg + "\"}";
    }
}
