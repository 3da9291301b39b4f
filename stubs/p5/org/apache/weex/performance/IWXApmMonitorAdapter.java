package org.apache.weex.performance;

public interface IWXApmMonitorAdapter {
}
