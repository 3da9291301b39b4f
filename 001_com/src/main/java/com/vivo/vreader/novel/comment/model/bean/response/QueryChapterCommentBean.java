/*
 * Chapter comment response with the book-detail payload shape plus a viewY value; clone copies the
 * bean first, then its payload through Data.clone.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

public class QueryChapterCommentBean extends QueryBookCommentDetailBean implements Cloneable {
    public int viewY;

    @Override
    public QueryChapterCommentBean clone() {
        QueryChapterCommentBean cloneBean = new QueryChapterCommentBean();
        try {
            cloneBean = (QueryChapterCommentBean) super.clone();
            if (data != null) {
                // Without this step both beans would share one payload, since super.clone copies
                // only the reference.
                cloneBean.data = data.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloneBean;
    }
}
