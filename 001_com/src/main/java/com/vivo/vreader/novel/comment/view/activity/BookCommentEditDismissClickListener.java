package com.vivo.vreader.novel.comment.view.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog. The listener is stateless, so one shared instance serves all dialogs.
 */
public final class BookCommentEditDismissClickListener implements DialogInterface.OnClickListener {
    public static final BookCommentEditDismissClickListener DISMISS_LISTENER =
            new BookCommentEditDismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
