package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.reader.widget.NovelCommentSortTypeCheckbox;

/**
 * Reports whether a list load is running. The load-more listener sets this flag.
 */
public class BookCommentsLoadingChecker implements NovelCommentSortTypeCheckbox.LoadingCallback {
    public final BookCommentsActivity activity;

    public BookCommentsLoadingChecker(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isLoading() {
        return activity.mCommentsLoading;
    }
}
