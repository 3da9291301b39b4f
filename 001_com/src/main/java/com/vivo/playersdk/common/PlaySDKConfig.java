/*
 * Holds process-wide player settings in a lazily created singleton. init must run before
 * getContext, getPlayerTypeConfig, getUserAgent or getDefaultUserAgent return anything but null.
 * It stores the application context, sets the debug flag and ExoPlayer's log level from the app's
 * debuggable bit, and builds the user-agent strings. The other setters and getters only store and
 * return fields, with no locking.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;

import com.google.android.exoplayer2.util.Util;
import com.vivo.mediabase.LogEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlaySDKConfig {
    private static final String TAG = "PlaySDKConfig";
    /**
     * Zero-length array used only as the monitor for creating the singleton in getInstance.
     */
    private static byte[] LOCK = new byte[0];
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile PlaySDKConfig mPlayerSDKConfig = null;
    /**
     * Static and false until init runs; each init call overwrites it.
     */
    private static boolean sIsDebug;
    private String mBaseUserAgent;
    private Context mContext;
    private PlayerTypeConfig mPlayerTypeConfig;
    private String mUserAgent;
    private boolean mShouldClearSurface = true;
    private boolean mShouldReusePlayer;
    /**
     * Holds 3000 until setRedirectTimeOut is called, which stores any value, including zero or
     * negative, without a check.
     */
    private int mRedirectTimeOut = 3000;
    private boolean mForceUseSurfaceView = false;
    private boolean mRunInWorkThread = false;
    private boolean mCheckSurfaceTexture = false;
    private boolean mUseCustomLoadControl = false;
    private boolean mUseBlockingProxy = false;

    private PlaySDKConfig() {
    }

    /**
     * Builds the suffix "/<versionName> (Linux;Android <release>) ", keeping "?" if the package
     * lookup fails; version 2.1 on Android 12 gives "/2.1 (Linux;Android 12) ".
     */
    private String getBaseUserAgent(Context context) {
        String pkName = context.getPackageName();
        String versionName = "?";
        try {
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ";
    }

    /**
     * The first null check skips locking once the instance exists; the second, under the lock,
     * stops two racing threads from each creating one.
     */
    public static PlaySDKConfig getInstance() {
        if (mPlayerSDKConfig == null) {
            synchronized (LOCK) {
                if (mPlayerSDKConfig == null) {
                    mPlayerSDKConfig = new PlaySDKConfig();
                }
            }
        }
        return mPlayerSDKConfig;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * With prefix "App" and the suffix above, this returns "App/2.1 (Linux;Android 12) "; before
     * init the suffix is null and is appended as "null".
     */
    public String getDefaultUserAgent(String prefix) {
        return new StringBuilder().append(prefix).append(mBaseUserAgent).toString();
    }

    public PlayerTypeConfig getPlayerTypeConfig() {
        return mPlayerTypeConfig;
    }

    public int getRedirectTimeOut() {
        return mRedirectTimeOut;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    /**
     * Uses a default PlayerTypeConfig, with ExoPlayer enabled and ijk disabled.
     */
    public void init(Context context) {
        init(context, new PlayerTypeConfig());
    }

    public boolean isDebug() {
        return sIsDebug;
    }

    public boolean isForceUseSurfaceView() {
        return mForceUseSurfaceView;
    }

    public void setDebugLogEnabled(boolean isEnable) {
        LogEx.setDebugLogEnabled(isEnable);
    }

    public void setForceUseSurfaceView(boolean forceUseSurfaceView) {
        mForceUseSurfaceView = forceUseSurfaceView;
    }

    public void setRedirectTimeOut(int timeout) {
        mRedirectTimeOut = timeout;
    }

    public void setReusePlayer(boolean reuse) {
        mShouldReusePlayer = reuse;
    }

    public void setShouldClearSurface(boolean shouldClearSurface) {
        mShouldClearSurface = shouldClearSurface;
    }

    @Deprecated
    public void setUseBlockingProxy(boolean useBlockingProxy) {
        mUseBlockingProxy = useBlockingProxy;
    }

    public void setUseCustomLoadControl(boolean useCustomLoadControl) {
        mUseCustomLoadControl = useCustomLoadControl;
    }

    public boolean shouldClearSurface() {
        return mShouldClearSurface;
    }

    public boolean shouldReusePlayer() {
        return mShouldReusePlayer;
    }

    @Deprecated
    public boolean useBlockingProxy() {
        return mUseBlockingProxy;
    }

    public boolean useCustomLoadControl() {
        return mUseCustomLoadControl;
    }

    public void init(Context context, PlayerTypeConfig playerTypeConfig) {
        // Keeps the application context rather than the passed one, so the long-lived singleton
        // holds no shorter-lived context.
        mContext = context.getApplicationContext();
        mPlayerTypeConfig = playerTypeConfig;
        float density = 0;
        Resources resources = context.getResources();
        // Display metrics are read inside a try; any failure is logged and density stays 0.
        try {
            int widthPixels = resources.getDisplayMetrics().widthPixels;
            int heightPixels = resources.getDisplayMetrics().heightPixels;
            density = resources.getDisplayMetrics().density;
        } catch (Exception e) {
            com.vivo.playersdk.common.LogEx.e("DeviceInfo", "get Resource is null or getDisplaymetrics is null");
        }
        Class<?> systemPropertiesClass = null;
        // The class is looked up by reflection; if that fails it stays null and the property read
        // below is skipped.
        try {
            systemPropertiesClass = Class.forName("android.os.SystemProperties");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String os = "";
        if (systemPropertiesClass != null) {
            try {
                Method getMethod = systemPropertiesClass.getDeclaredMethod("get",
                        String.class, String.class);
                // A null receiver is passed because the method is static; each listed exception
                // resets os to "".
                os = (String) getMethod.invoke(null, "ro.vivo.product.version", null);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                os = "";
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                os = "";
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                os = "";
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                os = "";
            }
        }
        // The split needs at least three "_"-separated parts; "a_b" has two, so index 2 throws and
        // the catch handles it.
        if (os != null) {
            try {
                String[] osSplit = os.split("_");
                String osName = osSplit[0];
                String osVersion = osSplit[2];
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            try {
                pm.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Debug mode follows the app's debuggable flag, value 2 in ApplicationInfo flags, and is
        // passed on to ExoPlayer's log level.
        sIsDebug = mContext != null && 0 != (mContext.getApplicationInfo().flags & 2);
        com.google.android.exoplayer2.util.Log.setLogLevel(sIsDebug ? com.google.android.exoplayer2.util.Log.LOG_LEVEL_ALL : com.google.android.exoplayer2.util.Log.LOG_LEVEL_WARNING);
        // The user agent is set only when ExoPlayer is enabled; otherwise getUserAgent keeps its
        // previous value, null before any init.
        if (mPlayerTypeConfig.exoEnable) {
            mUserAgent = Util.getUserAgent(context, "PlaySDK");
            LogEx.i(TAG, "user agent:" + mUserAgent);
        }
        // Computed last; getDefaultUserAgent appends this suffix to its prefix.
        mBaseUserAgent = getBaseUserAgent(context);
    }

    /**
     * Engine switches read by init; only exoEnable is consulted in the code here.
     */
    public static class PlayerTypeConfig {
        public boolean exoEnable = true;
        public boolean ijkEnable = false;
    }
}
