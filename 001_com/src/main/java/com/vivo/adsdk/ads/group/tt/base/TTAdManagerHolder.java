/*
 * Starts the Pangle ad SDK from the app id in a position's Pangle config and hands out its ad
 * manager once a start has succeeded. init reads the position config and calls doInit only when
 * the app id differs from the one used last. doInit runs the SDK start on the main thread, and its
 * callback records the outcome in sInit, which get checks before returning the manager. getImeiMD5
 * computes and caches a hashed IMEI, which the config's custom controller may supply when no OAID
 * is available.
 */
package com.vivo.adsdk.ads.group.tt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.vivo.adsdk.ads.config.PanglePstConfig;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.common.util.ClassUtil;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.util.concurrent.Callable;

public class TTAdManagerHolder {

    private static final String TAG = TTAdManagerHolder.class.getSimpleName();

    /**
     * Set by the start callback, true after success and false after failure. It starts false, so
     * get throws until a success callback has run.
     */
    private static boolean sInit;
    /**
     * Cached hash, empty until computed; it can be written from an executor task in getImeiMD5,
     * and volatile makes that write visible to later reads on other threads.
     */
    private static volatile String imeiMD5 = "";

    /**
     * Last app id given to doInit; init compares the next id against it so the same id is not
     * started twice in a row.
     */
    private static String pangleAppId = "";
    private static String pangleAppName = "";

    /**
     * The custom controller allows Wi-Fi state and external storage writes, refuses location and
     * phone state, and returns an IMEI hash only when DeviceInfo reports an empty OAID.
     */
    private static TTAdConfig buildConfig(final Context context, String appId, String appName) {
        TTAdConfig ttadConfig = new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .useTextureView(true)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(false)
                .needClearTaskReset()
                .asyncInit(true)
                .customController(new TTCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        if (TextUtils.isEmpty(DeviceInfo.getOaid())) {
                            return getImeiMD5(context);
                        }
                        return "";
                    }
                })
                .build();
        VOpenLog.d(TAG, "初始化appId:" + ttadConfig.getAppId());
        return ttadConfig;
    }

    /**
     * Returns without effect when the TTAdSdk class is absent from the classpath. Off the main
     * thread, the start is posted to a main-looper Handler, so this method returns before the SDK
     * start has even begun.
     */
    private static void doInit(final Context context, final String appId, final String appName) {
        if (!ClassUtil.isExistClass("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TTAdSdk.init(context, buildConfig(context, appId, appName), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    sInit = true;
                }

                @Override
                public void fail(int code, String msg) {
                    sInit = false;
                }
            });
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new SafeRunnable(new Runnable() {
                @Override
                public void run() {
                    TTAdSdk.init(context, buildConfig(context, appId, appName), new TTAdSdk.InitCallback() {
                        @Override
                        public void success() {
                            sInit = true;
                        }

                        @Override
                        public void fail(int code, String msg) {
                            sInit = false;
                        }
                    });
                }
            }));
        }
    }

    /**
     * init the TTAdSdk
     */
    public static void init(final Context context, String positionId) {
        // Nothing happens when the position config, its Pangle config or its app id is missing.
        // Nothing happens either when the app id equals the stored one: for two positions that
        // share app id A, the first call stores A and starts the SDK, and the second finds A equal
        // and returns.
        PositionConfig positionConfig = VivoADSdkConfig.getInstance().getPositionConfigFromID(positionId);
        if (positionConfig != null) {
            PanglePstConfig panglePstConfig = positionConfig.getPanglePstConfig();
            if (panglePstConfig != null && !TextUtils.isEmpty(panglePstConfig.getPangleAppId()) && !panglePstConfig.getPangleAppId().equals(pangleAppId)) {
                // The stored id changes before doInit runs, so a later call with the same id is
                // skipped even if this start fails or the SDK class is absent.
                pangleAppId = panglePstConfig.getPangleAppId();
                pangleAppName = panglePstConfig.getPangleAppName();
                doInit(context, pangleAppId, pangleAppName);
            }
        }

    }

    /**
     * Reflects only the last callback result; it stays false while an asynchronous start is still
     * pending.
     */
    public static boolean issInit() {
        return sInit;
    }

    /**
     * Throws a RuntimeException unless a success callback has set sInit; issInit lets callers
     * check first.
     */
    public static TTAdManager get() {
        if (!sInit) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }

        return TTAdSdk.getAdManager();
    }

    public static String getImeiMD5(final Context context) {
        // no IMEI hash is handed out while the Pangle SDK is present
        if (ClassUtil.isExistClass("com.bytedance.sdk.openadsdk.TTAdSdk")) {
            return "";
        }
        // Computes only while the cache is empty; with a null context the cache stays empty and an
        // empty string is returned.
        if (TextUtils.isEmpty(imeiMD5)) {
            if (context != null) {
                // On the main thread, the hash is computed on an executor and the current, still
                // empty value is returned at once, so only a later call sees the result. Off the
                // main thread it is computed inline and returned directly.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadUtils.submitOnExecutor(new Callable<Object>() {
                        @Override
                        public Object call() {
                            try {
                                imeiMD5 = MD5Util.generateMD5(DeviceInfo.getImei(context));
                            } catch (Exception e) {
                                // A failure is logged and leaves the cache empty, so the next call
                                // tries again.
                                VADLog.w(TAG, "" + e.getMessage());

                            }
                            return null;
                        }
                    });
                } else {
                    try {
                        imeiMD5 = MD5Util.generateMD5(DeviceInfo.getImei(context));
                    } catch (Exception e) {
                        VADLog.w(TAG, "" + e.getMessage());

                    }
                }
            }
        }
        return imeiMD5;
    }
}
