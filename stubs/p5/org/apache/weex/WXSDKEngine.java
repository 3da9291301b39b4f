package org.apache.weex;

public class WXSDKEngine {
}
