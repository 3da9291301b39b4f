/*
 * Length filter for the comment input that caps the text at the given maximum and shows a toast
 * whenever an edit finds no room left.
 */
package com.vivo.vreader.novel.comment.view.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;

public class ContentLengthFilter extends InputFilter.LengthFilter {
    public final CommentDialog dialog;
    public ContentLengthFilter(CommentDialog dialog, int max) {
        super(max);
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        // Computes the room left once the replaced range is freed. With max 1000, a dest of length
        // 1000 and dstart == dend, this gives 0 and the toast shows; replacing 5 characters gives
        // 5 instead. The truncation itself is done by super.filter.
        int remind = dialog.maxLength - (dest.length() - (dend - dstart));
        if (remind <= 0) {
            ToastUtils.showToastResId(R.string.novel_book_comment_publish_num_over_one_thousand);
        }
        return super.filter(source, start, end, dest, dstart, dend);
    }
}
