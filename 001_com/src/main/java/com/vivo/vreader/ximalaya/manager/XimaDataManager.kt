/*
 * Fetches listening data for chapters, albums and track pages, checking a memory cache first and
 * falling back to a network request through HttpRequest. The three top-level maps are shared by
 * every caller in the process and live until it ends. getPageTrackList adds a local-file step
 * between memory and network, and refreshes the page in the background after serving the file. On
 * a memory hit the callback runs at once on the caller's thread; otherwise it runs later, from the
 * request's callback.
 */
package com.vivo.vreader.ximalaya.manager

import android.text.TextUtils
import com.vivo.ad.adsdk.utils.skins.SkinUtils
import com.vivo.android.base.log.VLog
import com.vivo.vreader.common.net.ok.HttpRequest
import com.vivo.vreader.common.utils.DeviceUtils
import com.vivo.vreader.common.utils.FileUtils
import com.vivo.vreader.common.utils.ListUtils
import com.vivo.vreader.novel.directory.mvp.model.DirectoryModel
import com.vivo.vreader.novel.recommend.RecommendParams
import com.vivo.vreader.novel.utils.CollectionUtils
import com.vivo.vreader.skit.huoshan.common.HuoshanTrackHelper
import com.vivo.vreader.ximalaya.data.AudioInfo
import com.vivo.vreader.ximalaya.data.TrackInfo
import com.vivo.vreader.ximalaya.data.XimaAlbumInfo
import com.vivo.vreader.ximalaya.model.AlbumInfoCallback
import com.vivo.vreader.ximalaya.model.AlbumInfoRequest
import com.vivo.vreader.ximalaya.model.AudioInfoCallback
import com.vivo.vreader.ximalaya.model.AudioInfoRequest
import com.vivo.vreader.ximalaya.model.TrackListCallback
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * Read here under the key HuoshanTrackHelper.getTrackListCacheKey(bookId, page) builds; an entry
 * holding an empty list counts as a miss.
 */
val trackListCache: MutableMap<String, List<TrackInfo>> = HashMap()
/**
 * Keyed by chapterId and written only after a successful audio request.
 */
val audioInfoCache: MutableMap<String, AudioInfo> = HashMap()
/**
 * Keyed by bookId; holds only albums whose isOffShelf is false.
 */
val albumInfoCache: MutableMap<String, XimaAlbumInfo> = HashMap()

/**
 * 加载单章节节目信息，顺序：章节信息内存缓存=>实时请求
 */
fun loadChapterAudio(chapterId: String, callback: ChapterAudioCallback?) {
    // An empty chapterId skips the cache lookup but is still sent in a request.
    if (!TextUtils.isEmpty(chapterId)) {
        val audioInfo = audioInfoCache[chapterId]
        // A cached entry with an empty audioUrl is treated as a miss, so it is fetched again and
        // overwritten.
        if (audioInfo != null && !TextUtils.isEmpty(audioInfo.audioUrl)) {
            callback?.onSuccess(audioInfo)
            return
        }
    }
    val ids: MutableList<String> = ArrayList()
    ids.add(chapterId)
    val audioCallback = object : AudioInfoCallback {
        override fun onSuccess(audioList: MutableList<AudioInfo>) {
            // Only the first returned item is used; an empty list is reported through onError.
            if (audioList.isNotEmpty()) {
                // Stored even when its audioUrl is empty, in which case the next call for this
                // chapter requests it again.
                audioInfoCache[chapterId] = audioList[0]
                callback?.onSuccess(audioList[0])
            } else {
                callback?.onError()
            }
        }

        override fun onError() {
            callback?.onError()
        }
    }
    VLog.info("NOVEL_XimaRequestModel", "requestAudioInfoList:$ids")
    if (ListUtils.isEmpty(ids)) {
        VLog.error("NOVEL_XimaRequestModel", "ids is null, requestAudioInfoList error")
        audioCallback.onError()
    } else {
        // ids holds only chapterId, so idsParam ends up as chapterId; with ids ["a","b"] the loop
        // would build "a,b".
        val jsonParam = RecommendParams.getJsonObjectCommonParams()
        // 多个 id 以逗号拼接
        var idsParam = ids[0]
        if (ids.size > 1) {
            for (i in 1 until ids.size) {
                idsParam = idsParam + "," + ids[i]
            }
        }
        jsonParam.put("ids", idsParam)
        jsonParam.put("androidId", DeviceUtils.getInstance().getAndroidId(SkinUtils.getContext()))
        HttpRequest.builder()
                .type(200)
                .url("https://api.example/batch/get/listen/url.do")
                .bodyParam(jsonParam.toString())
                .callback(AudioInfoRequest(audioCallback))
                .execute()
    }
}

