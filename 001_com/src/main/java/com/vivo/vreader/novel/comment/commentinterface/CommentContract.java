package com.vivo.vreader.novel.comment.commentinterface;

/**
 * Empty interface that declares nothing to implement.
 */
public interface CommentContract {
}
