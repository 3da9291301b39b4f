/*
 * Handles a tap on the reading-task toast. The popup is always dismissed; then, only for an
 * Activity context, the daily dialog, the bonus page or the login screen is opened.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;

public class ReadTaskToastClickListener extends SafeClickListener {
    public final ReaderTaskHost delegate;
    public final String bookId;

    public ReadTaskToastClickListener(ReaderTaskHost delegate, String str) {
        this.delegate = delegate;
        this.bookId = str;
    }

    @Override
    public void onSafeClick(View view) {
        this.delegate.mActivityToast.dismiss(); // 使popupwindow消失
        if (this.delegate.context instanceof Activity) {
            // Non-foldable devices get a new daily dialog with the book id as a parameter; it is
            // stored on the host in place of any earlier one.
            if (!AdSdkUtils.isFoldableDevice()) {
                this.delegate.mDailyDialog = new WeexDailyDialog((Activity) this.delegate.context);
                this.delegate.mDailyDialog.params = new HashMap<String, Object>() {

                    {
                        // A null or empty book id is sent as an empty string.
                        put("bookId", TextUtils.isEmpty(ReadTaskToastClickListener.this.bookId) ? "" : ReadTaskToastClickListener.this.bookId);
                    }
                };
                this.delegate.mDailyDialog.show();
            } else if (CashTaskManager.getInstance().isLoggedIn()) {
                NovelJumpUtils.openBonusCover(this.delegate.context, "6");
            } else {
                AccountManager.getInstance().login((Activity) this.delegate.context);
            }
        }
    }
}
