package com.vivo.ad.adsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.vivo.ad.adsdk.deeplink.DeepLinkHandler;
import com.vivo.ad.adsdk.expose.AdExposeDelegate;
import com.vivo.ad.adsdk.expose.AdSdkInterface;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.report.StatisticsReporter;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

/**
 * Set-up of the ad SDK: the host app calls {@link #init} at start with its version and the bridge
 * that supplies the exposure actions, deep-link handling, reporting and the ad dialog. The rest of
 * the SDK reaches the bridge through the static getters and the holders below.
 */
public class AdEnvironment {
    private static final String TAG = "AdEnvironment";

    /** Version code of the host app, sent with the ad requests and reports. */
    public static int browserVersionCode;
    public static boolean debug;
    /** Whether the user has agreed to the privacy policy; ads are only reported after it. */
    public static boolean userAgreed;
    public static AdSdkInterface sdkInterface;
    private static boolean lifecycleRegistered;

    /** The one environment (same object as {@link Holder#INSTANCE}). */
    public static final AdEnvironment holder = new AdEnvironment();

    /** The SDK manager of this environment. */
    public final AdManagerHolder.AdSdkManager sdkManager = new AdManagerHolder.AdSdkManager();

    public static final class Holder {
        public static final AdEnvironment INSTANCE = holder;

        private Holder() {
        }
    }

    /**
     * Starts the SDK. Called again (for example once the home activity exists) it only takes the
     * newer bridge and flags.
     */
    public static synchronized void init(Context context, boolean isDebug, int versionCode, AdSdkInterface bridge,
                                         boolean agreed) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (AdSdkUtils.sContext == null) {
            AdSdkUtils.sContext = app;
        }
        debug = isDebug;
        browserVersionCode = versionCode;
        sdkInterface = bridge;
        userAgreed = agreed;
        holder.sdkManager.exposeDelegate = bridge;
        AdManagerHolder.AdSdkManager.clientVersion = versionCode;
        if (context instanceof Activity) {
            AdSdkUtils.setCurrentActivity((Activity) context);
        }
        if (!lifecycleRegistered && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new CurrentActivityTracker());
            lifecycleRegistered = true;
        }
        AdLog.i(TAG, "init version=" + versionCode + " agreed=" + agreed);
    }

    public static boolean isInitialized() {
        return sdkInterface != null;
    }

    public static AdExposeActions getAdActions() {
        return sdkInterface == null ? null : sdkInterface.getExposeActions();
    }

    public static StatisticsReporter getStatisticsReporter() {
        return sdkInterface == null ? null : sdkInterface.getReporter();
    }

    public DeepLinkHandler getDeepLinkHandler() {
        return sdkInterface == null ? null : sdkInterface.getDeepLinkHandler();
    }

    /** Keeps {@link AdSdkUtils#getCurrentActivity()} on the activity in front. */
    static final class CurrentActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            AdSdkUtils.setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (AdSdkUtils.getCurrentActivity() == activity) {
                AdSdkUtils.setCurrentActivity(null);
            }
        }
    }

    /** Holder of the SDK manager; {@link #instance} is the manager in use. */
    public static final class AdManagerHolder {
        public static final AdSdkManager instance = holder.sdkManager;

        private AdManagerHolder() {
        }

        /** The SDK manager: the host bridge's parts, reachable statically too. */
        public static final class AdSdkManager {
            public static int clientVersion;
            public AdExposeDelegate exposeDelegate;

            public static AdSdkManager getInstance() {
                return holder.sdkManager;
            }

            public static AdExposeActions getExposeActions() {
                return getAdActions();
            }

            public static DeepLinkHandler getDeepLinkHandler() {
                AdExposeDelegate d = holder.sdkManager.exposeDelegate;
                return d == null ? null : d.getDeepLinkHandler();
            }

            public StatisticsReporter getReporter() {
                return exposeDelegate == null ? null : exposeDelegate.getReporter();
            }
        }
    }
}
