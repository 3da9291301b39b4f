/*
 * Declares the destroy and refresh calls that the comment fragment makes on its presenter.
 */
package com.vivo.vreader.novel.comment.me;

public interface CommentController<T> {
    void onDestroy();

    void refresh();
}
