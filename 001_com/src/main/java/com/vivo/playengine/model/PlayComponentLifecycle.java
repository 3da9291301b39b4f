package com.vivo.playengine.model;

/**
 * A part of a play context that follows its lifecycle. PlayContext forwards pause, resume and
 * destroy to every component in the order they were added; each has an empty default, so a
 * component overrides only what it needs.
 */
public interface PlayComponentLifecycle {

    default void pause() {
    }

    default void resume() {
    }

    default void destroy() {
    }
}
