/*
 * Click handler whose onSafeClick closes the given AdFreeExchangeDialog by calling its dismiss
 * method.
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class DismissClickListener extends SafeClickListener {
    public final AdFreeExchangeDialog dialog;

    public DismissClickListener(AdFreeExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSafeClick(View view) {
        dialog.dismiss();
    }
}
