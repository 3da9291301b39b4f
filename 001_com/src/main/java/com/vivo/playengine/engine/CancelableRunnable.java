package com.vivo.playengine.engine;

/**
 * A player command that may be dropped before it runs, when its engine is released first. The
 * message that carries it (AsyncMsg) keeps the cancelled state; a command itself holds none.
 */
public interface CancelableRunnable extends Runnable {

    default void cancel() {
    }
}
