package com.vivo.browser.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.dialog.CustomEditDialogView;

/**
 * The one-line edit dialog's content (the app's {@link CustomEditDialogView}): the text field, a
 * tip under it, a clear button and the cancel/confirm buttons.
 */
public class EditTextDialogView extends CustomEditDialogView {
    public final TextView confirmButton;

    public EditTextDialogView(Context context) {
        super(context);
        confirmButton = rightButton;
    }

    public View getView() {
        return contentView;
    }

    public void setNegativeText(int textRes) {
        leftButton.setText(textRes);
    }

    public void setPositiveText(int textRes) {
        rightButton.setText(textRes);
    }

    /** The confirm button's action (in place of the default one). */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setTipText(String tip) {
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    public void setClearButtonVisibility(int visibility) {
        setClearVisibility(visibility);
    }
}
