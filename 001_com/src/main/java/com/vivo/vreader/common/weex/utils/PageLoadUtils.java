/*
 * Loads Weex pages into an SDK instance by three routes: a remote bundle URL, a verified cached
 * file, or a bundled default script read from assets. loadPage is the entry point and resolves the
 * page's URL and name from the cached page configs. When the JS framework is not yet initialised,
 * loadPage parks the request in pendingPages and registers a statistics listener whose
 * framework-ready callback posts PendingPageFlusher to the main thread. The flusher calls loadPage
 * again with deferral off, and reportLoadTime reports how long each page waited.
 */
package com.vivo.vreader.common.weex.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.common.weex.bean.WeexPageConfig;
import com.vivo.vreader.common.weex.manager.WeexPageCacheManager;
import com.vivo.vreader.common.weex.manager.WeexStatisticsListenerProxy;
import com.vivo.vreader.common.weex.sp.WeexSpConfig;
import com.vivo.vreader.common.weex.manager.WeexPageVerifyTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.weex.IWXStatisticsListener;
import org.apache.weex.WXEnvironment;
import org.apache.weex.WXSDKInstance;
import org.apache.weex.common.WXRenderStrategy;

/**
 * weex页面加载工具类
 */
public class PageLoadUtils {
    /**
     * Load-type codes for loadByType; any other value only logs an error.
     */
    public static final int LOAD_FILE = 2;// 从本地文件进行渲染
    public static final int LOAD_URL = 1;// 通过远程url下载bundle并进行渲染



    /**
     * Keyed by instance id, so a second deferred load for the same instance replaces the first and
     * keeps only the newer start time. Within this class, entries leave only through
     * reportLoadTime.
     */
    public static Map<String, PendingPage> pendingPages = new ConcurrentHashMap<>();
    /**
     * Holds the instance through a weak reference, so a parked request does not keep a discarded
     * instance reachable. startTime is stamped at construction and endTime when reportLoadTime
     * runs.
     */
    public static class PendingPage {
        public WeakReference<WXSDKInstance> instanceRef;
        public String pagePath;
        public String bundleUrl;
        public String pageName;
        public Map<String, Object> options;
        public String renderKey;
        public long startTime;
        public long endTime;
        public String preDownPath;

        public PendingPage(WXSDKInstance instance, String pagePath, String bundleUrl, String pageName, Map options,
                    String renderKey, String preDownPath) {
            instanceRef = new WeakReference<>(instance);
            this.pagePath = pagePath;
            this.bundleUrl = bundleUrl;
            this.pageName = pageName;
            this.options = options;
            this.renderKey = renderKey;
            startTime = System.currentTimeMillis();
            this.preDownPath = preDownPath;
        }
    }

    /**
     * Once this is true, later deferred loads skip the registration block. The contains check
     * separately avoids adding the same listener twice to the proxy list.
     */
    public static boolean listenerRegistered = false;

    public static IWXStatisticsListener statisticsListener = new IWXStatisticsListener() {
        @Override
        public void onSDKEngineInitialize() {
        }

        @Override
        public void onJsFrameworkStart() {

        }

        // Posts the shared flusher instead of flushing here. The flusher copies pendingPages only
        // when it runs, so pages parked after this call but before the runnable executes are still
        // picked up.
        @Override
        public void onJsFrameworkReady() {
            VivoLog.info("PageLoadUtils", "on js frame word ready, page waiting for loading size: "
                    + pendingPages.size() + ", sdk init time: " + WXEnvironment.sSDKInitTime);
            ThreadManager.getInstance().postToMainThread(PendingPageFlusher.INSTANCE);
        }

        @Override
        public void onException(String instanceId, String errCode, String msg) {

        }

        @Override
        public void onHeadersReceived() {

        }

        @Override
        public void onHttpStart() {

        }

        @Override
        public void onHttpFinish() {

        }

        @Override
        public void onFirstScreen() {

        }

        @Override
        public void onFirstView() {

        }
    };

