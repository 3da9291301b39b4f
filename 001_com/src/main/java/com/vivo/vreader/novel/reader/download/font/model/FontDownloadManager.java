/*
 * Starts font downloads through the download library and keeps the FontDownloadDao table in step
 * with them. doDownload chooses a storage directory, builds an unused .otf path, starts the
 * download, inserts a font row with status 1 and triggers the content observer, which the
 * constructor registers on DownloadProviderContract.CONTENT_URI. updateDownloadStatus copies byte
 * counts and a mapped status from download-library cursor rows into the matching DownloadItems and
 * the table. deleteIfNeed removes completed records whose files are gone, both from the font table
 * and from the download provider. getInstance hands out one shared manager, and ListChangeNotifier
 * walks its listeners.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.common.utils.CollectionUtils;
import com.vivo.vreader.common.utils.FileUtils;
import com.vivo.vreader.common.utils.MimeTypes;
import com.vivo.vreader.common.utils.StorageManagerWrapper;
import com.vivo.vreader.common.utils.ThreadHandlerManager;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.download.storage.DeviceStorageManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 字体下载管理类，控制字体的下载
 */
public class FontDownloadManager {

    private static final String TAG = "NOVEL_FontDownloadManager";

    /**
     * Created on the first getInstance call; that method is synchronized, so only one manager is
     * built.
     */
    public static volatile FontDownloadManager instance;

    public FontDownloadDao fontDao;
    public ContentObserver downloadObserver;

    /**
     * Filled only through setFontItems, which replaces its contents while holding the list's own
     * lock.
     */
    public final ArrayList<DownloadItem> fontItems = new ArrayList<>();
    /**
     * Core context taken at construction; it backs the content resolver calls and the creation of
     * the DAO.
     */
    public Context context = AdSdkUtils.getCoreContext();
    public WeakReference<AlertDialog> alertDialogRef;
    public boolean dialogVisible;
    public boolean showFailToast;
    /**
     * Walked by ListChangeNotifier, which passes each listener the same list.
     */
    public ArrayList<FontListListener> listeners = new ArrayList<>();
    public volatile boolean observing = true;
    // 下载库已初始化（InitDownloadTask 完成后）
    public volatile boolean initialized;

