/*
 * Runnable that asks the server for bookshelf recommendations and routes the reply to a
 * RecommendBooksCallback bound to this task. It does nothing when the model holds no
 * recommendation rows, and skips the request when personalization is turned off.
 */
package com.vivo.vreader.novel.bookshelf.mvp.presenter

import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.net.ok.NetCenter
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfRecommendConfig
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs
import org.json.JSONException
import org.json.JSONObject

/** 请求书架推荐书籍 */
open class RecommendBooksTask(val presenter: BookshelfPresenter) : Runnable {

    override fun run() {
        //如果推荐书籍为空
        if (presenter.model.recommendBooks.isEmpty()) {
            return
        }
        //获取书架书籍id列表
        val ids = presenter.model.allStoreBookIds
        //初始化推荐书籍回调
        val callback = RecommendBooksCallback(this)
        VivoLog.debug("BookshelfRecommendConfig", "requestRecommendBooks begin")
        //判断是否同意个性化
        if (!PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true)) {
            // With personalization off, the callback gets an empty list, which leaves stored rows
            // untouched and just redraws the shelf.
            callback.onBooksLoaded(emptyList())
            return
        }
        //初始化json
        val json: JSONObject = NovelUtils.buildCommonJson()
        try {
            //书籍列表不为空
            if (ids.isNotEmpty()) {
                json.put("bookshelfBookIds", ids.toString())
                json.put("channel", NovelBookshelfPrefs.getGenderPreference())
            }
        } catch (e: JSONException) {
        }

        // The response reaches the callback through BookshelfRecommendConfig.RecommendBooksCallback.
        NetCenter.getInstance()
            .postJson(
                "https://books.example/book/shelf/recommend/query.do",
                json.toString(),
                BookshelfRecommendConfig.RecommendBooksCallback(
                    callback
                )
            )
    }
}
