/*
 * Handles the feedback row of SkitMoreMenu. It reports the click with item code 3 (the report row
 * sends 1), calls the callback's onFeedback, then dismisses the sheet if it is showing.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public class SkitMoreFeedbackClickListener extends SafeClickListener {

    public final SkitMoreMenu menu;

    public SkitMoreFeedbackClickListener(SkitMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSafeClick(View view) {
        HuoshanSkitApi.reportMoreMenuClick(menu.skitId, menu.cpName, menu.order, 3, menu.categoryName, menu.resourcePage, menu.immerseType);
        menu.callback.onFeedback();
        if (menu.bottomSheet != null && menu.bottomSheet.isShowing()) {
            menu.bottomSheet.dismiss();
        }
    }
}
