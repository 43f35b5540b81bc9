/*
 * Failure handler for writeString: it forwards to notifyWriteFailure, which informs writeListener
 * and then disconnects unless the error is a BleDisconnectedException.
 */
package com.taldania.inble.manager;

import io.reactivex.functions.Consumer;

public class WriteErrorConsumer implements Consumer<Throwable>{
    public final BleManager manager;

    public WriteErrorConsumer(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        BleManager.notifyWriteFailure(manager, throwable);
    }
}
