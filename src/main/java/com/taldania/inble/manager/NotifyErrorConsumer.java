/*
 * Error handler for the notification stream: it tells notifyListener if one is set, then routes
 * the error to handleConnectionError, which disconnects unless it is a BleDisconnectedException.
 */
package com.taldania.inble.manager;

import io.reactivex.functions.Consumer;

public class NotifyErrorConsumer implements Consumer<Throwable> {
    public final BleManager manager;

    public NotifyErrorConsumer(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable throwable) {
        if(manager.notifyListener != null) {
            manager.notifyListener.onNotificationFailed(throwable);
        }
        manager.handleConnectionError(throwable);
    }
}
