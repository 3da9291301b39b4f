/*
 * Bridges a landing web page to the SDK's download handling. The page calls the
 * JavascriptInterface methods, mainly invokeLocal, to query package status, start a store
 * download, subscribe to progress, list installed apps or report clicks. The object answers by
 * running JavaScript functions through the IWebLoad loader. The constructor registers it as a
 * download observer, so downloadChange receives every download event; it forwards only the tracked
 * package (mCurrentPkg) or those in the subscribed update list. mLastState and mDownloadProgress
 * are shared between those events and the polling updateDownloadProgress method, and destroy
 * unregisters the observer.
 */
package com.vivo.adsdk.vivo.js;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.vivo.adsdk.AdDetailActivity;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.download.AdDownloadObserver;
import com.vivo.adsdk.download.AdSystemAppStatusManager;
import com.vivo.adsdk.download.IAdDownloadObserver;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.report.AdMonitorUrlReportManger;
import com.vivo.adsdk.report.AdReportManager;
import com.vivo.adsdk.utils.DeviceDetail;
import com.vivo.adsdk.utils.JsonUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.vivo.VivoShopUtils;
import com.vivo.adsdk.vivo.model.JsDownloadInfo;
import com.vivo.adsdk.vivo.model.JsUpdateAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.adsdk.vivo.view.webview.IWebLoad;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdWebClientJsInterface implements IAdDownloadObserver {

    public static final String TAG = "AdWebClientJsInterface";
    public static final int AD_STYLE_LINK = 1;
    public static final int AD_STYLE_APP = 2;
    public static final int AD_STYLE_NO_LINK = 3;
    public static final int AD_STYLE_APP_NB = 4;
    public static final int AD_STYLE_APP_CUSTOM_H5 = 5;
    public static final int AD_STYLE_APP_CUSTOM_H5_NB = 6;
    public static final int AD_STYLE_QUICKAPP_OR_GAME = 8;

    public static final String JS_NAME = "AppWebClient";
    public IWebLoad mJsLoad;
    public Context mContext;
    public VivoAdModel mArticleItem;
    public DownloadAdProxyController mProxyController;
    /**
     * Holds the last mapped status sent to the page for each package. downloadChange compares
     * against it so that syncDownloadState is sent only on a change, and updateDownloadProgress
     * reads it to report 100 for statuses 4 and 10.
     */
    public Map<String, Integer> mLastState = new ConcurrentHashMap<>();
    /**
     * The flag and callback name are set by updateDownloadProgress. downloadChange uses the
     * callback name, or downProgCallback when it is empty.
     */
    public final H5DownloadProgressBean mH5DownloadProgressBean = new H5DownloadProgressBean();
    public String mLoadUrl;
    public String mDeepLinkUrl = "";
    public int mFrom;
    /**
     * Package the page is tracking. queryPackageStatus sets it only while it is empty, downloadApp
     * overwrites it, and downloadChange uses it as a filter.
     */
    public String mCurrentPkg;
    /**
     * Latest percent per package. downloadChange writes it, updateDownloadProgress reads it, it is
     * passed to the proxy controller, and destroy clears it.
     */
    public HashMap<String, Integer> mDownloadProgress = new HashMap<>();
    public JsUpdateAppInfo mJsUpdateAppInfo;
    public VivoAdTemplate mVivoTemplate;
    public static final int FROM_NORMAL = 0;
    public static final int FROM_APP_DETAIL_ACTIVITY = 2;

    public static final int SUB_FLAG_TOPVIEW = 2;
    public static final int FILE_FLAG_TOPVIEW = 33;
    /**
     * Keeps reportChannelTicketCheck to at most one send per instance, and that send happens only
     * once the ad has video.
     */
    public boolean isReportTicketCheck = false;
    /**
     * Method names already sent to reportHighRiskJsCall by this instance.
     */
    public Set<String> mReportedMethod = new HashSet<>();
    public IJsCallListener mJsCallListener;

    /**
     * item must be non-null because its model is read at once. mLoadUrl keeps the page URL from
     * construction time and is the URL used later for the downloadApp click report. Registering
     * here keeps the instance receiving download events until destroy removes it.
     */
    public AdWebClientJsInterface(IWebLoad jsload, VivoAdTemplate item, Context context,
        DownloadAdProxyController proxyController, int from) {
        mJsLoad = jsload;
        mArticleItem = item.getAdModel();
        mVivoTemplate = item;
        mContext = context;
        mFrom = from;
        if (jsload != null) {
            mLoadUrl = jsload.getUrl();
        }
        mProxyController = proxyController;
        AdDownloadObserver.addDownloadObserver(this);
    }

    @Keep
    public static class PackStatusObject {

        public List<PackageObject> value;
    }

    @Keep
    public static class PackageObject {

        public String package_name;
    }

    @Keep
    public static class H5DownloadProgressBean {

        public boolean mPassiveDownProgCallbackEnable;
        public String mDownProgCallback;

        private H5DownloadProgressBean() {
        }

        @Override
        public String toString() {
            return "H5DownloadProgressBean{" +
                "mPassiveDownProgCallbackEnable=" + mPassiveDownProgCallbackEnable +
                ", mDownProgCallback='" + mDownProgCallback + '\'' +
                '}';
        }
    }

    /**
     * Turns a download state into the status code the page expects. For example, 5 becomes 2, and
     * 3 or 8 become 9; any unlisted state gives -1. State 7 gives 4 when the package has a version
     * code in the status manager or the package manager. It drops to 0 when the package manager
     * returns no package or version code -1.
     */
    public static int getDownloadStatus(int state, String packageName) {
        int finalStatus;
        switch (state) {
            case 0:
                finalStatus = 7;
                break;
            case 1:
                finalStatus = 1;
                break;
            case 2:
                finalStatus = 6;
                break;
            case 4:
                finalStatus = 10;
                break;
            case 5:
                finalStatus = 2;
                break;
            case 6:
                finalStatus = 5;
                break;
            case 7:
                // status check by packageName after installed
                int appVersionCode = AdSystemAppStatusManager.getInstance().getAppVersionCode(packageName);
                finalStatus = 4;
                if (-1 != appVersionCode) {
                    AdSystemAppStatusManager.getInstance().add(packageName);
                } else {
                    // if add system doesn't has this packageName, query the package
                    // manager.
                    final PackageInfo packageInfo = AdSystemAppStatusManager.getInstance()
                        .getPackageInfoFromPackageManager(packageName);
                    if (null == packageInfo || packageInfo.versionCode == -1) {
                        // no package installed, or the package is damaged
                        finalStatus = 0;
                    }
                }
                LogUtils.i(TAG, "package: " + packageName + ", versionCode: " + appVersionCode
                    + ", final status：" + state);
                break;
            case 3:
            case 8:
                finalStatus = 9;
                break;
            default:
                finalStatus = -1;
                break;
        }
        return finalStatus;
    }

    /**
     * Passes the installed packages and their versions to the given JS callback.
     */
    private void getInstalledAppList(final String callbackFun) {
        // The whole string is placed inside single quotes in the javascript: URL, so the callback
        // receives it as one string argument.
        final String allPackagesAndVersion = AdSystemAppStatusManager.getInstance()
            .getInstalledPackagesAndVersion();
        if (mJsLoad != null) {
            mJsLoad.loadUrl("javascript:" + callbackFun + "('" + allPackagesAndVersion + "')");
        }
    }

    /**
     * True only for the style codes 2, 4, 5 and 6 written as decimal strings; 1, 3 and 8 do not
     * match.
     */
    private boolean isTypeOfDownloadAd(final String adType) {
        return String.valueOf(AdWebClientJsInterface.AD_STYLE_APP).equals(adType)
            || String.valueOf(AdWebClientJsInterface.AD_STYLE_APP_NB).equals(adType)
            || String.valueOf(AdWebClientJsInterface.AD_STYLE_APP_CUSTOM_H5).equals(adType)
            || String.valueOf(AdWebClientJsInterface.AD_STYLE_APP_CUSTOM_H5_NB).equals(adType);
    }

    /**
     * Reports a high-risk JS call once per method and notifies the listener.
     */
    private void notifyJsCall(String method) {
        // Without a page URL nothing is reported, but the listener is still notified.
        String url = mJsLoad != null ? mJsLoad.getUrl() : "";
        if (!TextUtils.isEmpty(url)) {
            if (!mReportedMethod.contains(method)) { // 将重复上报排除
                AdSdk.getInstance().getIConfig().reportHighRiskJsCall(JS_NAME, method, url);
                mReportedMethod.add(method);
            }
        }
        if (null != mJsCallListener) {
            mJsCallListener.onJsCalled();
        }
    }

    public void setDeepLinkUrl(String deepLinkUrl) {
        mDeepLinkUrl = deepLinkUrl;
    }

    /**
     * From mode 1 with a video ad, the URL opens in a new landing activity instead of the current
     * page. An exception from either path is caught and printed.
     */
    @JavascriptInterface
    public void loadUrl(String url) {
        notifyJsCall("loadUrl");
        try {
            reportTicketCheck();
            if (mFrom == 1 && mArticleItem.video != null) {
                AdDetailActivity.startAdLandingActivity(mContext, url, mVivoTemplate, 2, false);
            } else if (mJsLoad != null) {
                mJsLoad.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        notifyJsCall("getDeviceInfo");
        // Fills common device parameters into the object. On failure the page gets whatever was
        // added before the exception, possibly {}.
        JSONObject jsonObject = new JSONObject();
        try {
            DeviceDetail.addCommonParamsForH5AppDetail(AdSdk.getContext(), jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public int getVivoBrowserVersionCode() {
        notifyJsCall("getVivoBrowserVersionCode");
        return AdSdk.getBrowserVersionCode();
    }

    @JavascriptInterface
    public boolean isInstalledAndOverTheVersion(String packageName, int version) {
        notifyJsCall("isInstalledAndOverTheVersion");
        return AdSystemAppStatusManager.getInstance().isInstalledAndOverTheVersion(packageName,
            version);
    }

    /**
     * Returns the ad's identifiers as a JSON string, with booleans encoded as the strings "true"
     * and "false". It returns an empty string when there is no ad model or building the JSON
     * fails. The call also triggers the one-time ticket check report.
     */
    @JavascriptInterface
    public String getAdInfo() {
        LogUtils.i(TAG, " getAdInfo mfrom=" + mFrom + ",mArticleItem.videoInfo="
            + (mArticleItem != null ? mArticleItem.video : null));
        notifyJsCall("getAdInfo");
        if (mArticleItem != null) {
            reportTicketCheck();
            try {
                JSONObject json = new JSONObject();
                json.put("adId", mArticleItem.getAdId());
                json.put("token", mArticleItem.token);
                json.put("positionId", mArticleItem.positionId);
                json.put("materialids", mArticleItem.materialids);
                if (mVivoTemplate != null && mVivoTemplate.isSupportDeepLink()) {
                    json.put("isDeepLink", String.valueOf(true));
                } else {
                    json.put("isDeepLink", String.valueOf(false));
                }
                // True only for from mode 1 together with a video.
                json.put("isFeedsVideoAppAd",
                    String.valueOf((mFrom == 1 && mArticleItem.video != null)));
                json.put("reqId", mArticleItem.request_id);
                json.put("dspId", mArticleItem.dspId);
                json.put("originUrl", mArticleItem.url);
                json.put("thirdStParam", mArticleItem.appInfo != null ? mArticleItem.appInfo.thirdStParam : "");
                LogUtils.i(TAG, "getAdInfo json: " + json.toString());
                return json.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * The flag is set only after a report is actually sent. Calls for ads without video therefore
     * send nothing and leave it false, so a later call can still report.
     */
    private void reportTicketCheck() {
        if (!isReportTicketCheck) {
            if (mArticleItem != null && mArticleItem.video != null) {
                AdReportManager.reportChannelTicketCheck(mArticleItem);
                isReportTicketCheck = true;
            }
        }
    }

    @JavascriptInterface
    public void updateDownloadProgress(String value, String callbackFun) {
        JSONObject responseJsonObject;
        JSONArray jsonArray = null;
        JSONArray responseJsonArray = new JSONArray();
        try {
            String downloadProgress;
            JSONObject jsonObject = new JSONObject(value);
            jsonArray = JsonUtils.getJSONArray("value", jsonObject);
            if (jsonObject.has("passiveDownProgCallback")) {
                mH5DownloadProgressBean.mPassiveDownProgCallbackEnable =
                    jsonObject.optBoolean("passiveDownProgCallback", false);
            }
            if (!TextUtils.isEmpty(callbackFun)) {
                mH5DownloadProgressBean.mDownProgCallback = callbackFun;
            }

            if (jsonArray != null) {
                final int appNumber = jsonArray.length();
                if (appNumber == 0) {
                    return;
                }
                for (int i = 0; i < appNumber; i++) {
                    String packageName = jsonArray.getString(i);
                    if (AdSystemAppStatusManager.getInstance().isInstalled(packageName)) {
                        responseJsonArray.put(setPackageDownProgress(packageName, 100));
                    } else {
                        responseJsonObject = new JSONObject();
                        responseJsonObject.put("package_name", packageName);
                        int state = -1;
                        if (mLastState.containsKey(packageName)) {
                            state = mLastState.get(packageName);
                        }
                        // Example: last state 6 and a stored percent of 42 give "42"; no stored
                        // state and no percent give "0".
                        downloadProgress = String.valueOf(state == 4 || state == 10 ? 100
                            : mDownloadProgress.containsKey(packageName)
                            ? mDownloadProgress.get(packageName).intValue() : 0);
                        responseJsonObject.put("down_progress", downloadProgress);
                        responseJsonArray.put(responseJsonObject);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.i(TAG, "updateDownloadProgress exception.");
        }
        if (mJsLoad == null) {
            return;
        }
        String jsonString = responseJsonArray.toString();
        LogUtils.i(TAG, "updateDownloadProgress " + jsonString);
        // A non-empty callback gets this reply; otherwise the default function name
        // downProgCallback is used.
        if (!TextUtils.isEmpty(callbackFun)) {
            mJsLoad.loadUrl("javascript:" + callbackFun + "('" + jsonString + "')");
        } else {
            mJsLoad.loadUrl("javascript:downProgCallback('" + jsonString + "')");
        }
    }

    /**
     * Progress is sent as a decimal string: package p with 100 gives package_name p and
     * down_progress "100".
     */
    public static JSONObject setPackageDownProgress(String packageName, long downloadProgress) {
        JSONObject responseJsonObject = new JSONObject();
        try {
            responseJsonObject.put("package_name", packageName);
            responseJsonObject.put("down_progress", String.valueOf(downloadProgress));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseJsonObject;
    }

    @Keep
    public static class JsValueData {

        public String mCallbackFunction;
        public String mInfo;

        private JsValueData() {
        }
    }

    /**
     * Returns null when the input is not a JSON object, and that makes invokeLocal stop early.
     */
    public static JsValueData parseJsValue(String jsValue) {
        JsValueData jsValueData = null;
        try {
            JSONObject object = new JSONObject(jsValue);
            jsValueData = new JsValueData();

            jsValueData.mInfo = JsonUtils.getRawString("info", object);
            jsValueData.mCallbackFunction = JsonUtils.getRawString("callback", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsValueData;
    }

    @JavascriptInterface
    public void invokeLocal(String func, String value) {
        LogUtils.i(TAG, "invokeLocal funName:" + func + "  info:" + value);
        notifyJsCall("invokeLocal");
        if (TextUtils.isEmpty(func)) {
            return;
        }
        JsValueData jsValueData = parseJsValue(value);
        if (jsValueData == null) {
            LogUtils.e(TAG, "parse info error");
            return;
        }
        // ********************************************************* manipulate
        // downloadState that is querying
        if ("queryPackageStatus".equals(func)) {
            if (mProxyController != null) {
                mProxyController.queryPackageStatus(jsValueData.mInfo,
                    jsValueData.mCallbackFunction);
            }
            // The first package in the status query becomes the tracked package only when none is
            // tracked yet, so a later query does not replace it.
            if (!TextUtils.isEmpty(jsValueData.mInfo)) {
                if (TextUtils.isEmpty(mCurrentPkg)) {
                    PackStatusObject appList = new Gson()
                        .fromJson(jsValueData.mInfo, PackStatusObject.class);
                    LogUtils.d(TAG, "appList=" + appList);
                    if (appList != null && appList.value != null && appList.value.size() > 0) {
                        mCurrentPkg = appList.value.get(0).package_name;
                    }
                    LogUtils.d(TAG, "appList mCurrentPkg=" + mCurrentPkg);
                }
            }
        } else if ("downloadApp".equals(func)) {
            if (!isReportTicketCheck) {
                reportTicketCheck();
            }
            // A package named by the page replaces any tracked one, so later downloadChange events
            // for it reach the page.
            JsDownloadInfo jsDownloadInfo = new Gson()
                .fromJson(jsValueData.mInfo, JsDownloadInfo.class);
            if (jsDownloadInfo != null && jsDownloadInfo.appInfo != null && !TextUtils
                .isEmpty(jsDownloadInfo.appInfo.package_name)) {
                mCurrentPkg = jsDownloadInfo.appInfo.package_name;
            }
            // The ad's own app info takes priority. The page-supplied id and package are used only
            // when the ad has no app info, and then with empty extra parameters.
            if (mArticleItem != null && mArticleItem.appInfo != null) {
                VivoAdAppInfo info = mArticleItem.appInfo;
                VivoShopUtils.jumpToAppStoreDetail(mContext, info.id, info.appPackage, info.encryptParam, info.thirdStParam);
            } else if (jsDownloadInfo != null && jsDownloadInfo.appInfo != null) {
                VivoShopUtils.jumpToAppStoreDetail(mContext, jsDownloadInfo.appInfo.id,
                        jsDownloadInfo.appInfo.package_name, "", "");
            }
            // The install check uses mCurrentPkg, which may still be null if neither the page nor
            // an earlier query named a package.
            AdReportManager.reportH5ClickEvent(mVivoTemplate, mLoadUrl,
                AdSystemAppStatusManager.getInstance().isInstalled(mCurrentPkg));
        }
        // ********************************************************* manipulate
        // downloadState that is updating
        else if ("updateDownloadProgress".equals(func)) {
            mProxyController.updateDownloadProgress(jsValueData.mInfo, jsValueData.mCallbackFunction, mDownloadProgress);
            // The parsed list is kept in mJsUpdateAppInfo, so downloadChange also forwards events
            // for every package in it. A name from it becomes the tracked package only when none
            // is tracked and the list holds exactly one non-empty name.
            if (!TextUtils.isEmpty(jsValueData.mInfo)) {
                mJsUpdateAppInfo = new Gson().fromJson(jsValueData.mInfo, JsUpdateAppInfo.class);
                LogUtils.d(TAG, "mJsUpdateAppInfo=" + mJsUpdateAppInfo);
                if (mCurrentPkg != null || mJsUpdateAppInfo == null || mJsUpdateAppInfo.value == null
                    || mJsUpdateAppInfo.value.size() != 1 || TextUtils.isEmpty(mJsUpdateAppInfo.value.get(0))) {
                    return;
                }
                mCurrentPkg = mJsUpdateAppInfo.value.get(0);
            }
        } else if ("getInstalledAppList".equals(func)) {
            getInstalledAppList(jsValueData.mCallbackFunction);
        } else if ("clickMonitor".equals(func)) {
            AdMonitorUrlReportManger.reportH5CpdClick(jsValueData.mInfo);
        } else {
            LogUtils.e(TAG, "invokeLocal funName mismatched!");
        }
    }

    /**
     * Called for every download event after registration. An event passes the filter only for the
     * tracked package or a package in the subscribed list. The percent is stored, and the state is
     * mapped with getDownloadStatus. syncDownloadState is sent when the percent is 0 or the mapped
     * status differs from the last one sent. Progress then goes to the stored callback or to
     * downProgCallback.
     */
    @Override
    public void downloadChange(String method, String packageName, int percent, int status,
        Map<String, Object> params) {
        LogUtils.i(TAG, "downloadChange ,packageName=" + packageName + ",downloadProgress=" + percent
            + ",mCurrentPkg=" + mCurrentPkg + ",mH5DownloadProgressBean=" + mH5DownloadProgressBean
            + ",map=" + params);
        if ((mCurrentPkg == null || !mCurrentPkg.equals(packageName)) &&
            (mJsUpdateAppInfo == null || mJsUpdateAppInfo.value == null || !mJsUpdateAppInfo.value
                .contains(packageName))) {
            return;
        }
        LogUtils.i(TAG, "updateDownloadProgress " + percent);
        if (mJsLoad == null) {
            return;
        }
        mDownloadProgress.put(packageName, percent);
        int downloadStatus = getDownloadStatus(status, packageName);
        int lastDownloadStatus =
            mLastState.containsKey(packageName) ? mLastState.get(packageName) : -1;
        // Example: states 1, 1, 5 at percents 10, 20, 30 send syncDownloadState with 1 at 10,
        // nothing at 20, then 2 at 30. A percent of 0 always resends.
        if (percent == 0 || mJsLoad != null && lastDownloadStatus != downloadStatus) {
            // mode downloading
            LogUtils.d(TAG, "syncDownloadState ，packageName" + packageName + ",downloadStatus=" + downloadStatus);
            mLastState.put(packageName, downloadStatus);
            mJsLoad.loadUrl("javascript:syncDownloadState('" + packageName + "', '" + downloadStatus + "')");
        }
        JSONArray responseArray = new JSONArray();
        responseArray.put(setPackageDownProgress(packageName, percent));
        if (TextUtils.isEmpty(mH5DownloadProgressBean.mDownProgCallback)) {
            mJsLoad.loadUrl("javascript:downProgCallback('" + responseArray.toString() + "')");
        } else {
            mJsLoad.loadUrl("javascript:" + mH5DownloadProgressBean.mDownProgCallback + "('" + responseArray.toString() + "')");
        }
    }

    /**
     * Unregisters the observer added in the constructor and clears the tracking data. mLastState,
     * mCurrentPkg and the progress callback are kept.
     */
    public void destroy() {
        if (mJsUpdateAppInfo != null) {
            if (mJsUpdateAppInfo.value != null) {
                mJsUpdateAppInfo.value.clear();
            }
            mJsUpdateAppInfo = null;
        }
        AdDownloadObserver.removeObserver(this);
        mDownloadProgress.clear();
        mJsCallListener = null;
    }

    public void setJsCallListener(IJsCallListener jsCallListener) {
        mJsCallListener = jsCallListener;
    }

    /**
     * Notified on every bridge call that goes through notifyJsCall, whether or not a report was
     * sent.
     */
    public interface IJsCallListener {

        void onJsCalled();
    }
}
