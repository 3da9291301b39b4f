package org.apache.weex;

public class WXEnvironment {
}
