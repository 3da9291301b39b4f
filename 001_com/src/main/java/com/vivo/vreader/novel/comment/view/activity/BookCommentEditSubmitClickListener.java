package com.vivo.vreader.novel.comment.view.activity;

import android.content.DialogInterface;

import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public final class BookCommentEditSubmitClickListener implements DialogInterface.OnClickListener {
    public final BookCommentEditActivity activity;

    public BookCommentEditSubmitClickListener(BookCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.publish();
        HashMap<String, String> map = new HashMap<>();
        // The comment_id key is set only when editing an existing comment; for a new review the
        // event goes out with an empty map.
        if (activity.isEditingComment) {
            map.put("comment_id", String.valueOf(activity.originCommentId));
        }
        NovelReaderUtils.reportEvent("337|001|01|216", map);
    }
}
