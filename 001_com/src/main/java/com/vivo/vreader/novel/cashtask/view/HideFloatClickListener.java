/*
 * Click handler that calls setOrder(8) on its SkitCashFloatWidget and sets a class-wide flag on
 * SkitCashFloatWidget.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class HideFloatClickListener extends SafeClickListener {
    public final SkitCashFloatWidget floatWidget;

    public HideFloatClickListener(SkitCashFloatWidget floatWidget) {
        this.floatWidget = floatWidget;
    }

    @Override
    public void onSafeClick(View v) {
        this.floatWidget.setOrder(8);
        // The flag is static, so it is shared by every widget instance rather than this one alone.
        SkitCashFloatWidget.dailyWidgetDisabled = true;
    }
}
