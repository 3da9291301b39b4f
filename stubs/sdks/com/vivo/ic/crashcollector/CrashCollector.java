package com.vivo.ic.crashcollector;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.utils.IUserConfig;
import com.vivo.ic.crashcollector.utils.Identifer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Crash-collector SDK stand-in. init() installs an uncaught-exception handler (ahead of the one
 * already set, which still runs) that writes each crash as a JSON record into the app's files;
 * records are uploaded to the report server on the next start when the user allows network
 * access and sending is on, and deleted once the server took them.
 */
public final class CrashCollector {
    /** The report server's crash upload address (pointed at the local server by the run). */
    static final String CRASH_URL = "https://report.example/crash/report.do";
    private static final String TAG = "CrashCollector";
    private static final CrashCollector INSTANCE = new CrashCollector();

    private Context context;
    private boolean debugMode;
    private boolean encrypt;
    private volatile boolean sendLog;
    private Identifer identifer;
    private IUserConfig userConfig;
    private final long launchTime = System.currentTimeMillis();

    private CrashCollector() {
    }

    public static CrashCollector getInstance() {
        return INSTANCE;
    }

    public void setSendLog(boolean sendLog) {
        this.sendLog = sendLog;
    }

    public boolean isSendLog() {
        return sendLog;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public Context getContext() {
        return context;
    }

    public String getProcessName() {
        String name = Application.getProcessName();
        return name != null ? name : (context == null ? "" : context.getPackageName());
    }

    public synchronized void init(Application application, boolean debugMode, boolean encrypt,
                                  Identifer identifer, IUserConfig userConfig) {
        this.context = application;
        this.debugMode = debugMode;
        this.encrypt = encrypt;
        this.identifer = identifer;
        this.userConfig = userConfig;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    saveCrash(t, e);
                } catch (Throwable ignored) {
                    // a failed record must not hide the crash
                }
                if (next != null) {
                    next.uncaughtException(t, e);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadSaved();
            }
        }, "crash-upload").start();
    }

    /** The facts of this app launch, as a crash record without a crash. */
    public CollectorInfo getCacheInfo() {
        CollectorInfo info = new CollectorInfo();
        info.launchTime = launchTime;
        info.launchType = -1;
        info.model = Build.MODEL;
        info.rv = Build.VERSION.RELEASE;
        info.av = Build.VERSION.SDK_INT;
        info.sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        info.processName = getProcessName();
        if (context != null) {
            info.pkgName = context.getPackageName();
            info.an = info.pkgName;
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(info.pkgName, 0);
                info.versionCode = (int) pi.getLongVersionCode();
                info.versionName = pi.versionName;
            } catch (Exception ignored) {
                // unknown version stays 0 / null
            }
        }
        return info;
    }

    /** The launch record as JSON text, with the current scene and extra parameters. */
    public String getCacheInfoStr(String currentScene, String extraParams) {
        CollectorInfo info = getCacheInfo();
        info.currentScene = currentScene;
        info.extraParams = extraParams;
        JSONObject json = info.toJSONObject(info);
        return json == null ? "" : json.toString();
    }

    private File crashDir() {
        File dir = new File(context.getFilesDir(), "crash_records");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private void saveCrash(Thread thread, Throwable e) throws Exception {
        if (context == null) {
            return;
        }
        CollectorInfo info = getCacheInfo();
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        info.crashInfo = sw.toString();
        info.crashTime = System.currentTimeMillis();
        info.crashType = 1;
        info.isCrash = 1;
        info.uuid = UUID.randomUUID().toString();
        info.componentName = thread.getName();
        JSONObject json = info.toJSONObject(info);
        if (json == null) {
            json = new JSONObject();
            json.put("crashInfo", info.crashInfo);
        }
        json.put("pid", Process.myPid());
        if (identifer != null) {
            try {
                json.put("vaid", identifer.getVaid());
            } catch (Throwable ignored) {
                // identifiers are optional
            }
        }
        File out = new File(crashDir(), info.crashTime + "_" + info.uuid + ".json");
        OutputStream os = new FileOutputStream(out);
        os.write(json.toString().getBytes(StandardCharsets.UTF_8));
        os.close();
    }

    private void uploadSaved() {
        if (context == null || !sendLog || userConfig == null || !userConfig.isUserAllowAccessNet()) {
            return;
        }
        File[] files = crashDir().listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                byte[] body = read(f);
                HttpURLConnection conn = (HttpURLConnection) new URL(CRASH_URL).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
                int code = conn.getResponseCode();
                conn.disconnect();
                if (code >= 200 && code < 300) {
                    f.delete();
                }
            } catch (Exception e) {
                Log.w(TAG, "crash upload failed: " + e);
                return;
            }
        }
    }

    private static byte[] read(File f) throws Exception {
        InputStream in = new FileInputStream(f);
        byte[] buf = new byte[(int) f.length()];
        int off = 0;
        int n;
        while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
            off += n;
        }
        in.close();
        return buf;
    }
}
