/*
 * The main-thread step after AssetReadTask: hands the script text it read to
 * PageLoadUtils.renderFile with null init data, so the bundled default script renders without a
 * renderKey.
 */
package com.vivo.vreader.common.weex.utils;

import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * js文件读取完成，执行renderFile
 */
public final class RenderTask implements Runnable {
    public final WXSDKInstance instance;
    public final String pageName;  // page name for weex
    public final String script;    // js bundle
    public final Map options;      // page options

    public RenderTask(WXSDKInstance instance, String pageName, String script, Map options) {
        this.instance = instance;
        this.pageName = pageName;
        this.script = script;
        this.options = options;
    }

    @Override
    public final void run() {
        PageLoadUtils.renderFile(instance, pageName, script, options, null);
    }
}
