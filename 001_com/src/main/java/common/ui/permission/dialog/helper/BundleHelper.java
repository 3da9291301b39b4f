package common.ui.permission.dialog.helper;

import android.app.Dialog;
import android.content.Context;

import com.vivo.browser.ui.widget.dialog.ConfirmDialogListener;
import com.vivo.vreader.R;
import com.vivo.vreader.dialog.BrowserAlertDialog;

/**
 * The tip shown before a page uses a permission it holds: only when the user did not grant it
 * from this app's own request.
 */
public class BundleHelper {
    public static boolean shouldShowPermissionTip(boolean requestedByUser) {
        return !requestedByUser;
    }

    /** A dialog with the title and message; OK runs listener.onConfirm, cancel listener.onCancel. */
    public static Dialog createConfirmDialog(Context context, String title, String message,
                                             final ConfirmDialogListener listener) {
        BrowserAlertDialog.BrowserAlertDialogBuilder builder =
                new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.params.message = message;
        builder.positiveButtonRes(R.string.ok, (dialog, which) -> listener.onConfirm());
        builder.negativeButtonRes(R.string.cancel, (dialog, which) -> listener.onCancel());
        return builder.create();
    }
}
