/*
 * A factory that gives the Weex performance layer a new ApmMonitor on every call; bundleUrl is
 * ignored.
 */
package com.vivo.vreader.common.weex.adapter;

import org.apache.weex.performance.IApmGenerator;
import org.apache.weex.performance.IWXApmMonitorAdapter;

/**
 * 性能监控适配器工厂。
 */
public class ApmGeneratorAdapter implements IApmGenerator {

    @Override
    public IWXApmMonitorAdapter generateApmInstance(String bundleUrl) {
        return new ApmMonitor();
    }
}
