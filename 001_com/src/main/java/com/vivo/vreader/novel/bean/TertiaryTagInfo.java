/*
 * Describes one third-level tag through public Serializable fields: its channel, type, id,
 * leaderboard type and topic id.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 三级标签数据
 */
@Keep
public class TertiaryTagInfo implements Serializable {
    public String channel; // 频道名
    public int type; // 标签类型
    public String tag; // 标签 id
    public int leaderBoardType;
    public String topicId;
}
