/*
 * Response for a page of book comments: counts of comments, reviews and scores, the average score,
 * the comment list, and whether another page follows.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import com.vivo.vreader.novel.comment.model.bean.BookComment;

import java.io.Serializable;
import java.util.List;

public class QueryCommentBean extends BaseBean<QueryCommentBean.Data> {

    public static class Data implements Serializable {
        public int commentNumber;
        public int reviewNumber;
        public int scoreNumber;
        public float avgScore;
        public List<BookComment> commentList;
        public boolean hasNext;
    }
}
