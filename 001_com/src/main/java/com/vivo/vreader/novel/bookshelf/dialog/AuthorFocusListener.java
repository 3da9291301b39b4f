/*
 * Keeps the author clear button of a FeedbackDialog in step with focus. The button shows only
 * while the author field has focus and holds text, and it hides whenever focus leaves.
 */
package com.vivo.vreader.novel.bookshelf.dialog;

import android.text.TextUtils;
import android.view.View;

public class AuthorFocusListener implements View.OnFocusChangeListener {
    public final FeedbackDialog dialog;

    public AuthorFocusListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // When the field gains focus while empty, the button is hidden as well.
            if (!TextUtils.isEmpty(dialog.authorEdit.getText().toString())) {
                dialog.authorClearButton.setVisibility(View.VISIBLE);
            } else {
                dialog.authorClearButton.setVisibility(View.GONE);
            }
        } else {
            dialog.authorClearButton.setVisibility(View.GONE);
        }
    }
}
