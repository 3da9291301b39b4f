/*
 * Receives the search-word service response for one SuggestTask. A non-empty body is parsed into
 * suggestions, which are appended to the task's results before notifyResults. Parse errors and
 * network failures also end in notifyResults. An empty body instead goes straight to the model's
 * callback.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import android.text.TextUtils;

import com.vivo.vreader.common.net.ok.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

public class SearchWordCallback extends StringCallback {
    public final NovelSearchModel model;
    public final NovelSearchModel.SuggestTask callback;

    public SearchWordCallback(NovelSearchModel model, NovelSearchModel.SuggestTask callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onFailureHook(IOException e) {
        // A network failure still calls notifyResults, so the caller gets the results gathered so
        // far.
        e.printStackTrace();
        callback.notifyResults();
    }

    @Override
    public void onSuccess(String o) {
        String s = o;
        // An empty body passes the current results straight to the presenter, bypassing
        // notifyResults.
        if (TextUtils.isEmpty(s)) {
            // With a null model callback, an empty-body response is dropped without notice.
            NovelSearchModel.SearchResultCallback resultCallback = model.callback;
            if (resultCallback != null) {
                ArrayList<NovelSuggestSearchItem> results = callback.results;
                resultCallback.onResults(results);
            }
        } else {
            try {
                ArrayList list = NovelSearchModel.parseSuggestions(model, s);
                if (list.size() > 0) {
                    callback.results.addAll(list);
                }
                // notifyResults runs even when parsing found nothing, delivering whatever the task
                // already held.
                callback.notifyResults();
            } catch (Exception e) {
                e.printStackTrace();
                callback.notifyResults();
            }
        }
    }
}