    /**
     * 加载输入的js文件
     *
     * @param sdkInstance 使用的weex实例
     * @param pageName    页面名称标识
     * @param options     页面额外参数
     * @param path        本地js文件路径
     */
    public static void renderFile(WXSDKInstance sdkInstance, String pageName, String path, Map<String, Object> options,
                                  String jsonInitData) {
        // Does nothing without an instance or a non-empty third argument, which goes straight to
        // render as its second parameter. From RenderTask that argument is the script text itself;
        // from loadByType it is the path string that PageLoadCallback received.
        String varStringOptions = new Gson().toJson(options);
        VivoLog.debug("PageLoadUtils", "load file , page name: "
                + pageName + ", options: " + varStringOptions);
        if (sdkInstance != null && !TextUtils.isEmpty(path)) {
            sdkInstance.render(pageName, path, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        }

    }

    /**
     * 加载应用内置js文件
     *
     * @param instance  使用的weex实例
     * @param pageName  页面名称标识
     * @param options   页面额外参数
     * @param localPath 本地js文件路径
     */
    public static void loadDefaultJs(WXSDKInstance instance, String pageName, Map<String, Object> options,
                                     String localPath) {
        // Returns silently on a null instance or an empty path, so no render error reaches the
        // instance in that case. Otherwise AssetReadTask reads the asset off the calling thread.
        if (instance == null || TextUtils.isEmpty(localPath)) {
            return;
        }
        VivoLog.info("PageLoadUtils", "load local default js file");
        AssetReadTask task = new AssetReadTask(localPath, instance, pageName, options);
        VWorkThreadManager.runAsync("WorkerThread", task);
    }

    /**
     * 加载目标页面
     *
     * @param sdkInstance 使用的weex实例
     * @param loadType    加载方式
     * @param loadTarget  资源路径
     * @param pageName    页面名称标识
     * @param options     页面额外参数
     * @param jsonInitData     页面额外参数
     */
    public static void loadByType(WXSDKInstance sdkInstance, int loadType, String loadTarget,
                                  String pageName, Map<String, Object> options, String jsonInitData) {
        // loadPage and PageLoadCallback pass their renderKey as jsonInitData, and both render
        // routes use APPEND_ASYNC.
        if (sdkInstance == null || TextUtils.isEmpty(loadTarget)) {
            VivoLog.error("PageLoadUtils", "wxSdkInstance is null or pagePath is empty");
            return;
        }

        switch (loadType) {
            case LOAD_URL:
                String varStringOptions = new Gson().toJson(options);
                VivoLog.debug("PageLoadUtils", "loadUrl url="
                        + loadTarget + pageName + ", options: " + varStringOptions);
                if (!TextUtils.isEmpty(loadTarget)) {
                    sdkInstance.renderByUrl(pageName, loadTarget, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
                }
                break;
            case LOAD_FILE:
                renderFile(sdkInstance, pageName, loadTarget, options, jsonInitData);
                break;
            default:
                VivoLog.error("PageLoadUtils", "loadType is wrong");
                break;
        }
    }

    /**
     * 加载weex页面
     *
     * @param sdkInstance     使用的weex实例
     * @param pagePath        页面在仓库缓存路径
     * @param bundleUrl       页面在线url路径
     * @param pageName        页面名称标识
     * @param options         页面额外参数
     * @param renderKey       renderkey
     * @param preDownPath     默认js路径
     * @param deferUntilReady js框架未就绪时是否延后加载
     */
    public static void loadPage(WXSDKInstance sdkInstance, String pagePath,
                                String bundleUrl, String pageName, Map<String, Object> options, String renderKey,
                                String preDownPath, boolean deferUntilReady) {

        // Needs an instance and at least one of pagePath or bundleUrl; with neither, nothing loads
        // and no error reaches the instance.
        if (sdkInstance == null || (TextUtils.isEmpty(pagePath) && TextUtils.isEmpty(bundleUrl))) {
            VivoLog.error("PageLoadUtils", "load page error");
            return;
        }

        WeexPageConfig finalPageConfig = null;
        // A pagePath with a known config overrides the caller's bundleUrl and pageName with the
        // config's values. An unknown pagePath keeps the caller's values and leaves the config
        // null, which later stops PageLoadCallback from calling cacheJsBundle.
        if (!TextUtils.isEmpty(pagePath)) {
            WeexPageCacheManager configManager = WeexPageCacheManager.Holder.instance;
            Map<String, WeexPageConfig> pageConfigs = configManager.pageConfigs;
            if (pageConfigs != null && pageConfigs.size() > 0 && configManager.pageConfigs.containsKey(pagePath)) {
                finalPageConfig = configManager.pageConfigs.get(pagePath);
            }
            if (finalPageConfig != null) {
                bundleUrl = finalPageConfig.getUrl();
                pageName = finalPageConfig.getName();
            }
        }
        VivoLog.error("PageLoadUtils", "bundleUrl=" + bundleUrl);
        // The flusher passes false, so a flushed page loads even if JsFrameworkInit still reads
        // false instead of being parked again. The parked URL and name are already resolved, and
        // the second loadPage resolves them again from pagePath.
        if (!WXEnvironment.JsFrameworkInit && deferUntilReady) {
            pendingPages.put(sdkInstance.getInstanceId(), new PendingPage(sdkInstance, pagePath,
                    bundleUrl, pageName, options, renderKey, preDownPath));
            if (!listenerRegistered) {
                WeexStatisticsListenerProxy listenerProxy = WeexStatisticsListenerProxy.Holder.instance;
                IWXStatisticsListener listener = statisticsListener;
                VivoLog.debug("WXStatisticsListenerProxy", "add listener");
                if (!listenerProxy.listeners.contains(listener)) {
                    listenerProxy.listeners.add(listener);
                }
                listenerRegistered = true;
            }
            return;
        }
        sdkInstance.setInstanceViewPortWidth(1080);

        // Without a pagePath there is no cache to check, so the page goes straight to the remote
        // URL.
        if (TextUtils.isEmpty(pagePath)) {
            loadByType(sdkInstance, LOAD_URL, bundleUrl, pageName, options, renderKey);
            return;
        }

        WeexPageCacheManager cacheManager = WeexPageCacheManager.Holder.instance;
        PageLoadCallback callback = new PageLoadCallback(preDownPath, sdkInstance, bundleUrl,
                pageName, options, renderKey, finalPageConfig);
        String cachePath = cacheManager.getPageFileDir(pagePath);
        // The record is looked up by the key getMd5Key derives from pagePath. On the else branch
        // the callback runs synchronously on the calling thread, and PageLoadCallback treats the
        // empty path as a cache miss.
        String cachedValue = WeexSpConfig.weexPrefs.getString(cacheManager.getMd5Key(pagePath), "");
        // 有缓存记录时先校验缓存，否则直接回调空结果
        if (!TextUtils.isEmpty(cachedValue) && !TextUtils.isEmpty(cachePath)) {
            ThreadManager threadManager = ThreadManager.getInstance();
            WeexPageVerifyTask verifyTask = new WeexPageVerifyTask(cacheManager, cachePath, cachedValue,
                    pagePath, callback);
            threadManager.runOnBackground(verifyTask);
        } else {
            callback.onLoadResult("");
        }
    }

    /**
     * Each parked page is reported once: the entry is removed, so a second call for the same id
     * returns early. waitingTime is endTime minus startTime in milliseconds; for example, 1000 and
     * 1350 give 350. isLoad is 1 or 0 depending on whether the instance still existed.
     */
    public static void reportLoadTime(String instanceId, boolean loaded) {
        PendingPage page = pendingPages.get(instanceId);
        if (page == null) {
            return;
        }
        pendingPages.remove(instanceId);
        page.endTime = System.currentTimeMillis();
        long time = page.endTime - page.startTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("waitingTime", String.valueOf(time));
        params.put("isLoad", loaded ? "1" : "0");
        params.put("engineInitTime", String.valueOf(WXEnvironment.sSDKInitTime));
        DataReportUtil.reportSingleDefault("00396|216", params);
    }
}
