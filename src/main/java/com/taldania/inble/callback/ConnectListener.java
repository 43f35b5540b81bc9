package com.taldania.inble.callback;

import com.polidea.rxandroidble2.RxBleDevice;

/**
 * 连接事件
 */
public interface ConnectListener {
    /**连接成功*/
     void onConnectSuccess(RxBleDevice bleDevice);
     /**连接失败*/
     void onConnectFailed(Throwable throwable);
}
