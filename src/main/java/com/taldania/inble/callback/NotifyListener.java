/*
 * Receives the bytes of a notification, or the error that prevented or ended it.
 */
package com.taldania.inble.callback;

/**
 * 通知事件
 */
public interface NotifyListener {
    void onNotificationSuccess(byte[] bytes);

    void onNotificationFailed(Throwable throwable);
}
