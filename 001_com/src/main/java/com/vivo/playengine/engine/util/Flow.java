package com.vivo.playengine.engine.util;

/**
 * The publish/subscribe contracts of the engine's small reactive helpers (util.rs): a publisher
 * hands each subscriber a subscription, and values flow once the subscriber requests them.
 */
public final class Flow {

    private Flow() {
    }

    public interface Publisher<T> {
        void subscribe(Subscriber<? super T> subscriber);
    }

    public interface Subscriber<T> {
        void onSubscribe(Subscription subscription);

        void onNext(T item);

        void onError(Throwable throwable);

        void onComplete();
    }

    public interface Subscription {
        void request(long n);

        void cancel();
    }
}
