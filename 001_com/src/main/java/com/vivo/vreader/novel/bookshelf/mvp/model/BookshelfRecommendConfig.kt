/*
 * Builds and sends the two bookshelf recommendation requests and handles their replies.
 * requestDailyGuide posts a JSON body through NetRequester. DailyGuideCallback then stores the
 * returned array in APP_INIT_PREFS, parses it with Gson and hands it to DailyBookCache, which
 * filters and caches it. requestRecommendBooks posts through NetCenter, and RecommendBooksCallback
 * turns the reply into ShelfBook objects for a RecommendBooksListener. When a listener is given,
 * every failure path of the recommendation request reports to it with an empty list, including a
 * disabled privacy flag, so a listener must treat empty as a normal outcome.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model

import com.google.gson.Gson
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.net.ok.NetCenter
import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.common.net.ok.call.BaseNetResult
import com.vivo.vreader.common.net.ok.callback.JsonCallback
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 功能：
 * 提供每日导航和猜你喜欢请求的接口。
 */
class BookshelfRecommendConfig {

    companion object {

        /**
         * 请求每日导航的数据
         */
        fun requestDailyGuide() {
            // The base JSON from NovelUtils gets a page size of 60 and the reader's gender
            // preference as channel. If either put throws, the request still goes out with
            // whatever fields were set.
            val dataJson = NovelUtils.buildBaseJson()
            try {
                dataJson.put("size", 60)
                dataJson.put("channel", NovelBookshelfPrefs.getGenderPreference())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val builder: NetRequester.NetRequest = NetRequester.newRequest()
            builder.requestType = 200
            builder.url = "https://api.bookapp.example/book/shelf/daily/guide/query.do"
            builder.body = dataJson.toString()
            // DailyGuideCallback does all the result handling and nothing is returned to the
            // caller, so completion shows only through DailyBookCache and the BookshelfSyncEvent
            // it posts.
            builder.callback.callback = DailyGuideCallback()

            builder.execute()
        }

        /**
         * 请求猜你喜欢的数据
         * @param bookshelfBookIds      当前书架上的小说Ids
         */
        fun requestRecommendBooks(bookshelfBookIds: List<String>, listener: RecommendBooksListener?) {
            VivoLog.debug("BookshelfRecommendConfig", "requestRecommendBooks begin")
            // The flag is read with a default of true. When it is off, no request is made and the
            // listener, if any, is answered at once with an empty list.
            if (!PrivacyPolicyPrefs.getFlag(
                    "com.vivo.browser.open_individuation",
                    true
                )
            ) {
                listener?.onBooksLoaded(emptyList())
                return
            }
            val postBody = NovelUtils.buildBaseJson()
            try {
                // Both fields are sent only when the shelf has books; an empty shelf sends just
                // the base JSON. The ids go as the list's string form, so ids a and b become the
                // text "[a, b]", not a JSON array.
                if (!bookshelfBookIds.isEmpty()) {
                    postBody.put("bookshelfBookIds", bookshelfBookIds.toString())
                    postBody.put("channel", NovelBookshelfPrefs.getGenderPreference())
                }
            } catch (ignore: JSONException) {
            }
            // The listener travels inside RecommendBooksCallback and may be null, in which case
            // the reply arrives but is not parsed.
            NetCenter.getInstance().postJson(
                "https://api.bookapp.example/book/shelf/recommend/query.do",
                postBody.toString(), RecommendBooksCallback(listener)
            )
        }
    }


    /**
     * 回调接口
     */
    interface RecommendBooksListener {
        /**
         * 加载到书籍数据后回调
         *
         * @param books     数据
         */
        fun onBooksLoaded(books: List<ShelfBook>)
    }

    /**
     * 每日导航回调
     */
    class DailyGuideCallback : BaseNetResult<JSONObject>() {
        /**
         * Stores nothing unless the body is non-null, code is 0 and data is an array; otherwise
         * DailyBookCache is not called and dailyLoaded keeps its value.
         */
        override fun onSuccess(pair: JSONObject?) {
            val obj = pair as JSONObject?
            if (obj != null) {
                val code: Int = JsonUtils.getIntOrZero("code", obj)
                if (code == 0) {
                    val data: JSONArray? = JsonUtils.getJSONArray("data", obj)
                    if (data != null) {
                        // The fetch time is recorded before parsing, so it is updated even if the
                        // Gson step below fails.
                        AppInitUtils.APP_INIT_PREFS.putLong2(
                                "key_last_daily_guide",
                                System.currentTimeMillis()
                        )
                        val dailyList = data.toString()
                        // The raw, unfiltered array is cached first.
                        // DailyBookCache.filterOutShelfBooks overwrites this key with the filtered
                        // list when it drops any book, so the order of these two writes matters.
                        AppInitUtils.APP_INIT_PREFS.putString2(
                                "key_daily_list",
                                dailyList
                        )
                        val type: Type = DailyBookListType().type
                        // Gson builds the list from the same string that was cached, using the
                        // MutableList<DailyBook> token from DailyBookListType.
                        val books: MutableList<DailyBook?>? = Gson().fromJson(dailyList, type)
                        DailyBookCache.saveDailyBooks(books)
                    }
                }
            }
        }
    }

    /**
     * 猜你喜欢书籍回调
     */
    class RecommendBooksCallback(private val listener: RecommendBooksListener?) :
        JsonCallback() {
        /**
         * Errors reach the listener as an empty list, the same as an empty reply.
         */
        override fun onExceptionHook(ignore: Exception) {
            listener?.onBooksLoaded(emptyList())
        }

        /**
         * Nothing is parsed when there is no listener; otherwise the listener is called on each
         * path below.
         */
        override fun onSuccessHook(result: JSONObject?) {
            val obj = result as JSONObject?
            if (listener != null) {
                var books : MutableList<ShelfBook> = mutableListOf()
                try {
                    // Any code but 0 ends with an empty list.
                    if (JsonUtils.getIntOrMinusOne(obj, "code") != 0) {
                        //数据错误
                        listener.onBooksLoaded(emptyList())
                        return
                    }
                    val data = JsonUtils.getJSONObjectSafe("data", obj)
                    val recommendArr = JsonUtils.getJSONArray("bookList", data)
                    var length: Int = recommendArr.length()
                    if (length > 0) {
                        for (index in 0 until length) {
                            // getJSONObject sits outside the per-entry try, so one entry that is
                            // not an object throws to the outer catch and the whole reply becomes
                            // an empty list.
                            val recommendJson: JSONObject = recommendArr.getJSONObject(index)
                            try {
                                // A failure while reading one entry's fields drops only that
                                // entry: five entries with one bad one yield four books.
                                val book = ShelfBook()
                                book.bookId = JsonUtils.getString("bookId", recommendJson)
                                book.title = JsonUtils.getString("title", recommendJson)
                                book.author = JsonUtils.getString("author", recommendJson)
                                book.cover = JsonUtils.getString("cover", recommendJson)
                                books.add(book)
                            } catch (ignore: Exception) {
                            }
                        }
                        // This list can still be empty if every entry was skipped.
                        listener.onBooksLoaded(books)
                    } else {
                        listener.onBooksLoaded(emptyList())
                    }
                } catch (e: Exception) {
                    // Any other exception during parsing also reports an empty list, so the
                    // listener still gets a call when parsing breaks.
                    listener.onBooksLoaded(emptyList())
                    com.android.tools.r8.a_2.logException(e, StringBuilder().append("requestRecommendBooks: "), "BaseOkCallback")
                }
            }
        }

        /**
         * Left empty because this callback's work happens in onSuccessHook and onExceptionHook.
         */
        override fun onSuccess(result: JSONObject?) {
        }
    }
}
