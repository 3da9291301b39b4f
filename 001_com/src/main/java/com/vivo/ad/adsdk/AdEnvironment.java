package com.vivo.ad.adsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.vivo.ad.adsdk.deeplink.DeepLinkHandler;
import com.vivo.ad.adsdk.expose.AdExposeDelegate;
import com.vivo.ad.adsdk.expose.AdSdkInterface;
import com.vivo.ad.adsdk.expose.adinterface.AdExposeActions;
import com.vivo.ad.adsdk.report.StatisticsReporter;
import com.vivo.ad.adsdk.safe.SafetyValidator;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.TextStyleUtils;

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
    /** Checks the pages that may start ad downloads from script; the host's, else allow-all. */
    public SafetyValidator safeChecker;
    private static boolean lifecycleRegistered;

    /** The one environment (same object as {@link Holder#INSTANCE}). */
    public static final AdEnvironment holder = new AdEnvironment();

    public static final AdEnvironment INSTANCE = holder;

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
        AdSdkUtils.statisticsReporter = bridge == null ? null : bridge.getReporter();
        userAgreed = agreed;
        holder.sdkManager.exposeDelegate = bridge;
        holder.safeChecker = bridge == null ? null : bridge.getSafetyHandler();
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

    public static DataReporter getDataReporter() {
        return AdManagerHolder.AdSdkManager.dataReporter;
    }

    public static DataReporter getReporter() {
        return AdManagerHolder.AdSdkManager.dataReporter;
    }

    public static AdConfig getConfig() {
        return AdManagerHolder.AdSdkManager.config;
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
            public static final AdConfig config = new AdConfig();
            public static final DataReporter dataReporter = new DataReporter();
            public static final DialogHelper dialogHelper = new DialogHelper();
            public AdExposeDelegate exposeDelegate;
            /** Told of network and mute changes of the ad video; a VideoListenerAdapter when unset. */
            public com.vivo.ad.adsdk.video.ReportListener videoListener;
            /** 0 no grey mode, 1 grey app pages, 2 grey home page (the server's mourning switch). */
            public int grayMode = 0;
            /** 1: video ads play automatically on Wi-Fi. */
            public int playMode = 1;
            private final Map<Object, Long> networkTipTimes = new HashMap<>();

            public static final class Holder {
                public static final AdSdkManager INSTANCE = holder.sdkManager;

                private Holder() {
                }
            }

            public static AdSdkManager getInstance() {
                return holder.sdkManager;
            }

            /** What the video player asks of the host UI (containers, screen-on, fullscreen). */
            public com.vivo.ad.adsdk.common.delegate.AdManager.UiDelegate getDelegate() {
                return com.vivo.ad.adsdk.common.delegate.AdManager.getUiDelegate();
            }

            public static AdExposeActions getExposeActions() {
                return getAdActions();
            }

            public static AdExposeActions getUrlInterceptor() {
                return getAdActions();
            }

            public static DeepLinkHandler getDeepLinkHandler() {
                AdExposeDelegate d = holder.sdkManager.exposeDelegate;
                return d == null ? null : d.getDeepLinkHandler();
            }

            public static StatisticsReporter getReporter() {
                AdExposeDelegate d = holder.sdkManager.exposeDelegate;
                return d == null ? null : d.getReporter();
            }

            public static AdConfig getConfig() {
                return config;
            }

            public AdConfig getAdConfig() {
                return config;
            }

            public static DataReporter getDataReporter() {
                return dataReporter;
            }

            public int getGrayMode() {
                return config.isGrayModeEnabled() ? grayMode : 0;
            }

            public int getPlayMode() {
                return playMode;
            }

            /** The device id is not read: ads are requested without it. */
            public String getImei() {
                return "";
            }

            public void applyTitleStyle(TextView title) {
                TextStyleUtils.applyTitleStyle(title);
            }

            private static SharedPreferences prefs(Context context) {
                Context c = context != null ? context : AdSdkUtils.getCoreContext();
                return c.getSharedPreferences("adsdk_video_settings", Context.MODE_PRIVATE);
            }

            /** Whether the user chose not to see the mobile-data tips again. */
            public boolean isSwitchTipsHidden() {
                return prefs(null).getBoolean("switch_tips_hidden", false);
            }

            public void saveSwitchTipsState(Context context, boolean hidden, Object item) {
                prefs(context).edit().putBoolean("switch_tips_hidden", hidden).apply();
            }

            /** The mobile-data tip is shown unless the user hid it. */
            public boolean isNetTipsAvailable() {
                return !isSwitchTipsHidden();
            }

            public synchronized void onNetworkTipShown(Object itemId) {
                networkTipTimes.put(itemId, System.currentTimeMillis());
            }

            public Drawable getCheckBoxDrawable(Context context) {
                return context.getDrawable(android.R.drawable.checkbox_off_background);
            }
        }
    }

    /**
     * The ad SDK's settings: the server switches (all off until the ad configuration turns them on)
     * and the device values the report URLs carry.
     */
    public static final class AdConfig {
        public boolean grayModeEnabled;
        public boolean repeatClickReportAllowed;
        public boolean cpcRepeatAllowed;
        public boolean repeatClickMonitorEnabled;
        public boolean repeatReportEnabled;
        public boolean videoTopSwitchOn;
        public String location = "";
        public String subPuuid = "";
        public String sub2 = "";
        public String sub4 = "";
        public String reportExtra = "";
        public String reserveFailReason = "";

        public boolean isGrayModeEnabled() {
            return grayModeEnabled;
        }

        public boolean allowRepeatClickReport() {
            return repeatClickReportAllowed;
        }

        public boolean isCpcRepeatAllowed() {
            return cpcRepeatAllowed;
        }

        public boolean isRepeatClickMonitorEnabled() {
            return repeatClickMonitorEnabled;
        }

        public boolean isRepeatReportEnabled() {
            return repeatReportEnabled;
        }

        public boolean isVideoTopSwitchOn() {
            return videoTopSwitchOn;
        }

        public String getLocation() {
            return location;
        }

        public String getSubPuuid() {
            return subPuuid;
        }

        public String getSub2() {
            return sub2;
        }

        public String getSub4() {
            return sub4;
        }

        public String getReportExtra() {
            return reportExtra;
        }

        public String getReserveFailReason() {
            return reserveFailReason;
        }

        /** The device's first IPv4 address that is not loopback, or "" without network. */
        public String getLocalIp() {
            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                        if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                            return a.getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                AdLog.w(TAG, "getLocalIp: " + e);
            }
            return "";
        }

        public String getIp() {
            return getLocalIp();
        }

        public String getIpAddress() {
            return getLocalIp();
        }

        /** Signature of a report URL: MD5 (hex) of the URL. */
        public String getUrlSign(Context context, String url) {
            if (url == null) {
                return "";
            }
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return "";
            }
        }

        public String signUrl(Context context, String url) {
            return getUrlSign(context, url);
        }
    }

    /** Event reports of the ad SDK, handed to the host's statistics reporter. */
    public static final class DataReporter {
        public void reportEvent(String eventId, Map<String, String> params) {
            StatisticsReporter r = getStatisticsReporter();
            if (r != null) {
                r.reportClick(eventId, params);
            } else {
                AdLog.i(TAG, "event " + eventId + " " + params);
            }
        }

        public void report(String eventId, int value, Map<String, String> params) {
            StatisticsReporter r = getStatisticsReporter();
            if (r != null) {
                r.reportWithCode(eventId, value, params);
            }
        }

        /** Media info the player reports (decoder, bitrate, ...), sent with the legacy reports. */
        public void reportMediaInfo(String json, Map<String, String> params) {
            Map<String, String> all = new HashMap<>(params);
            all.put("media_info", json);
            reportLegacy(all);
        }

        public void reportLegacy(Map<String, String> params) {
            StatisticsReporter r = getStatisticsReporter();
            if (r != null) {
                r.reportCommon(params);
            }
        }

        public void reportJsInterfaceCall(String bridge, String action, String pageUrl) {
            Map<String, String> params = new HashMap<>();
            params.put("bridge", bridge);
            params.put("action", action);
            params.put("url", pageUrl);
            reportLegacy(params);
        }
    }

    /** Dialogs the ad SDK asks the host for. */
    public static final class DialogHelper {
        /** The host's "no network" dialog (AdExposeDelegate.createAdDialog). */
        public AlertDialog createNetworkDialog(Context context) {
            AdExposeDelegate d = holder.sdkManager.exposeDelegate;
            return d == null ? new AlertDialog.Builder(context).create() : d.createAdDialog(context);
        }
    }
}
