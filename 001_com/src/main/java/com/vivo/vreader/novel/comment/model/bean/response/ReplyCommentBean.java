/*
 * Response for posting a reply; its payload holds the new reply's id.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import androidx.annotation.Keep;

public class ReplyCommentBean extends BaseBean<ReplyCommentBean.Data> {
    public boolean isSucceed() {
        // Success needs all three: code 0, a payload, and a non-zero id; a missing payload counts
        // as failure.
        return code == 0 && data != null && data.id != 0;
    }

    @Keep
    public static class Data {
        public long id;
    }
}
