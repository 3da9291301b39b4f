/*
 * Chapter comment detail response with exactly the shape of QueryCommentReplyBean; it adds no
 * members.
 */
package com.vivo.vreader.novel.comment.model.bean.response;

public class QueryChapterCommentDetailBean extends QueryCommentReplyBean {
}
