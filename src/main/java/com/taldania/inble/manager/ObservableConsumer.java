/*
 * Hook passed to doOnNext in the notification chain; it receives each notification stream and
 * leaves it unchanged.
 */
package com.taldania.inble.manager;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class ObservableConsumer implements Consumer<Observable<byte[]>>{
    public ObservableConsumer(BleManager manager) {}

    @Override
    public void accept(Observable<byte[]> notificationObservable) throws Exception {

    }
}
