/*
 * Plain data holder for the chapter-tail activity configuration: a scene list, refresh settings, a
 * switch count and per-source configurations.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 尾页活动配置config
 */
@Keep
public class ArticleTailActConfig {

    /**
     * 场景列表
     */
    public List<Integer> scenes;

    /**
     * 尾页广告刷新频率配置
     */
    public int chapterTailCpdRefreshRate;

    /**
     * 尾页浮层刷新配置
     */
    public int intervalChapter;

    public int switchTimes;

    public List<ArticleTailSourceConfig> articleTailSourceConfigs;
}
