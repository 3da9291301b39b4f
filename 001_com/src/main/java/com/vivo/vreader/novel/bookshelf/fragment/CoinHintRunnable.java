/*
 * Decides what a back action does while coins can still be earned. With a positive coin count and
 * no dialog already showing, it shows a dialog whose message highlights the count. That dialog is
 * built once and then reused. In every other case it calls the owning fragment's onBackPressed
 * instead. The owner's backDialog field caches the dialog and its dismissBack flag is raised
 * before each show. ContinueGetClickListener and DismissBackListener are attached to the same
 * dialog, so state on the owner ties these classes together.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogStyle;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

public final class CoinHintRunnable implements Runnable {
    @Override
    public final void run() {
        NovelCommonFragment instance = owner;
        int value = coinCount;
        // A count of zero or less skips the dialog and falls through to onBackPressed at the end.
        if (value > 0) {
            AlertDialog alertDialog = instance.backDialog;
            // If the cached dialog is already visible, the code also falls through to
            // onBackPressed rather than showing it a second time.
            if (alertDialog == null || !alertDialog.isShowing()) {
                // 弹出提示
                String hintText = SkinHelper.getFormattedString(R.string.novel_coin_get_hint, value);
                // The colour span runs from index 3 to 3 plus the digit count, so it relies on the
                // formatted text placing the number at offset 3. For a count of 150, characters 3
                // to 6 (end exclusive) are coloured, covering the three digits.
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(hintText);

                // 使用金币数目的显示色彩
                spannableStringBuilder.setSpan(
                        new ForegroundColorSpan(
                                SkinHelper.getColor(R.color.novel_reader_gold_retention_count)),
                        3,
                        (String.valueOf(value).length() + 3),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The dialog is created only on the first run per owner. Later runs reuse it and
                // only replace the message, so the buttons, styles and dismiss listener stay as
                // first configured.
                if (instance.backDialog == null) {
                    BrowserAlertDialog.BrowserAlertDialogBuilder alertDialogBuilder = new BrowserAlertDialog.BrowserAlertDialogBuilder(owner.getActivity());
                    
                    alertDialogBuilder.params.positiveText = spannableStringBuilder;
                    alertDialogBuilder.params.isSetup = true;

                    // The positive button uses ContinueGetClickListener, which resets the owner's
                    // dismissBack flag.
                    alertDialogBuilder.positiveButtonRes(R.string.novel_continue_get, new ContinueGetClickListener(instance));

                    alertDialogBuilder.params.positiveStyle = DialogStyle.BtnStyle.WHITE_TXT_RED_BG;
                    alertDialogBuilder.params.negativeStyle = DialogStyle.BtnStyle.RED_TXT_WHITE_BG;
                    alertDialogBuilder.negativeButtonRes(R.string.reader_font_cancle_download, null);
                    alertDialogBuilder.params.dismissListener = new DismissBackListener(instance);
                    instance.backDialog = alertDialogBuilder.create();
                }
                instance.backDialog.setMessage(spannableStringBuilder);
                // Set to true before every show. The continue button's listener sets it back to
                // false, so after the dialog closes the flag records whether that button was used.
                instance.dismissBack = true;
                instance.backDialog.show();
                NovelReaderUtils.reportSimpleEvent("025|017|02|216");
                // Returning here keeps onBackPressed from running while the dialog is up.
                return;
            }
        }
        instance.onBackPressed();
    }

    /**
     * Fragment whose backDialog and dismissBack fields this runnable reads and writes.
     */
    public final NovelCommonFragment owner;
    /**
     * Coin amount inserted into the hint; zero or less means no dialog.
     */
    public final int coinCount;

    public CoinHintRunnable(NovelCommonFragment refreshListener, int i) {
        this.owner = refreshListener;
        this.coinCount = i;
    }
}
