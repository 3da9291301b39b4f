/*
 * Keeps the page indicator of a DeeplinkOpenDialog in step with its ViewPager by enabling only the
 * indicator child at the selected page; the scroll callbacks do nothing.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.vivo.android.base.log.VivoLog;

public class DialogPageChangeListener implements ViewPager.OnPageChangeListener {
    public final DeeplinkOpenDialog dialog;
    public DialogPageChangeListener(DeeplinkOpenDialog deeplinkOpenDialog) {
        this.dialog = deeplinkOpenDialog;
    }

    @Override
    public void onPageSelected(int i) {
        DeeplinkOpenDialog deeplinkOpenDialog = this.dialog;
        // Out-of-range indices or a missing indicator layout change nothing, and missing children
        // are skipped. Example: selecting page 1 of 3 enables child 1 and disables children 0 and
        // 2.
        if (i >= 0 && i < deeplinkOpenDialog.pages.size() && deeplinkOpenDialog.indicatorLayout != null) {
            for (int j = 0; j < deeplinkOpenDialog.pages.size(); j++) {
                View indicatorView = deeplinkOpenDialog.indicatorLayout.getChildAt(j);
                if (indicatorView != null) {
                    VivoLog.info("MultiThirdAppOpenDialog", "enable:" + j + " pos:" + i);
                    indicatorView.setEnabled(j == i);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
