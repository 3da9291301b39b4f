/*
 * Runnable form of BookshelfRecommendConfig.requestDailyGuide. It builds the same body with size
 * 60 and the gender channel and sends it to the same URL with DailyGuideCallback, so results land
 * in DailyBookCache the same way. Being an object, the one instance can be posted to a thread or
 * handler repeatedly.
 */
package com.vivo.vreader.novel.bookshelf.mvp.model

import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.utils.NovelUtils
import org.json.JSONException

/** 每日导航请求 */
object DailyGuideRequestTask : Runnable {
    override fun run() {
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
        builder.callback.callback = BookshelfRecommendConfig.DailyGuideCallback()

        builder.execute()
    }
}
