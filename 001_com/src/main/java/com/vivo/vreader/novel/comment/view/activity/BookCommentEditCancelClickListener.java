package com.vivo.vreader.novel.comment.view.activity;

import android.content.DialogInterface;

public final class BookCommentEditCancelClickListener implements DialogInterface.OnClickListener {
    public final BookCommentEditActivity activity;

    public BookCommentEditCancelClickListener(BookCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Leaves the edit page without publishing.
        activity.finish();
    }
}
