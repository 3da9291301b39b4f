/*
 * Stores the effectiveScenes string from a successful reply's data object under
 * key_novel_daily_obtain_scenes in BookshelfSp, written asynchronously with apply(). A failed
 * request changes nothing, so the value stored before stays.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import org.json.JSONObject;

/**
 * 网络请求回调
 */
public class DailyObtainScenesCallback extends BaseNetResult<JSONObject> {

    @Override
    public void onError(int errType, String errMsg) {

    }

    @Override
    public void onSuccess(JSONObject o) {
        JSONObject jsonObject = o;
        JSONObject jsonObjectData = JsonUtils.getJSONObjectSafe("data", jsonObject);
        String effectiveScenes = JsonUtils.getString("effectiveScenes", jsonObjectData);
        BookshelfSp.SP.edit().putString("key_novel_daily_obtain_scenes", effectiveScenes).apply();
    }
}
