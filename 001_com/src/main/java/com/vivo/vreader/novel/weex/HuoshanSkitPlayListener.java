/*
 * Shared, stateless chapter callback. It turns a loaded chapter into play parameters, stamps them
 * with the source type and posts a video preload to the main thread. A null chapter does nothing.
 */
package com.vivo.vreader.novel.weex;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.VideoPlayState;

public final class HuoshanSkitPlayListener implements SkitHelper.ChapterCallback {
    public static final HuoshanSkitPlayListener INSTANCE = new HuoshanSkitPlayListener();

    @Override // com.vivo.vreader.skit.huoshan.common.SkitHelper.ChapterCallback
    public final void onChapterLoaded(HuoshanSkitChapterInfo chapterInfo, String str, int sourceType) {
        if (chapterInfo != null) {
            // The parameters are built and tagged on the calling thread; only the preload call is
            // deferred to the main thread.
            VideoPlayState playParams = SkitHelper.buildSkitPlayParams(chapterInfo, str);
            if (playParams != null) {
                playParams.sourceType = sourceType;
            }
            ThreadManager.getInstance().postToMainThread(() -> PurePlayManager.preloadVideo(playParams));
        }
    }
}
