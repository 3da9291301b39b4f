/*
 * Main settings page: it reports page type 1, uses setting_config as the default resource and
 * creates an anonymous AbstractSettingPage whose layout id is 0. BaseSettingActivity does the
 * inflation and loading. On start it posts a BookshelfEditEvent when the app is not marked as in
 * the foreground.
 */
package com.vivo.vreader.novel.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.novel.bookshelf.event.BookshelfEditEvent;

/**
 * 设置页面
 */
public class SettingActivity extends BaseSettingActivity {
    /**
     * Puts the config id, title and jump source into the extras that BaseSettingActivity.onCreate
     * reads; the config id overrides getConfigResId.
     */
    public static void start(Context context, int settingRawId, String title, int jumpFromSrc) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra("settingConfigId", settingRawId);
        intent.putExtra("title", title);
        intent.putExtra("jumpFromSrc", jumpFromSrc);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public int getConfigResId() {
        return R.raw.setting_config;
    }

    @Override
    public AbstractSettingPage createSettingPage(SettingStore config, String title, int jumpFromSrc) {
        // onCreate ignores the return of getLayoutResId, so 0 has no effect on the shared layout.
        return new AbstractSettingPage(config, this, title, jumpFromSrc) {
            @Override
            public int getLayoutResId() {
                return 0;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The BookshelfEditEvent is only created and passed on while the lifecycle manager's
        // inForeground flag is false.
        if (!SingleClassKt.getVreaderLifeCycleManager().inForeground) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BookshelfEditEvent());
        }
    }

}
