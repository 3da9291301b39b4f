package base.common.ui.dialog.helper;

import android.content.Context;

import com.vivo.browser.ui.widget.dialog.DialogBuilder;

/** Makes the dialog builders of the personal-info page. */
public class BundleHelper {
    public static DialogBuilder.Builder createDialogBuilder(Context context) {
        return new DialogBuilder.Builder(context);
    }
}
