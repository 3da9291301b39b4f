/*
 * Follows a video ad from tap to playback. handleAdClick on a plain activity must start the
 * landing page, AdDetailActivity is then built from that intent, and the shared VideoPlayManager
 * session must hold a player. Because the test device is on mobile data, the test first checks
 * that the prompt is shown and nothing is fetched. It then clicks the prompt and polls the stub
 * server's log until the video request appears.
 */
package com.vivo.ad.adsdk.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.adsdk.AdDetailActivity;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.playersdk.common.Constants;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A tapped video ad opens its landing page, which plays the ad's video (on mobile data once the user agrees). */
@RunWith(RobolectricTestRunner.class)
public class AdBrowserVideoPlayerTest {

    private static final String VIDEO = "media-service.example/stub/media/ad_1.mkv";
    private static final String AD = "{\"adUuid\":\"ad-9\",\"adStyle\":1,\"positionId\":\"p1\",\"token\":\"t9\","
            + "\"linkUrl\":\"https://ads-host.example/landing?id=9\","
            + "\"video\":{\"videoId\":\"v-9\",\"title\":\"Promo\",\"duration\":2,\"videoUrl\":\"https://" + VIDEO + "\","
            + "\"previewImgUrl\":\"https://img.bookapp.example/stub/cover/100001.png\"}}";

    @Test
    public void videoAdPlaysOnItsLandingPageAfterTheMobileDataPrompt() throws Exception {
        // On mobile data (the test device's network), with no ad video left playing by an earlier page.
        NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
        // Clearing the shared session makes sure the player read later was created by this landing
        // page.
        VideoPlayManager.getInstance().release();
        StubServer server = StubServer.start();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AdClickHandler.handleAdClick(page, AdObject.fromJson(new JSONObject(AD)), null, 0, 0);
        Intent landing = shadowOf(page).getNextStartedActivity();
        assertNotNull("the landing page is opened", landing);
        AdDetailActivity detail = Robolectric.buildActivity(AdDetailActivity.class, landing).setup().get();
        assertFalse(detail.isFinishing());
        assertTrue("the landing page has the ad's video", detail.detailView.isVideoPlayable());
        // Kept to check after the click that playback reuses this same session instead of creating
        // another.
        AdBrowserVideoPlayer player = VideoPlayManager.getInstance().session;
        assertNotNull("a video player is made for the page", player);

        // The test device is on mobile data: the video waits for the user's go-ahead.
        View play = detail.findViewById(AdsdkResourceIds.video_net_open_video);
        assertTrue("the mobile data prompt is shown", play != null && play.isShown());
        // Confirms the prompt really holds back loading: no request for the video may reach the
        // server before the click.
        assertFalse("nothing is loaded before the user agrees", server.log.contains("GET " + VIDEO));

        play.performClick();
        // Polls for up to 10 seconds, running the main looper's queued work and sleeping 20 ms
        // between checks so the player's posted steps can run.
        long end = System.currentTimeMillis() + 10_000;
        while (!server.log.contains("GET " + VIDEO) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the ad's video is loaded from its address", server.log.contains("GET " + VIDEO));
        // The same player must still be the session, with an engine that has left the idle state.
        assertSame(player, VideoPlayManager.getInstance().session);
        assertNotNull(player.mPlayer);
        assertNotEquals(Constants.PlayerState.IDLE, player.mPlayer.getCurrentPlayState());
        // The prompt must be hidden once the user has agreed.
        assertFalse("the prompt is gone", play.isShown());
    }
}
