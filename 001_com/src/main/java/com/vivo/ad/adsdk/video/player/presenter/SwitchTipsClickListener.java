/*
 * Click listener for the network switch tips view: each click flips the presenter's checkbox
 * between selected and not selected.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;

public class SwitchTipsClickListener implements View.OnClickListener {
    public final SwitchTipsPresenter presenter;

    public SwitchTipsClickListener(SwitchTipsPresenter switchTipsPresenter) {
        this.presenter = switchTipsPresenter;
    }

    @Override
    public void onClick(View view) {
        if (this.presenter.checkBox.isSelected()) {
            this.presenter.checkBox.setSelected(false);
        } else {
            this.presenter.checkBox.setSelected(true);
        }
    }
}
