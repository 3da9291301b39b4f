package org.apache.weex.common;

import org.apache.weex.WXSDKInstance;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
