/*
 * Response for a book comment's detail view: the referenced comment, a page of first-level replies
 * with flags for earlier and later pages, and a total count. Its payload can be cloned so that the
 * copy gets its own reply list.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

import com.vivo.vreader.novel.comment.model.bean.BookComment;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryBookCommentDetailBean extends BaseBean<QueryBookCommentDetailBean.Data> {

    public static class Data implements Serializable, Cloneable {
        public BookComment refComment;
        public List<FirstReply> commentList;
        public boolean hasBefore;
        public boolean hasNext;
        public long commentNumber;

        @Override
        public Data clone() {
            // This fresh instance is what gets returned only if super.clone throws.
            Data cloneData = new Data();
            try {
                // Object.clone makes a shallow copy, so refComment and the other fields are still
                // shared with the original.
                cloneData = (Data) super.clone();
                if (commentList != null) {
                    // A new list of simpleCopy results replaces the shared list, so edits to the
                    // clone's replies leave the original untouched; a null list stays null.
                    List<FirstReply> cloneCommentList = new ArrayList<>();
                    for (FirstReply bean : commentList) {
                        cloneCommentList.add(bean.simpleCopy());
                    }
                    cloneData.commentList = cloneCommentList;
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return cloneData;
        }
    }
}
