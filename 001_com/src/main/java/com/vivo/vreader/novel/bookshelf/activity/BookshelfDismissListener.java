/*
 * When the dialog it is attached to is dismissed, stores the current elapsed-realtime clock in the
 * bookshelf activity's lastPauseTime.
 */
package com.vivo.vreader.novel.bookshelf.activity;

import android.content.DialogInterface;
import android.os.SystemClock;

public final class BookshelfDismissListener implements DialogInterface.OnDismissListener {

    public final NovelBookshelfActivity activity;

    public BookshelfDismissListener(NovelBookshelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // elapsedRealtime is monotonic and is not affected by changes to the wall clock.
        this.activity.lastPauseTime = SystemClock.elapsedRealtime();
    }
}
