package org.apache.weex;

public class WXSDKInstance {
}
