/*
 * Retry callback for the network error page. It asks the activity to load its content again
 * through loadContent and keeps no state besides the activity.
 */
package com.vivo.vreader.novel.setting;

import com.vivo.vreader.novel.ui.base.NetErrorPage;

/** 设置页面 WebView 重试回调 */
public final class SettingWebRetryListener implements NetErrorPage.RetryListener {
    public final SettingWebActivity activity;

    @Override
    public final void onRetry() {
        SettingWebActivity settingActivity = activity;
        String url = SettingWebActivity.SETTING_WEB_URL;
        settingActivity.loadContent();
    }

    public SettingWebRetryListener(SettingWebActivity activity) {
        this.activity = activity;
    }
}
