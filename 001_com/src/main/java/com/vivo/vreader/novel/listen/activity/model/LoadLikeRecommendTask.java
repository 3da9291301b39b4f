/*
 * Runnable that posts the given JSON body to the album recommend endpoint and hands the result to
 * a LikeRecommendPresenter. The response is parsed into LikeRecommendBean. On success, the current
 * book is filtered out and the list is cut to four. On any error, non-zero code, missing data or
 * short list, the presenter gets showRecommend(null). The callback passed in must be a
 * RecommendLoadCallback, since both result paths cast it to reach its presenter.
 */
package com.vivo.vreader.novel.listen.activity.model;

import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.JsonUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.listen.activity.presenter.LikeRecommendPresenter;
import com.vivo.vreader.novel.listen.activity.presenter.RecommendLoadCallback;
import com.vivo.vreader.novel.listen.bean.LikeRecommendBean;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 数据请求Task
 */
public class LoadLikeRecommendTask implements Runnable {
    public final JSONObject requestBody;
    public final ModelCallback callback;

    public LoadLikeRecommendTask(final JSONObject requestBody, final ModelCallback callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public void run() {
        NetRequester.NetRequest builder = NetRequester.newRequest();
        // The body is serialized when run executes, so changes made to requestBody before then are
        // included.
        String body = requestBody.toString();
        BaseNetResult listener = new BaseNetResult<JSONObject>() {
            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onError(int code, String message) {
                VivoLog.info("NOVEL_ChapterCommentModel", "loadLikeRecommend onError");
                RecommendLoadCallback loadCallback = (RecommendLoadCallback) callback;
                VivoLog.info("NOVEL_ListenBookGuessLikePresenter", "startLoad onFail()");
                loadCallback.presenter.showRecommend(null);
            }

            @Override
            @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
            public void onSuccess(JSONObject respMsg) {
                VivoLog.info("NOVEL_ChapterCommentModel", "loadLikeRecommend onSuccess");
                LikeRecommendBean likeRecommendBean = JsonUtils.fromJson(respMsg.toString(),
                        LikeRecommendBean.class);
                if (likeRecommendBean != null && likeRecommendBean.code == 0
                        && likeRecommendBean.data != null) {
                    RecommendLoadCallback loadCallback = (RecommendLoadCallback) callback;
                    VivoLog.info("NOVEL_ListenBookGuessLikePresenter", "startLoad onSuccess()");
                    LikeRecommendBean.Data data = likeRecommendBean.data;
                    if (data != null && !CommonUtils.isListEmpty(data.bookList)) {
                        LikeRecommendPresenter presenter = loadCallback.presenter;
                        List<RecommendInfoBean> bookList = likeRecommendBean.data.bookList;
                        // 过滤掉当前书籍，最多取 4 本
                        ArrayList<RecommendInfoBean> recommendList = new ArrayList<>();
                        // With an empty current book id no item is added, so the list stays empty
                        // and the presenter gets null below.
                        if (!TextUtils.isEmpty(presenter.shelfBook.bookId)) {
                            for (RecommendInfoBean recommendInfoBean : bookList) {
                                if (!TextUtils.equals(presenter.shelfBook.bookId, recommendInfoBean.bookId)) {
                                    recommendList.add(recommendInfoBean);
                                    // Stops as soon as four books are collected, keeping their
                                    // order from the response.
                                    if (recommendList.size() >= 4) {
                                        break;
                                    }
                                }
                            }
                        }
                        // Fewer than four remaining books hides the section. With five books
                        // returned, one of them the current book, four remain and are shown. With
                        // four returned including the current one, only three remain and null is
                        // sent.
                        if (recommendList.size() < 4) {
                            loadCallback.presenter.showRecommend(null);
                            return;
                        }
                        loadCallback.presenter.showRecommend(recommendList);
                        return;
                    }
                    loadCallback.presenter.showRecommend(null);
                } else {
                    RecommendLoadCallback loadCallback = (RecommendLoadCallback) callback;
                    VivoLog.info("NOVEL_ListenBookGuessLikePresenter", "startLoad onFail()");
                    loadCallback.presenter.showRecommend(null);
                }
            }
        };
        builder.requestType = 200;
        builder.url = "https://api.reader.example/book/album/recommend.do";
        builder.body = body;
        builder.callback.callback = listener;
        // Sends the request; the listener built above receives the result.
        builder.execute();
    }
}
