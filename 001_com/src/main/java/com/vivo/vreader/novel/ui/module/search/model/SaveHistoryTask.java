/*
 * Records one search word in the history table on whatever thread runs it. It first queries the
 * table for the word. If the word is found, it only rewrites that row's date to now. If not, it
 * inserts a new row inside a transaction and then trims the history to the 40 newest words by
 * date. An empty or null word inserts nothing but still triggers the trim pass.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;

import java.util.ArrayList;

public class SaveHistoryTask implements Runnable {
    public final String word;

    /**
     * The model argument is not stored.
     */
    public SaveHistoryTask(NovelSearchModel model, String word) {
        this.word = word;
    }

    @Override
    public void run() {
        SearchDbHelper helper = SearchDbHelper.getInstance();
        boolean isExist = false;
        if (!TextUtils.isEmpty(word)) {
            Cursor cursor = null;
            try {
                cursor = helper.query("novel_search", null, "novel_search_word = ?",
                        new String[]{word}, null);
                if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
                    String savedWord = cursor.getString(cursor.getColumnIndex("novel_search_word"));
                    // Only an exact text match counts, and only the first returned row is checked.
                    if (!TextUtils.isEmpty(savedWord) && savedWord.equals(word)) {
                        isExist = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (isExist) {
            if (!TextUtils.isEmpty(word)) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("date", System.currentTimeMillis());
                    helper.update("novel_search", values, "novel_search_word = ?", new String[]{word});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!TextUtils.isEmpty(word)) {
                ContentValues values = new ContentValues();
                values.put("novel_search_word", word);
                values.put("date", System.currentTimeMillis());
                // Locking on the helper serializes this insert with any other code that locks the
                // same helper.
                synchronized (helper) {
                    // values always holds two entries at this point, so this check always passes.
                    if (values.size() != 0) {
                        SQLiteDatabase database = null;
                        try {
                            database = helper.getWritableDatabase();
                            // On any exception the transaction is never marked successful, so
                            // ending it rolls the insert back; the failure is reported and logged,
                            // not thrown.
                            database.beginTransaction();
                            database.insert("novel_search", null, values);
                            database.setTransactionSuccessful();
                        } catch (Exception e) {
                            helper.reportError("insert", "novel_search" + values, null, e);
                            VivoLog.error("BaseDBHelper", "", e);
                        } finally {
                            // Checking inTransaction avoids calling endTransaction when getting
                            // the database or beginning the transaction failed.
                            if (database != null && database.inTransaction()) {
                                database.endTransaction();
                            }
                        }
                    }
                }
            }
            ArrayList<NovelSuggestSearchItem> list = SearchDbHelper.getInstance().loadHistory();
            // keep only the 40 most recent words
            if (list.size() > 40) {
                // loadHistory returns newest first, so walking back from the end to index 40
                // deletes the oldest words; with 43 words, indices 42, 41 and 40 go. Deleting by
                // word removes every row holding that text.
                for (int i = list.size() - 1; i >= 40; i--) {
                    String displayName = list.get(i).getDisplayName();
                    if (!TextUtils.isEmpty(displayName)) {
                        SearchDbHelper.getInstance()
                                .delete("novel_search", "novel_search_word = ?", new String[]{displayName});
                    }
                }
            }
        }
    }
}
