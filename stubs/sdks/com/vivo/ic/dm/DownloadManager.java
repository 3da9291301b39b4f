package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.datareport.DataReportListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Download library stand-in: downloads URLs to files with HttpURLConnection, keeping each
 * download as a row (status, total and current bytes, control) in the table that
 * DownloadProvider serves, and telling observers of that table after each change. pause()
 * stops a running download after its current block; resume() continues from the bytes on disk.
 */
public final class DownloadManager {
    private static final String TAG = "ICDM";
    private static final DownloadManager INSTANCE = new DownloadManager();

    private DownloadConfig config;
    private ExecutorService executor;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(DownloadConfig config) {
        this.config = config;
        if (executor == null) {
            executor = Executors.newFixedThreadPool(config == null ? 3 : config.concurrentNum);
        }
    }

    private Context context() {
        return BaseLib.getContext();
    }

    private synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    private void report(String kind, long id, String url) {
        DataReportListener l = config == null ? null : config.dataReportListener;
        if (l == null) {
            return;
        }
        HashMap<String, String> p = new HashMap<>();
        p.put("id", String.valueOf(id));
        p.put("url", url);
        switch (kind) {
            case "new": l.reportNewDownloadTask(kind, p); break;
            case "pause": l.reportDownloadPause(kind, p); break;
            case "continue": l.reportDownloadContinue(kind, p); break;
            case "success": l.reportDownloadSuccess(kind, p); break;
            case "failed": l.reportDownloadFailed(kind, p); break;
            default: l.reportDownloadInterrupt(kind, p); break;
        }
    }

    /** Adds a download (uri, _data or hint for the file) and starts it; the row id, or -1. */
    public long start(ContentValues values, Object extra) {
        Context c = context();
        if (c == null || values == null) {
            return -1;
        }
        ContentValues row = DownloadStore.known(values);
        if (!row.containsKey("_data") && row.containsKey("hint")) {
            row.put("_data", row.getAsString("hint"));
        }
        if (!row.containsKey("_data") && config != null && config.downloadDir != null) {
            row.put("_data", new File(config.downloadDir, "download_" + System.currentTimeMillis()).getPath());
        }
        row.put("status", Downloads.Impl.STATUS_PENDING);
        row.put("control", Downloads.Impl.CONTROL_RUN);
        row.put("current_bytes", 0);
        row.put("total_bytes", -1);
        long id = DownloadStore.get(c).getWritableDatabase().insert(DownloadStore.TABLE, null, row);
        notifyChanged();
        if (id >= 0) {
            report("new", id, row.getAsString("uri"));
            if (config == null || config.autoStartDownload) {
                submit(id);
            }
        }
        return id;
    }

    public long start(ContentValues values, Object a, Object b, Object d) {
        return start(values, a);
    }

    public void pause(long id) {
        update(id, Downloads.Impl.CONTROL_PAUSED, Downloads.Impl.STATUS_PAUSED_BY_APP);
        report("pause", id, null);
    }

    public void resume(long id) {
        update(id, Downloads.Impl.CONTROL_RUN, Downloads.Impl.STATUS_PENDING);
        report("continue", id, null);
        submit(id);
    }

    private void update(long id, int control, int status) {
        Context c = context();
        if (c == null) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("control", control);
        v.put("status", status);
        DownloadStore.get(c).getWritableDatabase().update(DownloadStore.TABLE, v, "_id=?",
                new String[]{String.valueOf(id)});
        notifyChanged();
    }

    private void notifyChanged() {
        Context c = context();
        if (c != null) {
            c.getContentResolver().notifyChange(DownloadStore.contentUri(c), null);
        }
    }

    private void submit(final long id) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                download(id);
            }
        });
    }

    private void download(long id) {
        Context c = context();
        SQLiteDatabase db = DownloadStore.get(c).getWritableDatabase();
        String url;
        String path;
        String[] args = {String.valueOf(id)};
        try (Cursor cur = db.query(DownloadStore.TABLE, new String[]{"uri", "_data", "control"}, "_id=?", args, null, null, null)) {
            if (!cur.moveToFirst() || cur.getInt(2) == Downloads.Impl.CONTROL_PAUSED) {
                return;
            }
            url = cur.getString(0);
            path = cur.getString(1);
        }
        File file = new File(path);
        long done = file.exists() ? file.length() : 0;
        HttpURLConnection conn = null;
        int status;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config == null ? 20000 : config.connectTimeoutMs);
            conn.setReadTimeout(config == null ? 20000 : config.readTimeoutMs);
            if (done > 0) {
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = conn.getResponseCode();
            boolean append = code == 206;
            if (code != 200 && code != 206) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (!append) {
                done = 0;
            }
            long length = conn.getContentLengthLong();
            long total = length < 0 ? -1 : length + done;
            ContentValues v = new ContentValues();
            v.put("status", Downloads.Impl.STATUS_RUNNING);
            v.put("total_bytes", total);
            db.update(DownloadStore.TABLE, v, "_id=?", args);
            notifyChanged();
            boolean paused = false;
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buf = new byte[16384];
                int n;
                long sinceUpdate = 0;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    sinceUpdate += n;
                    if (sinceUpdate >= 65536) {
                        sinceUpdate = 0;
                        if (isPaused(db, args)) {
                            paused = true;
                            break;
                        }
                        ContentValues p = new ContentValues();
                        p.put("current_bytes", done);
                        db.update(DownloadStore.TABLE, p, "_id=?", args);
                        notifyChanged();
                    }
                }
            }
            status = paused ? Downloads.Impl.STATUS_PAUSED_BY_APP : Downloads.Impl.STATUS_SUCCESS;
            if (!paused && total < 0) {
                ContentValues t = new ContentValues();
                t.put("total_bytes", done);
                db.update(DownloadStore.TABLE, t, "_id=?", args);
            }
        } catch (Exception e) {
            Log.w(TAG, "download " + id + " failed: " + e);
            status = Downloads.Impl.STATUS_HTTP_DATA_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        ContentValues v = new ContentValues();
        v.put("status", status);
        v.put("current_bytes", done);
        db.update(DownloadStore.TABLE, v, "_id=?", args);
        notifyChanged();
        if (status == Downloads.Impl.STATUS_SUCCESS) {
            report("success", id, url);
        } else if (Downloads.Impl.isStatusError(status)) {
            report("failed", id, url);
        }
    }

    private static boolean isPaused(SQLiteDatabase db, String[] args) {
        try (Cursor cur = db.query(DownloadStore.TABLE, new String[]{"control"}, "_id=?", args, null, null, null)) {
            return cur.moveToFirst() && cur.getInt(0) == Downloads.Impl.CONTROL_PAUSED;
        }
    }
}
