/*
 * A worker task that reads a bundled asset into a string. On success it posts a RenderTask to the
 * main thread to render the script; otherwise it reports a render error on the instance.
 * PageLoadUtils.loadDefaultJs creates the task and runs it asynchronously.
 */
package com.vivo.vreader.common.weex.utils;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * 读取assets js文件，读取完成后执行renderFile
 */
public final class AssetReadTask implements Runnable {
    public final String assetPath;// 本地js资源路径
    public final WXSDKInstance instance;// 使用的weex实例
    public final String pageName;// 页面名称标识
    public final Map options;// 页面额外参数


    public AssetReadTask(String assetPath, WXSDKInstance instance, String pageName, Map options) {
        this.assetPath = assetPath;
        this.instance = instance;
        this.pageName = pageName;
        this.options = options;
    }

    @Override
    public final void run() {
        String assetPath = this.assetPath;
        WXSDKInstance instance = this.instance;
        String pageName = this.pageName;
        Map options = this.options;
        String localJs;
        // An empty path, a missing asset and any read exception all collapse to an empty string.
        // That string is then handled like an empty file and reported through onRenderError.
        if (!TextUtils.isEmpty(assetPath)) {
            try {
                localJs = StreamUtils.readStreamToString(AdSdkUtils.getCoreContext().getAssets().open(assetPath));
            } catch (Exception e) {
                localJs = "";
            }
        } else {
            localJs = "";
        }
        VivoLog.info("PageLoadUtils", "readAssetsFile js file= " + localJs);
        if (TextUtils.isEmpty(localJs)) {
            instance.onRenderError("-1002", "read local assets error");
        } else {
            ThreadManager.getInstance().postToMainThread(new RenderTask(instance, pageName, localJs, options));
        }
    }
}
