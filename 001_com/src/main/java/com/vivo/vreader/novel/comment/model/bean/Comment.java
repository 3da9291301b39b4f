/*
 * Abstract serializable base class that holds the fields shared by every comment and reply,
 * including author, content, reply and like counts, publish time, level, and expand state.
 */
package com.vivo.vreader.novel.comment.model.bean;

import java.io.Serializable;

public abstract class Comment implements Serializable {
    /**
     * Numeric comment id; the subclass copy helpers carry it over.
     */
    public long id;
    /**
     * 内容
     */
    public String content;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户昵称
     */
    public String nickName;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 是否点赞过
     */
    public boolean selfLike;
    /**
     * 评论数量
     */
    public int replyNumber;
    /**
     * 点赞数量
     */
    public int likeNumber;
    /**
     * 发表时间
     */
    public long publishTime;
    /**
     * 是否章节评论
     */
    public boolean isChapterComment;
    /**
     * 评论的级别
     */
    public int level;
    /**
     * 是否展开过
     */
    public boolean hasExpanded = false;

}
