/*
 * Seeds the WebView cookie store once with device and app parameters. init builds a map of
 * URL-encoded values: device values from DeviceDetail and ImeiUtils, time since boot, the app
 * version code, the Android API level and release, a fixed package name, and on Android 10 and
 * later the VAID. It then writes every entry as a root-path cookie to each of three fixed origins
 * and flushes the store. sIsInit makes later calls return at once, so the cookies keep the values
 * from the first call.
 */
package com.vivo.adsdk.utils;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.ImeiUtils;
import com.vivo.content.base.utils.VaidManager;

import java.util.HashMap;
import java.util.Map;

public class CookieUtils {

    public final static String VIVO_DOMAIN = "http://portal-cn.example";
    public final static String VIVO_DOMAIN_2 = "http://portal.example";
    public final static String VIVO_DOMAIN_3 = "http://partner.example";

    public final static String COOKIE_KEY_MODEL = "vvc_model";
    public final static String COOKIE_KEY_U = "vvc_u";
    public final static String COOKIE_KEY_IMEI = "vvc_imei";
    public final static String COOKIE_KEY_ELAPSED_TIME = "vvc_elapsedtime";        //开机时间
    public final static String COOKIE_KEY_REQUEST_SOURCE = "vvc_cs";        //请求来源
    public final static String COOKIE_KEY_APP_VERSION_CODE = "vvc_app_version";        //app version code
    public final static String COOKIE_KEY_ANDROID_VER = "vvc_av";        //android version
    public final static String COOKIE_KEY_ANDROID_NAME = "vvc_an";        //android name
    public final static String COOKIE_KEY_PACKAGE_NAME = "vvc_pn";        //app package name
    // android Q 及以上获取VAID
    public final static String COOKIE_KEY_VAID = "vvc_vaid";        // vaid

    public final static String COOKIE_NO = "0";
    public final static String COOKIE_YES = "1";

    /**
     * Set before any cookie is written, so a call that fails partway still stops later calls from
     * retrying.
     */
    public static volatile boolean sIsInit = false;

    public static void init() {
        if (sIsInit) {
            return;
        }
        sIsInit = true;
        // HashMap iteration order is unspecified; this does no harm here because each key is
        // written on its own.
        Map<String, String> cookieMap = new HashMap<>();
        // 如果key存在重复复写，value保持最新
        cookieMap.put(COOKIE_KEY_MODEL, UrlUtil.encode(DeviceDetail.getInstance().getMarketName()));
        cookieMap.put(COOKIE_KEY_U, UrlUtil.encode(DeviceDetail.getInstance().getUfsId()));
        cookieMap.put(COOKIE_KEY_IMEI, UrlUtil.encode(ImeiUtils.getImei()));
        // Milliseconds since boot, captured once at init and not refreshed afterwards.
        cookieMap.put(COOKIE_KEY_ELAPSED_TIME, UrlUtil.encode(String.valueOf(SystemClock.elapsedRealtime())));
        cookieMap.put(COOKIE_KEY_REQUEST_SOURCE, UrlUtil.encode(COOKIE_NO));
        cookieMap.put(COOKIE_KEY_APP_VERSION_CODE, UrlUtil.encode(String.valueOf(DeviceDetail.getInstance().getAppVersionCode())));
        cookieMap.put(COOKIE_KEY_ANDROID_VER, UrlUtil.encode(String.valueOf(Build.VERSION.SDK_INT)));
        cookieMap.put(COOKIE_KEY_ANDROID_NAME, UrlUtil.encode(Build.VERSION.RELEASE));

        // 包名
        cookieMap.put(COOKIE_KEY_PACKAGE_NAME, UrlUtil.encode("vreader"));

        // Runs only above API level P, i.e. Android Q and later. A null or empty VAID is stored as
        // an empty string and, unlike the other values, is not passed through UrlUtil.encode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            String vaid = VaidManager.getInstance().getVaid(AppContextProxy.getContext());
            vaid = TextUtils.isEmpty(vaid) ? "" : vaid;
            cookieMap.put(COOKIE_KEY_VAID, vaid);
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each cookie is written as key=value with path=/ and a leading-dot domain, so it is
            // sent for that host and its subdomains on every path.
            cookieManager.setCookie(VIVO_DOMAIN, key + "=" + value + ";path=/;domain=.portal-cn.example");
            cookieManager.setCookie(VIVO_DOMAIN_2, key + "=" + value + ";path=/;domain=.portal.example");
            cookieManager.setCookie(VIVO_DOMAIN_3, key + "=" + value + ";path=/;domain=.partner.example");
        }
        // flush writes the cookies set in memory to persistent storage.
        cookieManager.flush();

    }


}
