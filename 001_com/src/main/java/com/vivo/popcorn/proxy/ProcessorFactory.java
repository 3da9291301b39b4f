/*
 * Hands out a new CacheRequestProcessor as the StreamHandler on each createProcessor call.
 */
package com.vivo.popcorn.proxy;

import com.vivo.popcorn.proxy.handler.CacheRequestProcessor;

public class ProcessorFactory {
    public StreamHandler processor = null;

    public StreamHandler createProcessor() {
        return new CacheRequestProcessor();
    }
}
