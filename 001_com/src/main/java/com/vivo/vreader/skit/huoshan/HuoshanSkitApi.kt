/*
 * Gathers the skit calls the app makes into one object. Network calls go through post, which sends
 * a base or user request JSON with NetRequester and hands the answer to JsonAnswer. JsonAnswer
 * splits the answer into a data or a fail lambda, and each public method maps these onto its own
 * listener type. Chapter info and like counts are read from and written back to
 * HuoshanSkitDataManager's caches, so later requests find them there. Favourite and history work
 * runs on ThreadManager's background thread and saves the skit bean before the entry that refers
 * to it. Event reports only reach the log, through report.
 */
package com.vivo.vreader.skit.huoshan

import android.os.SystemClock
import androidx.core.util.Consumer
import com.vivo.ad.adsdk.utils.AdSdkUtils
import com.vivo.android.base.log.VivoLog
import com.google.gson.Gson
import com.vivo.vreader.common.net.ok.NetRequester
import com.vivo.vreader.common.net.ok.ThreadMode
import com.vivo.vreader.common.net.ok.ThreadModeBinding
import com.vivo.vreader.common.net.ok.call.BaseNetResult
import com.vivo.vreader.common.utils.NetworkUtilities
import com.vivo.vreader.common.utils.ThreadManager
import com.vivo.vreader.novel.utils.NovelUtils
import com.vivo.vreader.novel.reader.page.TextChapter
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean
import com.vivo.vreader.skit.huoshan.bean.HistoryBean
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterRecord
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail
import com.vivo.vreader.skit.huoshan.bean.ReportEventBean
import com.vivo.vreader.skit.huoshan.bean.VideoDetail
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager
import com.vivo.vreader.skit.huoshan.db.FavouriteDatabase
import com.vivo.vreader.skit.huoshan.db.HistoryDatabase
import com.vivo.vreader.skit.huoshan.db.HuoshanSkitDatabase
import com.vivo.vreader.sort.DateComparator
import com.vivo.vreader.sort.NameComparator
import com.vivo.vreader.sort.SizeComparator
import com.vivo.vreader.sort.beans.AbstractFileComparator
import com.vivo.vreader.teenager.reader.cache.CacheHolder
import com.vivo.vreader.teenager.reader.cache.ChapterCache
import com.vivo.vreader.teenager.reader.request.RequestResultCallback
import com.vivo.vreader.teenager.reader.request.ChapterCallback
import com.vivo.vreader.teenager.reader.request.ChapterContentLoader
import com.vivo.vreader.teenager.reader.request.ChapterRequestHost
import com.vivo.vreader.teenager.reader.request.LoaderContext
import com.vivo.vreader.teenager.reader.request.RequestContext
import com.vivo.vreader.teenager.reader.request.RequestParams
import com.vivo.vreader.teenager.reader.request.YuewenChapterRequest
import com.vivo.vreader.teenager.sp.YouthSettingStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.Collator
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The skit entry points the app calls: the short-drama content service (chapter info, video
 * details and play URLs, likes and collect counts: asked from skit.api.example through
 * NetRequester), the local
 * favourite/history store (greenDAO), the skit
 * event reports (written to the log), and a few shared helpers (file-name comparators, the youth
 * mode checks, lazy holders, coroutine launch).
 */
object HuoshanSkitApi {
    /**
     * Log tag for every VivoLog line here, report output included.
     */
    private const val TAG = "SKIT_HuoshanSkitApi"

    /** Source name the request results are reported under. */
    const val REPORT_SOURCE = "huoshan"

    /** Key of the playback in progress: "videoId-startMillis". */
    @JvmField
    var playKey: String? = null

    /** Payload of the last skit event the server asked to keep; cleared when it answers code 1. */
    @Volatile
    private var skitPayload: JSONObject? = null

    // ---- callbacks -------------------------------------------------------------------------

