/*
 * Parses the recommend-book response into the presenter's recommendBooks list on a background
 * thread. Items are parsed into a local list first and copied into the presenter's list only after
 * every item parses. Errors and unexpected responses leave the existing list as it was.
 */
package com.vivo.vreader.novel.reader.presenter;

import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils2;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RecommendInfoCallback extends BaseNetResult<JSONObject> {
    public final NovelReaderPresenter presenter;

    public RecommendInfoCallback(NovelReaderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
    public void onSuccess(JSONObject o) {
        JSONObject jsonObject = o;
        try {
            // A response without a "data" array throws JSONException, which is caught below.
            JSONArray recommendList = jsonObject.getJSONArray("data");
            // Only a list of exactly three replaces the current one; other sizes keep the old
            // entries. A JSONException part-way through also keeps the old entries.
            if (recommendList.length() == 3) {
                List<RecommendInfoBean> parsed = new ArrayList<>();
                for (int j = 0; j < recommendList.length(); j++) {
                    JSONObject item = recommendList.getJSONObject(j);
                    RecommendInfoBean recommendInfo = CashTaskUtils2.parseRecommendBook(item);
                    parsed.add(recommendInfo);
                }
                // clear and addAll change the existing list in place, so code holding the same
                // list reference sees the new entries.
                presenter.recommendBooks.clear();
                presenter.recommendBooks.addAll(parsed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Network errors are ignored, and the presenter keeps its earlier recommendations.
     */
    @Override
    public void onError(int code, String msg) {

    }
}
