/*
 * Click listener that forwards a tap on the back button to the activity's onBackPressed, the same
 * method the system back key triggers.
 */
package com.vivo.vreader.novel.setting;

import android.view.View;

/** 设置页 WebView 返回按钮点击事件处理器 */
public final class SettingWebBackClickListener implements View.OnClickListener {
    public final SettingWebActivity activity;

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }

    public SettingWebBackClickListener(SettingWebActivity activity) {
        this.activity = activity;
    }
}
