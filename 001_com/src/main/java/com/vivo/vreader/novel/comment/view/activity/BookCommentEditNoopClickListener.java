package com.vivo.vreader.novel.comment.view.activity;

import android.content.DialogInterface;

/**
 * Dismisses the dialog. The listener is stateless, so one shared instance serves all dialogs.
 */
public final class BookCommentEditNoopClickListener implements DialogInterface.OnClickListener {
    public static final BookCommentEditNoopClickListener DISMISS_LISTENER =
            new BookCommentEditNoopClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
