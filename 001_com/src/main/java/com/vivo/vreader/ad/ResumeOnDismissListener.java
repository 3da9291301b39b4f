/*
 * Dismiss listener of the interrupt-playback dialog: it clears the activity's dialogShowing flag
 * and resumes the video unless the confirm button suppressed that.
 */
package com.vivo.vreader.ad;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.video.VideoPlayManager;

/**
 * 中断播放对话框关闭监听器。
 *
 */
public final class ResumeOnDismissListener implements DialogInterface.OnDismissListener {

    public final IncentiveVideoActivity activity;

    public ResumeOnDismissListener(IncentiveVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.dialogShowing = false;
        // The video resumes only when the dialog was not closed by confirm and the ad's video
        // model exists and has started; a null adModel or videoModel skips the resume.
        if (!activity.dialogSuppressed && activity.adModel != null && activity.adModel.videoModel != null
                && activity.adModel.videoModel.started) {
            VideoPlayManager.getInstance().resumeVideo(false);
        }
    }
}