    interface SkitInfoListener
    interface SkitBeanCallback : SkitInfoListener {
        fun onError(errorCode: Int, errorMsg: String?)
        fun onSuccess(skitBean: HuoshanSkitBean?)
    }
    interface ChapterListListener {
        fun onError(code: Int, msg: String?)
    }
    /**
     * Result of the first requestChapterInfo overload. onLoaded gets a cached or fetched entry,
     * and onError gets -1000 for missing ids or the service's own code.
     */
    interface ChapterInfoListener {
        fun onError(code: Int, msg: String?)
        fun onLoaded(chapterInfo: HuoshanSkitChapterInfo?)
    }
    /**
     * Same results as ChapterInfoListener under other method names, for the second
     * requestChapterInfo overload.
     */
    interface ChapterLoadCallback {
        fun onChapterLoaded(chapterInfo: HuoshanSkitChapterInfo?)
        fun onError(errorCode: Int, errorMsg: String?)
    }
    /**
     * Results of requestVideoDetail and requestChapterDetail. onSuccess comes from JsonAnswer's
     * background-bound success path.
     */
    interface ChapterDetailListener {
        fun onError(code: Int, msg: String?)
        fun onSuccess(videoDetail: HuoshanSkitVideoDetail?)
    }
    interface PreloadCallback
    /**
     * type repeats the likeType the request was made with. likeNum is the count answered after the
     * change, or a fallback count.
     */
    interface HuoshanLikeHandler {
        fun onError(type: Int, errorCode: Int, errorMsg: String?)
        fun onSuccess(type: Int, likeNum: Int)
    }
    interface LikeCallback {
        fun onFail(requestOrder: Int, errorCode: Int, message: String?)
        fun onSuccess(requestOrder: Int, likeCount: Int)
    }
    /**
     * Gets the collect count from a collect change. onCollectFailed covers both bad input and any
     * request or parse failure, with no code.
     */
    interface CollectCountCallback {
        fun onCollectCount(count: Int)
        fun onCollectFailed()
    }
    /**
     * Same outcomes as CollectCountCallback, used by updateCollectCount. Here onCancel is the
     * failure signal.
     */
    interface CollectNumListener {
        fun onCollectCountChanged(count: Int)
        fun onCancel()
    }
    interface RecommendListener
    interface RecommendListListener : RecommendListener {
        fun onLoaded(list: List<*>?)
        fun onLoadFailed()
    }
    interface AdConfigListener
    interface SkitCallback : AdConfigListener {
        fun onDataNotAvailable(code: Int, msg: String?)
    }
    interface AdLifecycleListener

    // ---- content service (skit.api.example, through the app's NetRequester) -----------------

    /** Host of the skit content service and the endpoints asked here. */
    private const val SKIT_HOST = "https://skit.api.example"
    /**
     * Each endpoint gets a JSON body from post, and its answer is read by JsonAnswer in the
     * code/msg/data shape.
     */
    const val CHAPTER_INFO_URL = "$SKIT_HOST/skit/chapter/info.do"
    const val VIDEO_DETAIL_URL = "$SKIT_HOST/skit/video/detail.do"
    const val CHAPTER_LIKE_URL = "$SKIT_HOST/skit/chapter/like.do"
    const val COLLECT_URL = "$SKIT_HOST/skit/collect.do"

    /**
     * One answer of the content service: {"code":0,"msg":..,"data":{..}}. onSuccess runs off the
     * main thread; data gets the "data" object of a code 0 answer, fail the code and message else.
     */
    private class JsonAnswer(private val url: String, private val data: (JSONObject) -> Unit,
                             private val fail: (Int, String?) -> Unit) : BaseNetResult<JSONObject>() {
        @ThreadModeBinding(threadMode = ThreadMode.BACKGROUND)
        override fun onSuccess(result: JSONObject?) {
            // A null answer, or one without a code, counts as code -1. A null answer also gives a
            // null message.
            val code = result?.optInt("code", -1) ?: -1
            val body = result?.optJSONObject("data")
            if (code != 0) {
                fail(code, result?.optString("msg"))
            } else if (body == null) {
                // Code 0 without a data object goes to fail as -1001, so callers never see success
                // without a body.
                fail(-1001, "data null")
            } else {
                // The catch covers everything data runs: Gson parsing, field reads and the
                // caller's success lambda. An exception from any of them reaches fail as -1002
                // with the exception's message.
                try {
                    data(body)
                } catch (e: Exception) {
                    VivoLog.error(TAG, "parse error $url", e)
                    fail(-1002, e.message)
                }
            }
        }

        /**
         * Transport failures keep the requester's own code and message. No thread mode is bound to
         * this method, unlike onSuccess.
         */
        override fun onError(code: Int, msg: String?) {
            VivoLog.debug(TAG, "request error $url, $code, $msg")
            fail(code, msg)
        }
    }

    /** Posts params (the base request JSON plus the given fields) as JSON to url. */
    private fun post(url: String, params: JSONObject, data: (JSONObject) -> Unit, fail: (Int, String?) -> Unit) {
        val request = NetRequester.newRequest()
        request.requestType = 200
        request.url = url
        // The body is the JSON text of params at this moment, so later changes to params are not
        // sent.
        request.body = params.toString()
        request.callback.callback = JsonAnswer(url, data, fail)
        request.execute()
    }

    /**
     * A new Gson per call maps the data object's fields onto the bean by field name.
     * parseChapterInfo below works the same way.
     */
    private fun parseVideoDetail(data: JSONObject): HuoshanSkitVideoDetail =
        Gson().fromJson(data.toString(), HuoshanSkitVideoDetail::class.java)

    private fun parseChapterInfo(data: JSONObject): HuoshanSkitChapterInfo =
        Gson().fromJson(data.toString(), HuoshanSkitChapterInfo::class.java)

    /** Asks the content service for the details (streams and play URLs) of one video. */
    private fun fetchVideoDetail(videoId: String, source: String?, done: (HuoshanSkitVideoDetail) -> Unit, fail: (Int, String?) -> Unit) {
        // Video details use the base request JSON. The chapter, like and collect requests below
        // use the user JSON instead.
        val params = NovelUtils.buildBaseJson()
        params.put("videoId", videoId)
        // JSONObject.put with a null value removes the key, so a null source leaves skitSource out
        // of the body instead of sending null.
        params.put("skitSource", source)
        post(VIDEO_DETAIL_URL, params, { done(parseVideoDetail(it)) }, fail)
    }

