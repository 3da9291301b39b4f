package app.common.ui.dialog.util;

import android.content.Context;

import com.vivo.browser.ui.widget.dialog.DialogBuilder;

/** Makes the dialog builders of the browser pages. */
public class DialogUtils {
    public static DialogBuilder.Builder createBuilder(Context context) {
        return new DialogBuilder.Builder(context);
    }
}
