/*
 * Holds per-appId SDK settings backed by a SharedPreferences file, and sends a one-time device and
 * SDK report. The reply to that report is handled on a background thread by SdkInfoUploader, which
 * writes nProxyState and sRealAppId into the same preferences. getInstance gives one shared object
 * per appId. isProxyEnabled and getRealAppId read those preferences lazily through getServerConfig
 * and keep the first value they see.
 */
package com.vivo.popcorn.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.popcorn.BuildInfo;
import com.vivo.popcorn.base.context.ContextHolder;
import com.vivo.popcorn.base.context.PreferencesWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class SdkConfig {
    /**
     * Keyed by the normalized appId; the concurrent map lets getInstance read without locking.
     */
    public static final Map<String, SdkConfig> instances = new ConcurrentHashMap<>();
    public String appId;
    public int proxyState = -1;
    public boolean reportSent = false;
    public String realAppId = null;

    public SdkConfig(String appId) {
        this.appId = appId;
    }

    public static SdkConfig getInstance(String appId) {
        // A null or empty appId maps to the default id, so all such callers share one instance.
        if(TextUtils.isEmpty(appId)){
            appId = "com.vivo.popcorn";
        }
        SdkConfig s = instances.get(appId);
        // Double-checked lookup: the second get inside the lock keeps two threads from both
        // creating an instance for the same id.
        if (s == null) {
            synchronized (SdkConfig.class) {
                s = instances.get(appId);
                if (s == null) {
                    s = new SdkConfig(appId);
                    instances.put(appId, s);
                }
            }
        }
        return s;
    }
    
    public String getRealAppId() {
        // Cached once non-empty; defaults to "playersdk" when the preferences are missing or hold
        // no value.
        if (TextUtils.isEmpty(realAppId)) {
            SharedPreferences preferences = getServerConfig().preferences;
            realAppId = preferences != null ? preferences.getString("sRealAppId", "playersdk") : "playersdk";
        }
        return realAppId;
    }

    public void reportSdkInfo(String appId) {
        // The flag is set before the body is built, so a repeat call on the same instance sends
        // nothing even if this attempt fails.
        if (reportSent) return;
        reportSent = true;
        JSONObject body = new JSONObject();
        try {
            body.put("nSdkVersion", BuildInfo.versionCode());
            body.put("strSdkVersionName", BuildInfo.versionName());
            body.put("nAndroidSdkInt", Build.VERSION.SDK_INT);
            body.put("strVivoModel", Build.MODEL);
            final Context context = ContextHolder.instance.getContext();
            if (context != null) {
                String packageName = context.getPackageName();
                body.put("strAppPackage", packageName);
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (info != null) {
                    body.put("nAppVersion", info.versionCode);
                }
            }
        } catch (Exception e) {
            // A failure reading device or package info still lets the code and sAppId fields below
            // be added.
            e.printStackTrace();
        }
        try {
            body.put("code", "BC0003");
            body.put("sAppId", appId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SdkInfoUploader runnable = new SdkInfoUploader(null);
        runnable.url = "https://config.example/v1/get.do";
        runnable.body = body.toString();
        runnable.appId = appId;
        // The POST runs on a new thread so the caller is not blocked by network I/O.
        new Thread(runnable).start();
    }

    public boolean isProxyEnabled() {
        // -1 means not yet read; after the first read the value is kept, so an nProxyState written
        // later by the uploader does not change this instance's answer. Example: a stored 0 gives
        // false, and a missing value gives 1 and true.
        if (proxyState == -1) {
            SharedPreferences preferences = getServerConfig().preferences;
            proxyState = preferences != null ? preferences.getInt("nProxyState", 1) : 1;
        }
        return proxyState == 1;
    }

    public PreferencesWrapper getServerConfig() {
        ContextHolder holder = ContextHolder.instance;
        String name = "PopCorn_ServerConfigs_" + appId;
        if (TextUtils.isEmpty(name)) {
            name = "popcorn.player";
        }
        // The wrapper is cached per preference name in ContextHolder's shared map; the first use
        // of a name needs a non-null context, since getContext() is dereferenced.
        PreferencesWrapper wrapper = holder.preferencesMap.get(name);
        if (wrapper == null) {
            SharedPreferences sharedPreferences = holder.getContext().getSharedPreferences(name, 0);
            wrapper = new PreferencesWrapper(sharedPreferences);
            holder.preferencesMap.put(name, wrapper);
        }
        return wrapper;
    }
    
    
}
