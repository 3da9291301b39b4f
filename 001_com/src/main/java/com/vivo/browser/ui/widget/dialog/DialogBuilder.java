package com.vivo.browser.ui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.vivo.vreader.dialog.BrowserAlertDialog;

/**
 * The dialog builder of the browser-era pages: the app's BrowserAlertDialogBuilder, with the
 * content view, button style and ROM attributes given in this package's types.
 */
public class DialogBuilder {

    public static class Builder extends BrowserAlertDialog.BrowserAlertDialogBuilder {
        public final DialogParams params = new DialogParams();

        public Builder(Context context) {
            super(context);
        }

        public Builder setRomAttribute(DialogRomAttribute attribute) {
            params.romAttribute = attribute;
            return this;
        }

        @Override
        public AlertDialog create() {
            com.vivo.vreader.dialog.DialogParams target = ((BrowserAlertDialog.BrowserAlertDialogBuilder) this).params;
            if (params.view != null) {
                target.view = params.view;
            }
            if (params.btnStyle == DialogStyle.BtnStyle.WHITE_TXT_BLUE_BG) {
                target.positiveStyle = com.vivo.vreader.dialog.DialogStyle.BtnStyle.WHITE_TXT_BLUE_BG;
            } else if (params.btnStyle == DialogStyle.BtnStyle.CORNER16_WHITE_BG) {
                target.positiveStyle = com.vivo.vreader.dialog.DialogStyle.BtnStyle.CORNER16_WHITE_BG;
            }
            if (params.romAttribute != null) {
                target.romAttribute.cancelable = params.romAttribute.cancelable;
                target.romAttribute.dimBackground = params.romAttribute.dimBackground;
                target.cancelable = params.romAttribute.cancelable;
            }
            return super.create();
        }
    }
}
