/*
 * Hook passed to doOnSubscribe in the connect chain; it takes no action when the chain is
 * subscribed.
 */
package com.taldania.inble.manager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SubscribeConsumer implements Consumer<Disposable> {

    public SubscribeConsumer(BleManager manager) {}

    @Override
    public void accept(Disposable disposable) throws Exception {
    }
}
