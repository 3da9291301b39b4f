package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * @Description 短故事快速追剧引导角标配置
 */
@Keep
public class QuickSkitConfig {

    // 短故事快速追剧引导角标展示次数
    public int quickSkitShowTimes;

    // 视频播放时长
    public int playDurationTimes;
}
