/*
 * Response summarising a book's ratings: average score, comment, score and review counts, and a
 * single BookComment held in current.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import com.vivo.vreader.novel.comment.model.bean.BookComment;

import java.io.Serializable;

public class QueryMyBookCommentsBean extends BaseBean<QueryMyBookCommentsBean.Data> {
    public static class Data implements Serializable {
        public float avgScore;
        public int commentNumber;
        public int scoreNumber;
        public int reviewNumber;
        public BookComment current;
    }
}
