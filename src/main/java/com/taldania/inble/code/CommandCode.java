/*
 * Lists the command codes used by the library, each with a short English description. Query
 * commands sit at 0x21 to 0x28, setting commands at 0x61 to 0x69 and open commands at 0x40 to
 * 0x42.
 */
package com.taldania.inble.code;

/**
 * 枚举--定义指令与操作
 */

public enum CommandCode {
    GET_MAC(0X21,"get the device's mac"),
    GET_KEY(0X22,"get the device's key"),
    GET_TIME(0X23,"get door operation time"),
    GET_TPL(0X24,"get the device's RSSI"),
    GET_VERSION(0X25,"get the device's version"),
    GET_CUSTID(0X26,"get the user's id"),
    GET_AREAID(0X27,"get the manager's id"),
    GET_PROPID(0X28,"get the boss's id"),

    SET_START(0X61,"to start settings"),
    SET_TIME(0x62,"set door operation time"),
    SET_TPL(0X63,"set the device's RSSI"),
    SET_ENCODE(0X64,"to start encrypt"),
    SET_REBOOT(0X65,"to reboot the device"),
    SET_VERCODE(0X66,"todo"),
    SET_AREAID(0X67,"set the manager's id"),
    SET_PROPID(0X68,"set the prop's id"),
    SET_NEWKEY(0X69,"exchange the key"),

    OPEN_MAC(0X40,"operation for the normal user"),
    OPEN_AREAID(0X41,"operation for the manager"),
    OPEN_PROPID(0X42,"operation for the Boss");

    /**
     * Returns the code as an int. CryptoUtil.prependByte takes such an int and casts it to a
     * single byte, keeping the low eight bits.
     */
    public int getCommand() {
        return command;
    }

    public int command;

    public String info;

    CommandCode(int command, String info) {
        this.command = command;
        this.info = info;
    }
}
