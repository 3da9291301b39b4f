/*
 * A click listener that flips the check box of the given DeleteLocalBookView, so tapping any view
 * it is set on toggles that box.
 */
package com.vivo.vreader.novel.ui.widget;

import android.view.View;
import android.widget.CheckBox;

public class BookCheckBoxToggleListener implements View.OnClickListener {
    public final DeleteLocalBookView checkBoxView;

    public BookCheckBoxToggleListener(DeleteLocalBookView checkBox) {
        this.checkBoxView = checkBox;
    }

    @Override
    public void onClick(View v) {
        CheckBox checkBox = checkBoxView.checkBox;
        checkBox.setChecked(!checkBox.isChecked());
    }

}
