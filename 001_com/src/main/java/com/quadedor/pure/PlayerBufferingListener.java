/*
 * Handles buffering updates from the player by reading the controller's current control view and,
 * when it has a listener set, casting that listener to PlayerEventAdapter. The view is read on
 * every call, so one attached later is seen at the next update.
 */
package com.quadedor.pure;

import com.quadedor.vv.player.PlaybackListener;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.listener.OnPlayerBufferingUpdateListener;
import com.vivo.vreader.skit.player.PurePlayManager.PlayerEventAdapter;

public final class PlayerBufferingListener implements OnPlayerBufferingUpdateListener {
    public final PurePlayerController controller;

    public PlayerBufferingListener(PurePlayerController purePlayerController) {
        this.controller = purePlayerController;
    }

    @Override
    public final void onBufferingUpdate(IRealPlayer iRealPlayer, long j) {
        PlaybackListener playbackListener = this.controller.controlView;
        if (playbackListener != null) {
            // The cast throws ClassCastException if controlView holds any PlaybackListener other
            // than a PurePlayControlView.
            PurePlayControlView purePlayControlView = (PurePlayControlView) playbackListener;
            if (purePlayControlView.mPlayerControllerListener != null) {
                // The listener is only cast; the buffering update itself is not forwarded.
                PlayerEventAdapter playerEventAdapter = (PlayerEventAdapter) purePlayControlView.mPlayerControllerListener;
            }
        }
    }
}
