/*
 * Immutable holder that passes a skit, one of its chapters, a boolean flag and a callback
 * together; each field is final and set once by the constructor.
 */
package com.vivo.vreader.skit.common;

import com.quadedor.pure.PureCallback;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitChapterInfo;

/**
 * Description: 短剧及剧集参数集合
 */
public class SkitPlayParams {
    public final HuoshanSkitBean skitBean;
    public final boolean flag;
    public final HuoshanSkitChapterInfo chapterInfo;
    public final PureCallback options;

    // playButton 不会被保存
    public SkitPlayParams(HuoshanSkitBean skitBean, boolean flag, HuoshanSkitChapterInfo chapterInfo, int playButton, PureCallback options) {
        this.skitBean = skitBean;
        this.flag = flag;
        this.chapterInfo = chapterInfo;
        this.options = options;
    }
}
