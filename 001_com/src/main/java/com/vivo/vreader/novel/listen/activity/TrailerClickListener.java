/*
 * Click handler for the listening page's trailer entry. It reports the click and saves the current
 * guess-you-like items as JSON through ListenDataManager. It then opens a trailer landing page
 * through NovelJumpUtils, with query parameters for style, card title and scene.
 */
package com.vivo.vreader.novel.listen.activity;

import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.List;

/**
 * 预告点击事件
 */
public class TrailerClickListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public TrailerClickListener(NovelListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataReportUtil.reportTraceDelayed("350|007|01|216", 1, null);

        List<RecommendInfoBean> adapterItems = activity.guessLikePresenter.adapter.items;
        // With an empty list nothing is written, so any list saved earlier stays in place.
        if (!CommonUtils.isListEmpty(adapterItems)) {
            // 存储为gson
            try {
                ListenDataManager.putSpString("guessYouLikeList", new Gson().toJson(adapterItems));
            } catch (Exception e) {
                // A serialization error is only logged; the page still opens.
                VivoLog.error("NOVEL_NovelListenActivity", "transfer gson error", e);
            }
        }
        Uri.Builder builder = Uri.parse("https://h5.reader.example/story/appstory/trailerLandPage?")
                .buildUpon();
        // The card title follows the personalization preference, which is read as true when unset.
        // Turning the preference off switches to the other title.
        builder.appendQueryParameter("page_style", String.valueOf(2))
                .appendQueryParameter("cardTitle",
                        PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true)?
                                "猜你喜欢" : "大家都在看");
        builder.appendQueryParameter("sceneType", "1");
        NovelJumpUtils.openNovelBook(activity, builder.toString(), null);
    }
}
