/*
 * Handles clicks in the go-earn-gold prompt. The cancel button dismisses it. The earn button opens
 * the cash task page for the bonus url built from "8", anchored to anchorView and carrying a
 * bundle of boolean flags, then dismisses. Each dismissal happens only when dialog is set and
 * currently showing, so a null dialog makes both buttons skip it.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.bookshelf.fragment.utils.NovelJumpHelperKt;

public class GoEarnGoldDialog implements View.OnClickListener, 
    SkinManager.SkinChangedListener {
    public Context context;

    public View anchorView;

    public TextView titleText;

    public TextView subtitleText;

    public AlertDialog dialog;

    public View rootView;

    public GoEarnGoldDialog(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
    }

    @Override
    public void onSkinChanged() {
        if (this.dialog == null) {
            return;
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.go_earn_gold_cancel_button) {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            return;
        }

        if (id == R.id.go_earn_gold_button) {
            // The four flags are passed to openCashTaskPage exactly as set here, together with the
            // mode value 1.
            Bundle args = new Bundle();
            args.putBoolean("is_need_redirect_jump", true);
            args.putBoolean("is_finish_activity", false);
            args.putBoolean("not_need_night", true);
            args.putBoolean("not_need_no_pic", true);

            Context context = this.context;
            NovelJumpHelperKt.openCashTaskPage(context, this.anchorView, NovelJumpUtils.buildBonusUrl("8"), 1, args);

            // Dismissal comes after the jump has been started. A dialog that is not showing is
            // left as it is.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

        }
    }
}
