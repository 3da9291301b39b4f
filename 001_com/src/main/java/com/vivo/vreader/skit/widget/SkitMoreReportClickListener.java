/*
 * Handles the report row of SkitMoreMenu. It reports the click with item code 1 (the feedback row
 * sends 3), calls the callback's onReport, then dismisses the sheet if it is showing.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

public class SkitMoreReportClickListener extends SafeClickListener {

    public final SkitMoreMenu menu;

    public SkitMoreReportClickListener(SkitMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSafeClick(View view) {
        HuoshanSkitApi.reportMoreMenuClick(menu.skitId, menu.cpName, menu.order, 1, menu.categoryName, menu.resourcePage, menu.immerseType);
        menu.callback.onReport();
        if (menu.bottomSheet != null && menu.bottomSheet.isShowing()) {
            menu.bottomSheet.dismiss();
        }
    }
}
