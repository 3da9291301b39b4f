/*
 * Response for second-level replies: chapter details, the referenced comment summary, a total
 * count, the reply list, and flags for earlier and later pages.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import com.vivo.vreader.novel.comment.model.bean.ChapterDetailVO;
import com.vivo.vreader.novel.comment.model.bean.CommentSummaryVO;
import com.vivo.vreader.novel.comment.model.bean.SecondReply;

import java.io.Serializable;
import java.util.List;

public class QueryCommentReplyBean extends BaseBean<QueryCommentReplyBean.Data> {
    public static class Data implements Serializable {
        public boolean hasBefore;
        public boolean hasNext;
        public ChapterDetailVO chapterDetail;
        public CommentSummaryVO refComment;
        public long commentNumber;
        public List<SecondReply> commentList;

    }
}