    @JvmStatic
    fun requestVideoDetail(videoId: String?, source: String?, listener: ChapterDetailListener?) {
        // A null or empty id fails at once with -1000 on the caller's thread, and no request is
        // sent.
        if (videoId.isNullOrEmpty()) {
            listener?.onError(-1000, "requestVideoDetail params error")
            return
        }
        fetchVideoDetail(videoId, source, { listener?.onSuccess(it) }, { code, msg -> listener?.onError(code, msg) })
    }

    @JvmStatic
    fun requestChapterDetail(videoId: String?, source: String?, listener: ChapterDetailListener?) {
        // The same call under another name, with results going to the same listener methods.
        requestVideoDetail(videoId, source, listener)
    }

    /** Preloads the details of several videos into the video cache. */
    @JvmStatic
    fun requestVideoDetails(videoIds: List<String?>?, source: String?, callback: PreloadCallback?) {
        // A null or empty list returns at once without sending anything.
        if (videoIds.isNullOrEmpty()) return
        // Iterates over a copy, so the caller may change its list during the loop. One request is
        // sent for each non-empty id, and empty ids are skipped.
        for (videoId in ArrayList(videoIds)) {
            if (videoId.isNullOrEmpty()) continue
            fetchVideoDetail(videoId, source, { detail ->
                synchronized(HuoshanSkitDataManager.videoInfoCache) {
                    val info = HuoshanSkitDataManager.videoInfoCache[videoId] ?: HuoshanSkitChapterInfo()
                    info.videoId = videoId
                    info.videoDetail = detail
                    HuoshanSkitDataManager.videoInfoCache[videoId] = info
                }
            }, { code, msg -> VivoLog.debug(TAG, "preload $videoId failed: $code, $msg") })
        }
    }

    /** Chapter info: the cached one, otherwise the content service's answer (then cached). */
    private fun loadChapterInfo(skitId: String?, chapterId: String?, source: String?,
                                done: (HuoshanSkitChapterInfo) -> Unit, fail: (Int, String?) -> Unit) {
        // Both ids are required. Otherwise fail gets -1000 on the caller's thread and nothing is
        // sent.
        if (skitId.isNullOrEmpty() || chapterId.isNullOrEmpty()) {
            fail(-1000, "requestChapterInfo params error")
            return
        }
        val cached = HuoshanSkitDataManager.getChapterInfo(skitId, chapterId)
        if (cached != null) {
            // A cache hit still answers on a background thread, like a network success, so callers
            // get the result on the same kind of thread either way.
            ThreadManager.getInstance().runOnBackground { done(cached) }
            return
        }
        val params = NovelUtils.buildUserJson()
        params.put("skitId", skitId)
        params.put("chapterId", chapterId)
        params.put("skitSource", source)
        post(CHAPTER_INFO_URL, params, { data ->
            val info = parseChapterInfo(data)
            // The answer may leave out the ids. They are filled in from the request, so the cached
            // entry carries them.
            if (info.skitId.isNullOrEmpty()) info.skitId = skitId
            if (info.chapterId.isNullOrEmpty()) info.chapterId = chapterId
            // The entry is cached before done runs, so a request made from inside done already
            // finds it in the cache.
            HuoshanSkitDataManager.cacheChapterInfo(skitId, chapterId, info, false)
            done(info)
        }, fail)
    }

    /**
     * The two overloads differ only in listener type. Both share loadChapterInfo, its cache and
     * its -1000 check.
     */
    @JvmStatic
    fun requestChapterInfo(skitId: String?, chapterId: String?, source: String?, listener: ChapterInfoListener?) {
        loadChapterInfo(skitId, chapterId, source, { listener?.onLoaded(it) }, { code, msg -> listener?.onError(code, msg) })
    }

    @JvmStatic
    fun requestChapterInfo(skitId: String?, chapterId: String?, source: String?, callback: ChapterLoadCallback?) {
        loadChapterInfo(skitId, chapterId, source, { callback?.onChapterLoaded(it) }, { code, msg -> callback?.onError(code, msg) })
    }

