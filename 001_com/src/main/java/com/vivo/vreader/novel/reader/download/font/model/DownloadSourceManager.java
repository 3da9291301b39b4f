/*
 * Loads a map from download id to a source number out of app shared preferences when an instance
 * is built. The stored value is a JSON array of objects with downloadId and src fields, which are
 * read in order into a HashMap.
 */
package com.vivo.vreader.novel.reader.download.font.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSourceManager {
    public static DownloadSourceManager instance;
    public HashMap<Long, Integer> downloadSourceMap = new HashMap<>();

    public DownloadSourceManager() {
        JSONArray parseJSONArraySafe = JsonUtils.parseJSONArraySafe(AppSharedPrefs.getInstance().getString("DownLoadMapSpKey", ""));
        HashMap<Long, Integer> sourceMap;
        // When parsing yields null, the map is replaced by a new empty one.
        if (parseJSONArraySafe != null) {
            if (this.downloadSourceMap == null) {
                this.downloadSourceMap = new HashMap<>();
            }
            int length = parseJSONArraySafe.length();
            this.downloadSourceMap.clear();
            int i = 0;
            while (i < length) {
                try {
                    JSONObject jSONObject = parseJSONArraySafe.getJSONObject(i);
                    // A repeated downloadId overwrites the earlier entry:
                    // [{downloadId:7,src:2},{downloadId:7,src:3}] leaves {7=3}.
                    this.downloadSourceMap.put(JsonUtils.getLong("downloadId", jSONObject), JsonUtils.getIntOrZero("src", jSONObject));
                    i++;
                } catch (JSONException e) {
                    VivoLog.error("DownloadSourceManager", com.android.tools.r8.a_2.newStringBuilder("getSpToDownLoadMap : ").append(e.getMessage()).toString());
                    // A bad element stops the loop but keeps the entries already read.
                    break;
                }
            }
            sourceMap = this.downloadSourceMap;
        } else {
            sourceMap = new HashMap<>();
        }
        this.downloadSourceMap = sourceMap;
    }
}
