package com.vivo.vreader.download.storage;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.StorageManagerWrapper;

/**
 * 手机存储信息类（单例）
 */
public class DeviceStorageManager
{
    public static final byte[] encodedDirName = {-28, -72, -117, -24, -67, -67};
    public static final String downloadDirName = new String(encodedDirName);
    /** System StorageManager **/
    public StorageManager storageManager;
    /** StorageManager helper class **/
    public StorageManagerWrapper storageManagerWrapper;

    /** Context **/
    public Context context;

    // Volume path keywords of the external storage
    static final String EXTERNAL_STORAGE_KEYWORD = "/external_sd";
    static final String EXTERNAL_STORAGE_KEYWORD2 = "/sdcard1";
    // Volume path keywords of the internal storage
    static final String INTERNAL_STORAGE_KEYWORD = "/emulated";
    static final String INTERNAL_STORAGE_KEYWORD2 = "/sdcard";

    //Android/data path prefix [start]
    private static final String ANDROID_DATA_PREFIX = "Android/data/";
    private static final String CUR_HAP_NAME = "com.vivo.browser";
    //Android/data path prefix [end]
    static final String PRI_SDCARD_EMULATED = "persist.sys.primary.emulate";

    /** Support TF card **/
    public boolean supportTf = false;
    public Boolean sdCardFlag = null;
    //Default internal storage
    public String internalStoragePath = "/storage/sdcard0";
    //Default external storage
    public String externalStoragePath = "/storage/sdcard0/external_sd";
    public String downloadDirCache = null;

    public String dataDirCache = null;

    /** Singleton instance **/
    public static volatile DeviceStorageManager instance;

    /**
     * Get single object inceance.
     * @return Single DeviceStorageManager object.
     */
    public static DeviceStorageManager getInstance()
    {
        if (instance == null)
        {
            synchronized (DeviceStorageManager.class)
            {
                if (instance == null)
                {
                    instance = new DeviceStorageManager();
                }
            }
        }
        return instance;
    }

    public final Object loadLock = new Object();

    public boolean loaded = false;

    public final void waitUntilLoaded()
    {
        /**
         * 存储信息可能尚未初始化完毕，需要等待初始化结束。调用方需持有 loadLock。
         */
        while (!loaded)
        {
            try
            {
                loadLock.wait();
                VivoLog.dumpCallStack("awaitLoadedLocked");
            }
            catch (InterruptedException ignore)
            {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Get download directory on the internal storage.
     * @return path of download directory
     */
    public String getDownloadDir()
    {
        if (!TextUtils.isEmpty(downloadDirCache))
        {
            return downloadDirCache;
        }
        synchronized (loadLock)
        {
            waitUntilLoaded();
            downloadDirCache = internalStoragePath + "/" + downloadDirName;
        }
        return downloadDirCache;
    }

    /**
     * Get download directory on external disk.
     * @return Download folder path on the external storage.
     */
    public String getExternalDownloadDir()
    {
        if (!TextUtils.isEmpty(dataDirCache))
        {
            return dataDirCache;
        }
        synchronized (loadLock)
        {
            waitUntilLoaded();
            String versionCode = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1)
            {
                versionCode = ANDROID_DATA_PREFIX + CUR_HAP_NAME + "/";
            }
            dataDirCache = externalStoragePath + "/" + versionCode + downloadDirName;
        }

        return dataDirCache;
    }

}
