/*
 * Keeps two records in ReaderConfigPrefs for apps reached through CPD ads: a list of installed
 * apps, unique by package, and a per-day map of app ids sent to the app store. The single instance
 * loads both in its constructor. The daily map is reset whenever the formatted current date
 * differs from the stored date, and this is checked again on each add and read, so a long-running
 * process rolls over at the change of day. AdClickHandler calls addDayDownloadInfo before each
 * store jump, and onCpdDownload2 adds to the installed list.
 */
package com.vivo.vreader.novel.ad;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bean.CpdAppInfoBean;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记录用户通过cpd广告下载的App，保存到SP，用于判断用户当天下载的数量
 *
 */
public class CpdDownloadAppHelper {

    private static final String TAG = "NOVEL_CpdDownloadAppHelper";

    public List<CpdAppInfoBean> installedApps;

    public String downloadRecordDate;

    /**
     * Maps the app id as a string to "name&package"; it is rebuilt whenever the day changes.
     */
    public Map<String, String> dailyDownloadRecord;

    public static class InstanceHolder {
        public static final CpdDownloadAppHelper INSTANCE = new CpdDownloadAppHelper();
    }

    private CpdDownloadAppHelper() {
        SpStore readerConfigPref = ReaderConfigPrefs.readerConfigPref;
        String apps = readerConfigPref.getString("key_reader_cpd_installed_apps", "");
        // An empty or unparsable string yields null, replaced by an empty list, so installedApps
        // is never null after construction.
        installedApps = JsonUtils.parseArray(apps, CpdAppInfoBean.class);
        if (installedApps == null) {
            installedApps = new ArrayList<>();
        }
        downloadRecordDate = readerConfigPref.getString("KEY_APP_DOWNLOAD_RECORD_DATE", "");
        String curDate = AdSdkUtils.formatDate(System.currentTimeMillis());
        // 日期存储为空，或者日期为非当天
        if (!TextUtils.equals(downloadRecordDate, curDate)) {
            resetDownloadRecord(curDate);
        } else {
            String dailyDownload = readerConfigPref.getString("KEY_DAILY_APP_DOWNLOAD_RECORD", "");
            // StringMapTypeToken carries the generic map type that Gson needs; an empty or bad
            // string falls back to an empty map.
            Map<String, String> infoMap = (Map<String, String>) JsonUtils.fromJsonType(dailyDownload, new StringMapTypeToken().getType());
            dailyDownloadRecord = (infoMap != null) ? infoMap : new HashMap<>();
        }
    }

    public void addDayDownloadInfo(int appId, String appPackage, String appName) {
        VivoLog.debug(TAG, "addDayDownloadInfo appId " + appId);
        String curDate = AdSdkUtils.formatDate(System.currentTimeMillis());
        String appIdStr = String.valueOf(appId);
        // On a new day the map is reset first, so the first app of the day is always stored. On
        // the same day a repeated id returns without writing.
        if (!TextUtils.equals(curDate, downloadRecordDate)) {
            resetDownloadRecord(curDate);
        } else if (dailyDownloadRecord.containsKey(appIdStr)) {
            VivoLog.debug(TAG, "addDayDownloadInfo contains appId " + appId);
            return;
        }

        // For example, appId 42 with name cpdAd and package com.a stores "42" -> "cpdAd&com.a",
        // and the whole map is rewritten as JSON.
        dailyDownloadRecord.put(appIdStr, appName + "&" + appPackage);
        ReaderConfigPrefs.readerConfigPref.putString("KEY_DAILY_APP_DOWNLOAD_RECORD", JsonUtils.toJsonString(dailyDownloadRecord));
    }

    // 获取当天下载广告的application id和记录信息的集合
    public Map<String, String> getDailyDownloadRecord() {
        String curDate = AdSdkUtils.formatDate(System.currentTimeMillis());
        // 日期存储为空，或者日期为非当天
        if (!TextUtils.equals(curDate, downloadRecordDate)) {
            resetDownloadRecord(curDate);
        }
        return dailyDownloadRecord;
    }

    public void onCpdDownload2(CpdAdObject cpdAdObject) {
        if (cpdAdObject == null) {
            return;
        }

        // 判断是否重复
        long currentDayMillis = CashTaskUtils.toDayStartMillis(System.currentTimeMillis());
        int sameDayCount = 0;
        // A package already in the list ends the call whatever its day, so each package is
        // recorded once. Entries whose dayTime equals today's start are counted along the way.
        for (CpdAppInfoBean bean : installedApps) {
            if (TextUtils.equals(bean.packageName, cpdAdObject.packageName)) {
                VivoLog.debug(TAG, "onCpdDownload() app repeat " + cpdAdObject.packageName);
                return;
            }
            if (currentDayMillis == bean.dayTime) {
                sameDayCount++;
            }
        }
        // With 20 entries already dated today, a 21st app is not recorded.
        if (sameDayCount >= 20) {
            VivoLog.debug(TAG, "onCpdDownload() sameDayCount max " + cpdAdObject.packageName);
            // 当天达到20次不再记录
            return;
        }

        installedApps.add(new CpdAppInfoBean(cpdAdObject.appId, cpdAdObject.packageName));
        saveInstalledApps();
    }

    /**
     * Clears the in-memory map, then writes the new date and removes the stored map in a single
     * edit.
     */
    public final void resetDownloadRecord(String date) {
        downloadRecordDate = date;
        dailyDownloadRecord = new HashMap<>();
        ReaderConfigPrefs.readerConfigPref
                .edit()
                .putString("KEY_APP_DOWNLOAD_RECORD_DATE", downloadRecordDate)
                .remove("KEY_DAILY_APP_DOWNLOAD_RECORD")
                .apply();
    }

    public final void saveInstalledApps() {
        // Serializes the whole list each time, replacing the previous value.
        ReaderConfigPrefs.readerConfigPref.putString("key_reader_cpd_installed_apps", JsonUtils.toJsonSafe(installedApps));
    }
}
