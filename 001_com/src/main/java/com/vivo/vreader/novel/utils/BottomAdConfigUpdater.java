package com.vivo.vreader.novel.utils;

import com.vivo.vreader.common.utils.CollectionUtils;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.utils.JsonUtils2;
import com.vivo.vreader.novel.reader.ad.AdMoveDownloadHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * Applies the bottom ad download offset config. It is posted to run on the main thread.
 */
public class BottomAdConfigUpdater implements Runnable {

    public final JSONObject config;

    public BottomAdConfigUpdater(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        AdMoveDownloadHelper helper = AdMoveDownloadHelper.getInstance();
        String downloadOffset = JsonUtils2.getString("downloadOffset", config);
        if (TextUtils.isEmpty(downloadOffset)) {
            AdLog.d("NOVEL_BottomAdMoveDownLoadHelper", "updateConfig() : null");
        } else {
            AdLog.d("NOVEL_BottomAdMoveDownLoadHelper", "updateConfig() : " + downloadOffset);
            List<Integer> values = JsonUtils2.parseArray(downloadOffset, int.class);
            // Exactly three values are expected: offset, delay in minutes, duration in minutes.
            // Any other count leaves the helper unchanged. For example, [10, 2, 5] gives delay
            // 120000 ms and duration 300000 ms.
            if (!CollectionUtils.isEmpty(values) && values.size() == 3) {
                helper.configured = true;
                helper.offset = values.get(0);
                // 分钟转毫秒
                helper.delayMillis = values.get(1) * 60000L;
                helper.durationMillis = values.get(2) * 60000L;
            }
        }
    }
}
