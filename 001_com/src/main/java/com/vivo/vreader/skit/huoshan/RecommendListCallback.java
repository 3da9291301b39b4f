/*
 * Network callback for the recommendation list request. onSuccess checks the response code and the
 * data.recommendList array and parses each entry into a SkitRecommendBean. It stamps each bean's
 * first video with the requesting userId and marks a bean as favorite when HuoshanSkitApi has a
 * favor item for its skitId. It then posts the list to the main thread through LoadedDataRunnable.
 * Every failure, including a nonzero code or an empty array, goes through onError, which posts
 * LoadStateRunnable instead. Both paths forward the listener's refresh flag.
 */
package com.vivo.vreader.skit.huoshan;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.tab.recommend.LoadStateRunnable;
import com.vivo.vreader.skit.tab.recommend.LoadedDataRunnable;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendBean;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendPresenter;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendListCallback extends BaseNetResult<JSONObject> {

    public final String userId;
    public final HuoshanSkitApi.RecommendListener listener;

    public RecommendListCallback(String str, HuoshanSkitApi.RecommendListener recommendListener) {
        this.userId = str;
        this.listener = recommendListener;
    }

    @Override // com.vivo.vreader.common.net.ok.call.BaseNetResult
    public void onError(int i, String str) {
        com.android.tools.r8.a_2.Q0("requestRecommendList onFail:", i, ",", str, "SKIT_HuoshanSkitModel");
        // The listener must be a SkitRecommendPresenter.LoadCallback. The load-state runnable is
        // posted with that callback's refresh flag.
        SkitRecommendPresenter.LoadCallback loadCallback = (SkitRecommendPresenter.LoadCallback) this.listener;
        Objects.requireNonNull(loadCallback);
        ThreadManager.getInstance().runOnMainThread(new LoadStateRunnable(loadCallback, loadCallback.refresh));
    }

    @Override // com.vivo.vreader.common.net.ok.call.BaseNetResult
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject jSONObject) {
        int code = JsonUtils.getIntOrZero("code", jSONObject);
        // A nonzero server code is routed through onError with the server's message, so callers
        // see a single failure path.
        if (code != 0) {
            onError(code, JsonUtils.getString("msg", jSONObject));
            return;
        }
        JSONArray jSONArray = JsonUtils.getJSONArray("recommendList", JsonUtils.getJSONObjectSafe("data", jSONObject));
        // A missing or empty array counts as failure with code -1001, so an empty server list
        // never reaches the success path.
        if (jSONArray == null || jSONArray.length() == 0) {
            onError(-1001, "recommendList null");
            return;
        }
        LinkedList<SkitRecommendBean> linkedList = new LinkedList<>();
        for (int i = 0; i < jSONArray.length(); i++) {
            String str = null;
            if (i >= 0 && i < jSONArray.length()) {
                // An entry that cannot be read as a string is logged and skipped instead of
                // aborting the whole list.
                try {
                    str = jSONArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (str != null) {
                SkitRecommendBean skitRecommendBean = JsonUtils.fromJsonString(str, SkitRecommendBean.class);
                // Entries that fail to parse are dropped, so the list can be shorter than the
                // array.
                if (skitRecommendBean != null) {
                    HuoshanSkitChapterInfo huoshanSkitChapterInfo = skitRecommendBean.firstVideo;
                    // Beans without a first video are still kept, just without the user id.
                    if (huoshanSkitChapterInfo != null) {
                        huoshanSkitChapterInfo.likeUserId = this.userId;
                    }
                    linkedList.add(skitRecommendBean);
                }
            }
        }
        VivoLog.debug("SKIT_HuoshanSkitModel", com.android.tools.r8.a_2.newStringBuilder("requestRecommendList list.length:").append(linkedList.size()).toString());
        SkitRecommendPresenter.LoadCallback loadCallback = (SkitRecommendPresenter.LoadCallback) this.listener;
        Objects.requireNonNull(loadCallback);
        // Favorite lookups run here on the background thread, before the list is handed to the
        // main thread.
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(linkedList)) {
            for (SkitRecommendBean skitRecommendBean2 : linkedList) {
                skitRecommendBean2.mIsFavor = HuoshanSkitApi.getFavorItem(skitRecommendBean2.skitId) != null;
            }
        }
        // This is posted even if every entry was dropped, so LoadedDataRunnable can receive an
        // empty list.
        ThreadManager.getInstance().runOnMainThread(new LoadedDataRunnable(loadCallback, linkedList, loadCallback.refresh));
    }
}
