/*
 * Data holder for one chapter-tail overlay source: a config id, an integer strategy type, two
 * nested settings objects, and three strategy type constants.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

/**
 * 浮层广告配置
 */
@Keep
public class ArticleTailSourceConfig {

    /**
     * configId
     */
    public String configId;

    /**
     * 策略名称分类
     */
    public int strategyNameType;

    public TailSourceConfig tailSourceConfig;

    public ReaderEndStimulate readerTailStimulate;

    public static final int TYPE_OPERATION = 1;    // 运营(默认尾页表现形式)
    public static final int TYPE_GOLD_DOWNLOAD = 2;    // 金币下载
    public static final int TYPE_GOLD_VIDEO = 3;    // 金币视频
}
