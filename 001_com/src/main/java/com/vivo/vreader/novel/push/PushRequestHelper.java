/*
 * Entry point for push sync. syncBookshelf and syncHistory each wrap the matching task and pass it
 * to postOrRun, and every task builds its request body with buildParams. SyncListener is the
 * outcome contract: onResult carries the server's success flag, and onFailure covers error codes
 * and network or parsing failures. SingletonHolder provides a shared instance, but the class can
 * also be constructed directly.
 */
package com.vivo.vreader.novel.push;

import android.os.Looper;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.utils.NovelUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步请求辅助类(单例模式)
 */
public class PushRequestHelper {
    public static final String TAG = "NOVEL_PushRequestUtil";

    public static class SingletonHolder {
        public static final PushRequestHelper INSTANCE = new PushRequestHelper();
    }

    /**
     * 同步结果回调接口
     */
    public interface SyncListener {
        void onResult(boolean allSucceeded);

        void onFailure();
    }

    /**
     * On the main thread the runnable is posted to ThreadManager's urgentHandler with zero delay
     * instead of running inline. On any other thread it runs at once on the caller's thread.
     */
    public void postOrRun(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            ThreadManager.getInstance().urgentHandler.postDelayed(runnable, 0L);
        } else {
            runnable.run();
        }
    }

    /**
     * 书架全量同步，成功后更新sp状态
     */
    public void syncBookshelf() {
        postOrRun(new ShelfSyncTask(this));
    }

    public void syncHistory() {
        postOrRun(new HistorySyncTask(this));
    }

    /**
     * 创建请求参数 JsonObject。
     */
    public final JSONObject buildParams(PushParamsBean bean) {
        VivoLog.info(TAG, "createParams()");
        if (bean == null) {
            return null;
        }
        // The body starts from the shared base JSON and adds from, syncType and bookList. Gson
        // serializes the list into a JSON array using the BookItem SerializedName keys, and a null
        // list becomes an empty array.
        JSONObject params = NovelUtils.buildBaseJson();
        try {
            params.put("from", bean.mFrom);
            params.put("syncType", bean.mSyncType);
            if (bean.mBookList == null) {
                params.put("bookList", new JSONArray());
            } else {
                Gson gson = new Gson();
                params.put("bookList", new JSONArray(gson.toJson(bean.mBookList)));
            }
            params.put("featureValues", "2");
            // Both book-id fields are removed from the base JSON, so only bookList carries books.
            params.remove("bookshelfBookIds");
            params.remove("bookShelfListenBookIds");
        } catch (JSONException e) {
            e.printStackTrace();
            VivoLog.error(TAG, "createParams() err ", e);
            return null;
        }
        return params;
    }
}
