package org.apache.weex.dom;

public class WXImageQuality {
}
