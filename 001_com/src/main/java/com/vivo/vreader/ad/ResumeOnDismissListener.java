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
        // Playback resumes only when the exit was not confirmed and the video had already started.
        if (!activity.exitConfirmed && activity.playbackStarted) {
            FrameLayout coverLayout = activity.videoItem.playerView.coverLayout;
            // While the cover layout is visible, keep-playing is left as it is; otherwise it is
            // cleared before the player resumes.
            if (!(coverLayout != null && coverLayout.getVisibility() == View.VISIBLE)) {
                VideoPlayManager.getInstance().setKeepPlaying(false);
            }
            activity.videoItem.playerView.onResume();
        }
    }
}
