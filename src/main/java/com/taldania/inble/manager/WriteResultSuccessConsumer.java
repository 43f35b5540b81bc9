/*
 * Success handler for writeBytes: it passes the bytes the write emitted to notifyWriteSuccess,
 * which calls writeListener when one is set.
 */
package com.taldania.inble.manager;

import io.reactivex.functions.Consumer;

public class WriteResultSuccessConsumer implements Consumer<byte[]>{
    public final BleManager manager;

    public WriteResultSuccessConsumer(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(byte[] bytes) throws Exception {
        BleManager.notifyWriteSuccess(manager, bytes);
    }
}
