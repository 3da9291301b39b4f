/*
 * Asks the server for reader-mode settings and keeps the latest accepted answer in its own store,
 * "reader_mode_pref", which is separate from ReadModeSp's store. requestUpdate builds a JSON body
 * with the novel version, sends it through NetRequester, and on a reply whose code is 0 saves the
 * whole JSON and the current time. getLastUpdateTime returns that time, or 0 before any success.
 */
package com.vivo.vreader.novel.readermode.utils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader mode's settings from the server: requestUpdate fetches them and keeps the answer
 * with the time of the update; getLastUpdateTime is 0 until one succeeded.
 */
public class ReaderModeUtils {
    public static final String KEY_LAST_UPDATE_TIME = "key_reader_mode_last_update_time";
    public static final String KEY_CONFIG = "key_reader_mode_config";
    public static final String CONFIG_URL = "https://api.example/reader/mode/config.do";
    public static final SpStore SP = SpFactory.openSp(AdSdkUtils.getCoreContext(), "reader_mode_pref", 1);

    public static long getLastUpdateTime() {
        return SP.getLong(KEY_LAST_UPDATE_TIME, 0);
    }

    public static void requestUpdate() {
        JSONObject body = new JSONObject();
        try {
            // If put fails, the exception is printed and the request still goes out, without
            // bookVersion.
            body.put("bookVersion", NovelUtils.getNovelVersionCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetRequester.NetRequest request = NetRequester.newRequest();
        request.requestType = 200;
        request.url = CONFIG_URL;
        request.body = body.toString();
        request.callback.callback = new BaseNetResult<JSONObject>() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // A missing code reads as -1, so a reply without one is dropped like a failed one;
                // onError stores nothing either, leaving the saved config and last update time as
                // they were.
                if (result != null && result.optInt("code", -1) == 0) {
                    SP.putString(KEY_CONFIG, result.toString());
                    SP.putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis());
                }
            }
        };
        request.execute();
    }
}
