/*
 * Lets the sort checkbox ask whether the comment list is loading, by returning the list
 * presenter's loading flag; firstReplyPresenter must already be built.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import com.vivo.vreader.novel.reader.widget.NovelCommentSortTypeCheckbox;

public class SortLoadingChecker implements NovelCommentSortTypeCheckbox.LoadingCallback {

    public final NovelCommentDialogFragment fragment;

    public SortLoadingChecker(NovelCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isLoading() {
        return this.fragment.firstReplyPresenter.loading;
    }
}
