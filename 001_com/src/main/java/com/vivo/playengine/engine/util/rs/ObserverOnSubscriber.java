/*
 * Relays upstream signals to a downstream subscriber on the handler's thread. Each signal is
 * posted to the handler unless the caller is already on the handler's looper, in which case it
 * runs at once. The subscriber field is the only state shared by the three callbacks; after a
 * terminal signal clears it, nothing more reaches downstream.
 */
package com.vivo.playengine.engine.util.rs;

import android.os.Handler;
import android.os.Looper;

import com.vivo.playengine.engine.util.Flow;

public class ObserverOnSubscriber<T> extends SimpleSubscribe<T> {
    private Flow.Subscriber mSubscriber;
    private Handler mHandler;

    public ObserverOnSubscriber(Flow.Subscriber<? super T> subscriber, Handler handler) {
        mSubscriber = subscriber;
        mHandler = handler;
    }

    private void execute(Runnable runnable) {
        // Looper identity decides whether to post: from the handler's own looper the signal runs
        // synchronously inside this call instead of waiting behind queued messages.
        if (mHandler.getLooper() != Looper.myLooper()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public void onComplete() {
        // Completion is passed downstream once; clearing the subscriber then makes any later onNext
        // or onError a no-op.
        execute(() -> {
            if (mSubscriber != null) {
                mSubscriber.onComplete();
                mSubscriber = null;
            }
        });
    }

    @Override
    public void onError(Throwable t) {
        execute(() -> {
            if (mSubscriber != null) {
                mSubscriber.onError(t);
                mSubscriber = null;
            }
        });
    }

    @Override
    public void onNext(T item) {
        execute(() -> {
            if (mSubscriber != null) {
                mSubscriber.onNext(item);
            }
        });
    }
}
