package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

public class MyCommentDetailBackClickListener implements View.OnClickListener {
    public final MyCommentDetailActivity activity;

    public MyCommentDetailBackClickListener(MyCommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Closes the detail page.
        activity.finish();
    }
}
