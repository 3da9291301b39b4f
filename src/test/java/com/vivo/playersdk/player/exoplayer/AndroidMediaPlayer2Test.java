/*
 * Feeds MEDIA_INFO_BUFFERING_END straight to the player's MediaPlayer info listener and checks the
 * state it leaves.
 */
package com.vivo.playersdk.player.exoplayer;

import static org.junit.Assert.assertEquals;

import android.media.MediaPlayer;

import com.vivo.playersdk.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player on the platform MediaPlayer (MEDIA_PLAYER). */
@RunWith(RobolectricTestRunner.class)
public class AndroidMediaPlayer2Test {

    @Test
    public void bufferingEndLeavesThePlayerInBufferingEndNotReleased() {
        AndroidMediaPlayer2 player = new AndroidMediaPlayer2(RuntimeEnvironment.getApplication(), null,
                Constants.PlayerType.MEDIA_PLAYER, null);

        // The listener is called directly with the player's own MediaPlayer and extra 0, without
        // any real buffering.
        player.listener.onInfo(player.mediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);

        assertEquals(Constants.PlayerState.BUFFERING_END, player.getCurrentPlayState());
    }
}
