/*
 * Error handler for the connect chain: it reports the failure to connectListener if one is set,
 * then passes it to handleConnectionError, which disconnects unless it is a
 * BleDisconnectedException.
 */
package com.taldania.inble.manager;

import io.reactivex.functions.Consumer;

public class ConnectErrorConsumer implements Consumer<Throwable>{
    public final BleManager manager;

    public ConnectErrorConsumer(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {

        if(manager.connectListener!=null){
            manager.connectListener.onConnectFailed(throwable);
        }
        manager.handleConnectionError(throwable);
    }
}
