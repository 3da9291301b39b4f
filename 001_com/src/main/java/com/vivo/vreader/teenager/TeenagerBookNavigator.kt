/*
 * Sends Weex book-store navigation in teenager mode to TeenagerReaderActivity. It builds a
 * ChapterInfo from the JSON that Weex passes in. Each handler returns true when it handled the
 * request and false to let the caller fall back.
 */
package com.vivo.vreader.teenager

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.utils.JsonMapUtils
import com.vivo.vreader.common.utils.JsonUtils
import com.vivo.vreader.novel.reader.model.ChapterInfo
import com.vivo.vreader.novel.weex.BookStoreNavigator
import com.vivo.vreader.teenager.reader.TeenagerReaderActivity
import org.apache.weex.WXSDKInstance
import org.json.JSONObject

/**
 * Teenager 模式下的书籍跳转实现
 */
class TeenagerBookNavigator(context: Context, rootView: ViewGroup, weexInstance: WXSDKInstance) :
    BookStoreNavigator(context, rootView, -1, false, "", false, weexInstance) {

    /**
     * The context used to launch the reader.
     */
    @JvmField
    var context3: Context = context

    /**
     * Only type 3 is handled here. Every other type returns false.
     */
    override fun openFragmentByType(type: Int, jsonData: String, bundle: Bundle?): Boolean {
        // 类型 3：直接打开阅读页
        if (type == 3) {
            // The parsed map is cast to HashMap, and bookId must be a String or absent because of
            // the String? cast.
            val map = JsonMapUtils.parseMap(jsonData) as HashMap<String?, Any>
            val bookId = map["bookId"] as String?
            if (!TextUtils.isEmpty(bookId)) {
                val chapter = ChapterInfo.ChapterInfoBuilder().apply {
                    this.bookId = bookId
                    this.chapterSize = 1
                }.build()
                TeenagerReaderActivity.launch(chapter, context3)
            }
            // Returns true for type 3 even when bookId is empty, so the request counts as handled
            // without opening a reader.
            return true
        }
        return false
    }

    override fun handleOpenReader(jsonObject: JSONObject?): Boolean {
        VivoLog.info("TeenagerHome2", "handleOpenReader:$jsonObject")
        // A null payload is not handled.
        if (jsonObject == null) {
            return false
        } else {
            val bookId = JsonUtils.getString("bookId", jsonObject)
            if (TextUtils.isEmpty(bookId)) {
                // An empty bookId is logged and falls through to return false.
                VivoLog.error("TeenagerHome2", "bookId is empty")
            } else {
                // JSON keys are mapped onto builder fields with different names: order to
                // chapterOrder (-1 if absent), wordOffset to wordOffset (0 if absent), requestId to
                // prevChapterId, fromTopic to nextChapterId, fromPosition to wordCount and
                // fromPage to pageCount.
                val chapterId = JsonUtils.getIntOrDefault("order", jsonObject, -1)
                val chapterOrder = JsonUtils.getIntOrZero("wordOffset", jsonObject)
                val prevChapterId = JsonUtils.getString("requestId", jsonObject)
                val nextChapterId = JsonUtils.getString("fromTopic", jsonObject)
                val wordCount = JsonUtils.getIntOrDefault("fromPosition", jsonObject, 0)
                val pageCount = JsonUtils.getIntOrDefault("fromPage", jsonObject, 0)

                // For example, {"bookId":"b1","order":5} gives chapterOrder 5, with wordOffset,
                // wordCount and pageCount all 0.
                val chapter = ChapterInfo.ChapterInfoBuilder().apply {
                    this.bookId = bookId; this.chapterOrder = chapterId; this.wordOffset = chapterOrder
                    this.prevChapterId = prevChapterId; this.nextChapterId = nextChapterId
                    this.wordCount = wordCount; this.pageCount = pageCount
                }.build()
                TeenagerReaderActivity.launch(chapter, context3)
                return true
            }
        }
        return false
    }

    override fun handleOpenToutiaoReader(jsonObject: JSONObject?): Boolean {
        VivoLog.info("TeenagerHome2", "handleOpenToutiaoReader:$jsonObject")
        if (jsonObject == null) {
            return false
        } else {
            val bookId = JsonUtils.getString("bookId", jsonObject)
            if (TextUtils.isEmpty(bookId)) {
                VivoLog.error("TeenagerHome2", "bookId is empty")
            } else {
                // Unlike handleOpenReader, the string chapterId goes into chapterTitle and no
                // chapterOrder is set.
                val chapterId = JsonUtils.getString("chapterId", jsonObject)
                val chapterOrder = JsonUtils.getIntOrZero("wordOffset", jsonObject)
                val prevChapterId = JsonUtils.getString("requestId", jsonObject)
                val nextChapterId = JsonUtils.getString("fromTopic", jsonObject)
                val wordCount = JsonUtils.getIntOrDefault("fromPosition", jsonObject, 0)
                val pageCount = JsonUtils.getIntOrDefault("fromPage", jsonObject, 0)
                // Field mapping otherwise matches handleOpenReader: wordOffset, requestId,
                // fromTopic, fromPosition and fromPage.
                val chapter = ChapterInfo.ChapterInfoBuilder().apply {
                    this.bookId = bookId; this.wordOffset = chapterOrder; this.chapterTitle = chapterId
                    this.prevChapterId = prevChapterId; this.nextChapterId = nextChapterId
                    this.wordCount = wordCount; this.pageCount = pageCount
                }.build()
                TeenagerReaderActivity.launch(chapter, context3)
                return true
            }
        }
        return false
    }
}
