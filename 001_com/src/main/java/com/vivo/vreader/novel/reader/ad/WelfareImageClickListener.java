package com.vivo.vreader.novel.reader.ad;

import android.content.Context;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;

/**
 * Tap on the welfare picture of the reader's exit dialog: closes the dialog and opens the welfare
 * (bonus) page.
 */
public final class WelfareImageClickListener implements View.OnClickListener {
    public final ExitAdManager exitAdManager;
    public final Context context;

    public WelfareImageClickListener(ExitAdManager exitAdManager, Context context) {
        this.exitAdManager = exitAdManager;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (exitAdManager.dialog != null && exitAdManager.dialog.isShowing()) {
            exitAdManager.dialog.dismiss();
        }
        exitAdManager.dialogShowing = false;
        NovelJumpUtils.openBonusCover(context, "6");
    }
}
