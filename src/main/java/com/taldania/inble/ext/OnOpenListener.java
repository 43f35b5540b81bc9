package com.taldania.inble.ext;

import com.taldania.inble.entity.BleDevice;

import java.util.List;

/**
 * 开门事件监听
 */
public interface OnOpenListener {
    /**
     * 成功处理
     */
    void onOpenSuccess(String msg);

    /**
     * 失败处理
     */
    void onOpenFailed(int errorCode, String errorMsg);


    /**
     * 提示信息（连接状态、写入、断开连接、连接失败等）
     */
    void onOpenInfo(int infoCode, String infoMsg);

    /**
     * scan success
     */
    void onScanSuccess(List<BleDevice> bleDevices);

    /**
     * scan error
     */
    void onScanFailed(int errorCode, String errorMsg);

    /**
     * setting success
     */
    void onSettingSuccess(String msg);

    /**
     * setting error
     */
    void onSettingFailed(int errorCode, String errorMsg);
}
