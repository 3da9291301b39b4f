/*
 * Generic settings screen. The static start method packs a config id, a title and an entry source
 * into an intent. The overrides then give BaseSettingActivity its presenter, layout id and default
 * config id.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.vreader.ui.module.setting.model.SettingModel;
import com.vivo.vreader.ui.module.setting.presenter.BaseSettingPresenter;
import com.vivo.vreader.ui.module.setting.presenter.SettingPresenter;

/**
 * 通用设置页面
 */
public class SettingActivity extends BaseSettingActivity {
    /**
     * 设置页入口
     * @param context 上下文
     * @param settingConfigId 配置设置项
     * @param title 标题
     * @param jumpFromSrc 跳转入口
     */
    public static void start(Context context, int settingConfigId, String title, int jumpFromSrc) {
        Intent intent = new Intent(context, SettingActivity.class);
        // The extra keys are plain strings, so whatever reads this intent has to use the same
        // spellings.
        intent.putExtra("settingConfigId", settingConfigId);
        intent.putExtra("title", title);
        intent.putExtra("jumpFromSrc", jumpFromSrc);
        // Launches through AppContextProxy instead of calling startActivity on the context
        // directly.
        AppContextProxy.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public BaseSettingPresenter createPresenter(SettingModel model, String title, int jumpFromSrc) {
        // The presenter gets the model, this activity, the title and the entry source.
        return new SettingPresenter(model, this, title, jumpFromSrc);
    }

    @Override
    public int getLayoutId() {
        return 1;
    }

    @Override
    public int getDefaultConfigId() {
        // Default config id returned to the base class.
        return 2114977831;
    }
}
