package org.apache.weex.performance;

public class WXInstanceApm {
}
