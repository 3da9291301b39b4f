/*
 * Supplies a new ThirdPartyCacheWriter on each createProcessor call, so handlers share no
 * cancellation or reader state.
 */
package com.vivo.popcorn.thirdparty;

import com.vivo.popcorn.proxy.ProcessorFactory;
import com.vivo.popcorn.proxy.StreamHandler;

public class ThirdPartyCacheWriterFactory extends ProcessorFactory {
    @Override
    public StreamHandler createProcessor() {
        return new ThirdPartyCacheWriter();
    }
}
