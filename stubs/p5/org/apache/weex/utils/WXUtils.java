package org.apache.weex.utils;

public class WXUtils {
}
