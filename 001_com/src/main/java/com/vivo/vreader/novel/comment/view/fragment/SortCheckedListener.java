/*
 * Applies a sort toggle from the checkbox. A repeated report of the current state is ignored.
 * Otherwise the change is logged and stored in sortChecked, then turned into sortType, and the
 * comment list reloads with it.
 */
package com.vivo.vreader.novel.comment.view.fragment;

import android.view.View;

import com.vivo.vreader.novel.reader.widget.OnCheckedChangeListener;

public class SortCheckedListener implements OnCheckedChangeListener {

    public final NovelCommentDialogFragment fragment;

    public SortCheckedListener(NovelCommentDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        if (this.fragment.sortChecked == isChecked) {
            return;
        }
        com.android.tools.r8.a_2.a1("checkBox onCheckedChanged,isChecked = ", isChecked, "NOVEL_NovelCommentDialogFragment");
        this.fragment.sortChecked = isChecked;
        NovelCommentDialogFragment dialogFragment = this.fragment;
        // Sort code 2 when checked and 4 when not, passed unchanged to reloadWithSort.
        int i = 4;
        if (dialogFragment.sortChecked) {
            i = 2;
        }
        dialogFragment.sortType = i;
        dialogFragment.firstReplyPresenter.reloadWithSort(dialogFragment.sortType);
    }
}
