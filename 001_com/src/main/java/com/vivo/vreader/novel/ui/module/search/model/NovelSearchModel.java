/*
 * Turns the suggestion API's JSON into NovelSuggestSearchItem lists and passes them to a
 * SearchResultCallback. parseSuggestions builds the list from one response. A SuggestTask holds
 * the keyword it was run for and its results, and notifyResults delivers them only while
 * searchData still holds that keyword. Every task shares searchData and callback, so setting
 * callback to null stops all delivery.
 */
package com.vivo.vreader.novel.ui.module.search.model;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联想词的数据处理，结果通过回调交给 presenter
 */
public class NovelSearchModel implements com.vivo.vreader.novel.ui.module.search.model.SearchListener {

    /** 当前的查询输入 */
    public NovelSearchData searchData;
    /** 热词 */
    public List<NovelHotSearchGson.WordBean> hotWords;

    /** model的处理结果回调 */
    public SearchResultCallback callback;

    public Object lock;

    /**
     * 联想词结果回调
     */
    public interface SearchResultCallback {
        /**
         * 联想词返回
         * @param items 联想词结果
         */
        void onResults(ArrayList<NovelSuggestSearchItem> items);
    }

    //构造函数
    public NovelSearchModel(SearchResultCallback callback) {
        searchData = new NovelSearchData();
        hotWords = new ArrayList<>();
        // Fails at construction with a NullPointerException if the ThreadManager singleton is
        // null.
        Objects.requireNonNull(ThreadManager.getInstance());
        lock = new Object();
        this.callback = callback;
    }

    /**
     * 解析联想词接口返回的结果
     *
     */
    public static ArrayList<NovelSuggestSearchItem> parseSuggestions(NovelSearchModel model,
                                                                    String originResult)
            throws JSONException {
        // Throws JSONException when originResult is not a JSON object or an entry of data is not
        // an object; a non-zero or missing code only logs msg and returns an empty list.
        ArrayList<NovelSuggestSearchItem> items = new ArrayList<>();
        JSONObject result = new JSONObject(originResult);
        if (JsonUtils.getIntOrMinusOne(result, "code") == 0) {
            JSONArray data = JsonUtils.getJSONArray("data", result);
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject suggest = data.getJSONObject(i);
                    if (suggest != null) {
                        NovelSuggestSearchItem item = new NovelSuggestSearchItem();
                        // 0 代表作者,其他代表书名
                        item.isAuthor = JsonUtils.getIntOrMinusOne(suggest, "type") == 0;
                        String name = JsonUtils.getString("word", suggest);
                        if (item.isAuthor) {
                            item.authorName = name;
                        } else {
                            item.novelName = name;
                        }
                        // Entries whose chosen name field ends up null are not added.
                        if (item.getDisplayName() != null) {
                            items.add(item);
                        }
                    }
                }
            }
        } else {
            VivoLog.error("NOVEL_NovelSearchModel","msg = " + JsonUtils.getString("msg", result));
        }
        return items;
    }

    /**
     * 联想词任务
     */
    public class SuggestTask {
        public String keyword;

        public ArrayList<NovelSuggestSearchItem> results;
        public SuggestTask(String word) {
            results = new ArrayList<>();
            keyword = word;
        }

        /**
         * Example: a task for "ab" that finishes after the input became "abc" delivers nothing; a
         * null content or a released callback also drops the results.
         */
        public final void notifyResults() {
            // 只回调与当前输入一致的结果
            if (searchData != null && searchData.content != null
                    && searchData.content.equals(keyword)) {
                if (callback != null) {
                    callback.onResults(results);
                }
            }
        }
    }
}
