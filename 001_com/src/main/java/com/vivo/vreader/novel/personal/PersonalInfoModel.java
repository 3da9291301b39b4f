/*
 * Decides, for each saveData call, whether a tag's entry for the current day is already known. If
 * it is, the count is raised in memory and an UpdateUseCountTask is posted. Otherwise a
 * SaveDataTask is posted to read or insert the database row. Both tasks go through
 * ThreadHandlerManager, so database work leaves the caller's thread. Static helpers mask stored
 * content and turn timestamps into yyyyMMdd day numbers.
 */
package com.vivo.vreader.novel.personal;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookShelfDbHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide record, per tag, of the last day seen and that day's use count. It is cached here
 * and persisted to personal_info_collect. The maps are ConcurrentHashMaps, shared between the
 * caller's thread and the handler thread.
 */
public class PersonalInfoModel {

    private final static String TAG = "NOVEL_PersonalInfoModel";

    /**
     * Holds only the last day cached for each tag. An entry from an earlier day makes isSaved
     * false and sends the next call back to the database.
     */
    public final Map<String, Long> tagDayTimes = new ConcurrentHashMap<>();
    /**
     * Not reset here when the day changes. SaveDataTask overwrites it with the database value or
     * with 1.
     */
    public final Map<String, Integer> tagUseCounts = new ConcurrentHashMap<>();

    public final BookShelfDbHelper database;
    public volatile static PersonalInfoModel instance;

    public PersonalInfoModel() {
        database = BookShelfDbHelper.getInstance();
    }

    /**
     * Local midnight of the day last computed by saveData, in milliseconds. It starts at 0, so the
     * first call always computes it.
     */
    public long lastCheckTime;
    public long lastCheckDayTime;

    /**
     * Set by the first SaveDataTask that inserts a row, so the one-year cleanup runs at most once
     * per process.
     */
    public boolean exceedDataChecked;

    // 按类型对内容打码：1 手机号，2 设备号，3 广告标识
    public static String maskContent(String content, int type) {
        // Null or empty content is returned as is, so a null stays null.
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        StringBuilder sb = new StringBuilder();
        switch (type) {
            case 1:
                // Keeps the first 3 and last 2 characters: an 11-character value becomes 3
                // characters, 6 asterisks and 2 characters. Values of 5 or fewer characters are
                // kept whole.
                if (content.length() > 3 + 2) {
                    sb.append(content.substring(0, 3));
                    for (int i = 0; i < (content.length() - 3 - 2); i++) {
                        sb.append("*");
                    }
                    sb.append(content.substring(content.length() - 2));
                } else {
                    sb.append(content);
                }
                break;
            case 2:
                // Keeps the first 2 characters and the last 1: a 15-character value gets 12
                // asterisks. Values of 3 or fewer characters are kept whole.
                if (content.length() > 2 + 1) {
                    sb.append(content.substring(0, 2));
                    for (int i = 0; i < (content.length() - 2 - 1); i++) {
                        sb.append("*");
                    }
                    sb.append(content.substring(content.length() - 1));
                } else {
                    sb.append(content);
                }
                break;
            case 3:
                // Keeps 4 characters at each end: a 36-character value gets 28 asterisks. Values
                // of 8 or fewer characters are kept whole.
                if (content.length() > 4 + 4) {
                    sb.append(content.substring(0, 4));
                    for (int i = 0; i < (content.length() - 4 - 4); i++) {
                        sb.append("*");
                    }
                    sb.append(content.substring(content.length() - 4));
                } else {
                    sb.append(content);
                }
                break;
            default:
                sb.append(content);
                break;
        }

        return sb.toString();
    }

    // 时间戳转为 yyyyMMdd 形式的日期数值
    public static long toDayTime(long collectTime) {
        Date dat = new Date(collectTime);
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe. It
        // uses the default time zone, and the resulting number sorts like the dates.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String value = simpleDateFormat.format(dat);
        long result = Long.parseLong(value);
        return result;
    }

    public static PersonalInfoModel getInstance() {
        if (instance == null) {
            synchronized (PersonalInfoModel.class) {
                if (instance == null) {
                    instance = new PersonalInfoModel();
                }
            }
        }
        return instance;
    }

    /**
     * An empty name yields an empty string without any resource lookup.
     */
    public static String getStringByName(String stringName, Context context) {
        return TextUtils.isEmpty(stringName) ? "" :
                context.getString(SkinHelper.getResourceId(stringName, "string", context.getPackageName()));
    }

    public final boolean isSaved(String tag, long dayTime) {
        Long mapTime = this.tagDayTimes.get(tag);
        if (mapTime != null && mapTime == dayTime) {
            return true;
        }
        return false;
    }

    public final void incrementUseCount(String tag, long dayTime) {
        int useCount = 0;
        Integer mapUseCount = tagUseCounts.get(tag);
        if (mapUseCount == null) {
            useCount = 1;
        } else {
            // The task receives the new absolute count, not a delta. For example, with 4 cached, 5
            // is stored in memory and written to the row.
            useCount = ++mapUseCount;
        }
        tagUseCounts.put(tag, useCount);

        UpdateUseCountTask task = new UpdateUseCountTask(this, tag, dayTime, useCount);
        ThreadHandlerManager.getInstance().postToHandler(task, TAG);
    }

    public void saveData(String tag, String content) {
        // 有缓存内存时，判断dayTime是否相同
        // 内存中无缓存1. 数据库中查询当前数据是否存在，存在直接update count  2.数据不存在直接缓存
        if (TextUtils.isEmpty(tag)) return;
        AdLog.debug(TAG, "saveData, tag:" + tag + " content:" + content);
        long currentTime = System.currentTimeMillis();
        // The day is recomputed only when more than 24 hours have passed since the stored
        // midnight, which means past the next midnight, rather than on every call.
        if (currentTime - lastCheckTime > 24 * 60 * 60 * 1000) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            lastCheckTime = calendar.getTimeInMillis();
            AdLog.debug(TAG, "mLastCheckTime:" + lastCheckTime);
            lastCheckDayTime = PersonalInfoModel.toDayTime(lastCheckTime);
            AdLog.debug(TAG, "mLastCheckDayTime:" + lastCheckDayTime);
        }

        long dayTime = lastCheckDayTime;

        boolean needIncrement = false;
        // Only the tags listed here add to the count when the day's entry is already cached. Other
        // tags, such as installed, keep just their first record of the day.
        if (tag != null) {
            switch (tag) {
                case "model":
                case "version":
                case "imei":
                case "search":
                case "gender":
                case "nickname":
                case "avatar":
                case "oaid":
                case "aaid":
                case "vaid":
                case "ufsid":
                case "emmcid":
                case "phone":
                case "comment":
                case "adid":
                    needIncrement = true;
                    break;
            }
        }
        //判断 map 中是否有当前 tag 的缓存
        if (isSaved(tag, dayTime)) {
            AdLog.debug(TAG, "hasDataInMap:");
            if (needIncrement) {
                incrementUseCount(tag, dayTime);
            }
        } else {
            // map 中没有当前 tag 的缓存，在后台查询数据库并存入
            SaveDataTask saveDataTask = new SaveDataTask(this, tag, dayTime, needIncrement, content);
            ThreadHandlerManager.getInstance().postToHandler(saveDataTask, TAG);
        }
    }
}
