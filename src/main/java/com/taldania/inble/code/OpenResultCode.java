/*
 * Pairs each outcome reported to callers with a numeric code and a Chinese message. Codes 101 to
 * 106 cover connection, write and input events; codes 10001 to 10006 cover state, lookup,
 * authority, success and generic failure.
 */
package com.taldania.inble.code;

/**
 * 统一错误信息反馈
 */
public enum OpenResultCode {

    CONNECT_SUCCESS(101,"连接成功"),
    CONNECT_FAILED(102,"连接失败"),
    DISCONNECTED(103,"断开连接"),
    WRITE_SUCCESS(104,"写入成功"),
    ILLEGAL(105,"非法开启"),
    INVALID_INPUT(106,"无效输入"),
    CONNECT_STATE(10001,"连接状态"),
    DEVICE_NOT_FOUND(10002,"未找到符合串码的设备"),
    NO_DEVICE(10003,"没有找到任何设备，请检查设备或尝试重启蓝牙后再试"),
    AUTHORITY_ILLEGAL(10004,"非法串码权限"),
    OPEN_SUCCESS(10005,"成功开门"),
    EXCEPTIONS(10006,"异常");

    public int code;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public String msg;

    /**
     * 构造器必须是私有的
     * 每个枚举就是一个对象
     * 枚举实例在类加载时创建完毕
     */
    OpenResultCode(int code, String msg){
        this.code =code;
        this.msg = msg;
    }

}
