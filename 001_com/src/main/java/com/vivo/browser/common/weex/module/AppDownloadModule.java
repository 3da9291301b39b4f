/*
 * Exposes app download and install state to Weex JS pages as the "appDownload" module.
 * queryPackageStatus parses a JSON package list and, for each package, combines the download task
 * from AppStatusManager with installed-version data from InstalledAppManager to reply with a
 * status code and a progress value. The request's policy also resets or extends mDownloadSet. Once
 * registerAppChangeListener has stored a callback, each AppStatusManager change broadcast is
 * filtered to the packages in mDownloadSet and pushed through the same updateAppStatus path.
 * Pushes therefore need both a prior query with ADD or COVER policy and a registered callback.
 * destroy unregisters the listener and drops the stored callbacks.
 */
package com.vivo.browser.common.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.ConfigManager;
import com.vivo.browser.common.weex.bean.AppDownloadInfo;
import com.vivo.browser.common.weex.bean.DownloadRequestBean;
import com.vivo.browser.common.weex.bean.PackageStateBean;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.browser.weex.helper.BundleHelper;
import com.vivo.content.common.download.app.AppStatusItem;
import com.vivo.content.common.download.app.AppStatusManager;
import com.vivo.content.common.download.app.DownloadInfo2;
import com.vivo.content.common.download.app.InstalledAppManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.weex.WXSDKEngine;
import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDownloadModule extends WXSDKEngine.DestroyableModule {
    public static final String MODULE_NAME = "appDownload"; // 提供给JS前端调用的模块名
    public static final String TAG = "AppDownloadModule";

    //开关状态，默认关闭，由queryPackageStatus的参数决定
    public boolean isSupportUpdateStaus = false;

    // 回调函数
    public JSCallback mDownloadCallback; // AppChangeListener回调
    /**
     * Stored by registerDataFreeStateChangeListener and cleared in destroy.
     */
    public JSCallback mDataFreeJSCallback;

    /**
     * Read by mAppChangeListener and rewritten by updateAppStatus according to the request's cache
     * policy.
     */
    public Set<String> mDownloadSet = new CopyOnWriteArraySet<>(); // queryPackageStatus时传入的包名

    /**
     * Codes sent to JS in each entry's "status" field by updateAppStatus.
     */
    public static final int PACKAGE_STATUS_UNINSTALLED = 0;
    public static final int PACKAGE_STATUS_DOWNLOADING = 1;
    public static final int PACKAGE_STATUS_INSTALLING = 2;
    public static final int PACKAGE_STATUS_NEW_VERSION = 3;
    public static final int PACKAGE_STATUS_INSTALLED_SUCCESS = 4;
    public static final int PACKAGE_STATUS_INSTALLED_FAILED = 5;
    public static final int PACKAGE_STATUS_DOWNLOADED_FAILED = 6;
    public static final int PACKAGE_STATUS_WAITING_FOR_DOWNLOAD = 7;

    public static final int PACKAGE_STATUS_INVALIDATE = -1;

    public static final int PACKAGE_STATUS_PAUSE_BY_USER = 9;

    public static final int PACKAGE_STATUS_DOWNLOADED_COMPLETED = 10;

    /**
     * Value of PackageStateBean.supportUpdate that turns isSupportUpdateStaus on; any other value
     * turns it off on the next query.
     */
    public static final int SUPPORT_UPDATE_STATUS = 1;

    /**
     * Policies for mDownloadSet in updateAppStatus: COVER clears the set and then adds every
     * reported package, ADD only adds, DISABLE only clears, and MAINTAIN (used by the change
     * listener) leaves it unchanged.
     */
    public static final int CACHE_APP_POLICY_COVER = 0;
    public static final int CACHE_APP_POLICY_ADD = 1;
    public static final int CACHE_APP_POLICY_DISABLE = 2;
    public static final int CACHE_APP_POLICY_MAINTAIN = 3;

    /**
     * 查询包名状态的全局监听器
     */
    public AppStatusManager.AppChangeListener mAppChangeListener = (instance, allDownloading) -> {
        // Nothing is tracked until a queryPackageStatus call with ADD or COVER policy has stored
        // package names.
        if (mDownloadSet.isEmpty()) {
            return;
        }
        // Set by registerAppChangeListener; without it there is nowhere to push the update.
        if (mDownloadCallback == null) {
            return;
        }
        List<DownloadInfo2> globalRunningList =  Arrays.asList(allDownloading);
        // Works on a copy of the tracked names. Packages that have no entry in allDownloading are
        // skipped, so they get no push from this listener.
        Set<String> packageSet = new HashSet<>(mDownloadSet);
        List<AppDownloadInfo> result = new ArrayList<>();
        for (String packageName : packageSet) {
            DownloadInfo2 info = DownloadInfo2.findByPackageName(globalRunningList, packageName);
            if (info == null) {
                continue;
            }
            // Rebuilds the bean shape that JS sends to queryPackageStatus, so updateAppStatus can
            // handle both sources alike; versionCode here comes from the download entry.
            AppDownloadInfo bean = new AppDownloadInfo();
            bean.url = info.url;
            bean.versionCode = info.versionCode;
            bean.packageName = info.packageName;
            bean.id = info.id;
            bean.name = info.name;
            bean.iconUrl = info.iconUrl;
            bean.sourceUrl = info.sourceUrl;
            result.add(bean);
        }
        // MAINTAIN keeps mDownloadSet as it is, and true marks the callback for repeated use. An
        // empty result sends nothing, because updateAppStatus returns early on an empty list.
        updateAppStatus(mDownloadCallback, CACHE_APP_POLICY_MAINTAIN, result, true);
        LogUtils.d(TAG, "app change listener callback, size: " + result.size());
    };

    @JSMethod (uiThread = false)
    public void downloadApp(String info) {
        LogUtils.d(TAG, "download app ,input: " + info);
        // Empty or unparsable JSON gives null here, and the request is dropped without any reply.
        DownloadRequestBean bean = getDownloadInfo(info);
        if (bean == null) {
            return;
        }
        AppDownloadInfo downloadInfo = bean.appInfo;
        Context context = null;
        if (mWXSDKInstance != null) {
            context = mWXSDKInstance.getContext();
        }
        // Needs a URL, a package name and an Activity context from the Weex instance; otherwise it
        // returns silently.
        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.url)
                || TextUtils.isEmpty(downloadInfo.packageName) || !(context instanceof Activity)) {
            return;
        }
        if (TextUtils.isEmpty(downloadInfo.packageName)) {
            LogUtils.d(TAG, "PackageName is empty");
            return;
        }
        throw null;
    }

    @JSMethod (uiThread = false)
    public void isInstalledAndOverTheVersion(String packageName, int versionCode, JSCallback callback) {
        // An empty package name or a missing callback means JS never gets a reply.
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The boolean is sent once under "value", with the one-shot flag.
        boolean status = InstalledAppManager.instance.isInstalledOverVersion(packageName, versionCode);
        BundleHelper.sendResult("value", status, callback, false);
        LogUtils.d(TAG, "is app installed , package name: " + packageName
                + " version code：" + versionCode + " installed :" + status);
    }

    @JSMethod(uiThread = false)
    public void getDataFreeVCardState(final JSCallback callback) {
        if (callback == null) {
            return;
        }
        LogUtils.d(TAG, "get Data Free VCard State");
    }

    // -----------------------------------------------------------JS调用函数------------------------------------------------------------------------------------//
    @JSMethod (uiThread = false)
    public void queryPackageStatus (String packageStatusData, JSCallback callback) {
        // With no callback, parsing and the mDownloadSet update are skipped as well.
        if (callback == null) {
            return;
        }
        PackageStateBean packageStateBean = getPackageStateData(packageStatusData);
        // Empty, malformed or list-less input is only logged, and JS gets no reply.
        if (packageStateBean == null || packageStateBean.infos == null || packageStateBean.infos.size() <= 0) {
            LogUtils.e(TAG, "queryPackageStatus, parsed list is null!");
            return;
        }
        // 根据支持包状态
        isSupportUpdateStaus = packageStateBean.supportUpdate == SUPPORT_UPDATE_STATUS;
        // The request's policy decides how mDownloadSet changes; this reply is one-shot.
        updateAppStatus(callback, packageStateBean.policy, packageStateBean.infos, false);
        LogUtils.d(TAG, "query package status ,input: " + packageStatusData);
    }

    @JSMethod(uiThread = false)
    public void getInstalledAppList(final JSCallback callback) {
        if (callback == null) {
            return;
        }

        // load() runs first. If the cache is still not marked loaded afterwards, the list is read
        // straight from PackageManager instead.
        InstalledAppManager.instance.load();
        JSONArray array = new JSONArray();
        if (InstalledAppManager.instance.loaded) {
            Collection<AppStatusItem> values = InstalledAppManager.instance.installedApps.values();
            for (AppStatusItem item : values) {
                // 过滤系统应用
                if ((item.applicationInfoFlags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                try {
                    JSONObject object = new JSONObject();
                    // Each entry holds packageName and versionCode; a JSONException drops only
                    // that entry.
                    object.putOpt("packageName", item.packageName);
                    object.putOpt("versionCode", item.versionCode);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PackageManager packageManager = AppContextProxy.get().getPackageManager();
            // Flags 0 request only basic PackageInfo, which is enough for the name, version code
            // and system flag.
            List<PackageInfo> allApps = packageManager.getInstalledPackages(0);
            for (PackageInfo appInfo : allApps) {
                ApplicationInfo info = appInfo.applicationInfo;
                // 过滤系统应用
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.putOpt("packageName", appInfo.packageName);
                    object.putOpt("versionCode", appInfo.versionCode);
                    array.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtils.d("AppInstalledStatusManager", "getAllInstalledPackages size is " + array.length());

        // The array is sent as a JSON string, not as a JSON array, under "value".
        BundleHelper.sendResult("value", array.toString(), callback, false);
        LogUtils.d(TAG, "get installed app list ");
    }

    @JSMethod(uiThread = false)
    public void registerDataFreeStateChangeListener(JSCallback callback) {
        if (callback == null) {
            return;
        }
        // Replaces any earlier callback.
        mDataFreeJSCallback = callback;
    }

    @JSMethod (uiThread = false)
    public void registerAppChangeListener (JSCallback callback) {
        if (callback == null) {
            return;
        }
        // The latest callback replaces any earlier one; pushes only ever cover packages tracked in
        // mDownloadSet.
        AppStatusManager.getInstance().registerChangeListener(mAppChangeListener);
        mDownloadCallback = callback;
    }
    /* ---------------------------------------------------------------前端请求工具函数------------------------------------------------------------------------------------- */
    /**
     * 解析weex返回数据
     **/
    private DownloadRequestBean getDownloadInfo (String input) {
        // Empty input or any Gson failure yields null, and callers treat null as a request to
        // ignore.
        if (TextUtils.isEmpty(input)) {
            return  null;
        }
        Gson gson = new Gson();
        try {
            return gson.fromJson(input, DownloadRequestBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }
    /**
     * 解析weex返回数据
     **/
    private PackageStateBean getPackageStateData (String input) {
        if (TextUtils.isEmpty(input)) {
            return  null;
        }
        Gson gson = new Gson();
        try {
            // Same null-on-failure contract as getDownloadInfo, parsed into PackageStateBean.
            return gson.fromJson(input, PackageStateBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, e.getMessage());
        }
        return null;
    }

    private boolean isHttpUrl(String url) {
        try {
            return "http".equalsIgnoreCase(Uri.parse(url).getScheme());
        } catch (Exception e) {
            return false;
        }
    }

    // 开关打开时，拦截空地址或http地址
    private boolean isInterceptHttpUrlBySwitch(String url) {
        return ConfigManager.getInstance().getInt("httpUrlIntercept", 0) == 1
                && (TextUtils.isEmpty(url) || isHttpUrl(url));
    }

    private void updateDataFreeStatus(JSCallback callback, boolean multTimesCallBack, boolean state) {
    }

    /**
     * Builds one JSON entry per requested package, with package_name, down_progress and status,
     * and sends them all as one JSON string under "value".
     */
    private void updateAppStatus (JSCallback callback, int policy, List<AppDownloadInfo> packageList, boolean multTimesCallBack) {
        // An empty list returns before the policy is applied, so even COVER or DISABLE leave
        // mDownloadSet untouched.
        if (callback == null || packageList == null || packageList.size() <= 0) {
            return;
        }
        JSONArray array = new JSONArray();
        // Clearing happens before the loop, so COVER ends with exactly this request's packages.
        if (policy == CACHE_APP_POLICY_DISABLE || policy == CACHE_APP_POLICY_COVER) {
            mDownloadSet.clear();
        }
        for (AppDownloadInfo info : packageList) {
            String packageName = info.packageName;
            DownloadInfo2 downloadInfo = AppStatusManager.getInstance().getDownloadInfo(packageName);
            boolean installedStatus = InstalledAppManager.instance.isInstalledOverVersion(packageName, info.versionCode);
            // A value of -1 is read below as not installed.
            int installedVersionCode = InstalledAppManager.instance.getInstalledVersionCode(packageName);
            // The defaults are installed with progress 100, unless a case below changes them.
            int status = PACKAGE_STATUS_INSTALLED_SUCCESS;
            int progress = 100;
            // 没有下载任务时，按安装情况给出状态，未安装或有新版本时进度为0
            if (downloadInfo == null) {
                // Example with a requested versionCode of 20: installed 15 gives NEW_VERSION with
                // progress 0; installed 20 or 25 keeps INSTALLED_SUCCESS with 100; not installed
                // (-1) gives UNINSTALLED with 0.
                if (isSupportUpdateStaus) {
                    if (installedVersionCode != -1) {
                        if (installedVersionCode < info.versionCode) {
                            status = PACKAGE_STATUS_NEW_VERSION;
                            progress = 0;
                        }
                    }else {
                        progress = 0;
                        status = PACKAGE_STATUS_UNINSTALLED;
                    }
                } else {
                    // With update support off, only isInstalledOverVersion decides: false gives
                    // UNINSTALLED with 0, so NEW_VERSION is never reported.
                    if (!installedStatus) {
                        progress = 0;
                        status = PACKAGE_STATUS_UNINSTALLED;
                    }
                }
            } else {
                // 下载任务状态转换为前端使用的状态
                switch (downloadInfo.status) {
                    // Download states 0 to 8 map to JS codes. Both 3 and 8 become PAUSE_BY_USER,
                    // and any other value becomes UNINSTALLED.
                    case 2:
                        status = PACKAGE_STATUS_DOWNLOADED_FAILED;
                        break;
                    case 4:
                        status = PACKAGE_STATUS_DOWNLOADED_COMPLETED;
                        break;
                    case 1:
                        status = PACKAGE_STATUS_DOWNLOADING;
                        break;
                    case 3:
                    case 8:
                        status = PACKAGE_STATUS_PAUSE_BY_USER;
                        break;
                    case 6:
                        status = PACKAGE_STATUS_INSTALLED_FAILED;
                        break;
                    case 5:
                        status = PACKAGE_STATUS_INSTALLING;
                        break;
                    case 7:
                        status = PACKAGE_STATUS_INSTALLED_SUCCESS;
                        break;
                    case 0:
                        status = PACKAGE_STATUS_WAITING_FOR_DOWNLOAD;
                        break;
                    default:
                        status = PACKAGE_STATUS_UNINSTALLED;
                        break;
                }
                // When a download task exists, progress always comes from its byte counts,
                // including during the install states.
                progress = getDownloadProgress(downloadInfo);
            }

            // A failed put drops this package from the reply, but it is still tracked below.
            try {
                JSONObject object = new JSONObject();
                object.put("package_name", packageName);
                object.put("down_progress", progress);
                object.put("status", status);
                array.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only ADD and COVER record the package, so that later listener pushes include it.
            if (policy == CACHE_APP_POLICY_ADD || policy == CACHE_APP_POLICY_COVER) {
                mDownloadSet.add(packageName);
                LogUtils.d(TAG, "mDownloadSet.add(packageName): " + packageName);
            }
        }
        // Skips sending when no entry could be built.
        if (array.length() <= 0) {
            return;
        }
        // multTimesCallBack is true only for calls from the change listener, which reuses the
        // registered callback.
        BundleHelper.sendResult("value", array.toString(), callback, multTimesCallBack);
        LogUtils.d(TAG, "policy: " + policy + " update data app status: " + array.toString());
    }

    /**
     * Truncated percent downloaded; for example, 512 of 2048 bytes gives 25. A total of 0 or less
     * gives 0, and the value is capped at 100 when downloadedSize exceeds totalSize. downloadInfo
     * must not be null.
     */
    public static @NonNull int getDownloadProgress(DownloadInfo2 downloadInfo) {
        int downloadProgress = 0;
        if (downloadInfo.totalSize > 0) {
            downloadProgress = (int)(downloadInfo.downloadedSize * 100 / downloadInfo.totalSize);
        }
        if (downloadProgress > 100) {
            downloadProgress = 100;
        }
        return downloadProgress;
    }

    @Override
    public void destroy() {
        // Stops pushes. mDownloadSet is kept, but the listener is no longer registered to read it.
        AppStatusManager.getInstance().unregisterChangeListener(mAppChangeListener);
        mDataFreeJSCallback = null;
        mDownloadCallback = null;
    }
}
