package org.apache.weex;

public class WXSDKManager {
}
