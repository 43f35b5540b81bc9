/*
 * Runs on the main thread once connect() has discovered services and received a characteristic. It
 * subscribes a second chain on the shared connection stream. That chain enables notifications and
 * sends each value to NotifySuccessConsumer, and it is added to subscriptions so disconnect
 * disposes it.
 */
package com.taldania.inble.manager;

import android.bluetooth.BluetoothGattCharacteristic;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ConnectSuccessConsumer implements Consumer<BluetoothGattCharacteristic> {

    public final BleManager manager;

    public ConnectSuccessConsumer(BleManager manager) {
        this.manager = manager;
    }

    @Override
    public void accept(BluetoothGattCharacteristic characteristic) throws Exception {
        if(manager.connectionObservable!=null){
            Disposable disposable= manager.connectionObservable.flatMap(new SetupNotificationFunction(manager)) // <-- notification has been set up, now observe value changes.
                    .doOnNext(new ObservableConsumer(manager))
                    .flatMap(new ToObservableFunction(manager))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NotifySuccessConsumer(manager), new NotifyErrorConsumer(manager));
            manager.subscriptions.add(disposable);
        }
        // Success is reported only when the characteristic's write bit is set; otherwise no
        // connect callback fires, though notifications are still subscribed.
        boolean isWritable = characteristic != null && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
        if (isWritable) {
            if(manager.connectListener!=null){
                manager.connectListener.onConnectSuccess(manager.bleDevice);
            }
        }
    }
}
