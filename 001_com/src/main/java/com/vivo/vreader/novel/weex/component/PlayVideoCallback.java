/*
 * Adapts SkitHelper's chapter-loaded callback to a PlayerComponent. A non-null chapter is passed,
 * with the reported position, to the owner's playVideo; a null chapter is dropped and nothing
 * plays.
 */
package com.vivo.vreader.novel.weex.component;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;
import com.vivo.vreader.skit.huoshan.common.SkitHelper;

public final class PlayVideoCallback implements SkitHelper.ChapterCallback {
    public final PlayerComponent owner;

    public PlayVideoCallback(PlayerComponent owner) {
        this.owner = owner;
    }

    @Override
    public final void onChapterLoaded(HuoshanSkitChapterInfo info,
                                      String source, int position) {
        if (info != null) {
            this.owner.playVideo(info, position);
        }
    }
}
