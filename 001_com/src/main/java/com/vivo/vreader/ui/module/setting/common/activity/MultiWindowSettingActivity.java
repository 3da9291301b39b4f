/*
 * Builds a full-screen multi-window settings page by inflating its layout and handing the root
 * view, title bar and root layout to a MultiWindowSettingPresenter. The presenter then receives
 * the back click, a loaded config result, and the destroy and skin-change callbacks. The activity
 * fills the presenter's view fields itself, right after creating it.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.novel.utils.DensityUtils;
import com.vivo.vreader.ui.module.setting.presenter.BackClickListener;
import com.vivo.vreader.ui.module.setting.presenter.MultiWindowSettingPresenter;

public class MultiWindowSettingActivity extends BaseFullScreenPage {
    public MultiWindowSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2114781231);

        presenter = new MultiWindowSettingPresenter(this);
        presenter.rootView = findViewById(2114586555);
        // The title view and root layout are looked up inside rootView, not across the whole
        // window.
        presenter.titleView = presenter.rootView.findViewById(2114586848);
        presenter.titleView.setCenterTitleText(SkinResourceUtils.getString(2115044504));
        presenter.rootLayout = presenter.rootView.findViewById(2114586540);

        ImageView iconView = presenter.rootView.findViewById(2114585751);

        presenter.titleView.setLeftButtonClickListener(new BackClickListener(presenter));
        // The lambda forwards the visible flag from the loaded config to presenter.onConfigResult,
        // using the presenter's context.
        DensityUtils.loadConfig(visible -> presenter.onConfigResult(visible),
                presenter.context, 2114977804);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter stays null until onCreate assigns it, so a callback before that only reaches
        // the superclass.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (presenter != null) {
            presenter.onSkinChanged();
        }
    }

}
