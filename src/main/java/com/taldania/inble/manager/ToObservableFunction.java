/*
 * Identity mapping used with flatMap, so the values of each notification stream are flattened into
 * one stream of byte arrays.
 */
package com.taldania.inble.manager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class ToObservableFunction implements Function<Observable<byte[]>, Observable<byte[]>> {
    public ToObservableFunction(BleManager manager) {}

    @Override
    public Observable<byte[]> apply(Observable<byte[]> notificationObservable) throws Exception {
        return notificationObservable;
    }
}
