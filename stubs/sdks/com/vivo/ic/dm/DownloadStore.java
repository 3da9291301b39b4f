package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Download library stand-in: the table of download rows shared by the manager and provider. */
final class DownloadStore extends SQLiteOpenHelper {
    static final String TABLE = "downloads";
    static final String[] COLUMNS = {"_id", "title", "status", "total_bytes", "current_bytes",
            "visibility", "_data", "mimetype", "uri", "notificationextras", "control", "extra_one",
            "extra_two", "extra_three", "extra_four", "extra_five", "hint"};
    static final Set<String> COLUMN_SET = new HashSet<>(Arrays.asList(COLUMNS));
    private static DownloadStore sInstance;

    static synchronized DownloadStore get(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadStore(context.getApplicationContext());
        }
        return sInstance;
    }

    static Uri contentUri(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".ICDM/all_downloads");
    }

    private DownloadStore(Context context) {
        super(context, "icdm_downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                + " status INTEGER DEFAULT 190, total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0,"
                + " visibility INTEGER, _data TEXT, mimetype TEXT, uri TEXT, notificationextras TEXT,"
                + " control INTEGER DEFAULT 0, extra_one TEXT, extra_two TEXT, extra_three TEXT,"
                + " extra_four TEXT, extra_five TEXT, hint TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Only the known columns of the given values. */
    static ContentValues known(ContentValues values) {
        ContentValues out = new ContentValues();
        if (values != null) {
            for (String key : values.keySet()) {
                if (COLUMN_SET.contains(key)) {
                    Object v = values.get(key);
                    out.put(key, v == null ? null : v.toString());
                }
            }
        }
        return out;
    }
}
