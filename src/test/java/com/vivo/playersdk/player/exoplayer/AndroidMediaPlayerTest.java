/*
 * Tests AndroidMediaPlayer on the platform MediaPlayer. One test releases a player that opened a
 * URL without a surface and expects its player thread to end and released to be set. The other has
 * StubServer answer a 301 for the old path and waits until the player's params carry the new
 * address, with no error reported.
 */
package com.vivo.playersdk.player.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.model.PlayerParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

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
        // The join is bounded, so a thread that never ends fails the assertion below instead of
        // hanging the run.
        player.playerThread.join(5000);

        assertFalse("the player thread ends", player.playerThread.isAlive());
        assertTrue(player.released);
    }

    @Test
    public void aPlayUrlMovedPermanentlyIsPlayedFromItsNewPlace() throws Exception {
        StubServer server = StubServer.start();
        String target = "https://media-service.example/audio/chapter2.mp3";
        // A 301 with an empty body; only its Location header points the player at the target path.
        server.route("media-service.example", "/audio/chapter2-old.mp3", request -> {
            StubServer.Response moved = StubServer.Response.text(301, "text/plain", "");
            moved.headers.put("Location", target);
            return moved;
        });
        // The body is 2048 zero bytes with an audio content type; its bytes are not checked.
        server.route("media-service.example", "/audio/chapter2.mp3",
                request -> new StubServer.Response(200, "audio/mpeg", new byte[2048]));
        AndroidMediaPlayer player = new AndroidMediaPlayer(RuntimeEnvironment.getApplication(), null,
                Constants.PlayerType.MEDIA_PLAYER_ORI, null);
        AtomicInteger errors = new AtomicInteger();
        // Counts each error and returns true, so the wait below can stop at the first failure.
        player.setOnErrorListener((mp, type, errorCode, args) -> {
            errors.incrementAndGet();
            return true;
        });
        PlayerParams params = new PlayerParams("https://media-service.example/audio/chapter2-old.mp3");
        params.setSupportUrlRedirect(true);

        player.openPlay(params);
        long deadline = System.currentTimeMillis() + 20000;
        // Stops on an error, on the play URL becoming the target, or after 20 s. Each pass idles
        // the main looper so callbacks handed to it can run.
        while (errors.get() == 0 && !target.equals(params.getPlayUrl())
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The error count is checked first, so a reported failure shows up before a stale URL
        // does.
        assertEquals(0, errors.get());
        assertEquals(target, params.getPlayUrl());
        // Released and joined so the player thread does not outlive the test.
        player.release();
        player.playerThread.join(5000);
    }
}
