/*
 * Launches other apps for ad clicks (the app store details page, a browser, the SDK WebView
 * activity, an app's launcher screen or Wi-Fi settings) and reads package version data. Both
 * openAppStore overloads build a store URI plus a HashMap of pass-through values, whose
 * THIRD_PARAM entry comes from buildAppStoreThirdParam. After a successful launch they add the
 * package to the SDK-wide list held by VivoADSDKImp. Version code and name lookups are cached in
 * static fields. Both URL openers call DeepLinkUtil.safelyPreJump before they try to launch
 * anything.
 */
package com.vivo.adsdk.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.vivo.adsdk.ads.ClickableBaseADListener;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IActionSwitch;
import com.vivo.adsdk.ads.group.base.FeedAdParams;
import com.vivo.adsdk.common.absInterfaces.IStartActivityListener;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.model.BackUrlInfo;
import com.vivo.adsdk.common.web.VivoADSDKWebView;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class CommonHelper {
    private static final String TAG = "CommonHelper";

    /**
     * Scheme of the store details URI built by both openAppStore overloads. The intent is also
     * pinned to APP_STORE_PACKAGE, so only that app can resolve it.
     */
    private static final String APP_STORE_SCHEMA = "vivomarket";//外链包名vivo scheme
    public static final String APPSTORE_DOWNLAOD_SERVICE = "com.evmerel.appstore.openinterface.IServiceInterfaceV2";
    public static final String APPSTORE_PACK_NAME = "com.evmerel.appstore";

    /** 应用商店下载推广透传字段 */
    public static final String ID = "id";                                   // ADAppInfo.id
    public static final String IS_AUTO_DOWN = "is_auto_down";               // boolean.string, App商店是否开始自动下载
    /**
     * These values are the keys of the HashMap put under the PARAM extra. Changing a string
     * changes the key the receiving app is given.
     */
    public static final String REFERRER_CLICK_TIMESTAMP_SECONDS = "referrer_click_timestamp_seconds";
    public static final String TH_NAME = "th_name";
    public static final String TH_VERSION_CODE = "th_version";
    public static final String THIRD_PARAM = "third_param";
    public static final String THIRD_ST_PARAM = "third_st_param";
    public static final String PARAM = "param";

    private static final String APP_STORE_PACKAGE = "com.evmerel.appstore";
    private static final String GAME_CENTER_PACKAGE = "com.vivo.game";
    private static final String COM_ANDROID_BROWSER = "com.android.browser";
    private static final String COM_VIVO_BROWSER = "com.vivo.browser";

    /**
     * Lazily filled caches. -1 and the empty string mean "not found yet", so a package that is not
     * installed is looked up again on every call.
     */
    private static String appStoreVersionName = "";
    private static int appStoreVersionCode = -1;
    private static int gameCenterVersionCode = -1;
    /**
     * Only setSDKError writes this flag, and nothing here resets it. Once true, it stays true for
     * the life of the process.
     */
    private static boolean mSDKError = false;

    /**
     * Wraps the pass-through JSON under the key encrypt_param and adds install_referrer unless it
     * is already present or the referrer is empty. Example: thirdParam {"a":1} with referrer "r"
     * gives {"encrypt_param":{"a":1,"install_referrer":"r"}}. An empty thirdParam gives "" and
     * drops the referrer. A thirdParam that is not valid JSON is logged and yields "{}", because
     * the empty outer object is still serialised.
     */
    private static String buildAppStoreThirdParam(String thirdParam, String installReferrer) {
        if (TextUtils.isEmpty(thirdParam)) {
            return "";
        }
        JSONObject thirdParamJsonToString = new JSONObject();
        try {
            JSONObject thirdParamJson = new JSONObject(thirdParam);
            // Separate try so that a failure while adding the referrer still lets the parsed JSON
            // be wrapped below.
            try {
                //链接中已有install_referrer不再处理
                if (!thirdParamJson.has("install_referrer")) {
                    if (!TextUtils.isEmpty(installReferrer)) {
                        thirdParamJson.put("install_referrer", installReferrer);
                    }
                }
            } catch (Exception e) {
                VADLog.e(TAG, "buildAppStoreThirdParam installReferrer error", e);
            }
            thirdParamJsonToString.put("encrypt_param", thirdParamJson);
        } catch (Exception e) {
            VADLog.e(TAG, "buildAppStoreThirdParam error", e);
        }
        String result = thirdParamJsonToString.toString();
        VADLog.d(TAG, "buildAppStoreThirdParam:" + result);
        return result;
    }

    /**
     * Returns the application label, or "" when context is null or the lookup throws for any
     * reason, including an unknown package.
     */
    public static String getAppName(Context context, String packageName) {
        String appName = "";
        if (context == null) {
            return appName;
        }

        try {
            PackageManager pm = context.getPackageManager();

            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appName = pm.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            VOpenLog.e(TAG, new StringBuilder("getAppName, ").append(e.getMessage()).toString());
        }

        return appName;
    }

    /**
     * Only a successful result sticks. getVersionCode returns -1 on failure, which leaves the
     * field at its unset marker, so the next call queries the PackageManager again.
     */
    public static int getAppStoreVersionCode(Context context) {
        if (appStoreVersionCode == -1) {
            appStoreVersionCode = getVersionCode(context, APP_STORE_PACKAGE);
        }
        return appStoreVersionCode;
    }

    /**
     * A null or empty version name also counts as unset, so it is fetched again on the next call.
     */
    public static String getAppStoreVersionName(Context context) {
        if (TextUtils.isEmpty(appStoreVersionName)) {
            appStoreVersionName = getVersionName(context, APP_STORE_PACKAGE);
        }
        return appStoreVersionName;
    }

    public static int getGameCenterVersionCode(Context context) {
        if (gameCenterVersionCode == -1) {
            gameCenterVersionCode = getVersionCode(context, GAME_CENTER_PACKAGE);
        }
        return gameCenterVersionCode;
    }

    /**
     * Reads the int versionCode field. A missing package, a null PackageManager or any other
     * failure yields -1.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null) {
            return -1;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
                if (packInfo != null) {
                    return packInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                VADLog.e("PackageUtil", e.getMessage());
            } catch (Exception e) {
            }
        }

        return -1;
    }

    /**
     * Returns "" for a null context or a failed lookup. When the package exists,
     * packInfo.versionName is returned as is, and that may be null.
     */
    public static String getVersionName(Context context, String packageName) {
        if (context == null) {
            return "";
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
                if (packInfo != null) {
                    return packInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                VADLog.e("PackageUtil", e.getMessage());
            } catch (Exception e) {
            }
        }

        return "";
    }

    public static boolean isAndroidOAndHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Any exception is logged at debug level and reported as not installed. This includes the one
     * raised by a null context, because getPackageManager is called inside the try.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            VOpenLog.d(TAG, new StringBuilder("").append(e.getMessage()).toString());
        } catch (Exception e) {
            VOpenLog.d(TAG, new StringBuilder("").append(e.getMessage()).toString());
        }

        return (packageInfo != null);
    }

    public static boolean isSDKError() {
        return mSDKError;
    }

    /**
     * Requires View.isShown (the view and all its ancestors visible and attached) and, when a
     * PowerManager is available, the screen to be on. Without a PowerManager the screen check is
     * skipped and the result is true.
     */
    public static boolean isViewVisible(Context context, View view) {
        if (view == null || !view.isShown()) {
            return false;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            VADLog.d(TAG, new StringBuilder("The Screen is open:").append(powerManager.isScreenOn()).toString());
            if (!powerManager.isScreenOn()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Starts the package's launch activity. Every failure is swallowed, so callers get no signal;
     * openAppSafely reports the outcome as a boolean.
     */
    public static void openApp(Context context, String packageName) {
        if (context == null) {
            return;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
            } else {
                VADLog.e(TAG, "can not open: " + packageName);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A package with no launch intent gives a null intent, which startActivitySafely turns into
     * false.
     */
    public static boolean openAppSafely(Context context, String packageName) {
        if (context == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        final Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        return startActivitySafely(context, intent);
    }

    /**
     * Returns silently when the context, the model, its app info or the app package is missing. On
     * success it records the package in the SDK list.
     */
    public static void openAppStore(final Context context, final ADModel adModel, boolean isRealTimePlay) {
        if (context == null) {
            return;
        }

        if (adModel == null) {
            VADLog.d(TAG, "openAppStore adModel is null");
            return;
        }
        ADAppInfo appInfo = adModel.getAppInfo();

        if (appInfo == null || TextUtils.isEmpty(appInfo.getAppPackage())) {
            VADLog.d(TAG, "openAppStore appInfo is null or appPackage is null");
            return;
        }

        Intent intent = new Intent();

        // The listener edits the blank intent first. The package and data set below override
        // whatever it chose there, and setFlags further down replaces any flags it added.
        IStartActivityListener iStartActivityListener = adModel.getIStartActivityListener();
        if (iStartActivityListener != null) {
            iStartActivityListener.onProcessIntent(intent);
        }

        final String appPackage = appInfo.getAppPackage();

        Uri uri = new Uri.Builder()
                .scheme(APP_STORE_SCHEMA)
                .authority("details")
                .appendQueryParameter("id", appPackage)
                .build();
        intent.setPackage(APP_STORE_PACKAGE);
        intent.setData(uri);

        HashMap<String, Object> jumpParameter = new HashMap<>();
        // The store id is turned into a string. The referrer timestamp goes in with whatever type
        // the model returns.
        jumpParameter.put(ID, String.valueOf(appInfo.getId()));
        jumpParameter.put(IS_AUTO_DOWN, isRealTimePlay ? "true" : "false");
        jumpParameter.put(TH_NAME, "ads_self");
        jumpParameter.put(TH_VERSION_CODE, String.valueOf(49301));
        jumpParameter.put(THIRD_PARAM, buildAppStoreThirdParam(appInfo.getEncryptParam(), adModel.getInstallReferrer()));
        jumpParameter.put(THIRD_ST_PARAM, appInfo.getThirdStParam());
        jumpParameter.put(REFERRER_CLICK_TIMESTAMP_SECONDS, adModel.getReferrerClickTimestampSeconds());

        // HashMap is Serializable, so the whole map travels as one extra under PARAM.
        intent.putExtra(PARAM, jumpParameter);

        // A non-Activity context cannot start an activity into its own task, so NEW_TASK is set
        // here.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            VADLog.e(TAG, new StringBuilder().append("openAppStore error : ").append(e.getMessage()).toString());
            return;
        }

        // Runs only after startActivity above succeeded, as in the overload that returns a
        // boolean.
        VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(appPackage);
    }

    /**
     * Tries the COM_VIVO_BROWSER package, then COM_ANDROID_BROWSER (both inside startVIVOBrowser),
     * then any ACTION_VIEW handler. The pre-jump hook runs before any attempt, even if every
     * launch then fails.
     */
    public static void openUrlInBrowser(final Context context, final String url, final ADModel adModel,final ClickableBaseADListener listener) {

        DeepLinkUtil.safelyPreJump(VivoADConstants.AdJumpType.H5_BORWSER,listener);
        try {
            startVIVOBrowser(context, url);
        } catch (Exception e) {
            // Reached when both named browsers are unavailable or some other launch error is
            // thrown. This plain implicit ACTION_VIEW lets the system pick any app that handles
            // the URL. With a null context, startVIVOBrowser returns without throwing, so no
            // fallback runs and nothing opens.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                intent.setData(Uri.parse(url));
                context.startActivity(intent);

            } catch (ActivityNotFoundException e1) {
                VADLog.w(TAG, "ActivityNotFoundException");

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Passes null for the dismiss, lock-dismiss and switch callbacks. With no dismiss action, the
     * full overload starts the WebView at once.
     */
    public static void openUrlInWebView(Context context, ADModel adModel, String url, ClickableBaseADListener listener,boolean isShowTopVideo, FeedAdParams params,String requestId) {
        openUrlInWebView(context,adModel,url,listener,isShowTopVideo,params,requestId,null,null,null);
    }

    /**
     * Every Throwable is swallowed, including the one from a null context or a missing settings
     * screen, so failure is silent.
     */
    public static void openWifiSetting(Context context) {
        try {
            Intent intent = new Intent("android.settings.WIFI_SETTINGS");
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    public static String replaceBackUrl(String backurl, BackUrlInfo info) {
        String result = backurl;
        if (result != null && result.contains("__BACKURL__")) {
            if (info != null) {
                String backUrl = info.getBackUrl();
                if (!TextUtils.isEmpty(backUrl)) {
                    try {
                        if (backUrl.contains("?")) {
                            result = result.replace("__BACKURL__", URLEncoder.encode(info.getBackUrl(), "UTF-8"));
                        } else {
                            result = result.replace("__BACKURL__", URLEncoder.encode(info.getBackUrl() + "?i=100", "UTF-8"));
                        }
                    } catch (UnsupportedEncodingException e) {
                        VADLog.e(TAG, "backUrl replace fail!", e);
                    }

                    // This branch is nested inside the back-URL branch, so a string holding only
                    // __BTN_NAME__ keeps the placeholder. The name is first shortened by
                    // SubString.getSubString with limit 10, then encoded.
                    if (result.contains("__BTN_NAME__") && !TextUtils.isEmpty(info.getBtnName())) {
                        try {
                            result = result.replace("__BTN_NAME__", URLEncoder.encode(SubString.getSubString(info.getBtnName(), 10), "UTF-8"));
                        } catch (Exception e) {
                            VADLog.e(TAG, "backUrlName replace fail!", e);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Compares the calling thread's Looper with the main Looper. A worker thread without a Looper
     * gets null and therefore false.
     */
    public static boolean runOnMainThread() {
        boolean result = true;

        Looper looper = Looper.myLooper();
        final Looper mainLooper = Looper.getMainLooper();
        if (looper != mainLooper) {
            result = false;
        }

        return result;
    }

    public static void setSDKError() {
        mSDKError = true;
    }

    /**
     * Catches every exception from the launch and reports false instead. Callers must set any
     * flags the context needs before calling.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            VOpenLog.e(TAG, "startActivitySafely, context or intent is null.");
            return false;
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VOpenLog.e(TAG, "startActivitySafely " + e);
            return false;
        }
    }

    /**
     * Declared to throw so openUrlInBrowser can fall back. A second ActivityNotFoundException from
     * the COM_ANDROID_BROWSER attempt, or any other launch error, propagates to the caller.
     */
    private static void startVIVOBrowser(final Context context, final String url) throws Exception {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            intent.setData(Uri.parse(url));
            intent.setPackage(COM_VIVO_BROWSER);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // vivo浏览器不可用时改用系统浏览器
            intent.setPackage(COM_ANDROID_BROWSER);
            context.startActivity(intent);
        }

    }

    /**
     * When adModel is null, only the pre-jump hook runs and nothing opens. The material id extra
     * is url when given; otherwise it is the screen material id for top-view file tags, or the
     * material UUID. The page URL extra always comes from adModel.getLinkUrl(), never from url.
     * Exceptions during setup or a direct launch are logged and swallowed.
     */
    public static void openUrlInWebView(final Context context, final ADModel adModel, final String url, final ClickableBaseADListener listener, boolean isAllowShowTopVideo, FeedAdParams params,String requestId,final IActionDismiss actionDismiss,IActionDismiss lockActionDismiss,IActionSwitch actionSwitch) {
        try {
            DeepLinkUtil.safelyPreJump(VivoADConstants.AdJumpType.H5_SDK,listener);
            if (adModel != null) {
                String materialUUID = "";

                // The listener is published through a static WeakReference for the WebView
                // activity. Each call overwrites it, and this field alone does not keep the
                // listener alive.
                VivoADSDKWebView.startActivityListenerRef = new WeakReference<>(adModel.getIStartActivityListener());
                VivoADSDKWebView.setDismissListener(actionDismiss);//WebView的dismiss事件
                VivoADSDKWebView.setLockDismissListener(lockActionDismiss);//lockerWebView的dismiss事件
                VivoADSDKWebView.setSwitchListener(actionSwitch);
                if (TextUtils.isEmpty(url)) {
                    if (ADModel.isTopView(adModel.getFileTag())) {
                        materialUUID = adModel.getMaterialIdOfScreen();
                    } else {
                        materialUUID = adModel.getMaterialUUID();
                    }
                } else {
                    materialUUID = url;
                }

                final Intent i = new Intent(context, VivoADSDKWebView.class);

                // String concatenation turns a null requestId into the text "null" rather than
                // leaving the extra absent. The same happens to the module id below.
                i.putExtra("com.vivo.adsdk.ikey.REQ_ID", requestId+"");
                i.putExtra("isVideoBox",adModel.getIsVideoBox());
                i.putExtra("com.vivo.adsdk.ikey.ALLOW_SHOW_TOP_VIDEO",isAllowShowTopVideo);
                if(params != null) {
                    i.putExtra("com.vivo.adsdk.ikey.MODULE_ID", params.getModuleId() + "");
                    i.putExtra("packageName", params.getPackageName());
                }else{
                    // Without params, the module id falls back to the SDK-wide value and no
                    // packageName extra is set.
                    i.putExtra("com.vivo.adsdk.ikey.MODULE_ID", VivoADSDKImp.getInstance().getModuleId()+"");
                }

                i.putExtra("com.vivo.adsdk.ikey.WEB_URL", adModel.getLinkUrl());
                i.putExtra("AD_ID", adModel.getAdUUID());
                i.putExtra("AD_TOKEN", adModel.getToken());
                i.putExtra("AD_POSTION_ID", adModel.getPositionID());
                i.putExtra("AD_MATERIAL_ID", materialUUID);

                if (!(context instanceof Activity)) {
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                // The whole model goes into the intent, so putExtra needs ADModel to be Parcelable
                // or Serializable.
                i.putExtra("ad_model", adModel);

                // If doActionDismiss runs the Runnable later rather than during this call, a
                // launch failure at that point is not caught by this try.
                if (actionDismiss != null) {
                    // 先执行dismiss，再打开WebView
                    actionDismiss.doActionDismiss(new Runnable() {
                        @Override
                        public void run() {
                            context.startActivity(i);
                        }
                    });
                } else {
                    context.startActivity(i);
                }

            }
        } catch (Exception e) {
            VADLog.e(TAG, "openUrlInWebView error", e);
        }
    }




    /**
     * 打开应用商店详情页
     *
     * @param context 上下文
     * @param packageName 应用包名
     * @param thirdParam 加密透传参数
     * @param thirdStParam 透传的st参数
     * @param id 应用在商店的id
     * @param isRealTimePlay 是否自动下载
     * @param iStartActivityListener 跳转前处理Intent的回调
     * @param installReferrer 安装来源
     *
     * @return 是否成功
     */
    public static boolean openAppStore(final Context context, final String packageName, final String thirdParam, final String thirdStParam, final String id, boolean isRealTimePlay, IStartActivityListener iStartActivityListener, String installReferrer) {
        // A null context is not checked up front, but it still yields false, because the
        // startActivity call throws inside the try. Unlike the ADModel overload, no referrer
        // timestamp is added, and id goes into the map as given, possibly null.
        final Intent intent = new Intent();

        if (iStartActivityListener != null) {
            iStartActivityListener.onProcessIntent(intent);
        }

        // vivomarket://details?id=<packageName>
        Uri uri = new Uri.Builder()
                .scheme(APP_STORE_SCHEMA)
                .authority("details")
                .appendQueryParameter("id", packageName)
                .build();

        intent.setPackage(APP_STORE_PACKAGE);
        intent.setData(uri);

        HashMap<String, Object> jumpParameter = new HashMap<>();
        jumpParameter.put(ID, id);
        jumpParameter.put(IS_AUTO_DOWN, isRealTimePlay ? "true" : "false");//是否自动下载
        jumpParameter.put(TH_NAME, "ads_self");
        jumpParameter.put(TH_VERSION_CODE, String.valueOf(49301));
        jumpParameter.put(THIRD_PARAM, buildAppStoreThirdParam(thirdParam, installReferrer));
        jumpParameter.put(THIRD_ST_PARAM, thirdStParam);

        intent.putExtra(PARAM, jumpParameter);

        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            VADLog.e(TAG, new StringBuilder().append("openAppStore error : ").append(e.getMessage()).toString());
            return false;
        }

        // Reached only after a successful launch, so a true return and the recorded package always
        // go together.
        VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageName);

        return true;
    }

}
