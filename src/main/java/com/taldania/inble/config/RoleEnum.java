/*
 * Three user roles, each with a numeric id from 1001 to 1003, a Chinese label and a role string
 * equal to its constant name.
 */
package com.taldania.inble.config;

public enum RoleEnum {
    /**
     * 普通用户
     */
     NORMAL(1001,"群众","NORMAL"),
    /**
     * 保安
     */
    SECURITY(1002,"保安","SECURITY"),
    /**
     * 管理员
     */
    MANAGER(1003,"管理员","MANAGER");
    public int id;
    public String info;

    public String getRole() {
        return role;
    }

    public String role;

    RoleEnum(int id, String info, String role) {
        this.id = id;
        this.info = info;
        this.role = role;
    }
}
