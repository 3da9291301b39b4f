/*
 * Chain context that pairs a name, passed to AbstractHandlerCtx, with a fixed ChainHandler that
 * getChainHandler() returns.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import com.vivo.speechsdk.core.internal.chain.AbstractHandlerCtx;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;

public class EventHandlerCtx extends AbstractHandlerCtx {

    private ChainHandler handler;

    public EventHandlerCtx(String name, ChainHandler handler) {
        super(name);

        this.handler = handler;
    }

    @Override
    public ChainHandler getChainHandler() {
        return handler;
    }
}