    /**
     * Likes (type 1) or unlikes (type 2) a chapter at the content service; the handler and the
     * cached chapter info get the answered like count.
     */
    @JvmStatic
    fun requestLike(skitId: String?, source: String?, chapterId: String?, order: Int, likeType: Int, handler: HuoshanLikeHandler?) {
        // A missing id, or any likeType other than 1 or 2, fails with -1000 before any request is
        // sent. The handler's type argument repeats likeType in every answer.
        if (skitId.isNullOrEmpty() || chapterId.isNullOrEmpty() || (likeType != 1 && likeType != 2)) {
            handler?.onError(likeType, -1000, "requestLike params error")
            return
        }
        val params = NovelUtils.buildUserJson()
        params.put("skitId", skitId)
        params.put("chapterId", chapterId)
        params.put("order", order)
        params.put("skitSource", source)
        // The service gets like 1 for a like and 0 for an unlike.
        params.put("like", if (likeType == 1) 1 else 0)
        post(CHAPTER_LIKE_URL, params, { data ->
            val info = HuoshanSkitDataManager.getChapterInfo(skitId, chapterId)
            // When the answer lacks fields, likeNum falls back to the cached count and then to 0,
            // and myLike falls back to the request type. Example: an unlike (type 2) answered with
            // an empty data object, while the cache holds likeNum 12, leaves likeNum at 12, sets
            // myLike false and calls onSuccess(2, 12).
            val likeNum = data.optInt("likeNum", info?.likeNum ?: 0)
            // Without a cached entry nothing is stored, but the handler still gets the count.
            if (info != null) {
                info.myLike = data.optBoolean("myLike", likeType == 1)
                info.likeNum = likeNum
            }
            handler?.onSuccess(likeType, likeNum)
        }, { code, msg -> handler?.onError(likeType, code, msg) })
    }

    @JvmStatic
    fun changeLike(skitId: String?, source: String?, chapterId: String?, order: Int, likeType: Int, handler: HuoshanLikeHandler?) {
        // Alias of requestLike.
        requestLike(skitId, source, chapterId, order, likeType, handler)
    }

    /**
     * Adds (type 1) or removes (type 2) the user's collect of a skit at the content service; done
     * gets the collect count it answers, fail runs on any error.
     */
    private fun changeCollectCount(skitId: String?, source: String?, type: Int, done: (Int) -> Unit, fail: () -> Unit) {
        // Invalid input fails without a request. fail takes no code, so callers cannot tell this
        // case from a server error.
        if (skitId.isNullOrEmpty() || (type != 1 && type != 2)) {
            fail()
            return
        }
        val params = NovelUtils.buildUserJson()
        params.put("skitId", skitId)
        params.put("skitSource", source)
        params.put("collect", if (type == 1) 1 else 0)
        // getInt throws when collectNum is missing, and JsonAnswer turns that into fail. A code 0
        // answer without a count therefore still ends in fail.
        post(COLLECT_URL, params, { done(it.getInt("collectNum")) }, { _, _ -> fail() })
    }

    @JvmStatic
    fun requestCollectCount(skitId: String?, source: String?, type: Int, callback: CollectCountCallback?) {
        // onCollectFailed is the only failure signal here, and onCancel is the only one in
        // updateCollectCount below.
        changeCollectCount(skitId, source, type, { callback?.onCollectCount(it) }, { callback?.onCollectFailed() })
    }

    @JvmStatic
    fun updateFavor(skitId: String?, source: String?, type: Int, callback: CollectCountCallback?) {
        requestCollectCount(skitId, source, type, callback)
    }

    @JvmStatic
    fun updateCollectCount(skitId: String?, source: String?, type: Int, listener: CollectNumListener?) {
        changeCollectCount(skitId, source, type, { listener?.onCollectCountChanged(it) }, { listener?.onCancel() })
    }

    // ---- favourites and history (local database) ------------------------------------------

    @JvmStatic
    fun getCachedSkit(skitId: String?): HuoshanSkitBean? {
        // Reads the memory cache only, with no database access.
        return if (skitId == null) null else HuoshanSkitDataManager.getSkitBean(skitId)
    }

    private fun saveSkit(skitId: String?, bean: HuoshanSkitBean?) {
        // A null id or bean saves nothing. An empty id is not rejected here.
        if (skitId == null || bean == null) return
        // The memory cache is written first, then insertOrReplace overwrites the whole stored row
        // for this key.
        HuoshanSkitDataManager.cacheSkitBean(skitId, bean, true)
        HuoshanSkitDatabase.getInstance().greenDao.insertOrReplace(bean)
    }

    @JvmStatic
    fun queryHistory(skitId: String?): HistoryBean? {
        // A null or empty id gives null without touching the database. Otherwise the entry is
        // looked up by primary key on the caller's thread.
        if (skitId.isNullOrEmpty()) return null
        return HistoryDatabase.getInstance().greenDao.load(skitId)
    }

    @JvmStatic
    fun queryFavourite(skitId: String?): FavouriteBean? {
        if (skitId.isNullOrEmpty()) return null
        return FavouriteDatabase.getInstance().greenDao.load(skitId)
    }

    @JvmStatic
    fun getFavorItem(skitId: String?): FavouriteBean? = queryFavourite(skitId)

    /** The newest favourites first, at most count of them. */
    @JvmStatic
    fun getFavourites(count: Int): List<FavouriteBean>? {
        // Runs the query on the caller's thread.
        return FavouriteDatabase.getInstance().queryLatestFavourites(count, true)
    }

    /** The favourites shown in a scene (list page), newest first. */
    @JvmStatic
    fun queryFavourites(scene: Int): List<FavouriteBean>? = getFavourites(200)

