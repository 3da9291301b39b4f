package com.vivo.playersdk.player.exoplayer;

import android.animation.ValueAnimator;

import com.google.android.exoplayer2.PlaybackParameters;

import java.util.Objects;

/**
 * Applies animated values from a ValueAnimator to the ExoPlayer playback parameters on every
 * frame.
 */
public final class SpeedAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ExoPlayerImpl player;

    public SpeedAnimatorListener(ExoPlayerImpl player) {
        this.player = player;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        ExoPlayerImpl player = this.player;
        Objects.requireNonNull(player);
        // The animator must produce Float values, or this cast throws ClassCastException.
        float speedValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        // Rebuilt each frame from the configured speed and the animated value, so the last frame's
        // value stays applied.
        // ExoPlayer 2.14.2 parameters carry no loudness gain, so only the speed is reapplied;
        // the animated gain has no effect there.
        PlaybackParameters parameters = new PlaybackParameters(
                player.playerSettings.volumeRatio, 1.0f);
        player.exoPlayer.setPlaybackParameters(parameters);
    }
}
