package com.vivo.playengine.engine.util.rs;

import android.os.Handler;

import com.vivo.playengine.engine.CancelableRunnable;
import com.vivo.playengine.engine.util.Flow;
import com.vivo.playengine.model.AsyncMsg;

/**
 * On the first request, subscribes the source from the handler's thread: as the task of the given
 * async message (so it runs in the engine's call order), or as a plain post when there is none.
 * A cancel before the task ran drops it.
 */
public class SubscribeOnSubscription<T> implements Flow.Subscription {
    private final Flow.Subscriber<? super T> subscriber;
    private final Publishable<T> source;
    private final Handler handler;
    private final AsyncMsg asyncMsg;
    private volatile boolean requested;
    private volatile boolean cancelled;

    public SubscribeOnSubscription(Flow.Subscriber<? super T> subscriber, Publishable<T> source,
                                   Handler handler, AsyncMsg asyncMsg) {
        this.subscriber = subscriber;
        this.source = source;
        this.handler = handler;
        this.asyncMsg = asyncMsg;
    }

    @Override
    public void request(long n) {
        if (requested || cancelled) {
            return;
        }
        requested = true;
        CancelableRunnable task = () -> {
            if (!cancelled) {
                source.subscribe(subscriber);
            }
        };
        if (asyncMsg != null) {
            asyncMsg.setTask(task);
            handler.sendMessage(asyncMsg.createMessage(handler));
        } else {
            handler.post(task);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