    @JvmStatic
    fun addFavourite(skitId: String?, bean: HuoshanSkitBean?, callback: Consumer<FavouriteBean>?) {
        // Both the work and the callback run on the background thread, so callers that touch views
        // must switch threads themselves.
        ThreadManager.getInstance().runOnBackground {
            if (skitId.isNullOrEmpty()) {
                // A null or empty id gives the callback null, and nothing is stored.
                callback?.accept(null)
            } else {
                // The skit bean is cached and stored before the favourite entry is added, so its
                // data is in place by the time the callback runs.
                saveSkit(skitId, bean)
                val favourite = FavouriteDatabase.getInstance().addFavourite(skitId)
                // setBean attaches the given bean to the returned entry. With a null bean,
                // saveSkit stored nothing and the entry gets null.
                favourite.setBean(bean)
                callback?.accept(favourite)
            }
        }
    }

    /**
     * Alias of addFavourite.
     */
    @JvmStatic
    fun addFavor(skitId: String?, bean: HuoshanSkitBean?, callback: Consumer<FavouriteBean>?) {
        addFavourite(skitId, bean, callback)
    }

    @JvmStatic
    fun removeFavourite(skitId: String?, callback: Consumer<Boolean>?) {
        ThreadManager.getInstance().runOnBackground {
            if (skitId.isNullOrEmpty()) {
                callback?.accept(false)
            } else {
                // The callback gets true after deleteByKey even when no favourite existed for the
                // id.
                FavouriteDatabase.getInstance().greenDao.deleteByKey(skitId)
                callback?.accept(true)
            }
        }
    }

    @JvmStatic
    fun deleteFavorite(skitId: String?, callback: Consumer<Boolean>?) = removeFavourite(skitId, callback)

    @JvmStatic
    fun deleteFavor(skitId: String?, callback: Consumer<Boolean>?) = removeFavourite(skitId, callback)

    /** Saves the skit and hands its favourite entry (null when not a favourite) to the callback. */
    @JvmStatic
    fun fetchSkitChapter(skitId: String?, bean: HuoshanSkitBean?, callback: Consumer<Any?>?) {
        // saveSkit ignores a null id or bean, and queryFavourite gives null for an empty id, so
        // the callback still runs then, with null.
        ThreadManager.getInstance().runOnBackground {
            saveSkit(skitId, bean)
            callback?.accept(queryFavourite(skitId))
        }
    }

    /** Records the watch position of a skit in the history. */
    @JvmStatic
    fun addHistory(skitId: String?, watchDuration: Long, bean: HuoshanSkitBean?, record: HuoshanSkitChapterRecord?, callback: Consumer<HistoryBean>?) {
        ThreadManager.getInstance().runOnBackground {
            if (skitId.isNullOrEmpty()) {
                callback?.accept(null)
            } else {
                // The skit bean is saved first, as in addFavourite. The history entry then records
                // watchDuration and record for this id.
                saveSkit(skitId, bean)
                val history = HistoryDatabase.getInstance().addHistory(skitId, watchDuration, record)
                callback?.accept(history)
            }
        }
    }

    /** Playback progress is kept as the skit's history entry. */
    @JvmStatic
    fun reportPlayProgress(skitId: String?, progress: Long, bean: HuoshanSkitBean?, record: HuoshanSkitChapterRecord?, callback: Consumer<HistoryBean>?) {
        // The progress value is stored as the watch duration of the history entry.
        addHistory(skitId, progress, bean, record, callback)
    }

    // ---- skit event reports (written to the log) --------------------------------------------

    private fun report(event: String, vararg values: Any?) {
        // Values are joined with commas after the event name. Nulls print as null and objects
        // through their toString.
        VivoLog.debug(TAG, event + " " + values.joinToString(","))
    }

    @JvmStatic
    fun handleSkitPayload(payload: JSONObject?) {
        // The payload is both kept in skitPayload and written to the log.
        skitPayload = payload
        report("skitPayload", payload)
    }

    @JvmStatic
    fun clearSkitPayload(payload: JSONObject?) {
        skitPayload = payload
    }

    /** Copies the fields of an event bean into report params. */
    @JvmStatic
    fun addReportBean(params: MutableMap<String, String>?, bean: ReportEventBean?) {
        // A null map or bean adds nothing.
        if (params == null || bean == null) return
        // Missing strings become empty values and numbers become their text, so all twelve keys
        // are set once a bean is given.
        params["category_name"] = bean.categoryName ?: ""
        params["chapter_id"] = bean.chapterId ?: ""
        params["group_id"] = bean.groupId ?: ""
        params["skit_source"] = bean.skitSource ?: ""
        params["req_id"] = bean.reqId ?: ""
        params["is_paid"] = bean.isPaid.toString()
        params["duration"] = bean.duration.toString()
        params["video_duration"] = bean.videoDuration.toString()
        params["percent"] = bean.percent.toString()
        params["progress_duration"] = bean.progressDuration.toString()
        params["start_percent"] = bean.startPercent.toString()
        params["start_progress_duration"] = bean.startProgressDuration.toString()
    }

