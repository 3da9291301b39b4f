/*
 * Background step of saveData for a tag whose current day is not cached. It looks up the tag's row
 * for that day in personal_info_collect. If the row is found, it loads it into the model's maps
 * and increments the count. If not, it inserts a masked row with a count of 1 and caches it. After
 * the first insert in a process, it also deletes rows older than one year. Exceptions are logged
 * and swallowed, leaving the cache untouched when the query throws.
 */
package com.vivo.vreader.novel.personal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.ad.adsdk.utils.AdLog;

public final class SaveDataTask implements Runnable {
    public final PersonalInfoModel model;
    public final String tag;
    public final long dayTime;
    public final boolean needIncrement;
    public final String content;

    public SaveDataTask(PersonalInfoModel model, String tag, long dayTime, boolean needIncrement, String content) {
        this.model = model;
        this.tag = tag;
        this.dayTime = dayTime;
        this.needIncrement = needIncrement;
        this.content = content;
    }

    @Override
    public final void run() {
        // Checked again because an earlier task for the same tag may have cached this day after
        // the caller's check. In that case no query is needed.
        if (this.model.isSaved(tag, dayTime)) {
            AdLog.debug("NOVEL_PersonalInfoModel", "hasDataInMap:");
            if (needIncrement) {
                this.model.incrementUseCount(tag, dayTime);
            }
        } else {
            SQLiteDatabase db = this.model.database.getReadableDatabase();
            Cursor cursor = null;
            boolean hasDataInDb = false;
            try {
                cursor = db.query("personal_info_collect", null, "tag= ? AND day_time = ? ",
                        new String[]{tag,
                                String.valueOf(dayTime)},
                        null, null, null);
                // The day is cached even if the count cannot be read. Only the first matching row
                // supplies day_use_count.
                if (cursor != null && cursor.getCount() > 0) {
                    model.tagDayTimes.put(tag, dayTime);
                    if (cursor.moveToNext()) {
                        int useCount = cursor.getInt(cursor.getColumnIndex("day_use_count"));
                        model.tagUseCounts.put(tag, useCount);
                    }
                    hasDataInDb = true;
                }
            } catch (Exception e) {
                AdLog.error("NOVEL_PersonalInfoModel", "query error", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // This branch increments whether or not needIncrement is set. A tag outside saveData's
            // list therefore still gains a use the first time its row is found in the database in
            // this process.
            if (hasDataInDb) {
                AdLog.debug("NOVEL_PersonalInfoModel", "hasDataInDb:");
                this.model.incrementUseCount(tag, dayTime);
            } else {
                SQLiteDatabase dbWrite = null;
                try {
                    AdLog.debug("NOVEL_PersonalInfoModel", "saveData tag:" + tag + " dayTime:" + dayTime);
                    dbWrite = this.model.database.getWritableDatabase();
                    dbWrite.beginTransaction();
                    ContentValues cv = new ContentValues();
                    cv.put("tag", tag);
                    // Chooses the masking rule for maskContent. Advertising identifiers keep 4
                    // characters at each end, device identifiers keep 2 and 1, and phone keeps 3
                    // and 2. Any other tag is stored unmasked.
                    int maskType = 0;
                    if (tag != null) {
                        switch (tag) {
                            case "aaid":
                            case "vaid":
                            case "adid":
                            case "oaid":
                                maskType = 3;
                                break;
                            case "emmcid":
                            case "ufsid":
                            case "imei":
                                maskType = 2;
                                break;
                            case "phone":
                                maskType = 1;
                                break;
                        }
                    }
                    cv.put("content", PersonalInfoModel.maskContent(content, maskType));
                    cv.put("day_time", dayTime);
                    cv.put("day_use_count", 1);
                    dbWrite.insert("personal_info_collect", null, cv);
                    dbWrite.setTransactionSuccessful();
                    // The cache is filled only after insert returns without an exception. If it
                    // throws, the next save of this tag queries and tries again.
                    model.tagDayTimes.put(tag, dayTime);
                    model.tagUseCounts.put(tag, 1);
                } catch (Exception e) {
                    AdLog.error("NOVEL_PersonalInfoModel", "saveData error", e);
                } finally {
                    // Commits if the transaction was marked successful and rolls back otherwise.
                    // If getWritableDatabase fails, dbWrite stays null and there is nothing to
                    // end.
                    if (dbWrite != null && dbWrite.inTransaction()) {
                        dbWrite.endTransaction();
                    }
                }

                // 首次写入时清理一年前的数据
                if (!this.model.exceedDataChecked) {
                    // Set before the delete, so a failed cleanup is not retried in this process.
                    this.model.exceedDataChecked = true;
                    SQLiteDatabase dbDel = null;
                    try {
                        dbDel = this.model.database.getWritableDatabase();
                        dbDel.beginTransaction();
                        // The cutoff is the day number of the moment 365 days ago. The L suffix
                        // keeps the product in long, since 31,536,000,000 overflows int.
                        int deleteCount = dbDel.delete("personal_info_collect", "day_time < ?",
                                new String[]{String.valueOf(PersonalInfoModel.toDayTime(System.currentTimeMillis() - 365 * 24 * 60 * 60 * 1000L))});
                        AdLog.debug("NOVEL_PersonalInfoModel", "deleteCount:" + deleteCount);
                        dbDel.setTransactionSuccessful();
                    } catch (Exception e) {
                        AdLog.error("NOVEL_PersonalInfoModel", "checkDeleteExceedData error", e);
                    } finally {
                        if (dbDel != null && dbDel.inTransaction()) {
                            dbDel.endTransaction();
                        }
                    }
                }
            }
        }
    }
}
