/*
 * Holds a reader's display and page-turn settings as a serializable bean with public fields. A
 * negative textSizeIndex or bgStyleIndex means unset: the getters then fall back to
 * ReaderSettings' default text size or to background 1. copy() and equals() go through these
 * getters, so an unset value and its default match.
 */
package com.vivo.vreader.novel.reader.model.setting;

import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;

import java.io.Serializable;
import java.util.Objects;

public class ReaderSettingConfigBean implements Serializable {

    public static final int FROM_BOOKSTORE_READER = 0;
    public static final int FROM_CLOUD_READER = 1;
    public static final int FROM_LOCAL_READER = 2;
    // 字号
    public int textSizeIndex = -1;

    // 读取 ReaderConstants 的静态数组（会触发其类初始化）
    {
        int[] values = ReaderConstants.TEXT_SIZE_RES_IDS;
    }

    // 字体类型
    public int fontTypeIndex = 0;
    // 背景样式
    public int bgStyleIndex = -1;
    // 自定义字体路径
    public String fontPath;
    // 是否推荐页
    public boolean isRecommend;
    // 亮度是否为系统默认
    public boolean isFollowSystemBrightness = true;
    // 自定义亮度
    public int customBrightness = -1;
    // 翻页方式
    public int pageTurnType = 2;
    // 行间距
    public int lineSpaceIndex = 1;

    /**
     * 音量键翻页
     */
    public boolean isVolumeButtonPageTurnEnable;

    /**
     * 导航键隐藏是否可用
     */
    public boolean isNavigationKeyHideEnable;
    // 来源，取值见 FROM_* 常量
    public int from;

    /**
     * Stores resolved values, so a copy never keeps -1 for text size or background; fontPath is
     * the same reference, and isRecommend and from stay at false and 0.
     */
    public ReaderSettingConfigBean copy() {
        ReaderSettingConfigBean configBean = new ReaderSettingConfigBean();
        configBean.textSizeIndex = getTextSizeIndex();
        configBean.fontTypeIndex = fontTypeIndex;
        configBean.fontPath = fontPath;
        configBean.bgStyleIndex = getBgColorIndex();
        configBean.isFollowSystemBrightness = isFollowSystemBrightness;
        configBean.customBrightness = customBrightness;
        configBean.pageTurnType = pageTurnType;
        configBean.lineSpaceIndex = lineSpaceIndex;
        configBean.isVolumeButtonPageTurnEnable = isVolumeButtonPageTurnEnable;
        configBean.isNavigationKeyHideEnable = isNavigationKeyHideEnable;
        return configBean;
    }

    /**
     * Overloads rather than overrides Object.equals and compares only text size, font type,
     * background, page turn and line spacing. A null argument throws NullPointerException.
     */
    public boolean equals(ReaderSettingConfigBean o) {
        return this.getTextSizeIndex() == o.getTextSizeIndex()
                && this.fontTypeIndex == o.fontTypeIndex
                && this.getBgColorIndex() == o.getBgColorIndex()
                && this.pageTurnType == o.pageTurnType
                && this.lineSpaceIndex == o.lineSpaceIndex;
    }

    /**
     * E.g. bgStyleIndex -1 returns 1 and 3 returns 3; on the unset path requireNonNull throws if
     * ReaderSettings has no instance.
     */
    public int getBgColorIndex() {
        if (this.bgStyleIndex < 0) {
            Objects.requireNonNull(ReaderSettings.getInstance());
            return 1;
        } else {
            return this.bgStyleIndex;
        }
    }

    public int getTextSizeIndex() {
        // E.g. -1 resolves to ReaderSettings' defaultTextSizeIndex, while 0 and above return
        // unchanged.
        return textSizeIndex < 0 ? ReaderSettings.getInstance().defaultTextSizeIndex : textSizeIndex;
    }
}
