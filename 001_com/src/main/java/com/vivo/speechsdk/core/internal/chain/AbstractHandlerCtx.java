package com.vivo.speechsdk.core.internal.chain;

/**
 * A link of a handler chain: process hands the event to the handler of the next link (a link
 * without a handler passes it on).
 */
public abstract class AbstractHandlerCtx implements ChainHandler.HandlerCtx {
    public final String name;
    public AbstractHandlerCtx next;

    public AbstractHandlerCtx(String name) {
        this.name = name;
    }

    @Override
    public ChainHandler.HandlerCtx process(String what, Object obj) {
        AbstractHandlerCtx ctx = next;
        if (ctx != null) {
            ChainHandler handler = ctx.getChainHandler();
            if (handler != null) {
                handler.handle(ctx, what, obj);
            } else {
                ctx.process(what, obj);
            }
        }
        return this;
    }
}
