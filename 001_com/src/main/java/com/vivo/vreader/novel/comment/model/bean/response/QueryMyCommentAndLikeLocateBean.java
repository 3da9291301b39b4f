/*
 * Response for locating one comment within a list: the summaries before and after it, the list
 * itself, the current item, a total count and paging flags. It also carries the chapter details,
 * the comment and the comment it refers to.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import com.vivo.vreader.novel.comment.model.bean.ChapterDetailVO;
import com.vivo.vreader.novel.comment.model.bean.CommentSummaryVO;

import java.io.Serializable;
import java.util.List;

public class QueryMyCommentAndLikeLocateBean extends BaseBean<QueryMyCommentAndLikeLocateBean.Data> {
    public static class Data implements Serializable {

        public List<CommentSummaryVO> preList;
        public List<CommentSummaryVO> nextList;
        public List<CommentSummaryVO> commentList;
        public CommentSummaryVO current;
        public long commentNumber;
        public boolean hasBefore;
        public boolean hasNext;

        public ChapterDetailVO chapterDetail;
        public CommentSummaryVO comment;
        public CommentSummaryVO refComment;
    }


}
