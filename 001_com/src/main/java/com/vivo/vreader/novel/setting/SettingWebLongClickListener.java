package com.vivo.vreader.novel.setting;

import android.view.View;

/** 设置页面 WebView 长按监听器 — 屏蔽长按弹出窗 */
public final class SettingWebLongClickListener implements View.OnLongClickListener {
    /**
     * Holds no state, so one shared instance can be set on any number of views.
     */
    public static final SettingWebLongClickListener INSTANCE = new SettingWebLongClickListener();

    @Override
    public final boolean onLongClick(View v) {
        String url = SettingWebActivity.SETTING_WEB_URL;
        return true; // consume event, prevent context menu
    }
}
