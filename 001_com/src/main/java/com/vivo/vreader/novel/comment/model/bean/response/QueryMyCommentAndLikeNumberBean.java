/*
 * Response carrying two counters: the number of replies and the number of likes.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import java.io.Serializable;

public class QueryMyCommentAndLikeNumberBean extends BaseBean<QueryMyCommentAndLikeNumberBean.Data> {
    public static class Data implements Serializable {
        public int replyNumber;
        public int likeNumber;
    }

}
