/*
 * Owns the single SQLite database of search history: one table of words, each with a date. The
 * save, clear and request tasks reach it through getInstance. loadHistory reads all words newest
 * first, for display and for trimming.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.db.BaseDbHelper;

import java.util.ArrayList;

public class SearchDbHelper extends BaseDbHelper {
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    public static volatile SearchDbHelper instance;

    public SearchDbHelper() {
        super(AdSdkUtils.getCoreContext(), "novel_search.db", 1);
    }

    public static SearchDbHelper getInstance() {
        if (instance == null) {
            synchronized (SearchDbHelper.class) {
                if (instance == null) {
                    instance = new SearchDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        VivoLog.info("NOVEL_NovelSearchDbHelper", "onCreate");
        String sql;
        // Dropping first makes creation start from an empty table even if one already exists.
        sql = "DROP TABLE IF EXISTS novel_search";
        db.execSQL(sql);

        // The table has no key or unique rule, so the same word can sit in more than one row.
        sql = "CREATE TABLE novel_search(novel_search_word TEXT NOT NULL," +
                    "date LONG NOT NULL" +
                ");";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        VivoLog.info("NOVEL_NovelSearchDbHelper", "onUpgrade");
    }

    public ArrayList<NovelSuggestSearchItem> loadHistory() {
        ArrayList<NovelSuggestSearchItem> ret = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Reads through the static instance, so getInstance must have run before this is
            // called.
            cursor = instance.query("novel_search",
                    null, null, null, "date desc");
            if (cursor == null || cursor.getCount() == 0) {
                return ret;
            }
            if (!cursor.moveToFirst()) {
                return ret;
            }
            do {
                String word = cursor.getString(cursor.getColumnIndex("novel_search_word"));
                // Empty words are skipped; an exception ends the loop early and the words gathered
                // so far are returned.
                if (!TextUtils.isEmpty(word)) {
                    ret.add(new NovelSuggestSearchItem(word, false));
                }
            } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
