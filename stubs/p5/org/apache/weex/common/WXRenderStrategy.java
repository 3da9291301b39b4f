package org.apache.weex.common;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
