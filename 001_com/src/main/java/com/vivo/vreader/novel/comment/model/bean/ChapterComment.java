/*
 * A first-level reply type used for chapter comments, with no fields of its own.
 */
package com.vivo.vreader.novel.comment.model.bean;

public class ChapterComment extends FirstReply {
}
