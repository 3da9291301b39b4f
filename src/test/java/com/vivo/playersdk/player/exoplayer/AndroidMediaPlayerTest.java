package com.vivo.playersdk.player.exoplayer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.playersdk.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The player on the platform MediaPlayer (MEDIA_PLAYER_ORI). */
@RunWith(RobolectricTestRunner.class)
public class AndroidMediaPlayerTest {

    @Test
    public void releaseFreesThePlayerOfASourceOpenedWithoutAnySurface() throws Exception {
        AndroidMediaPlayer player = new AndroidMediaPlayer(RuntimeEnvironment.getApplication(), null,
                Constants.PlayerType.MEDIA_PLAYER_ORI, null);
        player.playbackInfo.playUrl = "https://media-service.example/audio/chapter1.mp3";
        player.openUrl(player.playbackInfo.playUrl);

        player.release();
        player.playerThread.join(5000);

        assertFalse("the player thread ends", player.playerThread.isAlive());
        assertTrue(player.released);
    }
}
