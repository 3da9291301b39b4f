/*
 * Recommended-item bean that adds a favourite flag, a first chapter and a state used elsewhere.
 * STATE_VIDEO_ERROR allows auto-advance when the countdown ends, and STATE_VIDEO_READY allows the
 * left-fling detail open.
 */
package com.vivo.vreader.skit.tab.recommend;

import androidx.annotation.Keep;

import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

@Keep
public class SkitRecommendBean extends HuoshanSkitBean {


    public static final int STATE_NONE = 0;

    public static final int STATE_VIDEO_ERROR = 1;

    public static final int STATE_VIDEO_READY = 2;

    public static final int STATE_VIDEO_NULL = 3;

    public boolean mIsFavor;

    public HuoshanSkitChapterInfo firstVideo;

    public int mState;
}
