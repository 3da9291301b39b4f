/*
 * Response for a page of likes of unspecified element type, plus a flag telling whether more
 * follow.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import java.io.Serializable;
import java.util.List;

public class QueryMyLikesBean extends BaseBean<QueryMyLikesBean.Data> {
    public static class Data implements Serializable {
        public boolean hasNext;
        public List<?> likeList;
    }

}
