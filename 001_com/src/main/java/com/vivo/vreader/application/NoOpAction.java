/*
 * Shared singleton Action whose invoke does nothing, for callers that require a callback.
 */
package com.vivo.vreader.application;

import com.vivo.vreader.common.Action;

/**
 * Action that does nothing.
 */
public final class NoOpAction implements Action {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final void invoke() {
    }
}
