/*
 * Adapts the skit API's chapter-detail result into a SkitHelper.ChapterCallback call. The chapter
 * info, id and index are captured when the request is made and handed back on either outcome, so
 * the receiver can match the answer to its request.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitVideoDetail;

public class ChapterDetailCallback implements HuoshanSkitApi.ChapterDetailListener {
    public final HuoshanSkitChapterInfo chapterInfo;
    public final SkitHelper.ChapterCallback callback;

    public final String chapterId;
    public final int chapterIndex;

    public ChapterDetailCallback(HuoshanSkitChapterInfo chapterInfo, SkitHelper.ChapterCallback callback,
                                 String chapterId, int chapterIndex) {
        this.chapterInfo = chapterInfo;
        this.callback = callback;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
    }

    @Override
    public void onError(int code, String msg) {
        // Failure passes a null chapter and index 0 but keeps the real chapterId, so the receiver
        // can still tell which request failed.
        callback.onChapterLoaded(null, chapterId, 0);
    }

    @Override
    public void onSuccess(HuoshanSkitVideoDetail huoshanSkitVideoDetail) {
        // The fetched detail is stored on the captured chapter object before the callback runs, so
        // the receiver gets a fully filled chapter.
        chapterInfo.videoDetail = huoshanSkitVideoDetail;
        callback.onChapterLoaded(chapterInfo, chapterId, chapterIndex);
    }
}
