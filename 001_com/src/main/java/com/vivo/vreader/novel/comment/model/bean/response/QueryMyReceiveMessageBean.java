/*
 * Response for a page of received messages of unspecified element type, with a flag telling
 * whether more follow.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import java.io.Serializable;
import java.util.List;

public class QueryMyReceiveMessageBean extends BaseBean<QueryMyReceiveMessageBean.Data> {
    public static class Data implements Serializable {
        public boolean hasNext;
        public List<?> messageList;
    }

}
