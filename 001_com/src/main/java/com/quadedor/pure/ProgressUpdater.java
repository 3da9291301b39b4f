/*
 * Polls the controller's player for its current position while the controller reports started,
 * stores the position in the PlayerBean, and forwards it to the control view. It then posts the
 * controller's position updater again with a 40 ms delay, so polling stops once the player is null
 * or no longer started.
 */
package com.quadedor.pure;

import com.quadedor.vv.player.PlaybackListener;
import com.quadedor.vv.player.PlayerBean;

public final class ProgressUpdater implements Runnable {
    public final PurePlayerController controller;

    public ProgressUpdater(PurePlayerController purePlayerController) {
        this.controller = purePlayerController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        PurePlayerController controller = this.controller;
        if (controller.realPlayer != null && controller.isStarted()) {
            int currentPosition = controller.realPlayer.getCurrentPosition();
            // A negative position is neither stored nor shown, but the next poll is still
            // scheduled.
            if (currentPosition >= 0) {
                PlayerBean playerBean = controller.playerBean;
                if (playerBean != null) {
                    playerBean.currentPosition = currentPosition;
                }
                // The listener is cast to PurePlayControlView, so any other PlaybackListener type
                // here would throw ClassCastException.
                PlaybackListener playbackListener = controller.controlView;
                if (playbackListener != null) {
                    ((PurePlayControlView) playbackListener).onPlayPositionUpdate(currentPosition);
                }
            }
            // keep polling the position while playing
            controller.handler.postDelayed(controller.positionUpdater, 40L);
        }
    }
}
