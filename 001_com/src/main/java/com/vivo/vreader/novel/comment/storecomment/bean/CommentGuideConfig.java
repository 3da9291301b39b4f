/*
 * Serializable settings for the comment guide prompt; the numeric fields keep these defaults
 * unless they are overwritten.
 */
package com.vivo.vreader.novel.comment.storecomment.bean;

import java.io.Serializable;

public class CommentGuideConfig implements Serializable {
    // 评论框文案
    public String text;
    // 弹框评论引导周期
    public int showFrequency = 15;
    // 弹框评论最大提醒次数
    public int showLimit = 2;
    // 进店累计时长
    public int threshold = 100;
}
