/*
 * Wraps a source so that subscribers receive its signals on the given handler's thread: each
 * subscription wraps the subscriber in an ObserverOnSubscriber and subscribes that to the source.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.util.Flow;

public class PublishableObserveOn<T> extends Publishable<T> {
    public Flow.Publisher mSource;
    public Handler mHandler;

    public PublishableObserveOn(Publishable<T> publishable, Handler handler) {
        mSource = publishable;
        mHandler = handler;
    }

    @Override
    public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
        mSource.subscribe(new ObserverOnSubscriber<>(subscriber, mHandler));
    }
}
