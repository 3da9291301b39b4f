/*
 * Menu button handler that passes a close-ad request to the SkitAdMoreMenu callback when one is
 * set, then dismisses the menu's bottom sheet in every case.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class NegativeButtonClickListener extends SafeClickListener {

    public final SkitAdMoreMenu menu;

    public NegativeButtonClickListener(SkitAdMoreMenu skitAdMoreMenu) {
        super();
        this.menu = skitAdMoreMenu;
    }

    @Override
    public void onSafeClick(View view) {
        SkitAdMoreMenu.SkitAdMoreMenuCallback skitAdMoreMenuCallback = this.menu.callback;
        if (skitAdMoreMenuCallback != null) {
            skitAdMoreMenuCallback.onCloseAd();
        }
        this.menu.bottomSheet.dismiss();
    }
}
