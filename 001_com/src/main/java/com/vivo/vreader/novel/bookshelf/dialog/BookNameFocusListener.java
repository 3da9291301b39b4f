/*
 * Keeps the book name clear button of a FeedbackDialog in step with focus. The button shows only
 * while the book name field has focus and holds text, and it hides whenever focus leaves.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.text.TextUtils;
import android.view.View;

public class BookNameFocusListener implements View.OnFocusChangeListener {
    public final FeedbackDialog dialog;

    public BookNameFocusListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // When the field gains focus while empty, the button is hidden as well.
            if (!TextUtils.isEmpty(dialog.bookNameEdit.getText().toString())) {
                dialog.bookNameClearButton.setVisibility(View.VISIBLE);
            } else {
                dialog.bookNameClearButton.setVisibility(View.GONE);
            }
        } else {
            dialog.bookNameClearButton.setVisibility(View.GONE);
        }
    }
}