    /**
     * Each report method below only writes its name and arguments to the log through report. None
     * of them sends anything over the network.
     */
    @JvmStatic fun reportEvent(data: Any?) = report("event", data)
    @JvmStatic fun reportEvent(event: String?, bean: ReportEventBean?) = report("event", event, bean)
    @JvmStatic fun reportRtEvent(event: String?, bean: ReportEventBean?) = report("rtEvent", event, bean)
    @JvmStatic fun reportToCp(event: String?, bean: ReportEventBean?) = report("toCp", event, bean)
    @JvmStatic fun reportSkitEventBean(event: String?, bean: ReportEventBean?) = report("skitEventBean", event, bean)
    @JvmStatic fun reportSkitEvent(data: JSONObject?) = report("skitEvent", data)
    @JvmStatic fun reportSkitEvent(skitId: Any?, source: Any?, type: Any?, extra: Any?) = report("skitEvent", skitId, source, type, extra)
    @JvmStatic fun reportSkitEvent(skitId: Any?, source: Any?, order: Any?, type: Any?, bean: Any?, categoryType: Any?) =
        report("skitEvent", skitId, source, order, type, bean, categoryType)
    @JvmStatic fun reportSkitEvent(skitId: Any?, source: Any?, order: Any?, type: Any?, extra: Any?, bean: Any?, categoryType: Any?) =
        report("skitEvent", skitId, source, order, type, extra, bean, categoryType)
    @JvmStatic fun reportFavouriteAction(skitId: Any?, source: Any?, action: Any?, extra: Any?) = report("favouriteAction", skitId, source, action, extra)
    @JvmStatic fun reportFilterClick(a: Any?, b: Any?, c: Any?, type: Any?, page: Any?, sourceType: Any?) = report("filterClick", a, b, c, type, page, sourceType)
    @JvmStatic fun reportFilterSelect(a: Any?, b: Any?, c: Any?, type: Any?, page: Any?, sourceType: Any?) = report("filterSelect", a, b, c, type, page, sourceType)
    @JvmStatic fun reportAdFreeExchange(success: Boolean, type: Int, text: String?) = report("adFreeExchange", success, type, text)
    @JvmStatic fun reportExchangeItemClick(success: Boolean, type: Int, text: String?) = report("exchangeItemClick", success, type, text)
    @JvmStatic fun reportExitDialogClick(button: String?, groupId: String?, cpName: String?) = report("exitDialogClick", button, groupId, cpName)
    @JvmStatic fun reportSkitDelete(type: Any?, skitId: Any?, source: Any?, sourceType: Any?, sourceId: Any?) = report("skitDelete", type, skitId, source, sourceType, sourceId)
    @JvmStatic fun reportOperation(type: Any?, skitId: Any?, source: Any?, sourceType: Any?, sourceId: Any?) = report("operation", type, skitId, source, sourceType, sourceId)
    @JvmStatic fun reportPlay(type: Any?, source: Any?, skitId: Any?, order: Any?, sourceType: Any?, sourceId: Any?) = report("play", type, source, skitId, order, sourceType, sourceId)
    @JvmStatic fun reportSkitPlay(type: Any?, source: Any?, skitId: Any?, order: Any?, sourceType: Any?, sourceId: Any?) = report("skitPlay", type, source, skitId, order, sourceType, sourceId)
    @JvmStatic fun reportSkitFavourite(type: Any?, skitId: Any?, source: Any?, order: Any?, sourceType: Any?, sourceId: Any?) = report("skitFavourite", type, skitId, source, order, sourceType, sourceId)
    @JvmStatic fun reportPageExposure(page: Any?, categoryType: Any?, resourcePage: Any?) = report("pageExposure", page, categoryType, resourcePage)
    @JvmStatic fun reportEditAction(type: Any?, skitId: Any?, source: Any?, order: Any?, categoryType: Any?, resourcePage: Any?) =
        report("editAction", type, skitId, source, order, categoryType, resourcePage)
    @JvmStatic fun reportFavorClick(skitId: Any?, source: Any?, order: Any?, type: Any?, count: Any?, bean: Any?, categoryType: Any?) =
        report("favorClick", skitId, source, order, type, count, bean, categoryType)
    @JvmStatic fun reportDislike(reasonId: Any?, reason: Any?, categoryType: Any?, fromPage: Any?, resourcePage: Any?, type: Any?) =
        report("dislike", reasonId, reason, categoryType, fromPage, resourcePage, type)
    @JvmStatic fun reportDislikeShow(categoryType: Any?, fromPage: Any?, resourcePage: Any?, type: Any?) = report("dislikeShow", categoryType, fromPage, resourcePage, type)
    @JvmStatic fun reportDislikeClick(categoryType: Any?, fromPage: Any?, resourcePage: Any?, type: Any?) = report("dislikeClick", categoryType, fromPage, resourcePage, type)
    @JvmStatic fun reportRecommendShow(click: Boolean, item: Any?, bean: Any?) = report("recommendShow", click, item, bean)
    @JvmStatic fun reportRecommendBook(click: Boolean, book: Any?, bean: Any?) = report("recommendBook", click, book, bean)
    @JvmStatic fun reportRecommendBookExpose(click: Boolean, book: Any?, bean: Any?) = report("recommendBookExpose", click, book, bean)
    @JvmStatic fun reportSkitAction(skitId: Any?, source: Any?, action: Any?) = report("skitAction", skitId, source, action)
    @JvmStatic fun reportMoreMenuClick(skitId: Any?, cpName: Any?, order: Any?, type: Any?, categoryName: Any?, resourcePage: Any?, immerseType: Any?) =
        report("moreMenuClick", skitId, cpName, order, type, categoryName, resourcePage, immerseType)
    @JvmStatic fun reportMenuClick(skitId: Any?, cpName: Any?, order: Any?, type: Any?, categoryName: Any?, resourcePage: Any?, immerseType: Any?) =
        report("menuClick", skitId, cpName, order, type, categoryName, resourcePage, immerseType)
    @JvmStatic fun reportUsageDialogClick(confirm: Boolean) = report("usageDialogClick", confirm)
    @JvmStatic fun reportCpdBottomClick(open: Boolean) = report("cpdBottomClick", open)
    @JvmStatic fun reportPlayStart(params: Any?, from: Any?, resourcePage: Any?, chapterId: Any?, source: Any?, skitId: Any?, order: Any?,
                                   categoryType: Any?, bean: Any?, switched: Any?, type: Any?) =
        report("playStart", params, from, resourcePage, chapterId, source, skitId, order, categoryType, bean, switched, type)
    @JvmStatic fun reportPlayEnd(params: Any?, from: Any?, resourcePage: Any?, chapterId: Any?, source: Any?, duration: Any?, skitId: Any?,
                                 order: Any?, percent: Any?, progressDuration: Any?, startPercent: Any?, startProgress: Any?,
                                 categoryType: Any?, bean: Any?, switched: Any?, type: Any?) =
        report("playEnd", params, from, resourcePage, chapterId, source, duration, skitId, order, percent, progressDuration,
            startPercent, startProgress, categoryType, bean, switched, type)

