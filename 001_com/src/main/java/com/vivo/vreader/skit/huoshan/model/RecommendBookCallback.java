/*
 * Handles the novel-recommendation response on the main thread. A response passes three checks in
 * turn: code must be 0, a data object must exist, and data must parse into RecommendBook. Only
 * then is the result stored on the holder's activity adapter and the recommendation row refreshed
 * with the holder's current skitBean. Each failed check ends the handling with a log line.
 */
package com.vivo.vreader.skit.huoshan.model;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.skit.huoshan.SkitHolder;
import com.vivo.vreader.skit.huoshan.bean.RecommendBook;

import org.json.JSONObject;

/**
 * 获取小说推荐的回调
 */
public class RecommendBookCallback extends BaseNetResult<JSONObject> {
    /**
     * Despite its name, this holds the SkitHolder; the activity is reached through its own
     * activity field.
     */
    public final SkitHolder activity;

    public RecommendBookCallback(SkitNovelRecommendModel param, SkitHolder holder) {
        this.activity = holder;
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.MAIN)
    public void onSuccess(JSONObject response) {
        int code = JsonUtils.getIntOrZero("code", response);
        // 0 is the success code; any other code is passed to N0 with the tag and nothing is
        // refreshed.
        if (code != 0) {
            com.android.tools.r8.a_2.N0("SKIT_CONFIG ", code, "SkitNovelRecommendModel");
        } else {
            JSONObject data = JsonUtils.getJSONObjectSafe("data", response);
            if (data == null) {
                LogUtils.debug("SkitNovelRecommendModel", "SKIT_CONFIG data null");
            } else {
                // The data object is turned back into a string so JsonUtils can map it onto
                // RecommendBook.
                RecommendBook result = JsonUtils.fromJsonString(data.toString(), RecommendBook.class);
                if (result == null) {
                    LogUtils.debug("SkitNovelRecommendModel", "SKIT_CONFIG PARSE ERR");
                } else {
                    // 刷新小说推荐
                    activity.activity
                            .adapter.recommendBook = result;
                    // The result is stored on the adapter first and then shown together with the
                    // current skitBean.
                    activity.activity
                            .refreshRecommendItem(result, activity.skitBean);
                }
            }
        }
    }

    /**
     * Network errors are ignored, leaving any earlier recommendation in place.
     */
    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onError(int e, String s) {
    }
}
