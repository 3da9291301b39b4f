package com.alibaba.android.bindingx.plugin.weex;

import org.apache.weex.common.WXModule;

/** Stand-in for BindingX's Weex module (not served): registered by name, no JS drives it here. */
public class WXBindingXModule extends WXModule {
}
