/*
 * Fills in DeviceStorageManager's storage paths, then releases threads blocked in waitUntilLoaded.
 * run gets the system StorageManager and scans its volume paths for external and internal
 * keywords. When none match, it falls back to a system property. It then resets a saved download
 * directory that no longer exists, and last of all sets loaded and notifies under loadLock.
 */
package com.vivo.vreader.download.storage;

import android.content.Context;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.StorageManagerWrapper;
import com.vivo.vreader.common.utils.SystemPropertiesReader;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.io.File;

/**
 * Task that initializes the storage paths.
 */
public final class StorageInitTask implements Runnable
{
    public final DeviceStorageManager owner;

    @Override
    public final void run()
    {
        // StorageManager 初始化
        owner.storageManager = (StorageManager) owner.context.getSystemService(
                Context.STORAGE_SERVICE);
        owner.storageManagerWrapper = new StorageManagerWrapper(owner.storageManager);
        // Storage 相关信息初始化
        boolean tfReady = false;
        if (owner.storageManagerWrapper != null)
        {
            String[] paths = owner.storageManagerWrapper.getVolumePaths();
            for (int i = 0; paths != null && i < paths.length; i++)
            {
                if (paths[i] != null && paths[i].length() > 0)
                {
                    // External keywords are tested first because "/sdcard1" also contains the
                    // internal keyword "/sdcard"; in the reverse order, "/storage/sdcard1" would
                    // be taken as internal. A later matching volume overwrites an earlier one.
                    if (paths[i].contains(DeviceStorageManager.EXTERNAL_STORAGE_KEYWORD)
                            || paths[i].contains(DeviceStorageManager.EXTERNAL_STORAGE_KEYWORD2))
                    {
                        owner.externalStoragePath = paths[i];
                        owner.supportTf = true;
                        tfReady = true;
                    }
                    else if (paths[i].contains(DeviceStorageManager.INTERNAL_STORAGE_KEYWORD)
                            || paths[i].contains(DeviceStorageManager.INTERNAL_STORAGE_KEYWORD2))
                    {
                        owner.internalStoragePath = paths[i];
                        tfReady = true;
                    }
                }
            }
            VivoLog.debug("DeviceStorageManager", "mExternalStoragePath: "
                    + owner.externalStoragePath
                    + " mInternalStoragePath: " + owner.internalStoragePath
                    + " mSupportTf: " + owner.supportTf);
        }

        // No volume matched. With the property at "1", the internal path becomes
        // /storage/emulated; with any other value or the default "0", it becomes /storage/sdcard0.
        // externalStoragePath keeps its default.
        if (tfReady == false)
        {
            String emulatePrimary = SystemPropertiesReader
                    .get(DeviceStorageManager.PRI_SDCARD_EMULATED, "0");
            if ("1".equals(emulatePrimary))
            {
                owner.internalStoragePath = "/storage/emulated";
            }
            else
            {
                owner.internalStoragePath = "/storage/sdcard0";
            }
        }
        String downPath = AppSharedPrefs.getInstance().getString(
                "download_directory_setting", null);
        // Only a non-empty saved directory that is missing on disk is reset. The replacement is
        // internalStoragePath plus the download folder name, which is also stored in
        // downloadDirCache.
        if (!TextUtils.isEmpty(downPath) && !new File(downPath).exists())
        {
            // 加载尚未完成，不能调用 getDownloadDir()，否则会一直等待
            DeviceStorageManager manager = DeviceStorageManager.getInstance();
            String downloadDir = !TextUtils.isEmpty(manager.downloadDirCache)
                    ? manager.downloadDirCache
                    : (manager.downloadDirCache = manager.internalStoragePath + "/"
                            + DeviceStorageManager.downloadDirName);
            AppSharedPrefs.getInstance().prefs.putString("download_directory_setting", downloadDir);
        }
        // This step must come last because waiters read the paths as soon as loaded turns true;
        // notifyAll wakes every thread waiting on loadLock.
        synchronized (owner.loadLock)
        {
            owner.loaded = true;
            owner.loadLock.notifyAll();
        }
    }

    /**
     * Constructor.
     * @param owner Instance object holder.
     */
    public StorageInitTask(DeviceStorageManager owner)
    {
        this.owner = owner;
    }
}
