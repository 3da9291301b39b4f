/*
 * Confirm button of the interrupt-playback dialog: it marks the activity's dialog as suppressed,
 * then runs its back handling.
 */
package com.vivo.vreader.ad;

import android.content.DialogInterface;

/**
 * 中断播放对话框的“确认”按钮点击监听器
 *
 */
public final class ExitConfirmClickListener implements DialogInterface.OnClickListener {

    public final IncentiveVideoActivity activity;

    public ExitConfirmClickListener(IncentiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is set before onBackPressed so that ResumeOnDismissListener sees it when the
        // dialog closes and does not resume the video.
        activity.dialogSuppressed = true;
        activity.onBackPressed();
    }
}
