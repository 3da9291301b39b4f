/*
 * A comment summary that nests its replies as more CommentSummaryVO objects, so a reply list can
 * hold further reply lists.
 */
package com.vivo.vreader.novel.comment.model.bean;

import java.util.List;

public class CommentSummaryVO extends Comment {

    /**
     * A reference id kept next to refOpenId and refNickName.
     */
    public long refId;
    /**
     * 书评评分
     */
    public float score;
    /**
     * 回复列表
     */
    public List<CommentSummaryVO> replyList;
    /**
     * 被回复的用户id
     */
    public String refOpenId;
    /**
     * 被回复的用户昵称
     */
    public String refNickName;
}
