/*
 * Holds one page of like records, with hasNext telling whether more follow and lastDate alongside.
 * Each MyLike describes one liked item with its book, chapter, counts and referenced content.
 */
package com.vivo.vreader.novel.comment.me.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NovelLikesItem implements Serializable {

    public boolean hasNext;
    public long lastDate;

    public List<MyLike> likeList;

    public static class MyLike implements Serializable {
        public long id;
        public int type;
        public long commentId;
        public long replyId;

        public String author;

        public String bookId;
        public String bookName;
        public long likeTime;
        public long publishTime;
        public long refId;
        public int likeNumber;
        public String chapterId;
        public float score;
        public String refNickName;
        public String chapterTitle;
        public boolean cancelLike;
        public String refUserId;
        public String refContent;
        public String cover;

        /**
         * Types 2 and 5 are chapter comments, the same rule as in MyMessage.
         */
        public boolean isChapterComment() {
            int i = this.type;
            return i == 2 || i == 5;
        }
    }
}
