/*
 * Handles the negative button of the exit ad dialog. It dismisses the dialog if it is showing,
 * reports a click with code 1, and then opens the bonus cover page from the given context.
 */
package com.vivo.vreader.novel.reader.ad;

import android.content.Context;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class ExitAdNegativeClickListener extends SafeClickListener {
    public final ExitAdManager exitManager;
    public final Context context;

    public ExitAdNegativeClickListener(ExitAdManager exitManager, Context context) {
        this.exitManager = exitManager;
        this.context = context;
    }

    @Override
    public void onSafeClick(View view) {
        if (exitManager.dialog != null) {
            exitManager.dialog.dismiss();
        }
        ExitAdManager.reportExitAdClick(1);
        NovelJumpUtils.openBonusCover(context, "0");
    }
}
