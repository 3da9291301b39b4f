/*
 * Volley cache whose only work is initialize. It loads upload entries persisted by the uploader's
 * DefaultUpCache back into memory, then asks the uploader to retry them. Loading happens only when
 * the current process name equals the package name, so other processes skip it. It must run off
 * the main thread; a Volley RequestQueue calls initialize from its cache dispatcher thread. Each
 * readable file becomes one entry keyed by its url, and unreadable files are deleted.
 */
package com.vivo.vreader.common.dataanalytics.strictuploader;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.android.volley.toolbox.NoCache;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.cache.DefaultUpCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * 缓存预加载
 */
public class StrictUploadCacheInit extends NoCache {

    public final StrictUploader mUploader;

    public StrictUploadCacheInit(StrictUploader uploader) {
        mUploader = uploader;
    }

    @Override
    public void initialize() {
        // Stays false if the service or process list is unavailable or the pid is not listed, and
        // in those cases loading is skipped.
        boolean inMainProcess = false;
        Context context = mUploader.context;
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
            if (procList != null) {
                for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = procList.iterator(); iterator.hasNext(); ) {
                    ActivityManager.RunningAppProcessInfo process = iterator.next();
                    if (process.pid == pid) {
                        inMainProcess = TextUtils.equals(context.getPackageName(), process.processName);
                        break;
                    }
                }
            }
        }
        // Only the main process loads the cached entries from disk.
        if (inMainProcess) {
            // Requires mUploader.cache to be a DefaultUpCache, otherwise the cast throws.
            DefaultUpCache cache = (DefaultUpCache) mUploader.cache;
            String mTag = "Uploader.DefaultUpCache";
            VivoLog.debug(mTag, "initialize");
            // Checked only after the process test, so non-main processes return on any thread
            // without throwing.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                throw new RuntimeException("operation in main thread forbidden!!!");
            }
            // A missing directory is created and left empty; in this branch ready is not set and
            // no retry starts.
            if (!cache.directory.exists()) {
                if (!cache.directory.mkdirs()) {
                    VivoLog.error(mTag, new StringBuilder("Unable to create cache dir: ").append(cache.directory.getAbsolutePath()).toString());
                }
            } else {
                File[] files = cache.directory.listFiles();
                if (files != null) {
                    for (File file : files) {
                        BufferedInputStream fis = null;
                        try {
                            fis = new BufferedInputStream(new FileInputStream(file));
                            UploadData upEntry = cache.readHeader(fis);
                            // The entry's size comes from the file's length on disk, not from its
                            // header.
                            upEntry.size = file.length();
                            VivoLog.debug(mTag, "initialize put " + upEntry);
                            cache.putEntry(upEntry.url, upEntry);
                        } catch (IOException e) {
                            if (file != null) {
                                file.delete();
                            }
                        } finally {
                            try {
                                if (fis != null) {
                                    fis.close();
                                }
                            } catch (IOException e) {
                            }
                        }
                    }
                    // Set after every file has been tried and before retrying, so
                    // retryFailedRequests runs with the loaded entries already put.
                    cache.ready = true;
                    StrictUploader.getInstance().retryFailedRequests();
                }
            }
        }
    }
}
