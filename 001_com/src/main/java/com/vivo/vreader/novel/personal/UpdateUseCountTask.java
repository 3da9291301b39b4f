/*
 * Writes an already computed use count for one tag and day to personal_info_collect inside a
 * transaction, logging and swallowing any failure.
 */
package com.vivo.vreader.novel.personal;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.ad.adsdk.utils.AdLog;

public final class UpdateUseCountTask implements Runnable {
    public final PersonalInfoModel model;
    public final String tag;
    public final long dayTime;
    public final int useCount;

    public UpdateUseCountTask(PersonalInfoModel model, String tag, long dayTime, int useCount) {
        this.model = model;
        this.tag = tag;
        this.dayTime = dayTime;
        this.useCount = useCount;
    }

    @Override
    public final void run() {
        SQLiteDatabase db = null;
        try {
            AdLog.debug("NOVEL_PersonalInfoModel", "updateUseCount tag:" + tag + " dayTime:" + dayTime + ", useCount:" + useCount);
            db = this.model.database.getWritableDatabase();
            db.beginTransaction();
            ContentValues cv = new ContentValues();
            cv.put("day_use_count", useCount);
            // Sets the absolute count rather than adding to it, so a later task overwrites an
            // earlier one. If no row matches yet, zero rows change and only the in-memory count
            // holds the value.
            db.update("personal_info_collect", cv, "tag =? AND day_time =?",
                    new String[]{tag, String.valueOf(dayTime)});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            AdLog.error("NOVEL_PersonalInfoModel", "updateUseCount error", e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }
}
