/*
 * doQueryProgress numbers each check, runs query on a thread named upgrade-query and stores the
 * answer in sLastInfo even when it is later dropped. It posts the answer to the listener only if
 * no newer check or doStopQuery has bumped queryGeneration in the meantime. userQuery is
 * overwritten by each check, so doDownloadProgress picks its message by the latest one. The dialog
 * needs front, which FrontTracker sets on resume and clears on pause of that activity. initialize
 * registers a tracker only for a non-null application other than the current one, and
 * tryToRecoveryUpgrade replays sLastInfo through doDownloadProgress.
 */
package com.vivo.upgradelibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
 * update. A failed check answers stat -1 and no update. The answer taken up is shown to the user
 * in a dialog over the activity in front: the version offered, and for a check the user asked for
 * (one made with a configure) also that this is the latest version or that the check failed.
 * Downloads are not made here.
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
    private volatile boolean userQuery;
    private Activity front;
    private static AppUpdateInfo sLastInfo;

    private UpgrageModleHelper() {
    }

    public static UpgrageModleHelper getInstance() {
        return INSTANCE;
    }

    public void initialize(Application application, Identifier identifier) {
        if (application != null && application != this.application) {
            application.registerActivityLifecycleCallbacks(new FrontTracker());
        }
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
        userQuery = configure != null;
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

    /** Takes up an answer and shows what it says; no download is made here. */
    public void doDownloadProgress(AppUpdateInfo info) {
        if (info == null) {
            return;
        }
        String message = null;
        if (info.needUpdate) {
            Log.i(TAG, "update available: " + info + " from " + info.apkUrl);
            message = "Version " + info.versionName + " is available"
                    + (TextUtils.isEmpty(info.description) ? "" : "\n\n" + info.description);
        } else if (userQuery) {
            message = info.stat == -1 ? "Could not check for updates" : "Already the latest version";
        }
        Activity activity = front;
        if (message != null && activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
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

    /** Keeps the activity in front, which the answer's dialog is shown over. */
    private final class FrontTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            front = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (front == activity) {
                front = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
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
