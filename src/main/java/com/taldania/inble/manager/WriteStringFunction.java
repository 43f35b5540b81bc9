/*
 * Writes a string to the same fixed characteristic as WriteBytesFunction, encoding it with the
 * platform default charset (UTF-8 on Android) only when a connection arrives.
 */
package com.taldania.inble.manager;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.nio.charset.Charset;
import java.util.UUID;

public class WriteStringFunction implements Function<RxBleConnection, Single<byte[]>> {
    public final String value;

    public WriteStringFunction(BleManager manager, String value) {
        this.value = value;
    }

    @Override
    public Single<byte[]> apply(RxBleConnection connection) throws Exception {
        // A null value throws here, and the error reaches WriteErrorConsumer and then
        // disconnect().
        return connection.writeCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), value.getBytes(Charset
                .defaultCharset()));

    }
}
