/*
 * Holds one page of comments, with hasNext telling whether more follow. Each Comment carries its
 * own text, its book and chapter, and its like and reply counts. It also carries the referenced
 * item's content, nickname and user id.
 */
package com.vivo.vreader.novel.comment.me.model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class NovelCommentItem implements Serializable {

    public boolean hasNext;

    public List<Comment> commentList;

    /**
     * Serializable like its container, because serializing a page also serializes every Comment in
     * commentList.
     */
    @Keep
    public static class Comment implements Serializable {
        public String id;
        public long replyId;
        public String content;
        public String bookId;
        public String bookName;
        public String cover;
        public long commentId;
        public String refContent;
        public long publishTime;
        public String refNickName;
        public String author;
        public String refUserId;
        public float score;
        public String chapterId;
        public String chapterTitle;
        public long refId;
        public int type;
        public int replyNumber;
        public int likeNumber;
        public boolean selfLike;

        /**
         * Same rule as MyMessage.isChapterComment: types 2 and 5 only.
         */
        public boolean isChapterComment() {
            int i = this.type;
            return i == 2 || i == 5;
        }

        /**
         * Builds a one-line summary in which every value except selfLike is wrapped in single
         * quotes, numbers included; null strings appear as the text null. For id "7" the text
         * begins Comment{id='7', replyId='. The content value carries the label com.vivo.content,
         * so search output for that label. score and author are left out.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder("Comment{id='");
            builder.append(this.id);
            builder.append('\'');
            builder.append(", replyId='");
            builder.append(this.replyId);
            builder.append('\'');
            builder.append(", commentId='");
            builder.append(this.commentId);
            builder.append('\'');
            builder.append(", type='");
            builder.append(this.type);
            builder.append('\'');
            builder.append(", com.vivo.content='");
            builder.append(this.content);
            builder.append('\'');
            builder.append(", bookId='");
            builder.append(this.bookId);
            builder.append('\'');
            builder.append(", bookName='");
            builder.append(this.bookName);
            builder.append('\'');
            builder.append(", cover='");
            builder.append(this.cover);
            builder.append('\'');
            builder.append(", chapterId='");
            builder.append(this.chapterId);
            builder.append('\'');
            builder.append(", chapterTitle='");
            builder.append(this.chapterTitle);
            builder.append('\'');
            builder.append(", publishTime='");
            builder.append(this.publishTime);
            builder.append('\'');
            builder.append(", replyNumber='");
            builder.append(this.replyNumber);
            builder.append('\'');
            builder.append(", likeNumber='");
            builder.append(this.likeNumber);
            builder.append('\'');
            builder.append(", selfLike=");
            builder.append(this.selfLike);
            builder.append(", refId='");
            builder.append(this.refId);
            builder.append('\'');
            builder.append(", refNickName='");
            builder.append(this.refNickName);
            builder.append('\'');
            builder.append(", refUserId='");
            builder.append(this.refUserId);
            builder.append('\'');
            builder.append(", refContent='");
            builder.append(this.refContent);
            builder.append('\'');
            builder.append('}');
            return builder.toString();
        }
    }
}
