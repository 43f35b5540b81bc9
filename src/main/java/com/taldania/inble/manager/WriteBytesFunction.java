/*
 * Writes the given bytes to a fixed characteristic UUID once a connection arrives; the Single
 * emits the bytes written.
 */
package com.taldania.inble.manager;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.UUID;

public class WriteBytesFunction implements Function<RxBleConnection, Single<byte[]>> {

    /**
     * Holds the caller's own array, so changes made before the write runs alter what is sent.
     */
    public final byte[] data;

    public WriteBytesFunction(BleManager manager, byte[] bytes) {
        this.data = bytes;
    }

    @Override
    public Single<byte[]> apply(RxBleConnection rxBleConnection) throws Exception {
        return rxBleConnection.writeCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), data);
    }
}
