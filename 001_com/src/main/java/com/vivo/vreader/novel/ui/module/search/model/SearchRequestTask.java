/*
 * Handles the text currently typed on the search page. With text, it posts the keyword to the
 * search-word service, and SearchWordCallback feeds the response into a new SuggestTask. With no
 * text, it shows the saved history through SearchResultRefresher and registers a fresh card
 * observer, so card details reach the page.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.NetCenter;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.personal.PersonalInfoModel;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequestTask implements Runnable {
    public final NovelSearchModel model;

    public SearchRequestTask(NovelSearchModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        String content = model.searchData.content;
        // Null content becomes empty here, so the else branch below covers both null and empty.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        if (!TextUtils.isEmpty(content)) {
            NovelSearchModel.SuggestTask suggestTask = model.new SuggestTask(content);
            JSONObject params = NovelUtils.buildCommonJson();
            try {
                params.put("keyword", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetCenter.getInstance()
                    .postJson("https://api.example/book/search/word.do", params.toString(),
                            new SearchWordCallback(model, suggestTask));
        } else {
            ArrayList<NovelSuggestSearchItem> resultList = new ArrayList<>();

            ArrayList<NovelSuggestSearchItem> history =
                    SearchDbHelper.getInstance().loadHistory();
            if(history.size() > 0) {
                resultList.addAll(history);
                // saveData is called with the key search and a null value only when history
                // exists.
                PersonalInfoModel.getInstance().saveData("search", null);
            }
            // The refresher is posted even with an empty list, so the idle page views are still
            // reset.
            ThreadManager.getInstance().postWithToken(
                    new SearchResultRefresher(model, resultList), model.lock);

            // 更新缓存的推荐卡片内容
            NovelSearchCardManager cardManager = NovelSearchCardManager.getInstance();
            // The observer is replaced every time. A new card request starts only when none is in
            // progress.
            cardManager.observer = new SearchCardCallbackHolder(model);
            if (!cardManager.isLoading) {
                cardManager.refreshCardConfig();
            }
        }
    }
}
