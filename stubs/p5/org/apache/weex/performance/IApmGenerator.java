package org.apache.weex.performance;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public interface IApmGenerator {
    IWXApmMonitorAdapter generateApmInstance(String type);
}
