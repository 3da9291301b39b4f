package com.alibaba.android.bindingx.plugin.weex;

import org.apache.weex.common.WXModule;

/** Stand-in for BindingX's expression-binding Weex module (not served). */
public class WXExpressionBindingModule extends WXModule {
}
