package com.alibaba.android.bindingx.plugin.weex;

import org.apache.weex.common.WXModule;

/*
 * Stand-in for the BindingX Weex module (not served): registered with the Weex stand-in, which
 * runs no expressions.
 */
public class WXExpressionBindingModule extends WXModule {
}
