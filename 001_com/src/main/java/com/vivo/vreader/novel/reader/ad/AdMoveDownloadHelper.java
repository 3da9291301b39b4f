/*
 * Decides whether an ad move download may start. It combines a daily download counter and the last
 * download time, both restored from reader preferences when the singleton is built, with an on/off
 * switch, a daily cap, a size threshold and a minimum interval held in fields.
 */
package com.vivo.vreader.novel.reader.ad;

import android.text.format.DateUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

public class AdMoveDownloadHelper {
    public static volatile AdMoveDownloadHelper instance = null;

    public int maxCount; // 最大下载数
    public long minThreshold; // 广告挪动最小阈值
    public long minInterval; // 下载间隔
    public boolean enabled; // 广告挪动下载开关
    public int downloadCount = 0; // 当前下载
    public long lastDownloadTime = 0;

    public AdMoveDownloadHelper() {
        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
        downloadCount = prefs.getInt("key_bottom_ad_move_download_count", 0);
        lastDownloadTime = prefs.getLong("key_bottom_ad_move_download_last_time", 0L);
    }

    public static AdMoveDownloadHelper getInstance() {
        if (instance == null) {
            synchronized (AdMoveDownloadHelper.class) {
                if (instance == null) {
                    instance = new AdMoveDownloadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when disabled. Otherwise a nonzero count left from an earlier day is first
     * reset to 0, both in memory and in preferences. Then all three limits must hold: count below
     * maxCount, size strictly above minThreshold, and more than minInterval milliseconds between
     * now and lastDownloadTime, measured in either direction.
     */
    public boolean canDownload(long size) {
        if (!enabled) {
            AdLog.log("NOVEL_BottomAdMoveDownLoadHelper", "canDownload isEnable = false");
            return false;
        }
        if (downloadCount != 0 && !DateUtils.isToday(lastDownloadTime)) {
            // 不是今天，重置
            downloadCount = 0;
            ReaderConfigPrefs.readerConfigPref.putInt3("key_bottom_ad_move_download_count", 0);
        }
        return downloadCount < maxCount && size > minThreshold
                && Math.abs(System.currentTimeMillis() - lastDownloadTime) > minInterval;
    }
}
