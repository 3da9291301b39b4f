/*
 * A first-level comment that holds its list of second-level replies. It can produce a copy of its
 * own fields without the replies, or overwrite its fields in place from another first-level reply.
 */
package com.vivo.vreader.novel.comment.model.bean;

import java.util.ArrayList;
import java.util.List;

public class FirstReply extends Comment {
    /**
     * 回复的评论列表
     */
    public List<SecondReply> replyList;

    public FirstReply() {

    }

    /**
     * 仅拷贝一级评论本身的数据，取消对二级评论列表的拷贝
     *
     * @return FirstReply
     */
    public FirstReply simpleCopy() {
        // The copy keeps a null replyList, and isChapterComment, level and hasExpanded are left at
        // their defaults.
        FirstReply summaryCopy = new FirstReply();

        summaryCopy.id                  = this.id;
        summaryCopy.content             = this.content;
        summaryCopy.userId              = this.userId;
        summaryCopy.nickName            = this.nickName;
        summaryCopy.avatar              = this.avatar;
        summaryCopy.selfLike            = this.selfLike;
        summaryCopy.replyNumber         = this.replyNumber;
        summaryCopy.likeNumber          = this.likeNumber;
        summaryCopy.publishTime         = this.publishTime;
        return summaryCopy;
    }

    /**
     * Overwrites this object's own fields with those of firstReply; a null source changes nothing.
     * A null newReplyList keeps the current replyList, while a non-null one is copied into a new
     * ArrayList, so later edits to the caller's list do not reach this object, though the
     * SecondReply objects themselves are shared.
     */
    public void updateFirst(FirstReply firstReply, List<SecondReply> newReplyList) {
        if (firstReply == null) {
            return;
        }

        // isChapterComment, level and hasExpanded are not touched, so their current values are
        // kept.
        this.id                  = firstReply.id;
        this.content             = firstReply.content;
        this.userId              = firstReply.userId;
        this.nickName            = firstReply.nickName;
        this.avatar              = firstReply.avatar;
        this.selfLike            = firstReply.selfLike;
        this.replyNumber         = firstReply.replyNumber;
        this.likeNumber          = firstReply.likeNumber;
        this.publishTime         = firstReply.publishTime;
        if (newReplyList != null) {
            this.replyList = new ArrayList<>(newReplyList);
        }
    }
}
