/*
 * Builds values in a small reactive-streams style. just wraps a fixed value in a JustSubscription,
 * fromCallable runs its work when the subscriber asks for it, and subscribeOn and observeOn wrap a
 * source in new publishers bound to a handler. Subscribing always goes through the onSubscribe
 * hook that each source implements by giving the subscriber a subscription.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.util.Flow;
import com.vivo.playengine.model.AsyncMsg;

import java.util.concurrent.Callable;

/**
 * A value produced later, on a chosen thread: subscribeOn runs the production as a message of the
 * engine's async chain, observeOn delivers the result on another handler's looper.
 */
public abstract class Publishable<T> implements Flow.Publisher<T> {

    @Override
    public final void subscribe(Flow.Subscriber<? super T> subscriber) {
        // subscribe is final, so every source must go through its own onSubscribe.
        onSubscribe(subscriber);
    }

    protected abstract void onSubscribe(Flow.Subscriber<? super T> subscriber);

    public static <T> Publishable<T> just(T value) {
        return new Publishable<T>() {
            @Override
            protected void onSubscribe(Flow.Subscriber<? super T> subscriber) {
                subscriber.onSubscribe(new JustSubscription<>(subscriber, value));
            }
        };
    }

    /**
     * The callable runs when the subscriber first requests; its value (or its error) is delivered
     * once.
     */
    public static <T> Publishable<T> fromCallable(Callable<T> callable) {
        return new Publishable<T>() {
            @Override
            protected void onSubscribe(Flow.Subscriber<? super T> subscriber) {
                subscriber.onSubscribe(new Flow.Subscription() {
                    private boolean done;

                    @Override
                    public void request(long n) {
                        // done makes the callable run at most once, whatever n is and however
                        // often request is called; a cancel also sets it.
                        if (done) {
                            return;
                        }
                        done = true;
                        T value;
                        try {
                            value = callable.call();
                        } catch (Exception e) {
                            // When the callable throws, the exception goes to onError and neither
                            // onNext nor onComplete follows.
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onNext(value);
                        subscriber.onComplete();
                    }

                    @Override
                    public void cancel() {
                        // A cancel before the first request ends the subscriber with a
                        // CancelException; after a delivery or an error, cancel does nothing.
                        if (!done) {
                            done = true;
                            subscriber.onError(new CancelException());
                        }
                    }
                });
            }
        };
    }

    public Publishable<T> subscribeOn(Handler handler, AsyncMsg asyncMsg) {
        return new PublishableSubscribeOn<>(this, handler, asyncMsg);
    }

    public Publishable<T> observeOn(Handler handler) {
        return new PublishableObserveOn<>(this, handler);
    }
}
