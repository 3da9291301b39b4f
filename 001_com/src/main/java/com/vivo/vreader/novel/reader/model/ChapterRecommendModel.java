/*
 * Fetches end-of-chapter book recommendations for one book and appends them as an extra page after
 * a chapter's pages. Callers set bookId, title and author before requesting. requestRecommendBook
 * posts them as JSON, and the result callbacks update recommendData, clear the requesting flag and
 * store the result under the cache key. addRecommendPage builds a recommendation page from the
 * given data and appends it to the chapter's list.
 */
package com.vivo.vreader.novel.reader.model;

import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.net.ok.NetRequester;
import com.vivo.vreader.common.net.ok.call.BaseNetResult;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章末推荐书籍
 *
 */

public class ChapterRecommendModel {

    /**
     * A request goes out only when bookId is non-empty; title and author are sent alongside it.
     */
    public String bookId;
    public String title;
    public String author;

    //章末推荐书籍数据
    public ChapterRecommendBookData recommendData;
    /**
     * Holds the last result per cache key, including null after a failed or empty response, so a
     * key mapped to null means a request finished without books.
     */
    public final Map<String, ChapterRecommendBookData> recommendCache = new HashMap<>();
    public final List<String> requestedKeys = new ArrayList<>();

    public int pageNum;
    public boolean requesting; // 正在与服务端交互
    public final int pageType;// 页面类型
    public boolean hasRequested; // 是否已经发起过推荐书籍请求

    public ChapterRecommendModel(int type) {
        pageType = type;
    }

    /**
     * 插入推荐书籍页
     */
    public final void addRecommendPage(List<TextPage> textPages, ChapterRecommendBookData data) {
        VivoLog.i("NOVEL_ChapterRecommendBookModel", "addPage()");
        // textPages must be non-empty, since an empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        TextPage chapterPage = textPages.get(textPages.size() - 1);
        TextPage recommendPage = new TextPage();
        recommendPage.recommendData = data;
        recommendPage.resetPageType(PageType.PAGE_RECOMMEND_BOOK);
        // 设置章节信息
        recommendPage.chapter = chapterPage.chapter;
        // The page sits one word past the last page's end. For example, a last endWordOffset of
        // 999 gives a start and end of 1000, and with 8 pages the position is 8, the index the
        // page gets once appended.
        recommendPage.endWordOffset = chapterPage.endWordOffset + 1;
        recommendPage.startWordOffset = chapterPage.endWordOffset + 1;
        recommendPage.position = textPages.size();
        recommendPage.title = chapterPage.title;

        // 插入推荐页
        textPages.add(recommendPage);
    }

    /**
     * 请求章末推荐书籍数据
     */
    public void requestRecommendBook(final String cacheKey, final RecommendCallback callback) {
        VivoLog.i("NOVEL_ChapterRecommendBookModel", "requestChapterRecommendBook()");
        // 正在请求或者缺少书籍ID时，不再向服务端发请求
        if (requesting || TextUtils.isEmpty(bookId)) {
            return;
        }

        // hasRequested only ever moves from false to true.
        if (!hasRequested) {
            hasRequested = true;
        }

        JSONObject json = NovelUtils.buildBaseJson();
        // A JSONException is only logged, and the request still goes out with whatever fields were
        // added before it.
        try {
            json.put("bookId", bookId);
            json.put("author", author);
            json.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
            VivoLog.i("NOVEL_ChapterRecommendBookModel", "requestChapterRecommendBook() JSONException e : " + e.toString());
        }
        // requesting is set before execute and cleared in both result paths, which blocks
        // overlapping requests in between.
        requesting = true;
        NetRequester.NetRequest req = NetRequester.newRequest();
        String jsonStr = json.toString();
        BaseNetResult callBack = new BaseNetResult<ChapterRecommendBookData>() {
            @Override
            public void onSuccess(ChapterRecommendBookData model) {
                ChapterRecommendBookData data = model;
                VivoLog.i("NOVEL_ChapterRecommendBookModel", "requestChapterRecommendBook() onSuccess()");
                // A response counts as success only with code 0, a data object and a non-empty
                // book list; anything else is handled like an error.
                if (data.code == 0 && data.data != null
                        && !GeneralUtils.isListEmpty(data.data.bookList)) {
                    if (callback != null) {
                        // The callback runs before recommendData is replaced, so reading the field
                        // inside it still yields the previous result.
                        callback.onSuccess(data.data.bookList);
                    }
                    // 更新数据
                    recommendData = data;
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }

                    recommendData = null;
                }
                requesting = false;
                // 更新缓存
                if (!TextUtils.isEmpty(cacheKey)) {
                    recommendCache.put(cacheKey, recommendData);
                }
            }

            @Override
            public void onError(int rspCode, String rspMsg) {
                VivoLog.i("NOVEL_ChapterRecommendBookModel", "requestChapterRecommendBook() onFail()");
                recommendData = null;
                if (callback != null) {
                    callback.onFail();
                }
                requesting = false;
                // 更新缓存
                if (!TextUtils.isEmpty(cacheKey)) {
                    recommendCache.put(cacheKey, recommendData);
                }
            }
        };
        req.requestType = 200;
        req.callback.callback = callBack;
        req.body = jsonStr;
        req.url = "https://novel.example/book/chapter/recommend/book.do";
        req.execute();
    }

    /**
     * 推荐请求返回回调
     */
    public interface RecommendCallback {
        /**
         * Both methods default to no-ops, so implementers override only the outcome they need.
         */
        default void onSuccess(List bookList) {}
        default void onFail() {}
    }
}
