package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

public class BookCommentsBackClickListener implements View.OnClickListener {
    public final BookCommentsActivity activity;

    public BookCommentsBackClickListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the comment list page.
        activity.finish();
    }
}
