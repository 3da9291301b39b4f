package com.vivo.vreader.novel.readermode.widget;

import android.view.View;

import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.readermode.presenter.ReadModePresenter;
import com.vivo.vreader.novel.readermode.utils.ReadModeSp;
import com.vivo.android.base.sharedpreference.SpImpl;

/**
 * A background choice of the menu (its index is the view's tag): kept, highlighted, and laid
 * behind the page unless night mode is on.
 */
public class BgClickListener implements View.OnClickListener {
    public final ReadModeMenuNewDialog dialog;

    public BgClickListener(ReadModeMenuNewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        ((SpImpl) ReadModeSp.SP).preferences.edit().putInt("key_read_mode_web_bg_index", index).apply();
        ReadModeMenuNewDialog.selectBg(dialog, index);
        if (dialog.menuClickListener != null && !SkinState.isNightMode()) {
            ((ReadModePresenter.MenuListener) dialog.menuClickListener).owner.readerView
                    .setReaderModeBackgroundColor(index);
        }
    }
}
