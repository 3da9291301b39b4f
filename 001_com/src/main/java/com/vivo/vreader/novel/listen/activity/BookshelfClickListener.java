/*
 * Handles taps on the listen page's bookshelf button, which does one of two things depending on
 * the activity's addedToShelf flag.
 */
package com.vivo.vreader.novel.listen.activity;

import android.os.Bundle;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class BookshelfClickListener extends SafeClickListener {
    public final NovelListenActivity activity;

    public BookshelfClickListener(NovelListenActivity activity) { this.activity = activity; }

    @Override
    public void onSafeClick(View v) {
        // When the book is already on the shelf, the tap opens the bookshelf page with
        // BOOK_TAB_TYPE set to 1 and reports event 10; otherwise it adds the book and reports
        // event 8.
        if (activity.addedToShelf) {
            Bundle bundle = new Bundle();
            bundle.putInt("BOOK_TAB_TYPE", 1);
            activity.startActivity(NovelBookshelfActivity.createIntentWithBundle(activity, "0", null, -1, "1", "", bundle));
            activity.reportButtonEvent("10");
        } else {
            activity.addToBookshelf();
            activity.reportButtonEvent("8");
        }
    }
}
