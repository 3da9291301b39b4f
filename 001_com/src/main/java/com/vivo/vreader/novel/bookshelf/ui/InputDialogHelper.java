/*
 * Builds and shows the rename dialog: a CustomEditDialogView whose field gets a 20-char filter, a
 * watcher that reacts to an empty field, and a click handler for select-all and the keyboard, all
 * wrapped in an AlertDialog. The static selectAllPending flag is shared with
 * EditTextClickListener. The dialog field keeps the latest dialog so the cancel listener can
 * dismiss it.
 */
package com.vivo.vreader.novel.bookshelf.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.utils.ToastUtils;
import com.vivo.vreader.dialog.CustomEditDialogView;

public class InputDialogHelper {

    /**
     * Static, so all helpers share it; it stays true until the first tap in the field after a
     * dialog is shown.
     */
    public static boolean selectAllPending;
    public AlertDialog dialog;
    public Activity activity;
    public InputDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the rename box holding text. The confirm and cancel buttons of CustomEditDialogView
     * reach callback through the InputDialogListener set as its callback; the first tap in the
     * field selects the whole text.
     */
    public void showDialog(String text, InputDialogCallback callback) {
        CustomEditDialogView editView = new CustomEditDialogView(activity);
        EditText editText = editView.editText;
        editView.callback = new InputDialogListener(this, editText, callback);
        if (editText != null) {
            // The filter is set before setText, so the starting text is also cut to 20 chars.
            editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(20, activity)});
            editText.setText(text);
            // The watcher is added after setText, so the starting text does not run it.
            editText.addTextChangedListener(new InputTextWatcher(this, editText, editView));
            editText.setOnClickListener(new EditTextClickListener(this, editText));
        }
        selectAllPending = true;
        dialog = new AlertDialog.Builder(activity).setView(editView.contentView).create();
        dialog.setOnCancelListener(new DialogCancelListener(this, callback));
        dialog.show();
    }

    /**
     * 限制输入长度，超出时提示。
     */
    public static class MaxLengthInputFilter implements InputFilter {

        public MaxLengthInputFilter(int maxLength, Context context) {
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                   int dend) {
            // keep is the room left once the replaced range is removed. Example: dest has 18 chars
            // and nothing is replaced, so keep is 2, and pasting "abcd" returns "ab" with the
            // toast.
            int keep = 20 - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                ToastUtils.showToastResId(R.string.beyond_max_strings);
                return "";
            } else if (keep >= end - start) {
                // null tells the framework to accept the source unchanged.
                return null; // keep original
            } else {
                keep += start;
                // Stepping back one char keeps the cut from splitting a surrogate pair. If that
                // leaves nothing, the insert is dropped.
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        ToastUtils.showToastResId(R.string.beyond_max_strings);
                        return "";
                    }
                }

                ToastUtils.showToastResId(R.string.beyond_max_strings);
                return source.subSequence(start, keep);
            }
        }
    }

    public interface InputDialogCallback {
    }
}
