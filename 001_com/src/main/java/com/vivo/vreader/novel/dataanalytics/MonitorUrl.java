/*
 * Serializable record of one monitoring URL: its event `type`, its `level` and the address itself.
 * toString renders the three fields as a JSON object, for example type 2, level 1 gives
 * {"type":2,"level":1,"url":...}.
 */
package com.vivo.vreader.novel.dataanalytics;

import androidx.annotation.Keep;

import com.vivo.android.base.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

@Keep
public class MonitorUrl implements Serializable {
    public static final int TYPE_LOAD_AD = 1;
    public static final int TYPE_SHOW_AD = 2;
    public static final int TYPE_CLICK_AD = 3;
    public static final int TYPE_DEEPLINK = 21;

    public static final int LEVEL_URL_AD = 1;
    public static final int LEVEL_URL_THRID_PART = 2;
    public static final int LEVEL_URL_AD_NEW_PLATFORM = 3;
    public static final int LEVEL_URL_THRID_PART_NEW_PLATFORM = 4;

    public static final int TYPE_PLAY_START = 5;
    public static final int TYPE_PALY_ONE_QUARTER = 6;
    public static final int TYPE_PLAY_HALF = 7;
    public static final int TYPE_PLAY_THREE_QUARTERS = 8;
    public static final int TYPE_PLAY_FINISH = 9;
    public static final int TYPE_DOWNLOAD_START = 10;

    public int type;
    /**
     * Stays 0 unless set, which matches none of the LEVEL_URL_* constants.
     */
    public int level = 0;
    public String url;

    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("level", level);
            json.put("url", url);
            return json.toString();
        } catch (JSONException e) {
            LogUtils.error("" ,"", e);
        }
        return "";
    }
}
