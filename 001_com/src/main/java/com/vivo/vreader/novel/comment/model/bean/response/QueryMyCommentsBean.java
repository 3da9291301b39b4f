/*
 * Response for a page of comments whose element type is left open, plus a flag telling whether
 * more pages follow.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import java.io.Serializable;
import java.util.List;

public class QueryMyCommentsBean extends BaseBean<QueryMyCommentsBean.Data> {
    public static class Data implements Serializable {
        public boolean hasNext;
        public List<?> commentList;
    }
}
