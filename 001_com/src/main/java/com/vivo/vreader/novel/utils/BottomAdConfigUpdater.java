package com.vivo.vreader.novel.utils;

import com.vivo.vreader.common.utils.CollectionUtils;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.common.utils.JsonUtils;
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
        String downloadOffset = JsonUtils.getString("downloadOffset", config);
        if (TextUtils.isEmpty(downloadOffset)) {
            AdLog.d("NOVEL_BottomAdMoveDownLoadHelper", "updateConfig() : null");
        } else {
            AdLog.d("NOVEL_BottomAdMoveDownLoadHelper", "updateConfig() : " + downloadOffset);
            List<Integer> values = JsonUtils.parseArray(downloadOffset, int.class);
            // Exactly three values are expected: the download count, the threshold in minutes and
            // the interval in minutes. Any other count leaves the helper unchanged. For example,
            // [10, 2, 5] gives threshold 120000 ms and interval 300000 ms.
            if (!CollectionUtils.isEmpty(values) && values.size() == 3) {
                helper.enabled = true;
                helper.maxCount = values.get(0);
                // 分钟转毫秒
                helper.minThreshold = values.get(1) * 60000L;
                helper.minInterval = values.get(2) * 60000L;
            }
        }
    }
}
