/*
 * Checks whether an advertised name looks like a door serial, and turns byte arrays into hex text.
 */
package com.taldania.inble.util;

/**
 * 设备名称工具类：门锁以其序列号作为广播名称
 */
public class DeviceNameUtil {

    /**
     * 序列号由字母、数字和“-”组成，且至少含一位数字（如 SMU-0001）
     */
    public static boolean isValidName(String name) {
        // Only one digit is required, anywhere in the name: IN2003 and SMU-0001 pass, while Phone
        // (no digit) and "Band 4" (a space) fail. A null name fails instead of throwing.
        return name != null && name.matches("[A-Za-z0-9-]*[0-9][A-Za-z0-9-]*");
    }

    /**
     * 每个字节转为两位大写十六进制字符
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff keeps negative bytes from sign-extending, so {10, 0, (byte) 0xFF, 0x12}
            // gives 0A00FF12; an empty array gives an empty string.
            builder.append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
