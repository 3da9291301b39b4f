package org.apache.weex.ui.component;

public class WXVContainer {
}
