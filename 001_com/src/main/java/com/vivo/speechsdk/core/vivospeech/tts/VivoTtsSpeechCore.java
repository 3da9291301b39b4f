/*
 * Process-wide static store for the identity and app values passed to init, read through getters
 * by the network and engine code. VivoTtsEngine.init refuses to run until isInit is true. init
 * accepts values only once, and later calls leave them unchanged, although setAppId and setApiKey
 * can still replace those two fields at any time. The cache-directory helpers build paths under
 * SDK_LOG_DIR from the stored package name.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.content.Context;
import android.os.Environment;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.File;

public final class VivoTtsSpeechCore {

    private VivoTtsSpeechCore() {

    }

    /**
     * Computed when the class loads, from the external storage root followed by fixed folder
     * names.
     */
    public static final String SDK_LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() +
            File.separator + "vivo" + File.separator + "SpeechSdk";

    private static final String TAG = "VivoTtsSpeechCore";

    /**
     * Volatile so that a thread seeing true also sees every field init wrote before setting it.
     */
    private static volatile boolean hasInit = false;

    private static Context mContext;

    private static String vaid = "";
    private static String userId = "";
    private static String model = "";
    private static String sysVer = "";
    private static String appVer = "";
    private static String product = "";
    /**
     * Unlike the other strings it has no empty default, so getAnVer returns null before init.
     */
    private static String anVer;
    private static String pkg = "";
    private static String appId = "";
    private static String apiKey = "";

    public static String getAnVer() {
        return anVer;
    }

    public static String getApiKey() {
        return apiKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppVer() {
        return appVer;
    }

    public static String getAudioFileCacheDir() {
        // With pkg "com.example" this gives SDK_LOG_DIR/com.example/tts/audio; before init pkg is
        // empty and the path has an empty segment.
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "tts" + File.separator + "audio";
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getModel() {
        return model;
    }

    public static String getPcmFileCacheDir() {
        return SDK_LOG_DIR + File.separator + getPkg() + File.separator + "tts" + File.separator + "pcm";
    }

    public static String getPkg() {
        return pkg;
    }

    public static String getProduct() {
        return product;
    }

    public static String getSysVer() {
        return sysVer;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getVaid() {
        return vaid;
    }

    public static int getVersionCode() {
        return VivoTtsBuildInfo.VERSION_CODE;
    }

    public static String getVersionName() {
        return VivoTtsBuildInfo.VERSION_NAME;
    }

    public static int init(Context context, String vaid, String model, String sysVer, String appVer,
                           String product, String anVer, String pkg, String appId, String apiKey, String userId) {
        if (hasInit) {
            return 0;
        }
        if (context == null) {
            return 20101;
        }
        mContext = context;
        VivoTtsSpeechCore.vaid = vaid;
        VivoTtsSpeechCore.model = model;
        VivoTtsSpeechCore.sysVer = sysVer;
        VivoTtsSpeechCore.appVer = appVer;
        VivoTtsSpeechCore.product = product;
        VivoTtsSpeechCore.anVer = anVer;
        VivoTtsSpeechCore.pkg = pkg;
        VivoTtsSpeechCore.appId = appId;
        VivoTtsSpeechCore.apiKey = apiKey;
        VivoTtsSpeechCore.userId = userId;
        // Written last so that readers checking isInit never see a partly filled state.
        hasInit = true;
        LogUtil.d(TAG, "VivoTtsSpeechCore 初始化成功");
        return 0;
    }

    public static boolean isInit() {
        return hasInit;
    }

    public static void setApiKey(String apiKey) {
        // No init check here, so the key can be set before init, and a later init will overwrite
        // it.
        VivoTtsSpeechCore.apiKey = apiKey;
    }

    public static void setAppId(String appId) {
        VivoTtsSpeechCore.appId = appId;
    }

}
