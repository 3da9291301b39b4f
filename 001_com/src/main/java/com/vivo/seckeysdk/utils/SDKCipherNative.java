/*
 * Exposes the JNI entry points of the libvivoseckey native library, plus static helpers that read
 * APK signatures, read one manifest metadata value and report data through DataCollector. The
 * static initializer runs once, on first use of the class. It starts a background thread that logs
 * the hash, size and path of the library file, then loads the library. If loading fails, it
 * records the failure in isLoadSoOK and reports it through the current Application. It then either
 * rethrows or lets class initialization finish, depending on the error type and the file size
 * found on disk. Two enums list operation kinds and encryption kinds.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.io.File;

import vivo.util.VLog;

public class SDKCipherNative {
    public static boolean initClass = false;

    /**
     * Starts true and stays true after a successful load; any load failure sets it false, and when
     * the static initializer swallows the failure the class still initializes, leaving this flag
     * as the only record of it.
     */
    public static boolean isLoadSoOK = true;

    /**
     * Operation types
     */
    public enum OperateType {
        /** None */
        NONE,
        /** Encrypt */
        ENCRYPT,
        /** Decrypt */
        DECRYPT,
        /** Sign */
        SIGN,
        /** Verify */
        VERIFY,
        /** Update */
        UPDATE,
        /** Update with name */
        UPDATE_WITH_NAME,
        /** Get unique ID */
        GET_UNIQUE_ID,
        /** Write SFS */
        WRITE_SFS,
        /** Read SFS */
        READ_SFS,
        /** Tail */
        END,
    }

    /**
     * Encryption types
     */
    public enum EncryptType {
        /** None */
        NONE,
        /** AES */
        AES,
        /** RSA */
        RSA,
        /** AES, fixed */
        AES_FIXED,
        /** AES, random */
        AES_RANDOM,
        /** Tail */
        END,
    }

    /**
     * Native function call
     *
     * @param params Input parameters
     * @return response
     */
    public static native NativeResponse execute(NativeRequest params);

    /**
     * Initialization
     *
     * @param ctx the ctx
     * @return whether initialization succeeded
     */
    public static native boolean init(Context ctx);

    public static native boolean notice();

    /**
     * Runs on its own thread, concurrently with System.loadLibrary, so hashing the file does not
     * hold up the load. It stops at the first native library directory that holds the file, logs
     * each directory that lacks it, and logs and drops any error.
     */
    private static void startGetSoLoadInfoThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appNativeDirs[] = SdkUtils.getNativeLibraryDirs();
                    if (appNativeDirs != null) {
                        for (String nativeDir : appNativeDirs) {
                            // Directory entries are trimmed here, while the size check in the
                            // static initializer uses them exactly as returned.
                            File soFile = new File(nativeDir.trim(), "libvivoseckey.so");
                            if (soFile.exists()) {
                                String soInfo = "so_sha256=" + SdkUtils.hashFile(soFile) + ",len=" + soFile.length() + ",soFile=" + soFile.getAbsolutePath();
                                SdkLogger.info("SecurityKey", soInfo);
                                break;
                            } else {
                                SdkLogger.info("SecurityKey", "soFile=" + soFile.getAbsolutePath() + " not exist");
                            }
                        }
                    }
                } catch (Throwable e) {
                    VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                }
            }
        }).start();
    }

    /**
     * Get apk signatures.
     *
     * @param apkPath the apk path
     * @return the signatures, or null
     */
    public static Signature[] cCert(String apkPath) {
        // Returns null unless the path is non-empty, ends in ".apk" and names an existing file;
        // any error while reading the signatures is logged and also yields null.
        Signature[] signs = null;
        try {
            if (!TextUtils.isEmpty(apkPath) && apkPath.endsWith(".apk")) {
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    signs = SdkUtils.getApkSignatures(apkPath);
                }
            }
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return signs;
    }

    /**
     * Collect data.
     */
    public static void cData(Context context, int type, String payload) {
        try {
            // The first three arguments are fixed and only type and payload vary between calls;
            // any failure is logged and not passed to the caller.
            DataCollector.collectData(context, 7,
                    99, 21320, type, payload);
            SdkLogger.info("SecurityKey", "java cData end");
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
    }

    /**
     * Gets metaData value
     */
    public static String getSSE(Context context,String apkPath) {
        // This empty default is returned when the path is empty, the context is null, the file is
        // missing or the archive can't be parsed; it is also returned when an exception is caught,
        // including the NullPointerException raised when the archive has no metadata bundle.
        String metaDataValue = "";
        try {
            if (!TextUtils.isEmpty(apkPath) && context != null) {
                File apkFile = new File(apkPath);
                if (apkFile.exists()) {
                    PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_PERMISSIONS | PackageManager.GET_META_DATA);
                    if (packageInfo != null) {
                        // Bundle.getString returns null when the key is absent, so the result can
                        // be null as well as empty.
                        metaDataValue = packageInfo.applicationInfo.metaData.getString("com.saurik.substrate.main");
                    }
                }
            }
        } catch (Throwable e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return metaDataValue;
    }

    static {
        try {
            // Started before loading, so the file details are logged even when the load then
            // fails.
            startGetSoLoadInfoThread();
            System.loadLibrary("vivoseckey");
            isLoadSoOK = true;
        } catch (Throwable e) {
            isLoadSoOK = false;
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            String errorMsg = e.getMessage();
            try {
                // The static block has no Context, so the running Application is obtained by
                // reflection on ActivityThread; any failure here is logged and does not change the
                // rethrow decisions below.
                Object object = AdSdkUtils.invokeStaticMethod("android.app.ActivityThread",
                        "currentActivityThread", new Class[]{}, new Object[]{});
                if (object != null) {
                    Object appObject = AdSdkUtils.invokeMethod("android.app.ActivityThread",
                            "getApplication", object, new Class[]{}, new Object[]{});
                    if (appObject != null && appObject instanceof Context) {
                        DataCollector.collectData((Context) appObject, 7,
                                0, 21310, 182, errorMsg);
                        SdkLogger.info("SecurityKey", "loadSoCData end");
                    }
                }
            } catch (Throwable t) {
                VLog.e("SecurityKey", "Error: " + t.getMessage(), t);
            }
            // An UnsatisfiedLinkError always propagates, so the class fails to initialize.
            if (e instanceof UnsatisfiedLinkError) {
                throw e;
            }
            //检查so是否损坏
            String appNativeDirs[] = SdkUtils.getNativeLibraryDirs();
            if (appNativeDirs != null) {
                for (String nativeDir : appNativeDirs) {
                    File soFile = new File(nativeDir, "libvivoseckey.so");
                    if (soFile.exists()) {
                        //小于100K认为是损坏so
                        if(soFile.length()<100*1024){
                            String soInfo = "so_sha256=" + SdkUtils.hashFile(soFile) + ",fileLen=" + soFile.length() + ",soFile=" + soFile.getAbsolutePath();
                            SdkLogger.error("SecurityKey", "found " + "libvivoseckey.so" + " < 100KB, please check! " + soInfo);
                            throw e;
                        } else{
                            //检测通过
                            break;
                        }

                    }
                }
            }
        }
    }
}
