/*
 * Click handler for the skit cash float widget. It reports the click with the login state,
 * resource page, category and immersive type, then starts an account check whose result goes to an
 * OwnerDialogListener.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

import java.util.HashMap;

public class ReportFloatClickListener extends SafeClickListener {
    public final SkitCashFloatWidget floatWidget;

    public ReportFloatClickListener(SkitCashFloatWidget floatWidget) {
        this.floatWidget = floatWidget;
    }

    @Override
    public void onSafeClick(View v) {
        SkitCashFloatWidget floatWidget = this.floatWidget;
        // Raw map filled with string values taken from the widget's fields at click time.
        HashMap param = new HashMap();
        // Login state here comes from AccountManager, not CashTaskManager as in the dialogs.
        String isLogin = AccountManager.getInstance().isLogin() ? "1" : "0";
        param.put("loginstatus", isLogin);
        param.put("click_module", "1");
        param.put("resource_page", String.valueOf(floatWidget.resourcePage));
        param.put("category_name", String.valueOf(floatWidget.from));

        // adds the immerse type and reports the click event
        com.android.tools.r8.a_2.w0(floatWidget.immersiveType, param, "immerse_type", "629|007|01|216", param);
        // The report is sent before the account check starts, so it goes out regardless of the
        // check's outcome.
        CashTaskUtils.checkAccountInfo(this.floatWidget.context, new OwnerDialogListener(this));
    }
}
