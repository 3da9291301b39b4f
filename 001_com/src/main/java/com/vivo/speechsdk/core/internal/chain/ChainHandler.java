package com.vivo.speechsdk.core.internal.chain;

/**
 * Implementations receive a context through which they hand work on to the next handler.
 */
public interface ChainHandler {
    /**
     * 资源处理
     *
     * @param ctx
     * @param what
     * @param obj
     */
    void handle(ChainHandler.HandlerCtx ctx, String what, Object obj);

    /**
     * 链式回调信道
     */
    interface HandlerCtx {
        /**
         * 向后触发
         */
        HandlerCtx process(String what, Object obj);

        /**
         * Returns the handler this context belongs to.
         */
        ChainHandler getChainHandler();
    }
}
