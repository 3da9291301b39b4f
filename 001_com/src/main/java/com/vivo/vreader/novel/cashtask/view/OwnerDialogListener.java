/*
 * Callback after the account check: hides the float widget's gold layout and opens a new daily
 * dialog. The dialog gets an empty parameter map and a bookshelf-dialog callback bound to the
 * widget, and the skit menu is hidden while it is open.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.app.Activity;
import android.view.View;

import com.vivo.vreader.novel.bookshelf.dialog.BaseWeexDialog;
import com.vivo.vreader.novel.bookshelf.dialog.WeexDailyDialog;
import com.vivo.vreader.novel.comment.util.AccountCheckCallback;

import java.util.HashMap;

public final class OwnerDialogListener implements AccountCheckCallback {
    public final ReportFloatClickListener owner;

    public OwnerDialogListener(ReportFloatClickListener reportFloatClickListener) {
        this.owner = reportFloatClickListener;
    }

    @Override
    public final void onSelect(String str, String str2) {
        SkitCashFloatWidget float_widget = owner.floatWidget;
        float_widget.getGoldLayout.setVisibility(View.GONE);
        // The widget's context must be an Activity, or this cast throws ClassCastException. Each
        // call replaces any earlier goldDialog on the widget.
        float_widget.goldDialog = new WeexDailyDialog((Activity) float_widget.context);
        float_widget.goldDialog.host = new SkitBookshelfDialogCallback(float_widget);
        // The weex page's params start empty for this dialog; show() adds "from".
        HashMap<String, Object> goldDialogParams = new HashMap<>();
        BaseWeexDialog goldDialog = float_widget.goldDialog;
        goldDialog.params = goldDialogParams;
        goldDialog.show();
        // 开启弹窗时，隐藏菜单栏
        if (float_widget.skitProvider != null) {
            float_widget.skitProvider.hideMenu();
        }
    }
}
