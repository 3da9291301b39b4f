/*
 * Reads the app's manifest meta-data once per process and caches the results in a lazily created
 * singleton. The constructor starts the parse right away through run() on the calling thread.
 * execute() fills appId, the specialApp and extraFlag bits, and a Config holding four upload URLs,
 * and the volatile parsed flag stops a second parse. Callers then read the cached values through
 * the getters, and setAppId can replace the appId afterwards.
 */
package com.vivo.analytics.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.core.task.NamedRunnable;
import com.vivo.analytics.core.util.PackageUtils;

/**
 * AndroidManifest.xml解析类
 */
public class ManifestParser extends NamedRunnable {
    private static final String TAG = "ManiFestParser";
    private static final String DEFAULT_APP_ID = "0";
    private static final String PREFIX = "com.vivo.analytics.";
    private static final String APP_ID_KEY = PREFIX + "AppId";
    private static final String DELAY_URL_KEY = PREFIX + "delayUrl";
    private static final String IMMEDIATE_URL_KEY = PREFIX + "imediateUrl";
    private static final String TRACE_URL_KEY = PREFIX + "traceUrl";
    private static final String IMMEDIATE_TRACE_URL_KEY = PREFIX + "imediatetraceUrl";
    private static final String DATA_EXPIRATION_KEY = PREFIX + "DataExpiration";

    private static final int MAX_LENGTH = 32;

    private String appId = DEFAULT_APP_ID;
    private boolean specialApp = false;
    private volatile boolean parsed = false;
    private final Context context;
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so other threads
     * see a fully constructed parser.
     */
    private static volatile ManifestParser instance;
    private Config config;
    private String placeholderText = "";
    private boolean extraFlag = false;

    /**
     * Only the first caller's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static ManifestParser getInstance(Context context) {
        if (instance == null) {
            synchronized (ManifestParser.class) {
                if (instance == null) {
                    instance = new ManifestParser(context);
                }
            }
        }
        return instance;
    }

    private ManifestParser(Context context) {
        super("v-manifest");
        // The application context is kept instead of the caller's, so the singleton does not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
        parseIfNeeded();
    }

    private boolean parseIfNeeded() {
        if (!parsed) {
            this.run();
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        if (!parsed) {
            boolean isInt = false;

            ApplicationInfo ai = PackageUtils.getApplicationInfo(context);
            if (null != ai) {
                // specialApp needs both the persistent and the system flag; a system app without
                // the persistent flag stays false.
                specialApp = ((ai.flags & ApplicationInfo.FLAG_PERSISTENT) != 0)
                        && ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    extraFlag = ((ai.flags & 0x20) != 0);
                }
                Bundle bundle = ai.metaData;
                if (null != bundle) {
                    // Bundle.getString returns the default when the entry is missing or is not a
                    // String, so a numeric manifest value arrives here as "0" and is read again
                    // with getInt. For example, an integer value 12345 yields appId "12345", and
                    // an absent key yields "0".
                    String value = bundle.getString(APP_ID_KEY, DEFAULT_APP_ID);

                    if (DEFAULT_APP_ID.equals(value)) {
                        int valueInner = bundle.getInt(APP_ID_KEY, 0);
                        appId = String.valueOf(valueInner);
                        isInt = true;
                    } else {
                        appId = value;
                    }

                    if (Logger.enabled) {
                        Logger.debug(TAG,"read appId from manifest value: " + appId + ", isInt: " + isInt);
                    }

                    String immediateUrlList = bundle.getString(IMMEDIATE_URL_KEY, "");
                    String delayUrlList = bundle.getString(DELAY_URL_KEY, "");

                    String imediatetraceUrl = bundle.getString(IMMEDIATE_TRACE_URL_KEY, "");
                    String traceUrl = bundle.getString(TRACE_URL_KEY, "");
                    // Missing URL entries become empty strings; config stays null when there is no
                    // ApplicationInfo or no meta-data bundle.
                    config = new AppIdConfig.Builder()
                            .setSingleDelayUrl(delayUrlList)
                            .setSingleImdUrl(immediateUrlList)
                            .setTraceDelayUrl(traceUrl)
                            .setTraceImdUrl(imediatetraceUrl)
                            .build();
                } else {
                    if (Logger.enabled) {
                        Logger.debug(TAG,"manifest.xml don't has <meta-data />");
                    }
                }
            }

            // Set even when ApplicationInfo or meta-data was missing, so a failed read is not
            // retried and the defaults ("0", false, null config) remain.
            parsed = true;
        }
    }

    public String getAppId() {
        return appId;
    }

    public boolean isSpecialApp() {
        return specialApp;
    }

    public boolean isExtraFlag() {
        return extraFlag;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Null or empty values are ignored, which keeps the manifest or default appId.
     */
    public void setAppId(String value) {
        if (!TextUtils.isEmpty(value)) {
            appId = value;
        }
    }
}
