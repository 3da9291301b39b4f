package com.vivo.vreader.novel.comment.view.activity;

import android.view.View;

import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;

public class BookCommentsCheckedListener implements OnCheckedChangeListener {
    public final BookCommentsActivity activity;

    public BookCommentsCheckedListener(BookCommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(View checkBox, boolean isChecked) {
        // An unchanged state returns early, so no reload is triggered.
        if (activity.mSortChecked == isChecked) {
            return;
        }
        com.android.tools.r8.a_2.a1("checkBox onCheckedChanged,isChecked = ", isChecked,
                "NOVEL_BookCommentsActivity");
        activity.noOp();
        // Paging restarts at 1, so the load-more listener's next increment asks for page 2 of the
        // new sort.
        activity.mPage = 1;
        activity.reloadComments(isChecked);
        activity.mInsideCheckBox.setCurrentPositionWhenInVisible(isChecked);
    }
}
