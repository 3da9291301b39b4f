package com.vivo.upgradelibrary;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vivo.upgradelibrary.common.bean.Identifier;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnInstallCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeQueryListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Upgrade SDK stand-in. An update check asks the upgrade server for the newest version of the
 * app (GET UPGRADE_URL?pkg=..&versionCode=..; JSON versionCode, versionName, description,
 * apkUrl, force) and answers the listener on the main thread; a newer version code means an
 * update. A failed check answers stat -1 and no update. Downloads are not made here.
 */
public final class UpgrageModleHelper {
    static final String UPGRADE_URL = "https://api.example/upgrade/query.do";
    private static final String TAG = "UpgradeStandIn";
    private static final UpgrageModleHelper INSTANCE = new UpgrageModleHelper();

    private final UpgradeModleBuilder.Builder builder = new UpgradeModleBuilder.Builder();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Application application;
    private Identifier identifier;
    private OnInstallCallback installCallback;
    private volatile int queryGeneration;
    private static AppUpdateInfo sLastInfo;

    private UpgrageModleHelper() {
    }

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, Identifier identifier) {
        this.application = application;
        this.identifier = identifier;
    }

    public UpgradeModleBuilder.Builder getBuilder() {
        return builder;
    }

    public void setOnInstallCallback(OnInstallCallback callback) {
        this.installCallback = callback;
    }

    public void doQueryProgress(UpgradeConfigure configure, final OnUpgradeQueryListener listener,
                                OnExitApplicationCallback exitCallback) {
        final int generation = ++queryGeneration;
        final Application app = application;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AppUpdateInfo info = query(app);
                sLastInfo = info;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == queryGeneration && listener != null) {
                            listener.onUpgradeQueryResult(info);
                        }
                    }
                });
            }
        }, "upgrade-query").start();
    }

    /** Drops the answer of a running check. */
    public void doStopQuery() {
        queryGeneration++;
    }

    /** Takes up an answer: an update is only logged, as no download is made here. */
    public void doDownloadProgress(AppUpdateInfo info) {
        if (info != null && info.needUpdate) {
            Log.i(TAG, "update available: " + info + " from " + info.apkUrl);
        }
    }

    public static boolean tryToSaveUpgradeState() {
        return sLastInfo != null && sLastInfo.needUpdate;
    }

    public static void tryToRecoveryUpgrade() {
        if (sLastInfo != null) {
            INSTANCE.doDownloadProgress(sLastInfo);
        }
    }

    private static AppUpdateInfo query(Application app) {
        AppUpdateInfo info = new AppUpdateInfo();
        if (app == null) {
            info.stat = -1;
            return info;
        }
        HttpURLConnection conn = null;
        try {
            PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            long current = pi.getLongVersionCode();
            String url = UPGRADE_URL + "?pkg=" + URLEncoder.encode(app.getPackageName(), "UTF-8")
                    + "&versionCode=" + current;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            if (conn.getResponseCode() != 200) {
                info.stat = -1;
                return info;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            info.versionCode = json.optInt("versionCode");
            info.versionName = json.optString("versionName");
            info.description = json.optString("description");
            info.apkUrl = json.optString("apkUrl");
            info.forceUpdate = json.optBoolean("force");
            info.needUpdate = info.versionCode > current;
        } catch (Exception e) {
            Log.w(TAG, "update check failed: " + e);
            info.stat = -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return info;
    }
}
