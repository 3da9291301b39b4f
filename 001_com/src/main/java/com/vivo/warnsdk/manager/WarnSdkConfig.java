/*
 * Holds the settings that steer monitoring: disabled monitor ids, whether the Activity and
 * Application hook is used, where init runs, manually supplied start costs, and host and suffix
 * blacklists for network monitoring. ConfigBuilder writes straight into the one WarnSdkConfig
 * created in its constructor, and build returns that same object, so builder calls made after
 * build still change it. The getters and the two blacklist checks are what other code reads.
 */
package com.vivo.warnsdk.manager;

import static com.vivo.warnsdk.constants.WarnSdkConstant.INIT_POSITION_IN_APPLICATION;
import static com.vivo.warnsdk.constants.WarnSdkConstant.INIT_POSITION_NOT_APPLICATION;
import static com.vivo.warnsdk.constants.WarnSdkConstant.Monitor.MONITOR_ID_ACTIVITY_START;
import static com.vivo.warnsdk.constants.WarnSdkConstant.Monitor.MONITOR_ID_APP_START;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.warnsdk.utils.LogX;

import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vivo.util.VLog;

public class WarnSdkConfig {

    public static final String TAG = "WarnSdkConfig";
    public Context mAppContext;
    public Set<String> disabledMonitors = new HashSet<>();
    public int mInitPosition = INIT_POSITION_IN_APPLICATION;
    public boolean mIsDoHook = true;
    public long mManualColdStartCost;
    public String mManualFirstActivityInstanceName;
    public long mManualFirstActivityStartCost;

    /**
     * This is null by default, which makes isHostInBlackList return false for every URL.
     */
    public List<String> mNetHostBlackList;
    /**
     * Arrays.asList gives a fixed-size list, so adding to this default throws
     * UnsupportedOperationException. setNetSuffixBlackList replaces it, and null turns the suffix
     * check off.
     */
    public List<String> mNetSuffixBlackList =
            Arrays.asList("webp", "png", "gif", "jpeg", "jpg", "svg", "bmp", "iff", "ilbm", "tiff", "tif", "mng", "xpm",
                    "psd", "sai", "psp", "ufo", "xcf", "pcx", "ppm", "ps", "eps", "pdf", "ai", "fh", "swf", "fla", "wmf",
                    "dxf", "cgm");

    public static class ConfigBuilder {

        public WarnSdkConfig warnSdkConfig;

        public ConfigBuilder() {
            warnSdkConfig = new WarnSdkConfig();
        }

        public ConfigBuilder setAppContext(Context context) {
            warnSdkConfig.mAppContext = context;
            return this;
        }

        /**
         * Only the first non-zero value sticks: 0 then 150 stores 150, while 150 then 200 keeps
         * 150.
         */
        public ConfigBuilder setAppColdStartCost(long costTimeMs) {
            if (warnSdkConfig.mManualColdStartCost == 0) {
                warnSdkConfig.mManualColdStartCost = costTimeMs;
            }
            return this;
        }

        /**
         * Name and cost are stored together, and only while both are still unset. A call with an
         * empty name and a cost of 0 leaves the slot open.
         */
        public ConfigBuilder setFirstActivityStartCost(String instanceName, long costTimeMs) {
            if (TextUtils.isEmpty(warnSdkConfig.mManualFirstActivityInstanceName)
                    && warnSdkConfig.mManualFirstActivityStartCost == 0) {
                warnSdkConfig.mManualFirstActivityInstanceName = instanceName;
                warnSdkConfig.mManualFirstActivityStartCost = costTimeMs;
            }
            return this;
        }

