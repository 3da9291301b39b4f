/*
 * Empty bean with no fields or methods, so it carries no data.
 */
package com.vivo.vreader.novel.comment.storecomment.bean;

public class StoreCommentBean {
}
