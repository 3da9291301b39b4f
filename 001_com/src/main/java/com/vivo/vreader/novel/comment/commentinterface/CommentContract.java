package com.vivo.vreader.novel.comment.commentinterface;

/**
 * What a book comment list page asks of its presenter.
 */
public interface CommentContract {
    void loadAllBookComments(String bookId, int sortType, int pagCount, int page, long lastId);
}
