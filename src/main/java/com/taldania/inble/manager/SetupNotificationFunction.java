/*
 * Enables notifications on a fixed characteristic UUID: the outer stream emits once setup is done,
 * and each inner stream emits the changed values.
 */
package com.taldania.inble.manager;

import com.polidea.rxandroidble2.RxBleConnection;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.UUID;

public class SetupNotificationFunction implements Function<RxBleConnection, Observable<Observable<byte[]>>> {
    public SetupNotificationFunction(BleManager manager) {}

    @Override
    public Observable<Observable<byte[]>> apply(RxBleConnection connection) throws Exception {
        return connection.setupNotification(UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e"));
    }
}
