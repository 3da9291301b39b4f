/*
 * Collects ANR records and saves them, with a cap on how many collection runs can happen per day.
 * It remembers two things between runs: a per-process SharedPreferences file that holds the read
 * counter and launcher info, and a serialized timestamp file under the root dir. readAndStoreAnr
 * checks the switch and the daily limit, then sets up paths and prefs before readAndStorageAnr
 * runs. readAndStorageAnr restores the last launcher info and asks the subclass for records newer
 * than the stored time. It then saves them to the store and the log files, advances the timestamp,
 * refreshes the launcher info and clears the ANR and debug directories.
 */
package com.vivo.ic.crashcollector.anr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.vivo.ic.crashcollector.CrashCollector;
import com.vivo.ic.crashcollector.collect.CollectUtils;
import com.vivo.ic.crashcollector.config.CollectConfig;
import com.vivo.ic.crashcollector.control.CollectSwitch;
import com.vivo.ic.crashcollector.logfile.LogFileManager;
import com.vivo.ic.crashcollector.model.CollectorInfo;
import com.vivo.ic.crashcollector.utils.AppUtils;
import com.vivo.ic.crashcollector.utils.CrashInfoCallback;
import com.vivo.ic.crashcollector.utils.CrashInfoStore;
import com.vivo.ic.crashcollector.utils.CrashUtils;
import com.vivo.ic.crashcollector.utils.IoUtils;
import com.vivo.ic.crashcollector.utils.LogUtil;
import com.vivo.security.SecurityCipher;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AnrLoader {

    /**
     * Static, so one value is shared by every loader in the process; it is computed on the first
     * call to getAnrSourceType.
     */
    private static String anrTypeCache;
    /**
     * Only records after this time are collected. It is loaded from the timestamp file, and
     * collectAnrInfos may clamp it before it is written back.
     */
    public long lastAnrTime = 0L;
    /**
     * Set to true once a read passes the daily limit. While it is true, readAndStoreAnr returns
     * early, and release and notifyAnrCallback act only then.
     */
    public boolean loading;
    public String anrDirPath;
    public String debugDirPath;
    public Context context;
    public CollectorInfo launcherInfo;
    public CrashInfoStore dataSource;
    public CrashInfoCallback callback;
    /**
     * Assigned in readAndStoreAnr; readAndStorageAnr reads launcher info from it, so it must run
     * afterwards.
     */
    public SharedPreferences prefs = null;


    /**
     * The first call makes a single system-app check on the collector context and caches the
     * result. Later calls return "system_app_anr" or "data_app_anr" without checking again.
     */
    public static String getAnrSourceType() {
        if (TextUtils.isEmpty(anrTypeCache)) {
            String anrSourceType;
            if (AppUtils.isSystemApp(CrashCollector.getInstance().getContext())) {
                anrSourceType = "system_app_anr";
            } else {
                anrSourceType = "data_app_anr";
            }
            anrTypeCache = anrSourceType;
            return anrSourceType;
        }
        return anrTypeCache;
    }

    public AnrLoader(CrashInfoCallback callback, CrashInfoStore dataSource) {
        new ArrayList<>();
        context = CrashCollector.getInstance().getContext();
        this.callback = callback;
        this.dataSource = dataSource;
    }

    /**
     * Stores the current cached collector info and the current encryption flag together. The next
     * run then knows whether that string has to be decoded before it is parsed.
     */
    public static void updateLauncherInfo() {
        LogUtil.debug("BaseLoader", "updateCurrentLauncherInfo");
        Context context = CrashCollector.getInstance().getContext();
        if (context == null) {
            return;
        }

        SharedPreferences.Editor edit = context.getApplicationContext().getSharedPreferences(CrashCollector.getInstance().getProcessName() + ".timestampmillis", 0).edit();

        String cacheInfoStr = CrashCollector.getInstance().getCacheInfoStr("", "");
        edit.putBoolean("launcher_info_is_encrypt", CrashCollector.getInstance().isEncrypt());
        edit.putString("last_load_launcher_info", cacheInfoStr);
        edit.commit();
    }

    /**
     * Runs readAndStorageAnr only when the switch is on, the context is non-null and no load is in
     * progress. It also stops once the reads counted today reach the configured maximum. For
     * example, with a maximum of 3 and a count of 3 dated today it logs and returns. With a count
     * of 2 it writes 3 and proceeds, and a date from an earlier day resets the count to 1.
     */
    public void readAndStoreAnr(Context context) {
        if (!CollectSwitch.getInstance().isEnabled()) {
            return;
        }
        boolean canRead = true;
        if (context == null || this.loading) {
            return;
        }
        prefs = context.getApplicationContext().getSharedPreferences(CrashCollector.getInstance().getProcessName() + ".timestampmillis", 0);
        // Defaulting to now makes the first read count as today, so the count goes from 0 to 1.
        long anrReadTime = prefs.getLong("last_read_anr_time", System.currentTimeMillis());
        int hasSucessReadTimes = prefs.getInt("has_read_anr_times", 0);

        SharedPreferences.Editor edit = prefs.edit();

        // The ANR history is read only a limited number of times per day
        if (DateUtils.isToday(anrReadTime)) {
            if (hasSucessReadTimes >= CollectConfig.getInstance().getMaxDailyAnrReads()) {
                canRead = false;
            } else {
                edit.putInt("has_read_anr_times", hasSucessReadTimes + 1);
                edit.putLong("last_read_anr_time", System.currentTimeMillis());
                edit.commit();
            }
        } else {
            edit.putInt("has_read_anr_times", 1);
            edit.putLong("last_read_anr_time", System.currentTimeMillis());
            edit.commit();
        }
        if (!canRead) {
            LogUtil.debug("BaseLoader", "read time over limit");
            return;
        }

        // These fields must be set before readAndStorageAnr runs, because it uses the paths and
        // the context.
        this.context = context;
        anrDirPath = CrashUtils.getRootDir() + "/anr/";
        debugDirPath = CrashUtils.getRootDir() + "/debug/";
        loading = true;
        readAndStorageAnr();
    }


    /**
     * The stored time defaults to now when no timestamp file exists. A first run therefore looks
     * only for records from now on, not the device's history.
     */
    private void readAndStorageAnr() {
        LogUtil.debug("BaseLoader", "readAndStorageAnr");
        if (!loading) {
            LogUtil.debug("BaseLoader", "mIsLoading is false");
            return;
        }

        lastAnrTime = readTimeStamp(CrashUtils.getRootDir() + "/timestamp", System.currentTimeMillis());

        CollectorInfo lastLauncherInfoFromFile = null;
        if (context != null) {
            String launcherInfoStr = prefs.getString("last_load_launcher_info", "").trim();
            boolean isEncrypt = prefs.getBoolean("launcher_info_is_encrypt", false);

            if (!TextUtils.isEmpty(launcherInfoStr)) {
                try {
                    // Decoding happens only when both the current setting and the stored flag say
                    // encrypted. If decoding fails, the string stays as it is and a parse failure
                    // below is caught, which leaves the launcher info null.
                    if (CrashCollector.getInstance().isEncrypt() && isEncrypt) {
                        try {
                            launcherInfoStr = new SecurityCipher(CrashCollector.getInstance().getContext()).decodeString(launcherInfoStr);
                        } catch (Exception e) {
                            LogUtil.debug("SecurityCipherUtil", "got JVQException ", e);
                        }

                    }
                    if (!TextUtils.isEmpty(launcherInfoStr)) {
                        CollectorInfo collectorInfo = new CollectorInfo();
                        collectorInfo.jsonToInfo(new JSONObject(launcherInfoStr), collectorInfo);
                        // Unset fields get default values: a launch type of -1 and a crash type of
                        // 0 both become 2.
                        if (collectorInfo.launchType == -1) {
                            collectorInfo.launchType = 2;
                        }
                        if (collectorInfo.crashType == 0) {
                            collectorInfo.crashType = 2;
                        }
                        lastLauncherInfoFromFile = collectorInfo;
                    }
                } catch (Exception e2) {
                    LogUtil.warn("BaseLoader", "getLastLauncherInfoFromFile ");
                }
            }
        }

        // May be null, in which case the subclass builds its template from the collector's cached
        // info instead.
        launcherInfo = lastLauncherInfoFromFile;
        LogUtil.debug("BaseLoader", "last read anr timestamp:" + lastAnrTime);
        List<CollectorInfo> collectAnrInfos = collectAnrInfos();
        if (dataSource != null) {
            dataSource.saveInfos(collectAnrInfos);
        }
        LogFileManager.getInstance().saveLogs("ANR", collectAnrInfos);
        // The next read starts after the newest collected entry
        long newAnrTime = this.lastAnrTime;
        if (!collectAnrInfos.isEmpty()) {
            LogUtil.debug("DropBoxLoader", "anr info list size:" + collectAnrInfos.size());
            // This takes the last element's time because entries are collected in increasing time
            // order. With an empty list the possibly clamped lastAnrTime is written back
            // unchanged.
            newAnrTime = collectAnrInfos.get(collectAnrInfos.size() - 1).crashTime;
        }
        writeTimeStamp(CrashUtils.getRootDir() + "/timestamp", newAnrTime);
        updateLauncherInfo();
        try {
            // Raw ANR and debug files are kept only in debug mode.
            if (!CrashCollector.getInstance().isDebugMode()) {
                CollectUtils.deleteDirectory(anrDirPath);
                CollectUtils.deleteDirectory(debugDirPath);
            }
        } catch (Exception e3) {
            LogUtil.warn("BaseLoader", "deleteDirectory ");
        }
    }

    /**
     * Reads one serialized Long. A missing file or any read error returns defaultTime, and an
     * EOFException also deletes the file, so the next run starts from the default.
     */
    private static long readTimeStamp(String path, long defaultTime) {
        long timeStamp = defaultTime;
        File file = new File(path);
        ObjectInputStream objectInput = null;
        FileInputStream fileInput = null;
        try {
            if (file.exists()) {
                fileInput = new FileInputStream(file);
                objectInput = new ObjectInputStream(fileInput);
                timeStamp = (Long) objectInput.readObject();
                objectInput.close();
                fileInput.close();
            }
        } catch (EOFException e) {
            LogUtil.warn("ObjectReadAndWriteUtil", "readTimeStampFromFile " + e);
            // A truncated timestamp file is discarded
            try {
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception ignored) {
            }
        } catch (Exception e) {
            LogUtil.warn("ObjectReadAndWriteUtil", "readTimeStampFromFile " + e);
        } finally {
            IoUtils.closeQuietly(objectInput);
            IoUtils.closeQuietly(fileInput);
        }
        return timeStamp;
    }

    /**
     * Replaces the whole file with a single serialized Long. Errors are only logged, so the
     * previous timestamp may remain.
     */
    private static void writeTimeStamp(String path, long timeStamp) {
        LogUtil.debug("ObjectReadAndWriteUtil", "writeTimeStampToFile start");
        File file = new File(path);
        ObjectOutputStream objectOutput = null;
        FileOutputStream fileOutput = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutput = new FileOutputStream(file);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(timeStamp);
            objectOutput.flush();
        } catch (Exception e) {
            LogUtil.warn("ObjectReadAndWriteUtil", "writeTimeStampToFile " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(objectOutput);
            IoUtils.closeQuietly(fileOutput);
        }
    }


    /**
     * Called by readAndStorageAnr after lastAnrTime and launcherInfo are set. It returns the new
     * ANR records, and readAndStorageAnr writes the last one's crashTime as the next start time.
     */
    public abstract List<CollectorInfo> collectAnrInfos();


    /**
     * Releases the "ANR" log files only after a load has started.
     */
    public void release() {

        if (!this.loading) {
            return;
        }

        LogFileManager.getInstance().release("ANR");
    }

    /**
     * After a load has started, queries stored records under "vivo.anrcrash" and hands them to the
     * callback; it needs both a callback and a store.
     */
    public void notifyAnrCallback() {

        if (!loading) {
            return;
        }

        if (callback != null && dataSource != null) {
            List<CollectorInfo> anrInfos = dataSource.queryInfos("vivo.anrcrash");
            callback.onInfosGot(anrInfos);
        }
    }
}
