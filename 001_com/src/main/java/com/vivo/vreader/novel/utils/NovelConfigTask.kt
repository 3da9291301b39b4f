/*
 * Runs the novel module's startup requests in one pass, as a Runnable object with no state of its
 * own. It posts the init config with the stored gender channel and requests recommended books
 * until a stored flag marks success. It restores today's daily guide from preferences or requests
 * a fresh one. It then starts the token, ad and vote config requests. Last, it posts a daily-scene
 * config request carrying login and security parameters.
 */
package com.vivo.vreader.novel.utils

import android.text.TextUtils
import android.text.format.DateUtils
import com.google.gson.Gson
import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.common.net.ok.NetCenter
import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.common.utils.AppInitUtils
import com.vivo.vreader.account.AccountManager
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfRecommendConfig
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookListTypeList
import com.vivo.vreader.novel.bookshelf.mvp.model.RecommendBooksDispatcher
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel
import com.vivo.vreader.novel.vote.BookVoteModel
import org.json.JSONException

/**
 * 请求小说模块的配置：init配置，推荐的书，token
 */
object NovelConfigTask : Runnable {
    private const val TAG = "NOVEL_NovelConfigUtils"

    override fun run() {
        VivoLog.info(TAG, "requestNovelInitConfig")
        // 请求小说模块 init 配置
        val channel = NovelBookshelfPrefs.getGenderPreference()
        val data = NovelUtils.buildBaseJson()
        // If putting the channel fails, the exception is only printed and the init request is
        // still sent without the channel.
        try {
            data.put("channel", channel)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetCenter.getInstance().postJson(
            "https://service-one.example/book/config/init.do",
            data.toString(), NovelInitConfigCallback()
        )
        // 推荐书籍
        val novelPrefs = AppInitUtils.APP_INIT_PREFS
        // While this flag is false, every run requests recommended books again.
        if (!novelPrefs.getBoolean("key_has_request_recommend_books_successfully", false)) {
            BookshelfRecommendConfig.requestRecommendBooks(
                BookshelfModel.getInstance().allStoreBookIds,
                RecommendBooksDispatcher()
            )
        }
        // 日报
        if (DateUtils.isToday(novelPrefs.getLong("key_last_daily_guide", 0))) {
            // Restoring is skipped when the cache is already loaded, so repeated runs on the same
            // day don't parse the stored JSON again.
            if (!DailyBookCache.dailyLoaded) {
                val bookListStr = novelPrefs.getString("key_daily_list", "")
                DailyBookCache.saveDailyBooks(
                    Gson().fromJson(
                        bookListStr,
                        DailyBookListTypeList().type
                    )
                )
            }
        } else {
            // 今天未请求过，刷新一次日报数据
            BookshelfRecommendConfig.requestDailyGuide()
        }
        NovelUtils.requestTokenSig(null)
        //拉取广告配置
        AdConfigModel.getInstance(1).requestAdConfig(false, true, ReaderAdEmptyListener())
        BookVoteModel.InstanceHolder.INSTANCE.requestConfig()
        val paramsObj = NovelUtils.buildBaseJson()
        // loginInfo is read only after refreshLoginInfo. Empty openId or token values are left
        // out. With no login info, the body holds only the base fields plus whatever
        // addSecurityParams adds.
        AccountManager.getInstance().refreshLoginInfo()
        val info = AccountManager.getInstance().loginInfo
        info?.let {
            try {
                if (!TextUtils.isEmpty(info.openId)) {
                    paramsObj.put("openId", info.openId)
                }
                if (!TextUtils.isEmpty(info.vivoToken)) {
                    paramsObj.put("token", info.vivoToken)
                }
            } catch (exception: JSONException) {
                exception.printStackTrace()
            }
        }
        // Called after openId and token are in place, so it works on the complete body just before
        // it is serialized.
        RequestParams.addSecurityParams(paramsObj)
        val params = paramsObj.toString()
        // The request is configured inside apply and executed at once, and its response goes to
        // DailyObtainScenesCallback.
        NetRequester.newRequest().apply {
            requestType = 200
            url = "https://service-two.example/core/daily/obtain/conf.do"
            body = params
            callback.callback = DailyObtainScenesCallback()
        }.execute()
    }
}