    /**
     * Ensures DownloadSourceManager has its shared instance, with a double check under its class
     * lock. It then creates the observer on the resident handler, reuses or creates the shared
     * FontDownloadDao, and finally registers the observer.
     */
    public FontDownloadManager() {
        // 确保下载源管理器已初始化
        if (DownloadSourceManager.instance == null) {
            synchronized (DownloadSourceManager.class) {
                if (DownloadSourceManager.instance == null) {
                    DownloadSourceManager.instance = new DownloadSourceManager();
                }
            }
        }
        downloadObserver = new DownloadObserver(this, ThreadManager.getInstance().residentHandler);
        Context appContext = this.context;
        FontDownloadDao dao;
        // Locking on FontDownloadDao.class means two managers built at the same time still share a
        // single DAO.
        synchronized (FontDownloadDao.class) {
            if (FontDownloadDao.instance == null) {
                FontDownloadDao.instance = new FontDownloadDao(appContext);
            }
            dao = FontDownloadDao.instance;
        }
        fontDao = dao;
        try {
            // The true argument also delivers changes for descendant URIs; a failure here is only
            // printed, so the manager is still built but receives no change callbacks.
            context.getContentResolver().registerContentObserver(DownloadProviderContract.CONTENT_URI,
                    true, downloadObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据下载库的查询结果更新字体下载项的进度和状态
     */
    public static void updateDownloadStatus(FontDownloadManager manager, Cursor cursor, List list) {
        // Does nothing for an empty cursor; otherwise it visits every row from the first. Columns
        // are read by fixed index: 0 is the id, 2 the download status, 3 the total bytes, 4 the
        // current bytes and 10 the control value, so the cursor must use that layout.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                // The default 3 survives only when the row is not completed, its status is 190,
                // 193, 194 or 195, and control is 1. Any other unfinished row becomes 1; for
                // example, status 192 with control 1 gives 1.
                int status = 3;
                long totalBytes = cursor.getLong(3);
                long currentBytes = cursor.getLong(4);
                int downloadStatus = cursor.getInt(2);
                int control = cursor.getInt(10);
                long downloadId = cursor.getLong(0);
                cursor.getInt(13);
                DownloadItem target = null;
                // Linear search by download id: null entries are skipped and the first match wins.
                Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    DownloadItem candidate = (DownloadItem) iterator.next();
                    if (candidate != null && candidate.downloadId.longValue() == downloadId) {
                        target = candidate;
                        break;
                    }
                }
                if (target != null) {
                    target.downloadId = downloadId;
                    // Items already at 4 or above, including the 4, 5 and 8 this method assigns,
                    // are frozen, so later cursor rows cannot move them back.
                    if (target.status < 4) {
                        target.totalBytes = totalBytes;
                        target.currentBytes = currentBytes;
                        // 将下载库的状态映射为字体下载状态
                        if (Downloads.Impl.isStatusCompleted(downloadStatus)) {
                            // 198 is tested before the error check, so a completed 198 always maps
                            // to 8.
                            if (198 == downloadStatus) {
                                status = 8;
                            } else if (Downloads.Impl.isStatusError(downloadStatus)) {
                                status = 2;
                            } else {
                                status = 4;
                            }
                        } else if (190 != downloadStatus && 195 != downloadStatus && 194 != downloadStatus
                                && 193 != downloadStatus || control != 1) {
                            status = 1;
                        }
                        if (status != target.status) {
                            target.status = status;
                        }
                        // Percentage computed in long arithmetic so large files cannot overflow an
                        // int, and 0 when the total is not positive. Example: 1,500,000 of
                        // 3,000,000 bytes gives 50.
                        target.progress = target.totalBytes > 0
                                ? (int) (target.currentBytes * 100L / target.totalBytes) : 0;
                        // The row is written once with the mapped status, then again below for
                        // status 4 or 2.
                        manager.fontDao.updateItem(target);
                        VLog.i(TAG, "currentBytes/totalBytes = " + currentBytes + "/" + totalBytes);
                        int newStatus = target.status;
                        // A completed download is forced to 100 even if the byte counts disagree.
                        // Status 2 becomes 5 after the optional toast, so the next pass sees 5,
                        // skips the item, and the toast appears only once.
                        if (4 == newStatus) {
                            target.progress = 100;
                            manager.fontDao.updateItem(target);
                        } else if (2 == newStatus) {
                            if (manager.showFailToast) {
                                ToastUtils.show(R.string.reader_font_download_fail);
                            }
                            target.status = 5;
                            manager.fontDao.updateItem(target);
                        }
                    }
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * 已下载完成但文件已不存在的字体，删除其下载记录
     */
    public static void deleteIfNeed(FontDownloadManager manager, List list) {
        if (CollectionUtils.isEmpty(list)) {
            VLog.d(TAG, "deleteIfNeed : items.size = " + list.size());
        } else {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                DownloadItem item = (DownloadItem) iterator.next();
                String path = item.filePath;
                VLog.d(TAG, "deleteIfNeed : PATH = " + path + ", name = " + item.fontName);
                // Skips items with no path, whose file still exists, or whose status is not 4, so
                // only a completed record pointing at a missing file is removed.
                if (TextUtils.isEmpty(path) || new File(path).exists() || item.status != 4) {
                    continue;
                }
                FontDownloadDao dao = manager.fontDao;
                String[] selectionArgs = {item.fontName};
                // Deletes by font name from the font table and by download id from the provider;
                // iterator.remove then shrinks the caller's list in place without a
                // ConcurrentModificationException.
                dao.helper.getWritableDatabase().delete(FontDownloadDao.FontDownload.TABLE_NAME,
                        FontDownloadDao.FontDownload.COL_FONT_NAME + "=?", selectionArgs);
                manager.context.getContentResolver().delete(DownloadProviderContract.CONTENT_URI, "_id=?",
                        new String[]{String.valueOf(item.downloadId)});
                iterator.remove();
            }
        }
    }

    public void setFontItems(List<DownloadItem> items) {
        // Replaces the contents rather than the list object, so the final field keeps its identity
        // for anyone holding it.
        synchronized (fontItems) {
            fontItems.clear();
            fontItems.addAll(items);
        }
    }

    public interface FontListListener {
        void onFontListChanged(List<DownloadItem> fontList);
    }

    /**
     * Synchronized on the class, so concurrent first calls still build one manager, and with it
     * one observer registration.
     */
    public static synchronized FontDownloadManager getInstance() {
        if (instance == null) {
            instance = new FontDownloadManager();
        }
        return instance;
    }

    /**
     * Resumes a paused font download on a background thread.
     */
    public void resumeDownload(String fontName) {
        // Runs ResumeDownloadTask on ThreadManager's background thread; queryFontItem posts the
        // same task to ThreadHandlerManager instead.
        ThreadManager.getInstance().runOnBackground(new ResumeDownloadTask(this, fontName));
    }

    public void doDownload(final DownloadItem item) {
        // All of the work runs on ThreadHandlerManager's thread, because it waits for storage
        // loading and performs file, provider and database I/O.
        ThreadHandlerManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                String fileName = FileUtils.getValidFileName(item.fontName); // 获取有效文件名
                StringBuilder destination = new StringBuilder();
                // 读取SD卡的挂载状态
                DeviceStorageManager storageManager = DeviceStorageManager.getInstance();
                String sdCardState;
                // The card state is read by reflection after the storage manager finishes loading,
                // under its load lock. No card support, an empty path, a reflection failure or a
                // null result all count as "removed".
                synchronized (storageManager.loadLock) {
                    storageManager.waitUntilLoaded();
                    sdCardState = "removed";
                    if (storageManager.supportTf && !TextUtils.isEmpty(storageManager.externalStoragePath)) {
                        StorageManagerWrapper wrapper = storageManager.storageManagerWrapper;
                        String sdCardPath = storageManager.externalStoragePath;
                        try {
                            sdCardState = (String) wrapper.getVolumeStateMethod.invoke(wrapper.storageManager,
                                    sdCardPath);
                        } catch (Exception e) {
                            // 读取失败时按未挂载处理
                        }
                    }
                    if (sdCardState == null) {
                        sdCardState = "removed";
                    }
                }
                // 确定保存目录
                String downloadDir = null;
                boolean resolved = false;
                // Only a card reporting "mounted" can take part in choosing the directory.
                if (sdCardState.equals("mounted")) {
                    try {
                        DeviceStorageManager sdManager = DeviceStorageManager.getInstance();
                        String sdCardPath;
                        synchronized (sdManager.loadLock) {
                            sdManager.waitUntilLoaded();
                            sdCardPath = sdManager.externalStoragePath;
                        }
                        // Free space is availableBlocks × blockSize, and 15728640 is 15 × 1024 ×
                        // 1024. With 4096-byte blocks, more than 3840 free blocks are needed.
                        StatFs statFs = new StatFs(sdCardPath);
                        long availableBlocks = statFs.getAvailableBlocks();
                        long blockSize = statFs.getBlockSize();
                        // 首次使用且SD卡剩余空间大于15MB时，把下载目录设置到SD卡
                        if (BrowserSettings.instance.preferences.getBoolean("first_time_time_put_in_sd_card", true)
                                && availableBlocks * blockSize > 15728640L) {
                            // Both branches store a directory setting and clear the first-time
                            // flag, so later downloads read the stored setting instead. On API 27
                            // and below the card's download directory is used; on newer versions
                            // the setting gets the phone download directory, while this download
                            // uses internalStoragePath.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                                BrowserSettings settings = BrowserSettings.instance;
                                String sdCardDir = DeviceStorageManager.getInstance().getExternalDownloadDir();
                                settings.preferences.putString("download_directory_setting", sdCardDir);
                                BrowserSettings.instance.preferences.putBoolean("first_time_time_put_in_sd_card", false);
                                downloadDir = DeviceStorageManager.getInstance().getExternalDownloadDir();
                            } else {
                                BrowserSettings settings = BrowserSettings.instance;
                                String phoneDir = DeviceStorageManager.getInstance().getDownloadDir();
                                settings.preferences.putString("download_directory_setting", phoneDir);
                                BrowserSettings.instance.preferences.putBoolean("first_time_time_put_in_sd_card", false);
                                DeviceStorageManager phoneManager = DeviceStorageManager.getInstance();
                                synchronized (phoneManager.loadLock) {
                                    phoneManager.waitUntilLoaded();
                                    downloadDir = phoneManager.internalStoragePath;
                                }
                            }
                        } else {
                            BrowserSettings settings = BrowserSettings.instance;
                            String phoneDir = DeviceStorageManager.getInstance().getDownloadDir();
                            downloadDir = settings.preferences.getString("download_directory_setting", phoneDir);
                        }
                        // Set only when nothing was thrown, so any Throwable above falls back to
                        // the stored setting below.
                        resolved = true;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                if (!resolved) {
                    BrowserSettings settings = BrowserSettings.instance;
                    String phoneDir = DeviceStorageManager.getInstance().getDownloadDir();
                    downloadDir = settings.preferences.getString("download_directory_setting", phoneDir);
                }
                // Covers a null setting or a null default by using internalStoragePath.
                if (downloadDir == null) {
                    DeviceStorageManager phoneManager = DeviceStorageManager.getInstance();
                    synchronized (phoneManager.loadLock) {
                        phoneManager.waitUntilLoaded();
                        downloadDir = phoneManager.internalStoragePath;
                    }
                }
                // A type subfolder is appended only when the directory equals the phone or card
                // download root, ignoring case; a custom directory is used as it is.
                if (downloadDir.equalsIgnoreCase(DeviceStorageManager.getInstance().getDownloadDir())
                        || downloadDir.equalsIgnoreCase(DeviceStorageManager.getInstance().getExternalDownloadDir())) {
                    // 按文件类型选择子目录
                    Integer fileType = MimeTypes.FILE_TYPE_MAP.get("otf/*");
                    int type;
                    if (fileType == null) {
                        type = 0;
                    } else {
                        type = fileType;
                    }
                    String subDir;
                    if (type >= 1 && type <= 10 || type >= 11 && type <= 13) {
                        subDir = "Music";
                    } else if (type >= 31 && type <= 36) {
                        subDir = "Photo";
                    } else if (type >= 21 && type <= 28) {
                        subDir = "Video";
                    } else {
                        subDir = Environment.DIRECTORY_DOWNLOADS;
                    }
                    downloadDir = downloadDir + "/" + subDir;
                }
                File dir = new File(downloadDir);
                // mkdirs also creates any missing parent directories.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // 生成不重名的字体文件路径
                String filePath = destination.append(downloadDir + "/").append(fileName).toString();
                if (TextUtils.isEmpty(filePath)) {
                    filePath = "";
                } else {
                    String baseName;
                    // For the name "Kai", ".../Kai.otf" is tried first, then "Kai(1).otf",
                    // "Kai(2).otf" and so on until a file does not exist. A name that already ends
                    // in .otf keeps that ending, and its base is cut at the last ".otf".
                    if (filePath.endsWith(".otf")) {
                        baseName = filePath.substring(0, filePath.lastIndexOf(".otf"));
                    } else {
                        String withExtension = filePath + ".otf";
                        baseName = filePath;
                        filePath = withExtension;
                    }
                    File file = new File(filePath);
                    int sequence = 1;
                    while (file.exists()) {
                        filePath = baseName + "(" + sequence + ").otf";
                        file = new File(filePath);
                        sequence++;
                    }
                }
                // 插入下载表数据，触发下载 -----------------------------
                ContentValues values = new ContentValues();
                // hint and _data both receive the chosen path; extra_one receives the start time
                // in milliseconds as text.
                values.put("uri", item.fontUrl);
                values.put("hint", filePath);
                values.put("_data", filePath);
                values.put("visibility", Integer.valueOf(3));
                values.put("extra_five", Long.valueOf(200L));
                values.put("extra_one", String.valueOf(System.currentTimeMillis()));
                long downloadId;
                if (!TextUtils.isEmpty(null)) {
                    DownloadHelper.initDownloadManager(AdSdkUtils.getCoreContext());
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    DownloadHelper.sanitizeValues(values);
                    downloadId = downloadManager.start(values, null, null, null);
                } else {
                    // The library is initialized with the core context and the values are
                    // sanitized before start returns the new download id.
                    DownloadHelper.initDownloadManager(AdSdkUtils.getCoreContext());
                    DownloadManager downloadManager = DownloadManager.getInstance();
                    DownloadHelper.sanitizeValues(values);
                    downloadId = downloadManager.start(values, null);
                }
                ThreadManager.getInstance().postToMainThread(new ReportUrlPostTask(downloadId));
                // -------------------------------------------
                String fontUrl = item.fontUrl;
                Long downloadId2 = downloadId;
                String savePath = filePath;
                String fontName = item.fontName;
                VLog.i(TAG, "doDownload: downloadId = " + downloadId + ", fontName = " + item.fontName);
                // The row is inserted through the DAO's helper with progress 0, status 1 and the
                // same path the library writes to, so later updates by font name find it.
                SQLiteDatabase db = fontDao.helper.getWritableDatabase();
                ContentValues values2 = new ContentValues();
                values2.put(FontDownloadDao.FontDownload.COL_DOWNLOAD_ID, downloadId2);
                values2.put(FontDownloadDao.FontDownload.COL_FONT_NAME, fontName);
                values2.put(FontDownloadDao.FontDownload.COL_FONT_PATH, savePath);
                values2.put(FontDownloadDao.FontDownload.COL_DOWNLOADED_PROGRESS, 0);
                values2.put(FontDownloadDao.FontDownload.COL_DOWNLOADED_URL, fontUrl);
                values2.put(FontDownloadDao.FontDownload.COL_DOWNLOADED_STATUS, 1);
                // font_name has no unique constraint, so downloading the same name twice adds a
                // second row; updateItem then rewrites both, and queryByName reads whichever comes
                // first.
                db.insert(FontDownloadDao.FontDownload.TABLE_NAME, null, values2);
                // Calls dispatchChange at once, so the observer runs on its handler without
                // waiting for a provider notification.
                downloadObserver.dispatchChange(false);
            }
        });
    }

    public void queryFontItem(String name) {
        ThreadHandlerManager.getInstance().post(new ResumeDownloadTask(this, name));
    }
}
