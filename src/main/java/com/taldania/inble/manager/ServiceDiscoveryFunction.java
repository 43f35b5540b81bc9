/*
 * Maps the services found by discovery to one write characteristic, looked up by a fixed UUID, as
 * a step in an RxJava chain. The manager argument is accepted and not stored.
 */
package com.taldania.inble.manager;

import android.bluetooth.BluetoothGattCharacteristic;

import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.UUID;

/**
 * Picks the fixed write characteristic out of the discovered services.
 */
public class ServiceDiscoveryFunction implements Function<RxBleDeviceServices, Single<BluetoothGattCharacteristic>> {

    public ServiceDiscoveryFunction(BleManager manager) {}

    @Override
    public Single<BluetoothGattCharacteristic> apply(RxBleDeviceServices services) throws Exception {
        // The lookup goes by UUID alone, across every discovered service.
        return services.getCharacteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"));
    }
}