    // ---- shared helpers ---------------------------------------------------------------------

    /** Locale-aware name order (pinyin order for Chinese names); a null name sorts first. */
    @JvmStatic
    fun compareNames(name1: String?, name2: String?): Int {
        // Two nulls compare equal, and a null comes before any string. compareNames(null, "a") is
        // -1 and compareNames("a", null) is 1.
        if (name1 == null || name2 == null) {
            return if (name1 == name2) 0 else if (name1 == null) -1 else 1
        }
        // A new Collator for the China locale is made on each call, at its default strength.
        return Collator.getInstance(Locale.CHINA).compare(name1, name2)
    }

    /** Sort index 1 = name, 2 = date, 3 = size; the order index is handed to the comparator. */
    @JvmStatic
    fun createComparator(orderIndex: Int, sortIndex: Int): AbstractFileComparator {
        // Any sortIndex other than 1 or 3, including 2, gives DateComparator.
        return when (sortIndex) {
            1 -> NameComparator(orderIndex)
            3 -> SizeComparator(orderIndex)
            else -> DateComparator(orderIndex)
        }
    }

    /** A lazy holder whose value is built once, under a lock. */
    @JvmStatic
    fun <T> lazyFirmly(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

    /**
     * With the default empty context, the coroutine runs in the scope's own context. The returned
     * Job lets the caller cancel it.
     */
    @JvmStatic
    fun launchCoroutine(scope: CoroutineScope, context: CoroutineContext = EmptyCoroutineContext,
                        block: suspend CoroutineScope.() -> Unit): Job = scope.launch(context, block = block)

    /**
     * Youth mode may be used from 06:00 to 22:00; at night only in the part of the night (22:00 to
     * 06:00) in which the password was given on the curfew cover (sp_ignore_setting_day).
     */
    @JvmStatic
    fun isLegalUseTime(): Boolean {
        val now = Calendar.getInstance()
        val hour = now.get(Calendar.HOUR_OF_DAY)
        // Hours 6 to 21 mean 06:00 up to 21:59, when use is always allowed.
        if (hour in 6..21) {
            return true
        }
        // This is the time the curfew was last lifted. A value of 0 means it never was, so night
        // use is refused.
        val ignoreDay = YouthSettingStore.teenagerSettingSp.getLong("sp_ignore_setting_day", 0L)
        if (ignoreDay == 0L) {
            return false
        }
        val ignored = Calendar.getInstance()
        ignored.timeInMillis = ignoreDay
        val ignoredHour = ignored.get(Calendar.HOUR_OF_DAY)
        val sameYear = now.get(Calendar.YEAR) == ignored.get(Calendar.YEAR)
        // The day gap only counts when both times fall in the same calendar year.
        val dayGap = now.get(Calendar.DAY_OF_YEAR) - ignored.get(Calendar.DAY_OF_YEAR)
        // On the same day, use is allowed only when now and the lifting time fall in the same part
        // of the night: both before 06:00, or both from 22:00 on. Example: lifted at 23:10 and
        // checked at 23:50 gives true; lifted at 01:00 and checked at 23:00 that day gives false.
        if (sameYear && dayGap == 0) {
            return (hour < 6 && ignoredHour < 6) || (hour >= 22 && ignoredHour >= 22)
        }
        // Given late yesterday evening: the early morning after it still counts.
        return sameYear && dayGap == 1 && hour < 6 && ignoredHour >= 22
    }

    /** The youth mode server: enter.do keeps the device's password, check.do compares with it. */
    private const val TEEN_ENTER_URL = "https://reader.example/teen/mode/enter.do"
    private const val TEEN_CHECK_URL = "https://reader.example/teen/mode/check.do"

    /** Posts the base request JSON plus the password code to url; the answer's code, -1 with none. */
    private fun teenModeCode(url: String, passwordCode: String): Int {
        // This call blocks the calling thread. postPassWord and verifyPassWord call it directly,
        // so they block whatever thread their coroutine runs on.
        return try {
            val params = NovelUtils.buildBaseJson()
            params.put("password", passwordCode)
            // use closes the response. A failed HTTP status or a missing code gives -1 directly,
            // and a null body or unreadable JSON gives -1 through the catch.
            NetRequester.getInstance().postJson(url, params.toString(), false).use { response ->
                if (response.isSuccessful) JSONObject(response.body()!!.string()).optInt("code", -1) else -1
            }
        } catch (e: Exception) {
            VivoLog.error(TAG, "youth mode request failed $url", e)
            -1
        }
    }

    /**
     * Uploads the youth mode password (encrypted); once the server keeps it (code 0) its code is
     * also kept locally, where the exit and time-limit checks compare first.
     */
    @JvmStatic
    suspend fun postPassWord(passWord: String): Int {
        // A null encryption result returns -1 without asking the server.
        val code = AdSdkUtils.encryptString(AdSdkUtils.getCoreContext(), passWord) ?: return -1
        val result = teenModeCode(TEEN_ENTER_URL, code)
        if (result == 0) {
            // The encrypted code is stored, not the plain password, and only after the server
            // accepted it with 0. Any other result leaves the stored code unchanged.
            YouthSettingStore.teenagerSettingSp.putString("sp_password_key", code)
        }
        return result
    }

    /** Asks the youth mode server to verify an encrypted password: 0 when it matches. */
    @JvmStatic
    suspend fun verifyPassWord(codeEnc: String): Int = teenModeCode(TEEN_CHECK_URL, codeEnc)

    /** The app's own chapter text (books of no outside source). */
    private const val TEEN_CHAPTER_URL = "https://reader.example/book/chapter/content.do"

    /**
     * Loads the content of a youth mode reader chapter (from the chapter cache when held), then
     * of its neighbours; each by its book's source: YUEWEN and TOUTIAO through their open APIs,
     * any other through the app's own chapter service.
     */
    @JvmStatic
    fun loadChapterContent(bookId: String?, cpBookId: String?, chapterId: String?, fromSource: String?,
                           chapter: TextChapter?, next: TextChapter?, prev: TextChapter?, callback: RequestResultCallback?) {
        // Without a connection nothing is loaded, neighbours included, and the callback gets a
        // failure.
        if (!NetworkUtilities.isNetworkConnected(AdSdkUtils.getCoreContext())) {
            callback?.onFailure("net err", 2147483644)
            return
        }
        // The cache key is built from bookId and chapterId.
        val cached = CacheHolder.chapterCache.chapters[ChapterCache.buildKey(bookId, chapterId)]
        if (cached != null) {
            // A cached chapter is answered at once, and the request for it below is skipped.
            callback?.onResult(cached)
        }
        // Builds the params for one chapter and sends them according to the book's source. The
        // order falls back to 0 when there is no chapter object.
        fun load(c: TextChapter?, id: String?, cb: RequestResultCallback?) {
            val params = RequestParams()
            params.bookId = bookId
            params.cpBookId = cpBookId
            params.chapterId = id
            params.order = c?.order ?: 0
            params.readerPage = c
            when (fromSource) {
                "YUEWEN" -> YuewenChapterRequest(ChapterRequestHost(), params, cb).onLoadFailed()
                "TOUTIAO" -> ChapterContentLoader(LoaderContext(), params, cb).onLoadFailed()
                else -> {
                    // Any other source value, null included, posts the params JSON to the app's
                    // own chapter service. ChapterCallback is given the elapsedRealtime taken at
                    // sending.
                    val request = NetRequester.newRequest()
                    request.requestType = 200
                    request.url = TEEN_CHAPTER_URL
                    request.body = params.toJson()
                    request.callback.callback = ChapterCallback(RequestContext(), cb, SystemClock.elapsedRealtime(), params)
                    request.execute()
                }
            }
        }
        if (cached == null) load(chapter, chapterId, callback)
        // Neighbours are loaded with no callback, so their results never reach the caller. They
        // load even when the current chapter came from the cache.
        if (next != null) load(next, next.chapterId, null)
        if (prev != null) load(prev, prev.chapterId, null)
    }
}
