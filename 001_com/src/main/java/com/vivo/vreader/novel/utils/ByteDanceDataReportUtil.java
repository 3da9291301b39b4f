/*
 * Builds and sends reading-event reports. createCommonParamsJson adds the event fields to the
 * object from NovelUtils.buildBaseJson(). request posts such an object on a background thread and
 * only logs whether the post succeeded. The single INSTANCE keeps no state between calls.
 */
package com.vivo.vreader.novel.utils;

import android.text.TextUtils;

import com.vivo.android.base.log.VLog;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.net.ok.callback.JsonCallback;
import com.vivo.vreader.common.utils.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存放字节数据上报的相关逻辑
 */
public enum ByteDanceDataReportUtil {
    INSTANCE;

    private static final String TAG = "NOVEL_ByteDanceDataReportUtil";

    public JSONObject createCommonParamsJson(int event, String bookId, String enterFrom, String categoryName, String parentCategoryName) {
        VLog.d(TAG, " createCommonParamsJson() event = " + event);
        String novelId = "";
        // The first three characters of the book id are dropped to form novelId, e.g. "abc12345"
        // gives "12345". A null id, or one shorter than four characters, gives an empty novelId
        // rather than an exception.
        if (bookId != null && bookId.length() >= 4) {
            novelId = bookId.substring(3);
        }
        JSONObject jsonObject = NovelUtils.buildBaseJson();
        try {
            jsonObject.put("event", event);
            jsonObject.put("isNovel", 1);
            jsonObject.put("novelId", novelId);
            // groupId carries the same value as novelId.
            jsonObject.put("groupId", novelId);
            // Null or empty text arguments are sent as empty strings, so these keys are still
            // present.
            jsonObject.put("enterFrom", TextUtils.isEmpty(enterFrom) ? "" : enterFrom);
            jsonObject.put("categoryName", TextUtils.isEmpty(categoryName) ? "" : categoryName);
            jsonObject.put("parentCategoryName", TextUtils.isEmpty(parentCategoryName) ? "" : parentCategoryName);
            jsonObject.put("accountId", AccountManager.getInstance().getOpenId());
        } catch (JSONException e) {
            e.printStackTrace();
            VLog.i(TAG, "createCommonParams() e = " + e.toString());
        }
        return jsonObject;
    }

    /**
     * A null object is logged and dropped, so nothing is sent.
     */
    public void request(JSONObject jsonObject) {
        VLog.i(TAG, "request(jsonObject)");
        if (jsonObject == null) {
            VLog.i(TAG, "request(jsonObject) jsonObject == null");
            return;
        }

        VLog.d(TAG, jsonObject.toString());

        // The post runs off the caller's thread, and the body of the reply is not used on either
        // the success or the error path.
        ThreadManager.getInstance().runOnBackground(new Runnable() {
            @Override
            public void run() {
                NetCenter.getInstance().postJson("https://report.example/book/report.do", jsonObject.toString(), new JsonCallback() {
                    @Override
                    public void onExceptionHook(Exception e) {
                        VLog.i(TAG, "request() onAsynError");
                    }

                    @Override
                    public void onSuccessHook(JSONObject response) {
                        VLog.i(TAG, "request() onAsynSuccess");
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                    }
                });
            }
        });
    }
}
