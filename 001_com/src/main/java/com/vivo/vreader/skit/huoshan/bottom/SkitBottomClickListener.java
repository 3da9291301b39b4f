/*
 * Click handler that opens the ad-free dialog only while the lock presenter is not counting down;
 * clicks during a countdown are ignored. Its skitCallback must be a SkitActivity.AdapterCallback.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import android.view.View;

import com.vivo.vreader.skit.SkitActivity;

public final class SkitBottomClickListener implements View.OnClickListener {
    public final SkitBottomLockPresenter presenter;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SkitBottomLockPresenter skitBottomLockPresenter = this.presenter;
        if (!skitBottomLockPresenter.isCountingDown) {
            ((SkitActivity.AdapterCallback) skitBottomLockPresenter.skitCallback).activity.showAdFreeDialog(true);
        }
    }

    public SkitBottomClickListener(SkitBottomLockPresenter skitBottomLockPresenter) {
        this.presenter = skitBottomLockPresenter;
    }
}
