/*
 * Opens an app's detail page in a fixed app-store package. It builds a market details intent and
 * attaches a single map of extras, which carries the package name, auto-download flag, caller
 * identity, browser version, wrapped third-party parameters and a half-screen flag taken from SDK
 * config.
 */
package com.vivo.adsdk.vivo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.LogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoShopUtils {

    public static final String TAG = "VivoShopUtils";

    public static void jumpToAppStoreDetail(Context context, String pkgName, String id, String thirdParam, String thirdStParam) {
        // The five-argument form turns auto-download off by passing the string "false".
        jumpToAppStoreDetail(context, pkgName, id, thirdParam, thirdStParam, "false");
    }

    public static void jumpToAppStoreDetail(Context context, String pkgName, String id, String thirdParam, String thirdStParam, String isAutoDown) {
        LogUtils.e(TAG, "jumpToAppStoreDetail thirdParam=" + thirdParam + ",thirdStParam=" + thirdStParam);
        try {
            JSONObject jsonObject = new JSONObject();
            // Wraps the parameter JSON one level deeper, so {"k":1} becomes
            // {"encrypt_param":{"k":1}}; if thirdParam is not valid JSON, the exception is logged
            // and the original string is sent unchanged.
            jsonObject.put("encrypt_param", new JSONObject(thirdParam));
            thirdParam = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent();
        final Uri uri = new Uri.Builder().scheme("market").authority("details").appendQueryParameter("id", id).build();
        // Setting the package limits the intent to that app store, so no chooser is shown.
        intent.setPackage("com.evmerel.appstore");
        intent.setData(uri);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", pkgName);
        map.put("is_auto_down", isAutoDown);
        map.put("th_name", "com.vivo.vreader");
        map.put("th_half_display", "vivo_reader");
        map.put("th_version", Integer.toString(AdSdk.getBrowserVersionCode()));
        map.put("third_param", thirdParam);
        map.put("third_st_param", thirdStParam);
        // The value is stored as whatever type the config returns, which the map's Object values
        // allow.
        map.put("is_half_screen", AdSdk.getInstance().getIConfig().isJumpHalfScreen());
        // HashMap is Serializable, so the whole map travels as one "param" extra.
        intent.putExtra("param", map);
        // Starts the activity from the caller's context, and any exception from the launch is
        // passed on to the caller.
        context.startActivity(intent);

    }

}
