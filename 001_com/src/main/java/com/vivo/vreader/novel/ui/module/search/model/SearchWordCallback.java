package com.vivo.vreader.novel.ui.module.search.model;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.callback.StringCallback;
import com.vivo.vreader.novel.ui.module.search.presenter.SearchPresenter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Handles the suggestion request. Every path hands the SuggestTask's results on to the presenter.
 */
public class SearchWordCallback extends StringCallback {
    public final NovelSearchModel.SuggestTask callback;

    public SearchWordCallback(NovelSearchModel model, NovelSearchModel.SuggestTask callback) {
        this.callback = callback;
    }

    @Override
    public void onFailureHook(IOException e) {
        // A network failure still calls notifyResult, so the caller gets the results gathered so
        // far.
        e.printStackTrace();
        callback.notifyResult();
    }

    @Override
    public void onSuccess(Object o) {
        String s = (String) o;
        // An empty body passes the current results straight to the presenter, bypassing
        // notifyResult.
        if (TextUtils.isEmpty(s)) {
            NovelSearchModel.SearchResultCallback resultCallback = callback.model.callback;
            if (resultCallback != null) {
                ArrayList<NovelSuggestSearchItem> results = callback.results;
                ((SearchPresenter.Callback) resultCallback).onSuggestionsLoaded(results);
            }
        } else {
            try {
                ArrayList list = NovelSearchModel.parseSuggestions(callback.model, s);
                if (list.size() > 0) {
                    callback.results.addAll(list);
                }
                callback.notifyResult();
            } catch (Exception e) {
                e.printStackTrace();
                callback.notifyResult();
            }
        }
    }
}
