/*
 * Bridges an ad landing page's JavaScript to native code. Page scripts call its
 * @JavascriptInterface methods to read ad and device data, check install state, open the app
 * store, load URLs and get download progress. invokeLocal parses a JSON envelope and dispatches on
 * a function name, handing package queries to QueryPackageStatusTask on the shared thread pool.
 * Results go back to the page by loading "javascript:" URLs on the WebView, cast to JsUrlLoader.
 * Per-instance state ties the calls together: currentPackage records the package the page is
 * about, and reportedActions and videoReported make some reports happen only once.
 */
package com.vivo.ad.adsdk.vivo.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.AdEnvironment;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.report.AdReportManager;
import com.vivo.ad.adsdk.report.ReportUtils;
import com.vivo.ad.adsdk.thread.AdThreadPool;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.DeviceInfo;
import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.ad.adsdk.vivo.model.JsDownloadInfo;
import com.vivo.ad.adsdk.vivo.model.JsUpdateAppInfo;
import com.vivo.ad.adsdk.vivo.model.VivoAdModel;
import com.vivo.ad.adsdk.vivo.view.webview.JsUrlLoader;
import com.vivo.ad.adsdk.vivo.view.webview.WebViewMarker;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdWebClientJsInterface {


    /**
     * May be null; every use checks for null before casting it to JsUrlLoader and loading a script
     * URL.
     */
    public WebViewMarker webView;
    public VivoAdModel adModel;
    public AdButtonModel adData;
    public Context context;
    /**
     * Only the value 1 is tested: with a video in the ad model it changes loadUrl's behaviour and
     * the isFeedsVideoAppAd flag.
     */
    public int from;
    public String pageUrl;
    public AppListCache host;
    /**
     * from
     * 1 表示信息流视频应用广告
     */
    public AdWebClientJsInterface(WebViewMarker webView, AdButtonModel adData, Context context, AppListCache host, int from) {
        this.webView = webView;
        // adData must not be null, because getModel is called on it.
        this.adModel = adData.getModel();
        this.adData = adData;
        this.context = context;
        this.from = from;
        // pageUrl is captured once here, while reportActionOnce reads the WebView's current url on
        // each call.
        if (this.webView != null) {
            this.pageUrl = ((JsUrlLoader) this.webView).url;
        }
        this.host = host;
    }

    /**
     * Holds the names of bridge methods whose call has already been reported for this instance.
     */
    public Set<String> reportedActions = new HashSet<>();
    /**
     * An empty page url reports nothing and leaves the action unrecorded, so a later call made
     * once a url is set can still report. For example, two getAdInfo calls with a url set give one
     * report.
     */
    public final void reportActionOnce(String action) {
        String pageUrl = "";
        if (webView != null) {
            pageUrl = ((JsUrlLoader) webView).url;
        }
        if (!TextUtils.isEmpty(pageUrl) && !reportedActions.contains(action)) {
            AdEnvironment.getDataReporter().reportJsInterfaceCall("AppWebClient", action, pageUrl);
            reportedActions.add(action);
        }
    }

    public boolean videoReported = false;

    /**
     * The channel ticket is sent only when the model has a video. Without one the flag stays
     * false, so every later call checks again.
     */
    public final void reportAdShow() {
        if (!videoReported) {
            if (adModel != null && adModel.video != null) {
                AdReportManager.reportChannelTicket(adModel);
                videoReported = true;
            }
        }
    }

    public String currentPackage;

    @Keep
    public static class H5DownloadProgressBean {
        public boolean mPassiveDownProgCallbackEnable;
        public String mDownProgCallback;

        private H5DownloadProgressBean() {}

        @Override
        public String toString() {
            return "H5DownloadProgressBean{" +
                    "mPassiveDownProgCallbackEnable=" + mPassiveDownProgCallbackEnable +
                    ", mDownProgCallback='" + mDownProgCallback + '\'' +
                    '}';
        }
    }

    /**
     * Settings from the page persist between calls: the passive flag changes only when its key is
     * present, and the callback only when a non-empty name is passed.
     */
    public final H5DownloadProgressBean progressBean = new H5DownloadProgressBean();

    /**
     * Consulted before statusMap for packages that are not installed; a stored value of 4 or 10 is
     * reported as full progress.
     */
    public Map<String, Integer> progressMap = new ConcurrentHashMap<>();

    /**
     * 返回应用的下载进度,H5会根据进度更新文本
     *
     * @param downProgressJson             包名参数的json字符串
     * @param passiveDownProgressJsMethod 回调的js方法，为空时使用 downProgCallback
     */
    @JavascriptInterface
    public void updateDownloadProgress(String downProgressJson, String passiveDownProgressJsMethod) {
        JSONArray down_progress_array = new JSONArray();

        try {
            JSONObject jsonObject = new JSONObject(downProgressJson);
            JSONArray arrayApps = JsonUtils.optJSONArray("value", jsonObject);
            if (jsonObject.has("passiveDownProgCallback")) {
                progressBean.mPassiveDownProgCallbackEnable = jsonObject
                        .optBoolean("passiveDownProgCallback");
            }
            if (!TextUtils.isEmpty(passiveDownProgressJsMethod)) {
                progressBean.mDownProgCallback = passiveDownProgressJsMethod;
            }
            // An empty "value" array returns without calling the page. A missing array, or a parse
            // error caught below, still sends whatever was collected, possibly "[]".
            if (arrayApps != null) {
                int size = arrayApps.length();
                if (size == 0) {
                    return;
                }

                for (int i = 0; i < size; i++) {
                    String pn = arrayApps.getString(i);
                    AppStatusManager appStatusManager = AppStatusManager.INSTANCE;
                    if (appStatusManager.isInstalled(pn)) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("package_name", pn);
                            json.put("down_progress", String.valueOf(100));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        down_progress_array.put(json);

                    } else {
                        JSONObject json = new JSONObject();
                        json.put("package_name", pn);

                        // -1 stands for a package absent from progressMap; since it is neither 4
                        // nor 10, statusMap decides.
                        int packageProgress = -1;
                        if (progressMap.containsKey(pn)) {
                            packageProgress = progressMap.get(pn);
                        }
                        if (packageProgress == 4
                                || packageProgress == 10) {
                            json.put("down_progress", String.valueOf(100));
                        } else {
                            // A package missing from statusMap is reported as 0.
                            Integer status = statusMap.get(pn);
                            json.put("down_progress", String.valueOf(status != null ? status.intValue() : 0));
                        }
                        down_progress_array.put(json);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AdLog.d("AdWebClientJsInterface", "updateDownloadProgress exception.");
        }

        if (webView == null) {
            return;
        }
        String s = down_progress_array.toString();


        AdLog.d("AdWebClientJsInterface", "updateDownloadProgress " + s);
        // The explicit method name wins; otherwise the page's downProgCallback receives the array
        // as a quoted string.
        if (!TextUtils.isEmpty(passiveDownProgressJsMethod)) {
            ((JsUrlLoader) webView).loadUrl("javascript:" + passiveDownProgressJsMethod + "('" + s + "')");
        } else {
            ((JsUrlLoader) webView).loadUrl("javascript:downProgCallback" + "('" + s + "')");
        }
    }

    /**
     * The last payload parsed by the updateDownloadProgress branch of invokeLocal.
     */
    public JsUpdateAppInfo updateAppInfo;

    /**
     * 执行js调用的本地方法
     *
     * @param funName 方法名
     * @param info    包含 info 与 callback 的json字符串
     */
    @JavascriptInterface
    public void invokeLocal(String funName, String info) {
        AdLog.d("AdWebClientJsInterface", "invokeLocal funName:" + funName + "  info:" + info);
        reportActionOnce("invokeLocal");
        if (TextUtils.isEmpty(funName)) {
            return;
        }
        JsValueData jsValue = null;
        try {
            JSONObject jsonObject = new JSONObject(info);
            jsValue = new JsValueData();
            jsValue.mInfo = JsonUtils.optString("info", jsonObject);
            jsValue.mCallbackFunction = JsonUtils.optString("callback", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsValue == null) {
            AdLog.e("AdWebClientJsInterface", "parse info error");
            return;
        }

        // The task runs with queryLocal and notifyProgress false, so each package's status goes to
        // the callback, or to syncDownloadState when there is none, and no progress array is sent.
        if ("queryPackageStatus".equals(funName)) {
            if (host != null) {
                //直接通过传来的包名查询app状态
                QueryPackageStatusTask queryTask = new QueryPackageStatusTask(host, false,
                        jsValue.mInfo, false, jsValue.mCallbackFunction);
                AdThreadPool.InstanceHolder.instance.executor.execute(queryTask);
            }
            // 保存当前应用包名
            if (!TextUtils.isEmpty(jsValue.mInfo) && TextUtils.isEmpty(currentPackage)) {
                Gson gson = new Gson();
                PackStatusObject appList = gson.fromJson(jsValue.mInfo, PackStatusObject.class);
                AdLog.i("AdWebClientJsInterface", "appList=" + appList);
                if (appList != null && appList.value != null && appList.value.size() > 0) {
                    currentPackage = appList.value.get(0).package_name;
                }
                AdLog.i("AdWebClientJsInterface", "appList mCurrentPkg=" + currentPackage);
            }
        } else if ("downloadApp".equals(funName)) {
            // Besides recording the app, opens the store entry and reports exposure. Here the
            // page's package name overwrites currentPackage whenever one is given, unlike the
            // other branches.
            if (!videoReported) {
                reportAdShow();
            }
            Gson gson = new Gson();
            JsDownloadInfo jsInfo = gson.fromJson(jsValue.mInfo, JsDownloadInfo.class);
            if (jsInfo != null && jsInfo.appInfo != null
                    && !TextUtils.isEmpty(jsInfo.appInfo.package_name)) {
                currentPackage = jsInfo.appInfo.package_name;
            }
            // The ad model's app info takes priority; the page's app id and package are used only
            // when the model has none, without the extra parameters.
            if (adModel != null && adModel.appInfo != null) {
                AdSdkUtils.jumpToAppStore(context, adModel.appInfo.id, adModel.appInfo.appPackage,adModel.appInfo.encryptParam,adModel.appInfo.thirdStParam);
            } else if (jsInfo != null && jsInfo.appInfo != null) {
                AdSdkUtils.jumpToAppStore(context,jsInfo.appInfo.id, jsInfo.appInfo.package_name,null,null);
            }
            // Exposure carries the install state of currentPackage at the moment of the click.
            boolean installed = AppStatusManager.INSTANCE.isInstalled(currentPackage);
            AdReportManager.reportAdExposure(adData, pageUrl, installed);
        } else if ("updateDownloadProgress".equals(funName)) {
            // Progress is answered first; the same payload is then parsed again to fill
            // currentPackage when it is still null and exactly one non-empty package was listed.
            updateDownloadProgress(jsValue.mInfo, jsValue.mCallbackFunction);
            if (!TextUtils.isEmpty(jsValue.mInfo)) {
                Gson gson = new Gson();
                updateAppInfo = gson.fromJson(jsValue.mInfo, JsUpdateAppInfo.class);
                AdLog.i("AdWebClientJsInterface", "mJsUpdateAppInfo=" + updateAppInfo);
                if (currentPackage == null && updateAppInfo != null && updateAppInfo.value != null
                        && updateAppInfo.value.size() == 1 && !TextUtils.isEmpty(updateAppInfo.value.get(0))) {
                    currentPackage = updateAppInfo.value.get(0);
                }
            }
        } else if ("getInstalledAppList".equals(funName)) {
            String callbackFunc = jsValue.mCallbackFunction;
            // The list string from AppStatusManager is passed to the page's callback as is.
            String localAPPList = AppStatusManager.INSTANCE.getInstalledNoSystemPackages();
            if (webView != null) {
                ((JsUrlLoader) webView).loadUrl("javascript:" + callbackFunc + "('" + localAPPList + "')");
            }
        } else if ("clickMonitor".equals(funName)) {
            ReportUtils.reportH5CpdClick(jsValue.mInfo);
        } else {
            AdLog.e("AdWebClientJsInterface", "invokeLocal funName mismatched!");
        }
    }

    /**
     * 调用本地方法判断应用是否已安装且版本不低于指定版本，是 true 不是 false
     *
     * @param pkg  包名
     * @param verc 比较的版本
     */
    @JavascriptInterface
    public boolean isInstalledAndOverTheVersion(String pkg, int verc) {
        // Delegates the check of pkg against version verc to AppStatusManager; only the once-only
        // call report is added.
        reportActionOnce("isInstalledAndOverTheVersion");
        boolean isInstall = AppStatusManager.INSTANCE.isInstalledWithVersion(pkg, verc);
        return isInstall;
    }

    /**
     * 加载链接
     *
     * @param reLoadUrl 链接地址
     */
    @JavascriptInterface
    public void loadUrl(String reLoadUrl) {
        reportActionOnce("loadUrl");
        try {
            // Loading a URL counts as an ad show when the model has a video.
            reportAdShow();
            //信息流视频应用广告
            if (this.from == 1 && this.adModel.video != null) {
                AdDetailActivity.startAdDetail(context, reLoadUrl, adData, 2, false);
            } else if (webView != null) {
                ((JsUrlLoader) webView).loadUrl(reLoadUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 供js调用,获取广告数据
     */
    @JavascriptInterface
    public String getAdInfo() {
        AdLog.d("AdWebClientJsInterface", " getAdInfo mfrom=" + from+",mArticleItem.videoInfo="+(adModel != null ? adModel.video : null));
        reportActionOnce("getAdInfo");
        if (adModel != null) {
            reportAdShow();
            JSONObject json = new JSONObject();
            try {
                json.put("adId", adModel.getAdId());
                json.put("token", adModel.token);
                json.put("positionId", adModel.positionId);
                json.put("materialids", adModel.materialids);
                if (adData != null && adData.hasDeepLink()) {
                    json.put("isDeepLink", String.valueOf(true));
                } else {
                    json.put("isDeepLink", String.valueOf(false));
                }
                //信息流视频应用广告
                json.put("isFeedsVideoAppAd", String.valueOf(this.from == 1 && this.adModel.video != null));
                json.put("reqId", adModel.request_id);
                json.put("dspId", adModel.dspId);
                json.put("originUrl", adModel.url);
                json.put("thirdStParam", adModel.appInfo != null ? adModel.appInfo.thirdStParam : "");
                AdLog.d("AdWebClientJsInterface", "getAdInfo json: " + json.toString());
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取设备的信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        reportActionOnce("getDeviceInfo");
        JSONObject jsonObject = new JSONObject();
        try {
            DeviceInfo.fillParams(AdSdkUtils.getCoreContext(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 获取当前vivo浏览器的版本号
     */
    @JavascriptInterface
    public int getVivoBrowserVersionCode() {
        // Returns the static AdEnvironment.browserVersionCode as it stands.
        reportActionOnce("getVivoBrowserVersionCode");
        return AdEnvironment.browserVersionCode;
    }


    /**
     * Read by updateDownloadProgress for packages that are not installed and have no 4 or 10 entry
     * in progressMap.
     */
    public HashMap<String, Integer> statusMap = new HashMap<>();

    @Keep
    public static class PackageObject {
        public String package_name;

    }

    @Keep
    public static class PackStatusObject {
        public List<PackageObject> value;
    }

    @Keep
    public static class JsValueData {
        public String mCallbackFunction;
        public String mInfo;

        private JsValueData() {}
    }
}
