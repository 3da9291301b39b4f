/*
 * Font-size setting screen in which the activity does the view binding for a FontSettingPresenter.
 * onCreate creates the presenter and fills its view fields from the layout. It sets the fixed
 * texts and registers five text views in the presenter's list. It then calls refresh, wires the
 * back button, and loads a raw config through DensityUtils under presenter.configLoadTag. The
 * loaded config goes to parseConfig, whose result reaches onConfigParsed. Skin changes call
 * refresh again, and destroy releases the presenter.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.browser.ui.FontSizeView;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.ic.crashsdk.R;
import com.vivo.vreader.novel.utils.DensityUtils;
import com.vivo.vreader.ui.module.setting.model.SettingModel;
import com.vivo.vreader.ui.module.setting.presenter.FontSettingBackListener;
import com.vivo.vreader.ui.module.setting.presenter.FontSettingPresenter;

public class FontSettingActivity extends BaseFullScreenPage {
    public FontSettingPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2114781225);
        this.presenter = new FontSettingPresenter(this);
        // rootView must be set first, because every lookup below searches inside it.
        this.presenter.rootView = findViewById(2114586555);
        // The local copy lets the lambdas below capture the presenter directly.
        FontSettingPresenter presenter = this.presenter;
        presenter.titleView = (TitleViewNew) presenter.rootView.findViewById(2114586846);
        presenter.smallSizeText = (TextView) presenter.rootView.findViewById(2114585480);
        presenter.largeSizeText = (TextView) presenter.rootView.findViewById(2114585479);
        presenter.standardSizeText = (TextView) presenter.rootView.findViewById(2114585481);
        presenter.fontSizeView = (FontSizeView) presenter.rootView.findViewById(2114585493);
        presenter.contentLayout = (RelativeLayout) presenter.rootView.findViewById(2114586549);
        presenter.previewText = (TextView) presenter.rootView.findViewById(2114586810);
        presenter.sampleText = (TextView) presenter.rootView.findViewById(2114586814);
        presenter.iconView = (ImageView) presenter.rootView.findViewById(2114585624);
        presenter.sampleText.setText(SkinResourceUtils.getText(2115044106));
        presenter.smallSizeText.setText(SkinResourceUtils.getText(2115045950));
        presenter.standardSizeText.setText(SkinResourceUtils.getText(2115045949));
        presenter.largeSizeText.setText(SkinResourceUtils.getText(2115045948));
        // The divider is looked up by its shared "line" id inside the root view.
        presenter.lineView = presenter.rootView.findViewById(R.id.line);
        presenter.tipText = (TextView) presenter.rootView.findViewById(2114586492);
        presenter.tipText.setText(SkinResourceUtils.getText(2115045951));
        presenter.titleView.setCenterTitleText(SkinResourceUtils.getString(2115044107));
        // Cleared first so the list holds exactly these five views, in this order.
        presenter.textViews.clear();
        presenter.textViews.add(presenter.smallSizeText);
        presenter.textViews.add(presenter.largeSizeText);
        presenter.textViews.add(presenter.standardSizeText);
        presenter.textViews.add(presenter.previewText);
        presenter.textViews.add(presenter.sampleText);
        // Runs only after every view field and the text list are filled.
        presenter.refresh();
        presenter.titleView.setLeftButtonClickListener(new FontSettingBackListener(presenter));
        // Forwards the parsed result to onConfigParsed.
        SettingModel.ParseCallback callback = result -> presenter.onConfigParsed(result);
        // The loader hands the config to parseConfig together with the callback, so results follow
        // the chain loader → parseConfig → onConfigParsed.
        DensityUtils.loadRawConfig(config -> presenter.parseConfig(callback, config), presenter.configLoadTag, 2114977820);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate created the presenter.
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (presenter != null) {
            // Reruns the presenter's refresh when the skin changes, as onCreate did on first
            // display.
            presenter.refresh();
        }
    }
}
