/*
 * Singleton SQLite helper for novel_theme.db at version 1. On first creation it makes the
 * novel_theme table and seeds it with theme items parsed from a bundled raw JSON array. Each item
 * is inserted through NovelReaderUtils.
 */
package com.vivo.vreader.novel.skins.db;

import android.database.sqlite.SQLiteDatabase;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.novel.db.BaseDbHelper;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.skins.NovelThemeItem;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;

public class NovelThemeDbHelper extends BaseDbHelper {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    public static volatile NovelThemeDbHelper instance;

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "novel_theme.db";

    public NovelThemeDbHelper() {
        super(AdSdkUtils.getCoreContext(), DB_NAME, DB_VERSION);
    }

    public static NovelThemeDbHelper getInstance() {
        if (instance == null) {
            synchronized (NovelThemeDbHelper.class) {
                if (instance == null) {
                    instance = new NovelThemeDbHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS novel_theme(_id INTEGER PRIMARY KEY AUTOINCREMENT,theme_id TEXT,theme_file_save_path TEXT)");

        InputStream inputStream = null;
        try {
            // The raw resource is read through the core context, the same context the database is
            // opened with.
            inputStream = AdSdkUtils.getCoreContext().getResources().openRawResource(R.raw.novel_theme);
            final JSONArray jsonArray = new JSONArray(
                    FileUtils.readStreamToString(inputStream));
            int length = jsonArray.length();
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < length; i++) {
                NovelThemeItem themeItem = NovelReaderUtils.parseThemeItem(jsonArray.getJSONObject(i));
                // Entries that fail to parse are skipped without stopping the loop.
                if (themeItem == null) {
                    continue;
                }
                // Gives each row a distinct, falling time in file order: with currentTime T,
                // entries 0, 1, 2 get T, T-1, T-2, so sorting by time descending reproduces the
                // array order.
                themeItem.generateTime = currentTime - i;
                NovelReaderUtils.insertThemeItem(db, themeItem);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Version 1 has nothing to migrate, so upgrades do nothing.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
