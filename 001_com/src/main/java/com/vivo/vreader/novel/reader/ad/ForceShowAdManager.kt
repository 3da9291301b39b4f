/*
 * Keeps one shared buffer of forced reader ads and fetches a new ad only when the buffer is empty
 * and no request is in flight. requestForceAd looks up the exposure config for an index and maps
 * its switches onto request options. It then sends a feed request from a coroutine, and the
 * callbacks either store the ad or just clear the in-flight flag. Accounts with the ad-free flag
 * never send a request.
 */
package com.vivo.vreader.novel.reader.ad

import com.vivo.android.base.log.VivoLog
import com.vivo.vreader.novel.ad.AdObject
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp
import com.vivo.vreader.novel.reader.NovelReaderUtils
import com.vivo.vreader.novel.reader.ad.model.AdCallbacks
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel
import com.vivo.vreader.novel.reader.ad.model.AdRequestOptions
import com.vivo.vreader.novel.reader.ad.model.ExposureAdConfig
import kotlinx.coroutines.launch
import kotlinx.coroutines.GlobalScope

class ForceShowAdManager {
    @JvmField
    var pendingAds: MutableList<AdObject> = ArrayList()
    @JvmField
    var requesting: Boolean
    
    init {
        requesting = false
    }
    
    companion object {
        @JvmField
        val instance: ForceShowAdManager = ForceShowAdManager()
    }
    
    fun requestForceAd(index: Int) {
        // The ad-free preference stops the request before any state changes.
        if (BookshelfSp.SP.getBoolean("is_advertising_free", false)) {
            return
        }
        // For example, with one ad already buffered, or while a request is pending, the call does
        // nothing.
        if (pendingAds.size <= 0 && !requesting) {
            VivoLog.info("ForceShowAdManager", "requestAd = " + index)
            val inlineConfig = AdConfigModel.getInstance(1).adConfig
            val exposureConfigAd = inlineConfig?.getExposureAdConfig(index)
            // With no exposure config for the index, nothing is sent and requesting stays false.
            if (exposureConfigAd != null) {
                val positionId = exposureConfigAd.positionId
                val forceAdConfig = exposureConfigAd
                // This is set before the coroutine starts, so a second call made before the
                // coroutine runs is already blocked.
                this.requesting = true
                GlobalScope.launch {
                    val feedAdOptions = AdRequestOptions()
                    // Config switches that equal Switch_Open turn on the matching options, and
                    // exposureTime is used as the template style.
                    feedAdOptions.templateEnabled = forceAdConfig.downloadSwitch == ExposureAdConfig.Switch_Open
                    feedAdOptions.renderFlag = forceAdConfig.entranceSwitch == ExposureAdConfig.Switch_Open
                    feedAdOptions.templateStyle = forceAdConfig.exposureTime
                    NovelReaderUtils.requestAdWithParams(positionId, "feed", 1, "15", object : AdCallbacks {
                        override fun onFailed() {
                            requesting = false
                        }

                        override fun onAdReady(ad: AdObject) {
                            pendingAds.add(ad)
                            requesting = false
                        }
                    }, feedAdOptions)
                }
            }
        }
    }

    /** The last chapter that took the forced-ad slot. */
    @JvmField
    var markedChapter: Int = -1

    /**
     * Records the chapter that reached its forced-ad frequency and fetches the next forced ad, so
     * one is buffered for the following forced chapter.
     */
    fun markChapter(chapter: Int) {
        markedChapter = chapter
        requestForceAd(chapter)
    }
}
