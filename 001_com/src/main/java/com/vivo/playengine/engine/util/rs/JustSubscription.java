/*
 * Delivers one fixed value to a subscriber. The first request sends it with onNext and then
 * onComplete. The inherited boolean then marks the subscription finished, so later requests and
 * cancels do nothing.
 */
package com.vivo.playengine.engine.util.rs;

import com.vivo.playengine.engine.util.Flow;

import java.util.concurrent.atomic.AtomicBoolean;

public class JustSubscription<T> extends AtomicBoolean implements Flow.Subscription {
    public Flow.Subscriber<? super T> mSubscriber;
    public T value;

    public JustSubscription(Flow.Subscriber<? super T> subscriber, T value) {
        mSubscriber = subscriber;
        this.value = value;
    }

    @Override
    public void cancel() {
        // Cancelling before delivery reports a CancelException through onError and drops the
        // subscriber, so a later request returns at once.
        if (get()) {
            return;
        }
        if (mSubscriber != null) {
            mSubscriber.onError(new CancelException());
            mSubscriber = null;
        }
        set(true);
    }

    @Override
    public void request(long n) {
        if (mSubscriber == null || get()) {
            return;
        }
        // The count n is never examined, so any request, even zero, delivers the value; an
        // exception from onNext or onComplete goes to onError instead.
        try {
            mSubscriber.onNext(value);
            mSubscriber.onComplete();
        } catch (Exception e) {
            mSubscriber.onError(e);
        } finally {
            set(true);
        }
    }
}
