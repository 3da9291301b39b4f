/*
 * Declares the public entry point of the ad SDK as an abstract class. Its single static accessor
 * returns the instance supplied by VivoADSDKImp, so callers work only with these abstract methods.
 * The methods cover initialization, configuration setters, cache and report operations, media
 * config refresh and a splash refresh, and the concrete behavior of every one lives in the
 * implementation.
 */
package com.vivo.adsdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.adsdk.ads.api.DarkModeCondition;
import com.vivo.adsdk.ads.api.IAccountBridge;
import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.ads.splash.SplashADSettings;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.model.ADModel;

import java.util.List;

public abstract class VivoADSDK {
    /**
     * Delegates to VivoADSDKImp.getInstance(). This class holds no instance of its own, so whether
     * the same object comes back each time is decided by that method.
     */
    public static VivoADSDK getInstance() {
        return VivoADSDKImp.getInstance();
    }

    /**
     * Two init overloads are declared; the second also takes a media domain string. What isInit
     * reports after either call is left to the implementation.
     */
    public abstract void init(Context context, String appId);

    public abstract void init(Context context, String appId, String mediaDomain);

    public abstract void initSecuritySDK(Context context);

    public abstract boolean isInit();

    public abstract void useTestServer(String ip);

    public abstract void setSmartOptScreenBitmap(boolean smartOpt);

    public abstract void setModuleId(String moduleId);

    public abstract void setAllowAppSilentDownload(boolean enable);

    public abstract void setAdFolderPath(String path);

    public abstract void setIsCanUseLocation(boolean enable);

    public abstract void setWXAppId(String appId);

    public abstract void registerApplicationContext(Application application);

    public abstract void saveHotADListToDB(List<ADModel> adList);

    public abstract void beginToRetryReporter();

    public abstract void setManualDownload();

    public abstract long getHangTimeInBackground();

    @Deprecated
    public abstract boolean existCachedAd();

    public abstract void setPreferClientWebview();

    public abstract boolean clearADCacheByPositionID(String positionId);

    public abstract void setDarkModeCondition(DarkModeCondition darkModeCondition);

    public abstract void setVcustomCondition(VcustomCondition vcustomCondition);

    public abstract void tryToRefreshMediaConfig();

    public abstract void setAccountBridge(IAccountBridge bridge);

    @Deprecated
    public abstract void refreshAD(Activity activity, SplashADSettings splashADSettings);
}
