package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;

public class BookCommentsSortCheckedListener implements OnCheckedChangeListener {

    public final BookCommentsActivity activity;

    public BookCommentsSortCheckedListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View checkBox, boolean isChecked) {
        // An unchanged state returns early, so re-setting the same sort reloads nothing.
        if (activity.mSortChecked == isChecked) {
            return;
        }
        com.android.tools.r8.a_2.a1("checkBox onCheckedChanged,isChecked = ", isChecked,
                "NOVEL_BookCommentsActivity");
        activity.noOp();
        activity.mPage = 1;
        activity.reloadComments(isChecked);
        activity.mOutsideCheckBox.setCurrentPositionWhenInVisible(isChecked);
    }
}
