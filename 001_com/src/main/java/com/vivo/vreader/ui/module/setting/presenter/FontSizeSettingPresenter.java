package com.vivo.vreader.ui.module.setting.presenter;

import com.vivo.browser.ui.FontSizeView;

/** What the font size slider tells: the point the user picked. */
public abstract class FontSizeSettingPresenter implements FontSizeView.ValueChangeListener {
    public abstract void onFontSizeIndexChanged(int index);
}
