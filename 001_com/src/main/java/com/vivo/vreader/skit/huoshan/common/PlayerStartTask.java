/*
 * Picks the chapter to preload for a playback request and posts the preload to the main thread. A
 * saved history record takes precedence and supplies its own chapter and a milliseconds value.
 * Without one, the chapter comes from the request or, for a positive chapterIndex, from the cache
 * keyed by playSource.
 */
package com.vivo.vreader.skit.huoshan.common;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.VideoPlayState;

public final class PlayerStartTask implements Runnable {
    public final SkitPlaybackData request;
    public PlayerStartTask(SkitPlaybackData skitPlaybackData) {
        this.request = skitPlaybackData;
    }

    public final void run() {
        int i;
        HuoshanSkitChapterInfo huoshanSkitChapterInfo;
        SkitPlaybackData skitPlaybackData = this.request;
        // The request's videoId is used as the skit id for the history lookup, which also fills
        // the caches read below.
        HistoryBean loadHistory = HuoshanSkitDataManager.loadHistory(skitPlaybackData.videoId);
        if (loadHistory == null || loadHistory.getRecord() == null) {
            i = 0;
            // A chapterIndex of 0 or less, or an empty playSource, falls back to the chapter info
            // carried by the request itself.
            if (skitPlaybackData.chapterIndex <= 0 || TextUtils.isEmpty(skitPlaybackData.playSource)) {
                huoshanSkitChapterInfo = skitPlaybackData.chapterInfo;
                if (huoshanSkitChapterInfo == null) {
                    huoshanSkitChapterInfo = null;
                }
            } else {
                huoshanSkitChapterInfo = HuoshanSkitDataManager.getChapterInfo(skitPlaybackData.videoId, skitPlaybackData.playSource);
            }
        } else {
            // The record's milliSecondsOfChapter is later copied into the play params' sourceType
            // field.
            String chapterId = loadHistory.getRecord().chapterId;
            i = loadHistory.getRecord().milliSecondsOfChapter;
            huoshanSkitChapterInfo = HuoshanSkitDataManager.getChapterInfo(skitPlaybackData.videoId, chapterId);
        }
        // With no chapter resolved, nothing is posted and no preload happens.
        if (huoshanSkitChapterInfo != null) {
            final VideoPlayState buildSkitPlayParams = SkitHelper.buildSkitPlayParams(huoshanSkitChapterInfo, skitPlaybackData.chapterId);
            if (buildSkitPlayParams != null) {
                buildSkitPlayParams.sourceType = i;
            }
            // Only the preload call is posted to the main thread; the history lookup above runs on
            // whichever thread runs this task.
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    PurePlayManager.preloadVideo(buildSkitPlayParams);
                }
            });
        }
    }
}
