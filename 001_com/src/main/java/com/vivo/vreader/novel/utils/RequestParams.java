/*
 * Builds the device and session parameters attached to network requests, either as a String map or
 * as a JSONObject, and passes a JSON body through the security key cipher. buildCommonJson and
 * getCommonParams produce the same keys; the JSON form takes the identifier entries through
 * putCommonParams. Every helper reads the same DeviceInfo singleton and core context.
 */
package com.vivo.vreader.novel.utils;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.LogThrowable;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.SessionUtils;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    public static final int defaultInt = 0;

    static {
        // result unused; only the context lookup is performed
        AdSdkUtils.getCoreContext().getPackageName();
    }

    /**
     * Mutates and returns the same object, and null returns null. The two bookshelf id lists are
     * removed first so they are left out of both the request and the secured content. Then the SDK
     * version is added and every entry returned by toSecurityJson is merged back in. On any
     * exception the object is returned as it stood, possibly without the security fields.
     */
    public static JSONObject addSecurityParams(JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            object.remove("bookshelfBookIds");
            object.remove("bookShelfListenBookIds");
            SecurityKeyCipher securityKeyCipher = AdSdkUtils.getSecurityKeyCipher(AdSdkUtils.getCoreContext());
            object.put("seckeysdkVersion", securityKeyCipher.getSdkVersion());
            Map<String, String> securityJSON = securityKeyCipher.toSecurityJson(object.toString(), 2);
            Iterator<Map.Entry<String, String>> iterator = securityJSON.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> next = iterator.next();
                object.put(next.getKey(), next.getValue());
            }
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return object;
        }
    }

    /**
     * Puts oaid and vaid (empty string when missing), emmcId and the URL-encoded user agent into
     * the object and returns it. An exception is only printed and stops at that field, so later
     * fields stay unset; a null object comes back as null.
     */
    public static JSONObject addDeviceParams(JSONObject object) {
        try {
            String oaidOut = DeviceInfo.getInstance().getOaid(AdSdkUtils.getCoreContext());
            String vaidOut = DeviceInfo.getInstance().getVaid(AdSdkUtils.getCoreContext());
            if (TextUtils.isEmpty(oaidOut)) {
                oaidOut = "";
            }
            if (TextUtils.isEmpty(vaidOut)) {
                vaidOut = "";
            }
            object.put("oaid", oaidOut);
            object.put("vaid", vaidOut);
            object.put("emmcId", DeviceInfo.getInstance().getEmmcId());
            object.put("userAgent", encodeUrl(BrowserSettings.getInstance().userAgent));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Has the same keys as buildCommonJson, but as strings in a new map. Identifier entries are
     * added after model, and the later puts override any identifier keys of the same name.
     * clientVersion and ver carry the same version code, and pver is always "0". personalRecommend
     * is "0" only when the stored flag, which defaults to true, is false.
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> deviceInfoCommon = new HashMap<>();
        deviceInfoCommon.put("model", DeviceInfo.getInstance().getModel());
        deviceInfoCommon.putAll(DeviceInfo.getInstance().getIdentifierMap());
        deviceInfoCommon.put("clientVersion", String.valueOf(DeviceInfo.getInstance().getVersionCode()));
        deviceInfoCommon.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        deviceInfoCommon.put("sysver", DeviceInfo.getInstance().getSysVersion());
        deviceInfoCommon.put("nt", NetworkUtilities.getNetworkTypeName(AdSdkUtils.getCoreContext()));
        deviceInfoCommon.put("ver", String.valueOf(DeviceInfo.getInstance().getVersionCode()));
        deviceInfoCommon.put("u", DeviceInfo.getInstance().getEmmcId());
        deviceInfoCommon.put("pver", String.valueOf(0));
        deviceInfoCommon.put("resolution", DeviceInfo.getInstance().getResolution());
        deviceInfoCommon.put("sessionId", SessionUtils.getSessionId());
        deviceInfoCommon.put("pixel", String.valueOf(DeviceInfo.getInstance().getPixel()));
        deviceInfoCommon.put("av", String.valueOf(Build.VERSION.SDK_INT));
        deviceInfoCommon.put("adrVerName", Build.VERSION.RELEASE);
        deviceInfoCommon.put("timestamp", String.valueOf(System.currentTimeMillis()));
        deviceInfoCommon.put("browserSystem", "1");
        deviceInfoCommon.put("browserSubSystem", String.valueOf(1));
        deviceInfoCommon.put("personalRecommend", !PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true) ? "0" : "1");
        return deviceInfoCommon;
    }

    /**
     * A smaller set than getCommonParams, with no version, network or session fields, and with the
     * emmcId under the key e.
     */
    public static Map<String, String> getReportParams() {
        Map<String, String> commonInfo = new HashMap<>();
        commonInfo.putAll(DeviceInfo.getInstance().getIdentifierMap());
        commonInfo.put("e", DeviceInfo.getInstance().getEmmcId());
        commonInfo.put("model", DeviceInfo.getInstance().getModel());
        commonInfo.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        commonInfo.put("pixel", String.valueOf(DeviceInfo.getInstance().getPixel()));
        commonInfo.put("av", String.valueOf(Build.VERSION.SDK_INT));
        commonInfo.put("adrVerName", Build.VERSION.RELEASE);
        commonInfo.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return commonInfo;
    }

    /**
     * Null or empty input gives an empty string. Otherwise the value is form-encoded as UTF-8, so
     * "a b&c" becomes "a+b%26c". The failure branch also returns an empty string.
     */
    public static String encodeUrl(String param) {
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            VivoLog.errorWithTrace("BaseHttpUtils", param + " getEncodeString ERROR " + e, new LogThrowable());
            return "";
        }
    }

    /**
     * Returns the new object even on a JSONException, holding whatever keys were put before it.
     */
    public static JSONObject buildCommonJson() {
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("model", DeviceInfo.getInstance().getModel());
            putCommonParams(jsObj);
            jsObj.put("clientVersion", String.valueOf(DeviceInfo.getInstance().getVersionCode()));
            jsObj.put("elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
            jsObj.put("sysver", DeviceInfo.getInstance().getSysVersion());
            jsObj.put("nt", NetworkUtilities.getNetworkTypeName(AdSdkUtils.getCoreContext()));
            jsObj.put("ver", String.valueOf(DeviceInfo.getInstance().getVersionCode()));
            jsObj.put("u", DeviceInfo.getInstance().getEmmcId());
            jsObj.put("pver", String.valueOf(0));
            jsObj.put("resolution", DeviceInfo.getInstance().getResolution());
            jsObj.put("sessionId", SessionUtils.getSessionId());
            jsObj.put("pixel", String.valueOf(DeviceInfo.getInstance().getPixel()));
            jsObj.put("av", String.valueOf(Build.VERSION.SDK_INT));
            jsObj.put("adrVerName", Build.VERSION.RELEASE);
            jsObj.put("timestamp", String.valueOf(System.currentTimeMillis()));
            jsObj.put("browserSystem", "1");
            jsObj.put("browserSubSystem", String.valueOf(1));
            jsObj.put("personalRecommend", !PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true) ? "0" : "1");
            return jsObj;
        } catch (JSONException e) {
            e.printStackTrace();
            return jsObj;
        }
    }

    public static void putCommonParams(JSONObject object) throws JSONException {
        // Requires getIdentifierMap to return a HashMap, otherwise the cast throws
        // ClassCastException. Entries with a null key or value are skipped.
        HashMap<String, String> deviceInfoCommon = (HashMap<String, String>) DeviceInfo.getInstance().getIdentifierMap();
        if (deviceInfoCommon.size() > 0) {
            for (Map.Entry<String, String> item : deviceInfoCommon.entrySet()) {
                if (item.getKey() != null && item.getValue() != null) {
                    object.put(item.getKey(), item.getValue());
                }
            }
        }
    }
}
