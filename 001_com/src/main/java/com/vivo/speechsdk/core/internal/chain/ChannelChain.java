package com.vivo.speechsdk.core.internal.chain;

/**
 * Chain of named handlers; both methods return the chain so calls can be strung together.
 */
public interface ChannelChain {
    /**
     * 添加链式回调信道
     * @param name
     * @param handler
     * @return
     */
    ChannelChain addFirst(String name, ChainHandler handler);

    /**
     * 向后触发
     * @param what
     * @param obj
     * @return
     */
    ChannelChain fireProcess(String what, Object obj);
}
