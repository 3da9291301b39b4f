/*
 * Response body for adding or updating a score; its payload carries the comment id, the score
 * value and the number of scores.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import androidx.annotation.Keep;

import java.io.Serializable;

public class AddOrUpdateScoreBean extends BaseBean<AddOrUpdateScoreBean.Data> {
    @Keep
    public static class Data implements Serializable {
        public long commentId;
        public float score;
        public long scoreNumber;
    }
}
