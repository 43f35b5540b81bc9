/*
 * Delivers each notification value to notifyListener on the main thread; values are dropped while
 * no listener is set.
 */
package com.taldania.inble.manager;

import io.reactivex.functions.Consumer;

public class NotifySuccessConsumer implements Consumer<byte[]> {
    public final BleManager manager;

    public NotifySuccessConsumer(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(byte[] value) {
        if(manager.notifyListener != null) {
            manager.notifyListener.onNotificationSuccess(value);
        }
    }
}