        /**
         * An unknown value is logged and leaves the current position, which defaults to
         * INIT_POSITION_IN_APPLICATION, unchanged.
         */
        public ConfigBuilder setInitPosition(int position) {
            switch (position) {
                case INIT_POSITION_IN_APPLICATION:
                    warnSdkConfig.mInitPosition = INIT_POSITION_IN_APPLICATION;
                    break;

                case INIT_POSITION_NOT_APPLICATION:
                    warnSdkConfig.mInitPosition = INIT_POSITION_NOT_APPLICATION;
                    break;

                default:
                    VLog.d(TAG, "set init position error, value: " + position);
                    break;
            }
            return this;
        }

        /**
         * 网络监控时，域名黑名单
         */
        public ConfigBuilder setNetHostBlackList(List<String> hostBlackList) {
            warnSdkConfig.mNetHostBlackList = hostBlackList;
            return this;
        }

        /**
         * 网络监控时，后缀黑名单
         */
        public ConfigBuilder setNetSuffixBlackList(List<String> suffixBlackList) {
            warnSdkConfig.mNetSuffixBlackList = suffixBlackList;
            return this;
        }

        /**
         * 禁用指定类别的监控
         */
        public ConfigBuilder disableMonitor(String monitorId) {
            // An empty id is not stored, but the hook check below still runs. mIsDoHook only ever
            // changes from true to false here.
            if (!TextUtils.isEmpty(monitorId)) {
                warnSdkConfig.disabledMonitors.add(monitorId);
            }
            //如果禁用了Activity和Application的Hook那么就不做Hook处理
            if (warnSdkConfig.disabledMonitors.contains(MONITOR_ID_ACTIVITY_START)
                    && warnSdkConfig.disabledMonitors.contains(MONITOR_ID_APP_START)) {
                warnSdkConfig.mIsDoHook = false;
            }
            return this;
        }

        /**
         * Disables the Activity and Application hook.
         */
        public ConfigBuilder disableInstrumentationHook() {
            disableMonitor(MONITOR_ID_APP_START);
            disableMonitor(MONITOR_ID_ACTIVITY_START);
            return this;
        }

        public ConfigBuilder enableDebugMode() {
            // Calls forceRecordLog as soon as this builder method runs, not at build.
            LogX.forceRecordLog();
            return this;
        }

        public WarnSdkConfig build() {
            LogX.d(TAG, "warnSdkConfig build");
            return warnSdkConfig;
        }
    }


    public boolean isMonitorDisabled(String monitorId) {
        return disabledMonitors.contains(monitorId);
    }

    public boolean isDoHook() {
        return mIsDoHook;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public long getManualColdStartCost() {
        return mManualColdStartCost;
    }

    public String getManualFirstActivityInstanceName() {
        return mManualFirstActivityInstanceName;
    }

    public long getManualFirstActivityStartCost() {
        return mManualFirstActivityStartCost;
    }

    public boolean isSuffixInBlackList(String url) {
        try {
            if (TextUtils.isEmpty(url) || mNetSuffixBlackList == null || mNetSuffixBlackList.isEmpty()) {
                LogX.d("mNetSuffixBlackList isEmpty");
                return false;
            }
            // Takes the text after the last dot and compares it case-sensitively. ".../b.png"
            // gives "png" and matches, ".../b.PNG" and ".../b.png?v=1" do not, and a URL with no
            // dot is compared whole.
            String subString = url.substring(url.lastIndexOf(".") + 1);
            return mNetSuffixBlackList.contains(subString);
        } catch (Exception e) {
            LogX.e("isSuffixInBlackList error", e);
            return false;
        }
    }

    public boolean isHostInBlackList(String url) {
        if (TextUtils.isEmpty(url) || mNetHostBlackList == null || mNetHostBlackList.isEmpty()) {
            return false;
        }
        try {
            // Compares the parsed host exactly, so with "host.test" listed, a URL on
            // "img.host.test" is not matched. A URL that fails to parse counts as not listed.
            URL requestUrl = new URL(url);
            String host = requestUrl.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            return mNetHostBlackList.contains(host);
        } catch (Exception e) {
            return false;
        }
    }

}
