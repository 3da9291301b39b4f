/*
 * Declares a comment-package interface with no methods, so implementers take on no obligations.
 */
package com.vivo.vreader.novel.comment;

public interface CommentBase {
}
