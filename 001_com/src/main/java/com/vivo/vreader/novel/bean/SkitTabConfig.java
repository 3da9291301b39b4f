/*
 * Holds the short-story tab title, day and night icons and a raw card config list as a
 * Serializable bean.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 短故事tab页配置
 */
@Keep
public class SkitTabConfig implements Serializable {

    /**
     * Pins the stream identity that Java serialization checks when reading instances back.
     */
    private static final long serialVersionUID = -2152494571093382943L;

    /**
     * Tab显示标题
     */
    public String title;
    /**
     * 图标（日）
     */
    public String dayImage;
    /**
     * 图标（夜）
     */
    public String nightImage;

    // 卡片相关配置
    public List cardConfigs;
}
