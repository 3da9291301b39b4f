package com.vivo.browser.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;

/** The browser pages' dialog builder: the app's {@link BrowserAlertDialog} builder under their names. */
public class DialogBuilder {
    public static class Builder extends BrowserAlertDialog.BrowserAlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }

        /** Where list items and the message sit; the app's dialog lays them out itself. */
        public Builder setContentGravity(int gravity) {
            return this;
        }

        public Builder setRomAttribute(DialogRomAttribute attribute) {
            romAttribute(attribute);
            return this;
        }

        /** The dialog's own view, with the spacing around it in pixels. */
        public Builder setCustomView(View view, int left, int top, int right, int bottom) {
            customView(view);
            // checkable asks create() to pass the spacing on; it reads right and bottom from
            // selectedItemIndex and maxHeight.
            params.checkable = true;
            params.viewSpacingLeft = left;
            params.viewSpacingTop = top;
            params.selectedItemIndex = right;
            params.maxHeight = bottom;
            return this;
        }

        public Builder setDialogTitle(int titleRes) {
            titleRes(titleRes);
            return this;
        }

        public Builder setDialogView(View view) {
            customView(view);
            return this;
        }

        public Builder setDialogPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
            positiveButtonRes(textRes, listener);
            return this;
        }

        public Builder setDialogNegativeButton(int textRes, DialogInterface.OnClickListener listener) {
            negativeButtonRes(textRes, listener);
            return this;
        }
    }
}
