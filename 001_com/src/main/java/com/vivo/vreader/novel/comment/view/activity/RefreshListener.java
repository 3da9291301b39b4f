package com.vivo.vreader.novel.comment.view.activity;

import com.vivo.vreader.novel.ui.widget.EmptyLayoutView;

/**
 * Retry from the empty view. It reloads comments from the activity's current sort choice.
 */
public class RefreshListener implements EmptyLayoutView.RefreshListener {

    public final BookCommentsActivity activity;

    public RefreshListener(BookCommentsActivity bookCommentsActivity) {
        this.activity = bookCommentsActivity;
    }

    @Override
    public void onRefresh() {
        BookCommentsActivity bookCommentsActivity = this.activity;
        // The key is read at click time, so a reload always uses the latest value.
        bookCommentsActivity.reloadComments(bookCommentsActivity.mSortChecked);
    }
}
