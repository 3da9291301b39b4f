package com.vivo.playengine.engine.util.rs;

import com.vivo.playengine.engine.util.Flow;

/**
 * A subscriber that asks for every value as soon as it is subscribed; the callbacks it does not
 * override do nothing.
 */
public abstract class SimpleSubscribe<T> implements Flow.Subscriber<T> {

    @Override
    public void onSubscribe(Flow.Subscription subscription) {
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T item) {
    }

    @Override
    public void onError(Throwable throwable) {
    }

    @Override
    public void onComplete() {
    }
}
