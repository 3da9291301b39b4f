package com.vivo.vreader.ui.module.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.vivo.content.common.ui.widget.TitleViewNew;

/**
 * The multi-window setting page's views and behaviour: its content shows only when the page's
 * config says so, and its title bar follows the skin.
 */
public class MultiWindowSettingPresenter {
    public final Activity activity;
    public final Context context;
    public View rootView;
    public TitleViewNew titleView;
    public View rootLayout;
    public boolean destroyed;

    public MultiWindowSettingPresenter(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public void onConfigResult(boolean visible) {
        if (destroyed || rootLayout == null) {
            return;
        }
        rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onSkinChanged() {
        if (titleView != null) {
            titleView.applyTheme();
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
