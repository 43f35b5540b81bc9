/*
 * First step of the connect chain: it asks the established connection to discover its GATT
 * services, and flatMapSingle passes the result on. The manager argument is not kept.
 */
package com.taldania.inble.manager;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDeviceServices;

import io.reactivex.Single;
import io.reactivex.functions.Function;

public class DiscoverServicesFunction implements Function<RxBleConnection, Single<RxBleDeviceServices>> {

    public DiscoverServicesFunction(BleManager manager) {}

    @Override
    public Single<RxBleDeviceServices> apply(RxBleConnection rxBleConnection) throws Exception {
        return rxBleConnection.discoverServices();
    }
}
