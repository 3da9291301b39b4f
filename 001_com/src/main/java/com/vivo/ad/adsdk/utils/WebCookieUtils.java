/*
 * Writes device and client identifiers as WebView cookies for three domains, once per process. The
 * values are gathered into a map, most of them passed through AdUrlUtils.encode. Each pair is then
 * set on every domain and the cookie store is flushed.
 */
package com.vivo.ad.adsdk.utils;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.vreader.common.utils.DeviceInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebCookieUtils {
    public static volatile boolean initialized;

    public static void syncCookies() {
        // The flag is set before any work, so later calls return at once, even if the first call
        // threw partway.
        if (initialized) {
            return;
        }
        initialized = true;
        HashMap hashMap = new HashMap();
        hashMap.put("vvc_model", AdUrlUtils.encode(DeviceInfo.getInstance().getModel()));
        hashMap.put("vvc_u", AdUrlUtils.encode(DeviceInfo.getInstance().getUuid()));
        // Devices that support the id set get vaid, oaid and aaid cookies; others get an IMEI
        // cookie instead.
        if (DeviceInfo.isSupportIds()) {
            HashMap<String, String> ids = (HashMap) DeviceInfo.getInstance().getIds();
            hashMap.put("vvc_vaid", AdUrlUtils.encode(ids.get("vaid")));
            hashMap.put("vvc_oaid", AdUrlUtils.encode(ids.get("oaid")));
            hashMap.put("vvc_aaid", AdUrlUtils.encode(ids.get("aaid")));
        } else {
            hashMap.put("vvc_imei", AdUrlUtils.encode(DeviceInfo.getInstance().getImei()));
        }
        hashMap.put("vvc_elapsedtime", AdUrlUtils.encode(String.valueOf(SystemClock.elapsedRealtime())));
        hashMap.put("vvc_cs", AdUrlUtils.encode("0"));
        hashMap.put("vvc_app_version", AdUrlUtils.encode(String.valueOf(DeviceInfo.getInstance().getVersionCode())));
        int sdkInt = Build.VERSION.SDK_INT;
        hashMap.put("vvc_av", AdUrlUtils.encode(String.valueOf(sdkInt)));
        hashMap.put("vvc_an", AdUrlUtils.encode(Build.VERSION.RELEASE));
        hashMap.put("vvc_pn", AdUrlUtils.encode("vreader"));
        // Above SDK 28 the vaid entry is put again with the raw value, or "" when it is empty,
        // replacing any encoded value added above.
        if (sdkInt > 28) {
            String vaid = DeviceInfo.getInstance().getVaid(AdSdkUtils.getCoreContext());
            if (TextUtils.isEmpty(vaid)) {
                vaid = "";
            }
            hashMap.put("vvc_vaid", vaid);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Each cookie gets path / and a domain with a leading dot, so it is sent for that
            // domain and its subdomains.
            cookieManager.setCookie("http://acme-cn.example", key + "=" + value + ";path=/;domain=.acme-cn.example");
            cookieManager.setCookie("http://acme.example", key + "=" + value + ";path=/;domain=.acme.example");
            cookieManager.setCookie("http://acmefin.example", key + "=" + value + ";path=/;domain=.acmefin.example");
        }
        // Flushing writes the cookies to persistent storage instead of waiting for the periodic
        // sync.
        cookieManager.flush();
    }
}
