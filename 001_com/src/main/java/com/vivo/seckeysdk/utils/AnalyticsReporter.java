/*
 * Reports SDK statistics to two platform analytics classes, reached only through reflection so the
 * SDK still runs where they are absent. getInstance builds one shared instance. Its initReflection
 * looks up both targets and records the host package name and version. reportEvent then sends each
 * event by two paths. One is a task on a background looper that the main-thread handler stops
 * after five idle minutes. The other writes directly to the collector when the caller passed the
 * permission check and the collector's control switch is on. Access to the background handler is
 * serialized by locking on mainHandler.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import vivo.util.VLog;

//通过反射上报统计数据
public class AnalyticsReporter {

    /**
     * Idle timeout in milliseconds: 300000 ms is five minutes without a report before the worker
     * thread is stopped.
     */
    private static final int VCODE_CAST_DELAY = 300000;
    private static final int CMD_VCODE_CAST = 4097;

    /**
     * These three static fields keep "unknown" when the EventTransfer lookup fails, because
     * initReflection assigns them only after that lookup succeeds.
     */
    public static String versionName = "unknown";
    public static String versionCode = "unknown";
    public static String packageName = "unknown";
    public Object collectData = null;
    public Object eventTransfer = null;
    public Class<?> eventTransferClass = null;
    public Method singleEventMethod = null;
    public static volatile AnalyticsReporter instance;
    /**
     * Worker-thread handler: reportEvent creates it lazily and mainHandler resets it to null on
     * timeout. It is read or written only while holding the mainHandler lock.
     */
    public Handler vcodeHandler = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the timeout message stops the worker. Pending reports are discarded first, then
            // the looper is stopped, and nulling the field makes the next reportEvent start a
            // fresh thread.
            if(msg.what != CMD_VCODE_CAST) {
                return;
            }
            SdkLogger.info("SecurityKey", "vcode thread quit");
            synchronized (mainHandler) {
                if(vcodeHandler != null) {
                    vcodeHandler.removeCallbacksAndMessages(null);
                    vcodeHandler.getLooper().quitSafely();
                    vcodeHandler = null;
                }
            }
        }
    };

    /**
     * Double-checked locking on the volatile instance means initReflection runs at most once. The
     * result is cached even on failure, so if VivoCollectData could not be obtained every later
     * call returns null without retrying, and callers then report nothing through either path.
     */
    public static AnalyticsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (AnalyticsReporter.class) {
                if (instance == null) {
                    AnalyticsReporter reporter = new AnalyticsReporter();
                    if (!reporter.initReflection(context)) {
                        SdkLogger.error("SecurityKey", " VivoAnalysis Reflect Failed");
                    }
                    instance = reporter;
                }
            }
        }
        // Returns null when collectData is missing, even if EventTransfer was found.
        return instance.collectData == null ? null : instance;
    }

    /**
     * Returns the versionCode as a decimal string, or "0" when the package lookup fails.
     */
    public static String getVersionCode(Context context) {
        int verCode = 0;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e("SecurityKey", "Exception:" + e.getMessage(), e);
        }
        return Integer.toString(verCode);
    }

    /**
     * Returns versionName, or an empty string when the package lookup fails.
     */
    public static String getVersionName(Context context) {
        String verName = "";
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.e("SecurityKey", "Exception:" + e.getMessage(), e);
        }
        return verName;
    }

    public void reportEvent(boolean permissionCheck, String packageName, String appKey, long lastTime, long currentTime, long value1, int value2, HashMap<String, String> hashMap) {
        if(eventTransfer != null && singleEventMethod != null) {
            //重新计时，5分钟内没有上报则退出vcode线程
            mainHandler.removeMessages(CMD_VCODE_CAST);

            final String eventId = appKey;
            final long timestamp = lastTime;
            // The copy is made on the caller's thread, so the worker can add fields without
            // touching the caller's map after this method returns.
            final HashMap<String, String> params = hashMap == null ? null : new HashMap<>(hashMap);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Maps action codes onto a second numbering: for appKey "21311" the number
                        // is 21311 - 21310 + 10001 = 10002, giving "F428|10002". A non-numeric
                        // appKey throws here and the Throwable handler only logs it.
                        String key = "F428|" + (Integer.parseInt(eventId) - 21310 + 10001);
                        // These fields are added to a copy of the caller's map on the worker
                        // thread; the caller's own map is passed to writeData below.
                        params.put("uuid", UUID.randomUUID().toString());
                        // The class name is needed because the packageName parameter shadows the
                        // static field; this sends the host package, not the caller's argument.
                        params.put("app_package_name", AnalyticsReporter.packageName);
                        params.put("app_version_code", versionCode);
                        params.put("app_version_name", versionName);
                        singleEventMethod.invoke(eventTransfer, "F428", key, timestamp, 0, params);
                    } catch (Throwable e) {
                        SdkLogger.error("SecurityKey", "wD Exception:" + e.getMessage());
                    }
                }
            };

            // Creating and posting under the same lock as the timeout handler keeps a report from
            // being posted to a handler whose looper is being quit.
            synchronized (mainHandler) {
                if(vcodeHandler == null) {
                    SdkLogger.info("SecurityKey", "new vcode thread");
                    HandlerThread thread = new HandlerThread("seckey_vcode");
                    thread.start();
                    Looper looper = thread.getLooper();
                    // getLooper can return null if the thread could not start, in which case this
                    // report is dropped.
                    if(looper != null) {
                        vcodeHandler = new Handler(looper);
                    }
                }
                //防止新线程创建失败
                if(vcodeHandler != null) {
                    vcodeHandler.post(runnable);
                }
            }
            mainHandler.sendEmptyMessageDelayed(CMD_VCODE_CAST, VCODE_CAST_DELAY);
        }
        // This path needs both the caller's permission flag and a collector. getControlInfo("213")
        // acts as a switch, and any reflection error leaves result false so nothing is written.
        if (permissionCheck && collectData != null) {
            boolean result = false;
            try {
                Class<?> clazz = Class.forName("com.vivo.common.VivoCollectData");
                result = (boolean) clazz.getMethod("getControlInfo", String.class).invoke(collectData, "213");
            } catch (Exception e) {
                //ignore
            }
            if (result) {
                try {
                    Class<?> clazz = Class.forName("com.vivo.common.VivoCollectData");
                    clazz.getMethod("writeData", String.class, String.class, long.class, long.class, long.class, int.class, HashMap.class).invoke(collectData, packageName, appKey, lastTime, currentTime, value1, value2, hashMap);
                } catch (Exception e) {
                    SdkLogger.error("SecurityKey", "wD Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * EventTransfer and VivoCollectData are looked up independently. A failure of the first only
     * disables the background path, while the return value reflects the collector alone. The
     * collector comes from a static getInstance(Context), falling back to a Context constructor
     * when that call throws.
     */
    public final boolean initReflection(Context context) {
        try {
            eventTransferClass = Class.forName("com.vivo.vcodetransbase.EventTransfer");
            eventTransfer = eventTransferClass.getMethod("getInstance").invoke(null);
            singleEventMethod = eventTransferClass.getMethod("singleEvent", String.class, String.class, long.class, long.class, Map.class);
            packageName = context.getPackageName();
            versionCode = getVersionCode(context);
            versionName = getVersionName(context);
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }

        Class<?> collectClass;
        try {
            collectClass = Class.forName("com.vivo.common.VivoCollectData");
        } catch (Exception e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return false;
        }
        Method method;
        try {
            method = collectClass.getMethod("getInstance", Context.class);
            collectData = method.invoke(null, context);
            return true;
        } catch (Throwable e1) {
            VLog.e("SecurityKey", "Error: " + e1.getMessage(), e1);
            try {
                Constructor<?> constructor = collectClass.getDeclaredConstructor(Context.class);
                collectData = constructor.newInstance(context);
                return true;
            } catch (Throwable e2) {
                VLog.e("SecurityKey", "Error: " + e2.getMessage(), e2);
            }
        }
        return false;
    }
}
