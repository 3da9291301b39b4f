/*
 * Builds and shows the welfare page's retention dialog. One helper holds the dialog, its view and
 * the switch, so they are reused across calls. The dialog's listeners receive this helper and read
 * its fields. The dismiss listener only sends the page back when listener has been set. Button
 * clicks are reported as analytics events through reportButtonClick.
 */
package com.vivo.vreader.novel.cashtask;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class CashTaskDialogHelper {

    public Context context;

    // 弹窗对话框
    public AlertDialog alertDialog;

    // 弹窗视图
    public View dialogView;

    public Switch toggleSwitch;

    public TextView statusText;

    // 弹窗监听器
    public DialogListener2 listener;

    public CashTaskDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Reports one event with the given button type under the key button_type.
     */
    public static void reportButtonClick(CashTaskDialogHelper cashTaskDialogHelper, String applyArrow) {
        HashMap<String, String> map = new HashMap<>();
        map.put("button_type", applyArrow);
        NovelReaderUtils.reportEvent("445|002|01|216", map);
    }

    public void setListener(DialogListener2 listener) {
        this.listener = listener;
    }

    /**
     * The retention dialog of the welfare page: offers to subscribe to the welfare reminders
     * (KeepDialogSubscribeListener), "later" (KeepDialogLaterListener) and a "don't remind again"
     * switch (KeepDialogNotRemindListener). The show time is stored for the 24-hour check; closing
     * the dialog takes the page back (CashTaskDismissListener).
     */
    public void showRetentionDialog() {
        // With an invalid context nothing is built or shown, and the stored show time stays
        // unchanged.
        if (!AppConfig.isContextValid(context)) {
            return;
        }
        // Built only on the first call; later calls reuse the same dialog and view, so the switch
        // state is read from storage once.
        if (alertDialog == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_welfare_keep, null);
            statusText = (TextView) dialogView.findViewById(R.id.welfare_keep_status_text);
            toggleSwitch = (Switch) dialogView.findViewById(R.id.welfare_keep_not_remind_switch);
            toggleSwitch.setChecked(BookshelfSp.SP.getBoolean("key_welfare_keep_dialog_not_remind_state", false));
            toggleSwitch.setOnClickListener(new KeepDialogNotRemindListener(this));
            alertDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.novel_welfare_keep_dialog_title)
                    .setView(dialogView)
                    .setPositiveButton(R.string.novel_welfare_keep_dialog_subscribe, new KeepDialogSubscribeListener(this, true))
                    .setNegativeButton(R.string.novel_welfare_keep_dialog_later, new KeepDialogLaterListener(this, true))
                    .setOnCancelListener(new KeepDialogCancelListener(this, true))
                    .setOnDismissListener(new CashTaskDismissListener(this))
                    .create();
        }
        // Calling again while the dialog is up does nothing, so the stored show time is not moved
        // forward.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
            BookshelfSp.SP.putLong("key_welfare_keep_dialog_time", System.currentTimeMillis());
        }
    }

    /**
     * Has no methods; CashTaskDismissListener casts the instance that was set to
     * ShelfDialogListener to reach its fragment.
     */
    public interface DialogListener2 {

    }

}
