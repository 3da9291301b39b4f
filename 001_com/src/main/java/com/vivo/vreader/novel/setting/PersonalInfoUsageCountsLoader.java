/*
 * Fills a PersonalInfo with collection statistics for one time range from the
 * personal_info_collect table, then posts a PersonalInfoDetailUpdater so the detail screen shows
 * them. The query selects rows with the item's tag between the day values of the two times, newest
 * first. The row count becomes the collect days, the day_use_count values are summed, and the
 * newest non-empty content is kept.
 */
package com.vivo.vreader.novel.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.personal.PersonalInfo;
import com.vivo.vreader.novel.personal.PersonalInfoModel;

import java.util.Objects;

public final class PersonalInfoUsageCountsLoader implements Runnable {

    public final PersonalInformationDetailActivity activity;
    public final PersonalInfo personalInfo;
    public final long startTime;
    public final long endTime;

    public PersonalInfoUsageCountsLoader(PersonalInformationDetailActivity personalInformationDetailActivity, PersonalInfo personalInfo, long startTime, long endTime) {
        this.activity = personalInformationDetailActivity;
        this.personalInfo = personalInfo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        PersonalInformationDetailActivity personalInformationDetailActivity = this.activity;
        PersonalInfo personalInfo = this.personalInfo;
        long startTime = this.startTime;
        long endTime = this.endTime;
        Objects.requireNonNull(personalInformationDetailActivity);
        PersonalInfoModel personalInfoModel = PersonalInfoModel.getInstance();
        Objects.requireNonNull(personalInfoModel);
        // Both times must be positive and start must come before end; otherwise no query runs and
        // the item is displayed with whatever values it already holds.
        if (personalInfo != null && startTime > 0 && endTime > 0 && startTime < endTime) {
            long dayTime = PersonalInfoModel.toDayTime(startTime);
            long dayTime2 = PersonalInfoModel.toDayTime(endTime);
            SQLiteDatabase readableDatabase = personalInfoModel.database.getReadableDatabase();
            Cursor cursor = null;
            try {
                // The end bound is exclusive: a row whose day_time equals toDayTime(endTime) is
                // not counted.
                cursor = readableDatabase.query("personal_info_collect", null, "tag= ? AND day_time >= ? AND day_time < ? ", new String[]{personalInfo.getTag(), String.valueOf(dayTime), String.valueOf(dayTime2)}, null, null, "day_time DESC");
                if (cursor != null) {
                    // Content is cleared first so a value from an earlier range cannot survive
                    // when no row in this range has content.
                    personalInfo.setContent(null);
                    personalInfo.setCollectDays(cursor.getCount());
                    int dayUseCount = 0;
                    boolean contentFound = false;
                    // Rows are newest first, so the first non-empty content is the latest one.
                    while (cursor.moveToNext()) {
                        if (!contentFound) {
                            String string = cursor.getString(cursor.getColumnIndex("content"));
                            if (!TextUtils.isEmpty(string)) {
                                personalInfo.setContent(string);
                                contentFound = true;
                            }
                        }
                        dayUseCount += cursor.getInt(cursor.getColumnIndex("day_use_count"));
                    }
                    personalInfo.setCollectDayUseCounts(dayUseCount);
                }
            } catch (Exception e) {
                AdLog.error("NOVEL_PersonalInfoModel", "queryCounts error", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Posted on every path, including invalid input and query errors, so the screen is always
        // refreshed.
        ThreadManager.getInstance().postToMainThread(new PersonalInfoDetailUpdater(personalInformationDetailActivity, personalInfo));
    }
}
