package org.apache.weex.common;

public class WXException {
}
