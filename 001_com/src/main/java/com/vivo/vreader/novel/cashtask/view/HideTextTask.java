/*
 * Runnable that, when run, hides the reward dialog's action icon and puts the text given at
 * construction into its action label.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

public final class HideTextTask implements Runnable {
    public final CashTaskRewardDialog holder;
    public final String text;

    public HideTextTask(CashTaskRewardDialog holder, String text) {
        this.holder = holder;
        this.text = text;
    }

    @Override
    public void run() {
        CashTaskRewardDialog dialog = holder;
        dialog.actionIcon.setVisibility(View.GONE);
        dialog.actionText.setText(text);
    }
}
