package com.vivo.vreader.skit.common;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

/**
 * Posted when the skit player closes: the skit, whether it is a favourite, the episode and
 * position reached, and the player kept alive for the page behind (may be null).
 */
public class SkitExitEvent {
    public final HuoshanSkitBean skit;
    public final boolean favored;
    public final HuoshanSkitChapterInfo chapterInfo;
    public final long position;
    public final Object player;

    public SkitExitEvent(HuoshanSkitBean skit, boolean favored, HuoshanSkitChapterInfo chapterInfo,
                         long position, Object player) {
        this.skit = skit;
        this.favored = favored;
        this.chapterInfo = chapterInfo;
        this.position = position;
        this.player = player;
    }
}
