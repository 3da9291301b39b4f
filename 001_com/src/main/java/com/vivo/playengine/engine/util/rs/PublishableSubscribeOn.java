/*
 * Defers contact with the source. Each new subscriber is given a SubscribeOnSubscription built
 * from the subscriber, source, handler and async message; this method never subscribes to the
 * source itself.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.util.Flow;
import com.vivo.playengine.model.AsyncMsg;

public class PublishableSubscribeOn<T> extends Publishable<T> {
    public Publishable<T> mSource;
    public Handler mHandler;
    public AsyncMsg mAsyncMsg;

    public PublishableSubscribeOn(Publishable<T> publishable, Handler handler, AsyncMsg asyncMsg) {
        mSource = publishable;
        mHandler = handler;
        mAsyncMsg = asyncMsg;
    }

    @Override
    public void onSubscribe(Flow.Subscriber<? super T> subscriber) {
        subscriber.onSubscribe(new SubscribeOnSubscription<>(subscriber, mSource, mHandler, mAsyncMsg));
    }
}
