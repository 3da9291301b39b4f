package com.vivo.vreader.novel.cashtask.view;

import android.view.View;

/**
 * Shows a claimed reward on the dialog's action entry (main thread): the video arrow goes away
 * and the text becomes the claim result.
 */
public final class ShowRewardResultTask implements Runnable {
    public final CashTaskRewardDialog dialog;
    public final String claimed;

    public ShowRewardResultTask(CashTaskRewardDialog dialog, String claimed) {
        this.dialog = dialog;
        this.claimed = claimed;
    }

    @Override
    public void run() {
        if (dialog.actionIcon != null) {
            dialog.actionIcon.setVisibility(View.GONE);
        }
        if (dialog.actionText != null) {
            dialog.actionText.setText(claimed);
        }
    }
}
