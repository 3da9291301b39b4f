/*
 * Template for settings screens. Subclasses supply a default config id and a presenter factory.
 * onCreate resolves the config id, title and source from the intent extras, builds a SettingModel,
 * wires the title bar, and then creates, attaches and starts the presenter. Lifecycle events are
 * forwarded to the presenter: resume, multi-window changes, skin changes, and destroy, where it is
 * stopped before being released. finish() stops the upgrade query and applies a custom transition
 * only when the caller asked for one.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.vreader.ui.module.setting.model.SettingModel;
import com.vivo.vreader.ui.module.setting.presenter.BaseSettingPresenter;

public abstract class BaseSettingActivity extends BaseFullScreenPage {
    public ScrollView scrollView;
    public TitleViewNew titleView;
    public BaseSettingPresenter presenter;
    /**
     * Default used when neither the subclass nor the intent supplies an id.
     */
    public int settingConfigId = 2114977831;
    public SettingModel model;
    /**
     * Read from the extra keyed exactly "acttivity_anim"; senders must use the same spelling.
     */
    public boolean animEnabled = false;
    public String title;
    /** 跳转来源 */
    public int jumpFromSrc;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutId();
        // The subclass default is taken first so the "settingConfigId" extra can override it.
        settingConfigId = getDefaultConfigId();
        Intent intent = getIntent();
        if (intent != null) {
            animEnabled = intent.getBooleanExtra("acttivity_anim", false);
            settingConfigId = intent.getIntExtra("settingConfigId", settingConfigId);
            title = intent.getStringExtra("title");
            // Without the extra, the source defaults to 1; with no intent at all the field stays
            // 0.
            jumpFromSrc = intent.getIntExtra("jumpFromSrc", 1);
        }
        // A missing or empty title falls back to a fixed string resource.
        if (TextUtils.isEmpty(title)) {
            title = getString(2115044394);
        }

        AppContextProxy.bind(this);
        StatusBarUtils.setStatusBar(this, StatusBarUtils.DEFAULT_STYLE);
        setContentView(2114781251);
        // The model is built only after the config id is final.
        model = new SettingModel(this, settingConfigId);

        scrollView = (ScrollView) findViewById(2114586655);
        titleView = (TitleViewNew) findViewById(2114586860);
        // Tapping the title bar scrolls the page back to the top.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // Returns false, so long presses are not consumed.
        titleView.setOnLongClickListener(BaseSettingActivity::isLongClickEnabled);
        titleView.applyTheme();

        // The presenter receives the resolved model, title and source; it is attached to the root
        // view before start().
        presenter = createPresenter(model, title, jumpFromSrc);
        presenter.attachView(findViewById(2114586555));
        presenter.start();
    }

    public static boolean isLongClickEnabled(View view) {
        return false;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (presenter != null) {
            presenter.onMultiWindowModeChanged(isInMultiWindowMode);
        }
    }

    public abstract BaseSettingPresenter createPresenter(
            SettingModel settingModel, String title, int jumpFromSrc);

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // The skin is reapplied on every resume, which also resets the status bar style.
        onSkinChanged();
    }

    public abstract int getLayoutId();

    public abstract int getDefaultConfigId();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate assigned the presenter.
        if (presenter != null) {
            presenter.stop();
            presenter.release();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        StatusBarUtils.setStatusBar(this, StatusBarUtils.DEFAULT_STYLE);
        if (presenter != null) {
            presenter.onSkinChanged();
        }
    }

    @Override
    public void finish() {
        // The upgrade query is stopped before the activity finishes.
        UpgrageModleHelper.getInstance().doStopQuery();
        super.finish();
        if (animEnabled) {
            overridePendingTransition(2113994812,
                    2113994825);
        }
    }

}
