/*
 * Describes one door to open: an id, an authority string, a MAC, an SMU-device flag and the
 * caller's role. serialNo is not part of the constructor and stays null until setSerialNo is
 * called.
 */
package com.taldania.inble.entity;

import com.taldania.inble.config.RoleEnum;

public class Door {
    public String authority;
    public String id;
    public String mac;
    public RoleEnum role;
    public String serialNo;

    public boolean isSMUDevice;

    public String getAuthority() {
        return authority;
    }

    public String getId() {
        return id;
    }

    public String getMac() {
        return mac;
    }

    public RoleEnum getRole() {
        return role;
    }

    public boolean isSMUDevice() {
        return isSMUDevice;
    }

    public Door(String id, String authority, String mac,boolean isSMUDevice,RoleEnum role) {
        this.id = id;
        this.authority = authority;
        this.mac = mac;
        this.isSMUDevice = isSMUDevice;
        this.role = role;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }
}
