/*
 * Click listener that dismisses the AdElementDialog it was built with, whatever view it is
 * attached to.
 */
package com.vivo.ad.adsdk.view;

import android.view.View;

/**
 * 点击时关闭Dialog。
 */
public final class DialogDismissListener implements View.OnClickListener {

    public final AdElementDialog dialog;

    public DialogDismissListener(AdElementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }


}
