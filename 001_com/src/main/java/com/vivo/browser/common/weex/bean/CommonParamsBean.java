/*
 * Builds a snapshot of device, app, network, account and location values by reading singletons,
 * system settings and stored preferences. Each call to create reads everything again, except the
 * screen size, which is computed once and cached in BundleHelper. Fields that a branch skips stay
 * null; oaid, vaid and aaid are filled only above Android 9, and location fields only when
 * location is enabled.
 */
package com.vivo.browser.common.weex.bean;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;

import app.common.base.device.info.BundleHelper;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.browser.search.config.DataAnalyticsUtilCommon;
import com.vivo.browser.utils.PrefUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DeviceDetail;
import com.vivo.vreader.common.utils.SessionUtils;
import com.vivo.content.common.account.AccountManager;
import com.vivo.content.common.account.model.AccountEvent;
import com.vivo.content.common.download.app.InstalledAppManager;

import java.net.URLEncoder;

@Keep
public class CommonParamsBean {
    public static final String TAG = "CommonParamsBean";
    public int clientVersion;
    public String model;
    public String product;
    public String imei;
    public String usfid;
    public String av;
    public String adrVerName;
    public String screenSize;
    public String pixel;
    /**
     * Milliseconds since boot, including deep sleep, stored as a string.
     */
    public String elapsedtime;
    public String androidId;
    public String firstAccessTime;
    public String netType;
    public String userAgent;
    public int appstoreVersion;
    public String sysVer;
    public String resolution;
    public String sessionId;
    public String versionName;
    public String browserSystem;
    public String browserSubSystem;
    public String accessPartyName;
    public String ip;
    public String clientPackageName;
    public String macAddr;
    public String oaid;
    public String vaid;
    public String aaid;
    public String userId;
    public String location;
    public String locationName;
    public int platformVersion;

    public static CommonParamsBean create() {
        // Read once and used for both netType and the user-agent suffix, so the two always agree.
        String netType = AppContextProxy.getNetworkType(AppContextProxy.getContext());
        CommonParamsBean commonParamsBean = new CommonParamsBean();
        commonParamsBean.model = DeviceDetail.getInstance().getModel();
        commonParamsBean.product = DeviceDetail.getInstance().getProduct();
        commonParamsBean.imei = DeviceDetail.getInstance().getImei();
        commonParamsBean.usfid = DeviceDetail.getInstance().getUsfid();
        commonParamsBean.clientVersion = DeviceDetail.getInstance().getClientVersion();
        // SDK level as a string, for example 29 becomes "29".
        commonParamsBean.av = Build.VERSION.SDK_INT + "";
        commonParamsBean.adrVerName = Build.VERSION.RELEASE;
        Context context = AppContextProxy.getContext();
        // 屏幕尺寸只计算一次并缓存
        if (BundleHelper.screenSize == null) {
            try {
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                // Formatted as width*height, for example 1080 by 2340 gives "1080*2340"; if
                // reading the metrics throws, "720*1280" is cached instead.
                BundleHelper.screenSize = displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
            } catch (Exception e) {
                BundleHelper.screenSize = "720*1280";
            }
        }
        commonParamsBean.screenSize = BundleHelper.screenSize;
        commonParamsBean.pixel = DeviceDetail.getInstance().getPixel() + "";
        commonParamsBean.elapsedtime = SystemClock.elapsedRealtime() + "";
        // The key "android_id" is the value of Settings.Secure.ANDROID_ID.
        commonParamsBean.androidId = Settings.Secure.getString(AppContextProxy.getContext().getContentResolver(), "android_id");
        commonParamsBean.netType = netType;
        commonParamsBean.appstoreVersion = InstalledAppManager.instance.getVersionCode("com.evmerel.appstore");
        StringBuilder sb = new StringBuilder();
        BrowserSettings settings = BrowserSettings.instance;
        // Builds the user agent once and stores it in the shared settings, so later calls reuse
        // it; the result is that agent followed by " newType/" and the network type.
        if (TextUtils.isEmpty(settings.userAgent)) {
            settings.userAgent = settings.buildUserAgent();
        }
        sb.append(settings.userAgent);
        sb.append(" newType/");
        sb.append(netType);
        commonParamsBean.userAgent = sb.toString();
        // Stored first-use time as a string, "0" when the preference is absent.
        commonParamsBean.firstAccessTime = PrefUtils.getInstance().getLong(
                "com.vivo.browser.first_using", 0L) + "";
        commonParamsBean.sysVer = DeviceDetail.getInstance().getSysVersion();
        commonParamsBean.resolution = DeviceDetail.getInstance().getResolution();
        commonParamsBean.sessionId = SessionUtils.getSessionId();
        // Both system fields are fixed to "1".
        commonParamsBean.browserSystem = 1 + "";
        commonParamsBean.browserSubSystem = 1 + "";
        // The result is "browser|" followed by the party id.
        commonParamsBean.accessPartyName = "browser|" + DataAnalyticsUtilCommon.partyId;
        commonParamsBean.ip = IpUtils.getIp();
        commonParamsBean.clientPackageName = AppContextProxy.getContext().getPackageName();
        commonParamsBean.macAddr = DeviceDetail.getInstance().getMacAddress(AppContextProxy.getContext());
        AccountEvent accountEvent = null;
        // P is API 28, so on Android 9 and below oaid, vaid and aaid stay null; above it, empty
        // results become "".
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String oaid = DeviceDetail.getInstance().getOaid(AppContextProxy.getContext());
            String vaid = DeviceDetail.getInstance().getVaid(AppContextProxy.getContext());
            String aaid = DeviceDetail.getInstance().getAaid(AppContextProxy.getContext());
            commonParamsBean.oaid = TextUtils.isEmpty(oaid) ? "" : oaid;
            commonParamsBean.vaid = TextUtils.isEmpty(vaid) ? "" : vaid;
            commonParamsBean.aaid = TextUtils.isEmpty(aaid) ? "" : aaid;
        }
        if (AccountManager.getInstance().isLogin()) {
            accountEvent = AccountManager.getInstance().accountEvent;
        }
        // Empty string when not logged in or when no account event is held.
        commonParamsBean.userId = accountEvent != null ? accountEvent.userId : "";

        if(BrowserSettings.instance.isLocationEnabled()) {

            String location = BundleHelper.location;
            if (!TextUtils.isEmpty(location)) {
                commonParamsBean.location = location;
            }

            String locationName = BundleHelper.locationName;
            // URL-encodes as UTF-8, for example a space becomes "+"; if encoding throws, as
            // URLEncoder does for null, the raw value is kept and the error is logged.
            try {
                locationName = URLEncoder.encode(locationName, "UTF-8");
            } catch (Exception e) {
                LogUtils.e(TAG, e.getMessage());
            }
            // Assigned only when non-empty, so an empty name leaves the field null.
            if (!TextUtils.isEmpty(locationName)) {
                commonParamsBean.locationName = locationName;
            }
        }

        commonParamsBean.versionName = DeviceDetail.getInstance().getVersionName();
        return commonParamsBean;
    }
}