/**
 * 加载喜马节目列表, 顺序： 内存缓存 => 本地缓存 => 网络
 */
fun getPageTrackList(bookId: String, page: Int, callback: TrackListCallback) {
    // Each page of a book has its own key, so pages are cached separately.
    val cacheKey = HuoshanTrackHelper.getTrackListCacheKey(bookId, page)
    trackListCache[cacheKey]?.takeIf { it.isNotEmpty() }?.let { trackList ->
        callback.onSuccess(trackList, page)
        return
    }
    val localJson = FileUtils.readFile(DirectoryModel.getLocalTrackFile(bookId, page))
    // With no local file there is no background refresh; the network load alone answers the
    // caller.
    if (TextUtils.isEmpty(localJson)) {
        HuoshanTrackHelper.loadTrackListFromNetwork(bookId, page, callback)
        return
    }
    // Only this local-file path goes on to a background refresh; a memory hit returns without one.
    VLog.info("NOVEL_XimaDataManager", "loadLocalTrackList success ! ")
    try {
        // A parse failure falls to the catch and then to a network load with the caller's
        // callback, so the caller is still answered.
        val trackList = HuoshanTrackHelper.parseTrackList(JSONArray(localJson))
        if (CollectionUtils.isEmpty(trackList)) {
            HuoshanTrackHelper.loadTrackListFromNetwork(bookId, page, callback)
            return
        }
        callback.onSuccess(trackList!!, page)
    } catch (e: Exception) {
        e.printStackTrace()
        HuoshanTrackHelper.loadTrackListFromNetwork(bookId, page, callback)
        return
    }
    // This runs after the local list was delivered. A null callback refreshes
    // this page without notifying the caller.
    GlobalScope.launch {
        // 静默请求本页网络数据
        HuoshanTrackHelper.loadTrackListFromNetwork(bookId, page, null)
    }
}

/**
 * 加载喜马专辑信息, 顺序：内存=>请求
 */
fun getAlbumInfo(bookId: String, callback: AlbumInfoCallback) {
    // A cache hit answers synchronously, before any coroutine is launched.
    albumInfoCache[bookId]?.let {
        callback.onSuccess(it)
        return
    }
    // Everything after a miss runs in a GlobalScope coroutine, so the callback comes after this
    // function returns.
    GlobalScope.launch {
        val albumInfoCallback = object : AlbumInfoCallback {
            override fun onError() {
                callback.onError()
            }

            override fun onSuccess(albumInfo: XimaAlbumInfo) {
                // 架上数据增加缓存
                if (!albumInfo.isOffShelf) {
                    // Albums that are off the shelf are not stored, so each request for them goes
                    // back to the network.
                    albumInfoCache[bookId] = albumInfo
                }
                callback.onSuccess(albumInfo)
            }
        }
        VLog.info("NOVEL_XimaRequestModel", "requestAlbumInfo:$bookId")
        // An empty bookId is reported through the wrapper's onError without a request, and nothing
        // is cached.
        if (TextUtils.isEmpty(bookId)) {
            VLog.error("NOVEL_XimaRequestModel",
                    "requestAlbumInfo bookId is null, requestAlbumInfo error")
            albumInfoCallback.onError()
        } else {
            val jsonParam = RecommendParams.getJsonObjectCommonParams()
            jsonParam.put("bookId", bookId)
            HttpRequest.builder()
                    .type(200)
                    .url("https://api.example/book/album/detail.do")
                    .bodyParam(jsonParam.toString())
                    .callback(AlbumInfoRequest(albumInfoCallback))
                    .execute()
        }
    }
}
