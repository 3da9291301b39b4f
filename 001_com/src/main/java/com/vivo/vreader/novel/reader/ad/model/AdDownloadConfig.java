/*
 * Holds download-ad fields, with a download count that starts at 20. Its static parser stores the
 * nested downloadConfig object of a JSON payload as a string in the reader preferences.
 */
package com.vivo.vreader.novel.reader.ad.model;

import androidx.annotation.Keep;

import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;

import org.json.JSONObject;

@Keep
public class AdDownloadConfig {
    public int downloadNum = 20;
    public String advertisementId;
    public boolean placeholderSwitch;

    public static void parseJson(JSONObject downLoadObj) {
        if (null == downLoadObj) {
            return;
        }
        try {
            downLoadObj = JsonUtils.getJSONObjectSafe("downloadConfig", downLoadObj);
            // A missing downloadConfig removes the stored key, so no earlier value is kept; a null
            // argument returns before any change.
            if (downLoadObj == null) {
                ReaderConfigPrefs.readerConfigPref.remove("key_ad_download_config");
            } else {
                ReaderConfigPrefs.readerConfigPref.putString("key_ad_download_config", downLoadObj.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
