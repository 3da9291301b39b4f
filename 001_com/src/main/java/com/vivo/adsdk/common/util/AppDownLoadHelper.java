/*
 * Connects an ad model to an external app-store service. For ad styles 2, 5 and 6 it binds that
 * service, checks whether silent download is supported and, if so, registers a status callback and
 * a download-state callback. Queries go out through queryPackageInfoImpl as a command id plus a
 * JSON info string. Their replies are reposted to the main-thread handler and dispatched by
 * handleDataResponse to the weakly held IDownloadListener. downloadApp and streamDownloadApp turn
 * the last pushed or freshly queried package status into a download request, an app launch through
 * startApp, or a veto by IDownloadCondition. release undoes both connect and the bind.
 */
package com.vivo.adsdk.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.evmerel.appstore.openinterface.DownloadPackageData;
import com.evmerel.appstore.openinterface.PackageData;
import com.evmerel.appstore.openinterface.b_2;
import com.evmerel.appstore.openinterface.c;
import com.evmerel.appstore.openinterface.d;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.api.IDownloadCondition;
import com.vivo.adsdk.common.c.e;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDownLoadHelper {
    /**
     * Set in onServiceConnected and nulled on disconnect and in release. Most callers test it for
     * null and take a service-unavailable path when it is missing.
     */
    d mServiceInterface;
    private WeakReference<IDownloadCondition> mDownloadConditionRef;
    /**
     * Set before bindService is attempted, so a second call skips binding. It is cleared only in
     * release, after unbindService.
     */
    private boolean mIsBoundService;
    /**
     * -1 means unknown. The command-4 reply stores its parsed value here, and only 1 leads to
     * connect. release resets it to -1.
     */
    private int mAppStoreSupportState = -1;
    private ADModel mADModel;
    /**
     * Held weakly, so the caller must keep its own strong reference. Service replies read this
     * reference directly, so setDownloadListener should be called before any reply can arrive.
     */
    private WeakReference<IDownloadListener> mDownloadListenerRef;
    /**
     * Bound to the main looper. Every service callback in this class is reposted here, and release
     * clears its queue.
     */
    Handler mUIHandler;
    private Context mContext;
    /**
     * Raw command-3 reply, passed unchanged as the third argument of allowDownload. It stays empty
     * until that reply arrives.
     */
    private String mVcardStates = "";
    private String moduleId = "";
    /**
     * Receives bind results. A non-null interface starts the support check, and a null one reports
     * 0 and releases.
     */
    private ServiceConnection mSerConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            VOpenLog.i(TAG, "onServiceDisconnected " + mServiceInterface);
            // Once this is null, later calls take their service-unavailable branches; for example,
            // downloadApp falls back to streamDownloadApp.
            mServiceInterface = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mServiceInterface = d.a_2.g(service);
            VOpenLog.i(TAG, "onServiceConnected Success " + mServiceInterface);
            if (mServiceInterface != null) {
                // The first query after binding is the silent-download support check. Its reply
                // decides between connect and release in handleDataResponse.
                queryPackageInfoImpl(CMD_CHECK_SLIENT_DOWNLOAD, null);
            } else {
                IDownloadListener downloadListener = mDownloadListenerRef.get();
                if (downloadListener != null) {
                    // Reports 0 as the support state, then release unbinds so the dead connection
                    // is not kept.
                    downloadListener.onPkgSilentDownState(0);
                }
                release();
            }
        }
    };
    /**
     * Created in connect and registered under KEY_FOR_DOWN_CALLBACK. Unregistered and nulled in
     * release.
     */
    private c.a_2 mDownloadStateCallback;
    /**
     * Receives pushed package statuses once connect has registered it. It is unregistered
     * alongside mDownloadStateCallback.
     */
    private com.evmerel.appstore.openinterface.a_2.a_3 mClientInterface;

    /**
     * Wraps app launches (startApp) in downloadApp's fallback and in streamDownloadApp. When it is
     * unset, startApp runs directly.
     */
    WeakReference<IActionDismiss> mActionDismissRef;
    /**
     * Wraps download requests. When it is unset, the request is sent directly.
     */
    private WeakReference<IActionDismiss> mLockActionDismissRef;

    /**
     * 接收包名状态的键值
     */
    public static final String PACKAGE_STATUS_UNINSTALLED = "0";
    /**
     * These codes are compared as strings, both against package_status values in JSON replies and
     * against the int packageStatus turned into text with + "".
     */
    public static final String PACKAGE_STATUS_DOWNLOADING = "1";
    public static final String PACKAGE_STATUS_INSTALLING = "2";
    public static final String PACKAGE_STATUS_NEW_VERSION = "3";
    public static final String PACKAGE_STATUS_INSTALLED_SUCCESS_STR = "4";
    public static final String PACKAGE_STATUS_INSTALLED_FAILED = "5";
    public static final String PACKAGE_STATUS_DOWNLOADED_FAILED = "6";
    public static final String PACKAGE_STATUS_WAITING_FOR_DOWNLOAD = "7";
    public static final String PACKAGE_STATUS_FORCE_STOP_PACKAGE = "8";
    public static final String PACKAGE_STATUS_PAUSE_BY_USER = "9";
    public static final String PACKAGE_STATUS_DOWNLOADED_COMPLETED = "10";

    /**
     * Last status pushed through syncPackageStatus; it is 0 until the first push. downloadApp
     * compares its text form with "3" and "4".
     */
    private int packageStatus;
    private static final String TAG = "AppDownLoadHelper";
    /**
     * Command ids are sent to the service and matched against dataType in handleDataResponse: 4
     * for the support check, 3 for the vcard state, 2 for the package status, 1 for progress.
     */
    private static final int CMD_CHECK_SLIENT_DOWNLOAD = 4;
    private static final int CMD_CHECK_VCARD = 3;
    private static final int CMD_QUERY_PACKINFO = 2;
    private static final int CMD_UPDATE_PROGRESS = 1;
    private static final int PACKAGE_STATUS_INSTALLED_SUCCESS = 0x4;

    /**
     * In onPackageStatusChange, only this status triggers countDownload; every other status is
     * ignored.
     */
    private static final int PACKAGE_STATUS_START_DOWNLOADING = 12;
    /**
     * Key for both callback registrations. connect and release must use the same value so that
     * unregistering matches registering.
     */
    private static String KEY_FOR_DOWN_CALLBACK;

    /**
     * The application context is stored so no caller context is retained. Only styles 2, 5 and 6
     * bind; for other styles mServiceInterface stays null and downloadApp refuses.
     */
    public AppDownLoadHelper(Context context, ADModel adModel) {
        mContext = context.getApplicationContext();
        mADModel = adModel;
        mUIHandler = new Handler(Looper.getMainLooper());
        if (adModel != null) {
            int adStyle = adModel.getAdStyle();
            if (adStyle == 2 || adStyle == 5 || adStyle == 6) {
                bindService();
            }
        }
    }

    static {
        // Runs once per class load. With a host package "com.example.host", the key becomes
        // "com.example.host_adsdk_native"; without an app context, a fixed key is used and a
        // warning is logged.
        Context context = VAdContext.getGAppContext();
        if (context != null) {
            KEY_FOR_DOWN_CALLBACK = context.getPackageName() + "_adsdk_native";
        } else {
            KEY_FOR_DOWN_CALLBACK = "com.vivo.adsdk";
            Log.w(TAG, "使用WebViewHepler前请初始化广告SDK");
        }
    }

    /**
     * True only for a non-empty name equal to the ad's package. A null model gives false. Reply
     * entries about other packages are skipped this way.
     */
    private boolean checkValid(String packageName) {
        ADModel adModel = this.mADModel;
        return !TextUtils.isEmpty(packageName) && adModel != null
                && packageName.equals(adModel.getAppPackage());
    }

    /**
     * Binds by action and explicit package. It returns false without binding when the flag is
     * already set; on success, the result arrives later in mSerConn.
     */
    private boolean bindService() {
        boolean res = false;
        if (!mIsBoundService) {
            mIsBoundService = true;
            Intent intent = new Intent();
            intent.setAction("com.evmerel.appstore.openinterface.IServiceInterfaceV2");
            intent.setPackage("com.evmerel.appstore");
            res = mContext.bindService(intent, mSerConn, Context.BIND_AUTO_CREATE);
        }
        VOpenLog.d(TAG, "bind appstore success" + res);
        return res;
    }

    /**
     * Sends commandID and info through c on the bound interface. The response goes to
     * handleDataResponse on the main thread. With no service, it only logs, so no reply ever
     * arrives.
     */
    private void queryPackageInfoImpl(final int commandID, final String info) {
        if (mServiceInterface != null) {
            try {
                VOpenLog.d(TAG, "query package : type=" + commandID + ", info=" + info);

                mServiceInterface.c(commandID, info, new b_2.a_2() {
                    @Override
                    public void onDataResponse(final int dataType, final String queryPackageStatus) {
                        VOpenLog.d(TAG, "onDataResponse package : type=" + dataType + ", info=" + queryPackageStatus);
                        // Reposting keeps all field updates and listener calls on the main thread,
                        // whatever thread delivers onDataResponse.
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleDataResponse(dataType, queryPackageStatus);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // A failed call is only logged, and no listener is told.
                VOpenLog.w(TAG, "update progress failed " + e);
            }

        } else {
            VOpenLog.w(TAG, "query state, service unavailable " + commandID);
        }
    }

    /**
     * Dispatches a reply by command id. An unknown id is ignored, and any parse error is caught
     * and logged without notifying the listener.
     */
    private void handleDataResponse(int dataType, String queryPackageStatus) {
        VOpenLog.d(TAG, "handleDataResponse : type=" + dataType + ", info=" + queryPackageStatus);
        try {
            if (dataType == CMD_CHECK_SLIENT_DOWNLOAD) {
                // After the state is stored, 1 runs connect and any other value runs release. The
                // listener is then told the value in both cases.
                mAppStoreSupportState = com.vivo.adsdk.common.web.i.c.b(queryPackageStatus);
                VOpenLog.i(TAG, "appstore support download ? " + mAppStoreSupportState);
                final int supportState = mAppStoreSupportState;
                if (supportState == 1) {
                    connect();
                } else {
                    release();
                }
                IDownloadListener downloadListener = mDownloadListenerRef.get();
                if (downloadListener != null) {
                    downloadListener.onPkgSilentDownState(supportState);
                }
            } else if (dataType == CMD_CHECK_VCARD) {
                mVcardStates = queryPackageStatus;
            } else if (dataType == CMD_QUERY_PACKINFO) {
                // Takes the first entry whose package_name matches the ad and stops there. For
                // example,
                // [{"package_name":"x.other"},{"package_name":adPkg,"package_status":"1"}] skips
                // the first entry and reports "1" for adPkg.
                if (!TextUtils.isEmpty(queryPackageStatus)) {
                    JSONArray jsonArray = new JSONArray(queryPackageStatus);
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            String packageName = JsonParserUtil.getString("package_name", json);
                            if (!checkValid(packageName)) {
                                continue;
                            }
                            String packageStatus = JsonParserUtil.getString("package_status", json);
                            IDownloadListener downloadListener = mDownloadListenerRef.get();
                            if (downloadListener != null) {
                                downloadListener.onPkgDownloadStatus(packageName, packageStatus);
                            }
                            break;
                        }
                    }
                }
            } else {
                // Same first-match scan as the status reply, but it reads down_progress as an int
                // and reports it through onPkgDownloadProgress.
                if (dataType == CMD_UPDATE_PROGRESS) {
                    if (!TextUtils.isEmpty(queryPackageStatus)) {
                        JSONArray jsonArray = new JSONArray(queryPackageStatus);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String packageName = JsonParserUtil.getString("package_name", json);
                                if (!checkValid(packageName)) {
                                    continue;
                                }

                                int progress = JsonParserUtil.getInt("down_progress", json);
                                IDownloadListener downloadListener = mDownloadListenerRef.get();
                                if (downloadListener != null) {
                                    downloadListener.onPkgDownloadProgress(packageName, progress);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.LOGDT(TAG, e);
        }
    }

    /**
     * In this class, every call to these methods is made from main-thread code, either handler
     * posts or ServiceConnection callbacks.
     */
    public interface IDownloadListener {
        /**
         * 包下载状态
         */
        void onPkgDownloadStatus(String pkgName, String status);

        /**
         * 包下载进度
         */
        void onPkgDownloadProgress(String pkgName, int progress);

        /**
         * 静默下载支持状态
         */
        void onPkgSilentDownState(int supportedCode);
    }

    /**
     * Stored weakly, and each call replaces the previous listener.
     */
    public void setDownloadListener(IDownloadListener downloadListener) {
        mDownloadListenerRef = new WeakReference<>(downloadListener);
    }

    /**
     * This handler is used only around download requests, in downloadApp and
     * handleQueryPackageInfoResponse.
     */
    public void setLockActionDismiss(IActionDismiss actionDismiss) {
        mLockActionDismissRef = new WeakReference<>(actionDismiss);
    }

    /**
     * Sends a download request using the last pushed status, on the main thread. It refuses for ad
     * styles other than 2, 5 and 6, and falls back to streamDownloadApp when the service is not
     * bound.
     */
    public void downloadApp() {
        final ADModel adModel = mADModel;
        if (adModel == null) {
            return;
        }

        int adStyle = adModel.getAdStyle();
        boolean showDownloadConfirm = false;
        if (adStyle == 2 || adStyle == 5 || adStyle == 6) {
            showDownloadConfirm = true;
        }
        if (!showDownloadConfirm) {
            e.a(mContext, "该页面无应用下载权限!", Toast.LENGTH_LONG);
            return;
        }

        mUIHandler.post(new Runnable() {
            PackageData packageData;

            @Override
            public void run() {
                try {
                    if (mServiceInterface != null) {
                        ADAppInfo appInfo = adModel.getAppInfo();
                        // An empty PackageData is the default when the ad has no app info.
                        // getPackageData may return null, which ends the request.
                        packageData = new PackageData();
                        if (appInfo != null) {
                            packageData = appInfo.getPackageData(adModel);
                        }
                        if (packageData == null) {
                            VOpenLog.d(TAG, "no down pack, return");
                            return;
                        }

                        // Skips the request when the last pushed status means the app is present.
                        // For example, a push of 4 makes packageStatus + "" equal "4", so nothing
                        // is sent.
                        if (!TextUtils.isEmpty(packageData.q)) {
                            if (PACKAGE_STATUS_NEW_VERSION.equals(packageStatus + "") ||
                                    PACKAGE_STATUS_INSTALLED_SUCCESS_STR.equals(packageStatus + "")) {
                                VOpenLog.i(TAG, "app is installed, just open");
                                return;
                            }
                        }

                        // The download condition can veto the request with allowDownload. It then
                        // shows its own window through popWindow, and the method returns.
                        if (mDownloadConditionRef != null) {
                            IDownloadCondition downloadCondition = mDownloadConditionRef.get();
                            if (downloadCondition != null && !downloadCondition.allowDownload(packageData.q, packageStatus + "", mVcardStates)) {
                                downloadCondition.popWindow(packageData.q);
                                return;
                            }
                        }

                        try {
                            VOpenLog.d(TAG, "downLoadApp packageData : " + packageData);
                            // When a lock dismiss handler is set, the request is sent from inside
                            // its doActionDismiss runnable rather than immediately.
                            if (mLockActionDismissRef != null) {
                                IActionDismiss actionDismiss = mLockActionDismissRef.get();
                                if (actionDismiss != null) {
                                    actionDismiss.doActionDismiss(new Runnable() {
                                        @Override
                                        public void run() {
                                            mServiceInterface.a(2, packageData);
                                        }
                                    });
                                }
                            } else {
                                VOpenLog.w(TAG, "mLockActionDismiss == null");
                                mServiceInterface.a(2, packageData);
                            }
                        } catch (Exception e) {
                            VOpenLog.i(TAG, "downLoadApp service error " + e);
                        }

                    } else {
                        // Without a service, streamDownloadApp also finds none when its post runs,
                        // so this path ends in startApp.
                        streamDownloadApp();
                        VOpenLog.w(TAG, "downLoad app, service unavailable");
                    }
                } catch (Exception e) {
                    LogUtil.LOGDT(TAG, e);
                }
            }


        });
    }

    /**
     * Asks for the ad package's status as command 2. The reply reaches onPkgDownloadStatus through
     * handleDataResponse, and a null model sends an empty info string.
     */
    public void queryPackageStatus() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                final ADModel adModel = mADModel;
                final String queryInfo = adModel != null ? String.format(
                        "{\"info\":{\"value\":[{\"package_name\":\"%s\"}]},\"callback\":\"querySyncDownloadState\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}",
                        adModel.getAppPackage()) : "";
                queryPackageInfoImpl(CMD_QUERY_PACKINFO, queryInfo);
            }
        });
    }

    /**
     * Queries the status afresh and then acts on that reply, unlike downloadApp, which relies on
     * the last pushed value. It uses the same style gate and refusal as downloadApp.
     */
    public void streamDownloadApp() {
        ADModel adModel = mADModel;
        if (adModel == null) {
            return;
        }

        int adStyle = adModel.getAdStyle();
        boolean showDownloadConfirm = false;
        if (adStyle == 2 || adStyle == 5 || adStyle == 6) {
            showDownloadConfirm = true;
        }
        if (!showDownloadConfirm) {
            e.a(mContext, "该页面无应用下载权限!", Toast.LENGTH_LONG);
            return;
        }

        String appName = adModel.getAppName();
        // Names of 14 or more characters are cut to 14 characters plus "...". A 16-character name
        // becomes 17 characters; a 13-character name is kept as is.
        final String showedAppName = appName.length() >= 14 ? appName.substring(0, 14) + "..." : appName;

        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                final String info = String.format("{\"info\":{\"value\":[{\"package_name\":\"%s\"}]}}", adModel.getAppPackage());
                if (mServiceInterface != null) {
                    try {
                        // This reply bypasses handleDataResponse and goes to
                        // handleQueryPackageInfoResponse, again reposted to the main thread.
                        mServiceInterface.c(CMD_QUERY_PACKINFO, info, new b_2.a_2() {
                            @Override
                            public void onDataResponse(int dataType, final String querySyncDownload) {
                                mUIHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleQueryPackageInfoResponse(querySyncDownload, adModel, showedAppName);
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        VOpenLog.w(TAG, "update progress failed " + e);
                    }
                } else {
                    // With no service, the app is launched or the store page opened through
                    // startApp, wrapped by mActionDismissRef when it is set.
                    VOpenLog.w(TAG, "query state, service unavailable 2");
                    if (mActionDismissRef != null) {
                        IActionDismiss actionDismiss = mActionDismissRef.get();
                        if (actionDismiss != null) {
                            actionDismiss.doActionDismiss(new Runnable() {
                                @Override
                                public void run() {
                                    startApp();
                                }
                            });
                        }
                    } else {
                        VOpenLog.w(TAG, "mActionDismiss == null");
                        startApp();
                    }
                }
            }
        });
    }

    /**
     * Reads only the first array element. A missing package_status makes getString throw, which is
     * caught and logged, so nothing happens.
     */
    final void handleQueryPackageInfoResponse(String querySyncDownload, final ADModel adModel, String showedAppName) {
        try {
            JSONArray jsonArray = new JSONArray(querySyncDownload);
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject json = jsonArray.getJSONObject(0);
                final String packageStatus = json.getString("package_status");

                // Statuses 0, 5, 6, 8 and 9 lead to a download request. 3 and 4 launch the app.
                // Any other status (1, 2, 7, 10 or unknown) does nothing.
                if (PACKAGE_STATUS_UNINSTALLED.equals(packageStatus)
                        || PACKAGE_STATUS_INSTALLED_FAILED.equals(packageStatus)
                        || PACKAGE_STATUS_DOWNLOADED_FAILED.equals(packageStatus)
                        || PACKAGE_STATUS_FORCE_STOP_PACKAGE.equals(packageStatus)
                        || PACKAGE_STATUS_PAUSE_BY_USER.equals(packageStatus)
                ) {

                    PackageData packageData = new PackageData();
                    if (adModel != null) {
                        ADAppInfo appInfo = adModel.getAppInfo();
                        if (appInfo != null) {
                            packageData = appInfo.getPackageData(adModel);
                        }
                    }

                    // The download condition gets the same veto here as in downloadApp, with the
                    // fresh status string.
                    if (mDownloadConditionRef != null) {
                        IDownloadCondition downloadCondition = mDownloadConditionRef.get();
                        if (downloadCondition != null && !downloadCondition.allowDownload(packageData.q, packageStatus + "", mVcardStates)) {
                            downloadCondition.popWindow(packageData.q);
                            return;
                        }
                    }

                    if (mLockActionDismissRef != null) {
                        IActionDismiss actionDismiss = mLockActionDismissRef.get();
                        if (actionDismiss != null) {
                            final PackageData finalPackageData = packageData;
                            actionDismiss.doActionDismiss(new Runnable() {
                                @Override
                                public void run() {
                                    mServiceInterface.a(2, finalPackageData);
                                    // After the request, packageData.q is added to the SDK-wide
                                    // list from getLocalNeedInstalledAppNameList.
                                    VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(finalPackageData.q);
                                }
                            });
                        }
                    } else {
                        VOpenLog.w(TAG, "mLockActionDismiss == null");
                        mServiceInterface.a(2, packageData);
                        VivoADSDKImp.getInstance().getLocalNeedInstalledAppNameList().add(packageData.q);
                    }
                } else if (PACKAGE_STATUS_NEW_VERSION.equals(packageStatus) || PACKAGE_STATUS_INSTALLED_SUCCESS_STR.equals(packageStatus)) {
                    if (mActionDismissRef != null) {
                        IActionDismiss actionDismiss = mActionDismissRef.get();
                        if (actionDismiss != null) {
                            actionDismiss.doActionDismiss(new Runnable() {
                                @Override
                                public void run() {
                                    startApp();
                                }
                            });
                        }
                    } else {
                        VOpenLog.w(TAG, "mActionDismiss == null");
                        startApp();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.LOGDT(TAG, e);
        }
    }


    /**
     * Asks for download progress as command 1. The reply reaches onPkgDownloadProgress through
     * handleDataResponse, and a null model sends an empty info string.
     */
    public void updateDownloadProgress() {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                final ADModel adModel = mADModel;
                final String queryInfo = adModel != null ? String.format(
                        "{\"info\":{\"value\":[\"%s\"],\"passiveDownProgCallback\":false},\"callback\":\"downProgCallback\",\"webErrorCatch\":\"callback\",\"localErrorCatch\":\"true\"}",
                        adModel.getAppPackage()) : "";
                queryPackageInfoImpl(CMD_UPDATE_PROGRESS, queryInfo);
            }
        });
    }

    /**
     * Runs only after the support check returned 1. It builds both callbacks, registers them with
     * flag 0 and then asks for the vcard state. Any service error is logged, and the callbacks
     * stay built.
     */
    private void connect() {
        if (mServiceInterface != null) {
            mClientInterface = new com.evmerel.appstore.openinterface.a_2.a_3() {
                @Override
                public void syncPackageStatus(final String packageName, final int packageStatus) {
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            VOpenLog.i(TAG, "syncPackageStatus, packageName = " + packageName + ", packageStatus = " + packageStatus);
                            // The pushed status is stored for downloadApp's installed check before
                            // the listener is told. The assignment happens on the main thread,
                            // like the reads.
                            AppDownLoadHelper.this.packageStatus = packageStatus;
                            IDownloadListener downloadListener = mDownloadListenerRef.get();
                            if (downloadListener != null) {
                                downloadListener.onPkgDownloadStatus(packageName, packageStatus + "");
                            }
                        }
                    });
                }
            };

            mDownloadStateCallback = new c.a_2() {
                @Override
                public void onPackageStatusChange(final int packageStatus, DownloadPackageData downloadPackageData) {
                    if (packageStatus == PACKAGE_STATUS_START_DOWNLOADING) {
                        mUIHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                VOpenLog.d(TAG, "countDownload, packageStatus = " + packageStatus);
                                countDownload(packageStatus);
                            }
                        });
                    }
                }
            };

            try {
                // Flag 0 is used here, and release passes 1 for the same key and objects.
                mServiceInterface.f(KEY_FOR_DOWN_CALLBACK, mClientInterface, 0);
                mServiceInterface.b(KEY_FOR_DOWN_CALLBACK, mDownloadStateCallback, 0);
                queryPackageInfoImpl(CMD_CHECK_VCARD, null);
            } catch (Exception e) {
                VOpenLog.w(TAG, "registerClientCallBack service error " + e);
            }
        } else {
            VOpenLog.w(TAG, "connect, service unavailable ");
        }
    }

    /**
     * Forwards a start-downloading status to the condition's updateCount. Nothing happens when no
     * condition is set or it has been collected.
     */
    private void countDownload(int packageStatus) {
        try {
            if (mDownloadConditionRef != null) {
                IDownloadCondition downloadCondition = mDownloadConditionRef.get();
                if (downloadCondition != null) {
                    downloadCondition.updateCount(packageStatus);
                }
            }
        } catch (Exception e) {
            LogUtil.LOGDT(TAG, e);
        }
    }

    /**
     * Opens the ad's app or its store page. Nothing happens unless the package, third param and
     * encrypt param are all non-null.
     */
    public void startApp() {
        try {
            if (mADModel == null || mADModel.getAppPackage() == null
                    || mADModel.getThirdParam() == null || mADModel.getEncryptParam() == null) {
                VOpenLog.w(TAG, "start app fail : param null");
            } else if (CommonHelper.isAppInstalled(mContext, mADModel.getAppPackage())) {
                // For an installed app, the deep link is tried first; only when dealDeeplink
                // returns false is the app opened by package.
                if (!DeepLinkUtil.dealDeeplink(mContext, mADModel, null)) {
                    CommonHelper.openAppSafely(mContext, mADModel.getAppPackage());
                }
            } else {
                // A missing app leads to its store page, opened with the ad's encrypt and third
                // params, app id and install referrer.
                CommonHelper.openAppStore(mContext, mADModel.getAppPackage(), mADModel.getEncryptParam(), mADModel.getThirdParam(),
                        mADModel.getAppId() + "", true, null, mADModel.getInstallReferrer());
            }
            //这里不用处理 ，不影响正常流程的
        } catch (Exception e) {

        }
    }

    /**
     * Callbacks are unregistered first while the interface is still held, then the service is
     * unbound, then state and queued posts are cleared. After this, calls see no service.
     */
    public void release() {
        VOpenLog.d(TAG, "release " + mServiceInterface);
        if (mServiceInterface != null) {
            // A non-null mClientInterface means connect registered both callbacks, so both are
            // unregistered together.
            if (mClientInterface != null) {
                try {
                    mServiceInterface.f(KEY_FOR_DOWN_CALLBACK, mClientInterface, 1);
                    mServiceInterface.b(KEY_FOR_DOWN_CALLBACK, mDownloadStateCallback, 1);
                } catch (Exception e) {
                    VOpenLog.i(TAG, "unRegisterClientCallBack service error " + e);
                }
                mClientInterface = null;
                mDownloadStateCallback = null;
            }
            mServiceInterface = null;
        }

        if (mIsBoundService) {
            mContext.unbindService(mSerConn);
            mIsBoundService = false;
        }

        mAppStoreSupportState = -1;
        // Pending posts are dropped, so queued reply handling or downloads never run after
        // release.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Held weakly and consulted before every download request; when it is unset, requests are
     * never vetoed.
     */
    public void setDownloadCondition(IDownloadCondition downloadCondition) {
        mDownloadConditionRef = new WeakReference<>(downloadCondition);
    }

    /**
     * Held weakly and used to wrap startApp calls. When it is unset, startApp runs directly.
     */
    public void setActionDismiss(IActionDismiss actionDismiss) {
        mActionDismissRef = new WeakReference<>(actionDismiss);
    }
}
