/*
 * Drives the reward-video page under Robolectric. MediaHost shadows the audio track, texture view
 * and codec, and the player library is instrumented, so playback moves only as far as
 * MediaHost.run advances the host clock. Before each test the stub server starts, MediaHost is
 * installed, the Choreographer is paused and the network is switched to Wi-Fi. After each test the
 * shared player is released and the earlier network is restored. openRewardVideo opens the page
 * the way a reader does and waits until the server logs the video download. The tests then check
 * the ad-free time in BookshelfSp, the presenter's awardGiven flag, the player's cover and
 * spinner, and view bounds.
 */
package com.vivo.vreader.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.VideoPlayManager;
import com.vivo.ad.adsdk.video.player.presenter.NovelVerticalAdVideoPresenter;
import com.vivo.vreader.MediaHost;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NetworkMonitor;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/**
 * The reward video plays; closing it early asks first, and leaving then earns no reward;
 * played to its end (30 s of the host's clock), leaving it grants the reward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaHost.ClockAudioTrack.class, MediaHost.HostTextureView.class, MediaHost.HostMediaCodec.class},
        instrumentedPackages = "com.google.android.exoplayer2")
public class IncentiveVideoActivityTest {

    private static final String VIDEO = "media-service.example/stub/media/ad_2.mkv";
    // Ad JSON read by AdObject.fromJson. Its video lasts 30, and its preview image path is the one
    // the cover test expects to see in the server log.
    private static final String AD = "{\"adUuid\":\"ad-7\",\"adStyle\":2,\"positionId\":\"p1\",\"token\":\"t7\",\"fileFlag\":1,"
            + "\"linkUrl\":\"https://ads-host.example/landing?id=7\","
            + "\"appInfo\":{\"id\":7,\"appPackage\":\"com.example.promoted\",\"name\":\"Promoted\",\"versionCode\":3},"
            + "\"video\":{\"videoId\":\"v-7\",\"title\":\"Promo\",\"duration\":30,\"videoUrl\":\"https://" + VIDEO + "\","
            + "\"previewImgUrl\":\"https://img.bookapp.example/stub/cover/100001.png\"}}";

    private StubServer server;
    private ConnectivityManager connectivity;
    // Holds the network that was active before the test, so offWifi can put it back.
    private NetworkInfo mobile;

    @Before
    public void onWifi() throws Exception {
        server = StubServer.start();
        MediaHost.install();
        // The paused ad's barrage animates on and on: frames come only as the clock is run (a
        // Choreographer that advances the clock itself would make idle() run that forever).
        ShadowChoreographer.setPaused(true);
        Context app = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        mobile = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // NetworkMonitor keeps its own network type, so it is refreshed after the shadow changes.
        // Without this the app would not see Wi-Fi, and the tests expect the ad video to load only
        // on Wi-Fi.
        NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
    }

    @After
    public void offWifi() {
        // Releases the player session held by VideoPlayManager, which each test reaches through
        // VideoPlayManager.getInstance(), so the next test does not find this one's session.
        VideoPlayManager.getInstance().release();
        shadowOf(connectivity).setActiveNetworkInfo(mobile);
        NetworkMonitor.InstanceHolder.INSTANCE.updateNetworkType();
    }

    @Test
    public void rewardVideoPlaysAndLeavingEarlyEarnsNoReward() throws Exception {
        // The ad-free time is read before the video (0 when unset), so a grant shows up as a
        // larger value afterwards.
        long adFreeUntil = BookshelfSp.SP.getLong("start_advertising_free_time", 0L);
        IncentiveVideoActivity video = openRewardVideo();

        video.findViewById(R.id.close_ad_desc).performClick();
        // Runs one second of main-looper time so the confirmation dialog can open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("closing early asks first", ask);
        assertTrue(ask.isShowing());
        assertFalse(video.isFinishing());

        // Taps the dialog button whose text is exactly the "not complete, exit" string.
        tapText(ask.getWindow().getDecorView(), video.getString(R.string.incentive_video_not_complete_exit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(video.getString(R.string.incentive_video_not_complete_hint), ShadowToast.getTextOfLatestToast());
        assertTrue("leaving closes the page", video.isFinishing());
        assertEquals("no ad-free time is granted", adFreeUntil, BookshelfSp.SP.getLong("start_advertising_free_time", 0L));
    }

    @Test
    public void rewardVideoPlayedToItsEndGrantsTheReward() throws Exception {
        long adFreeUntil = BookshelfSp.SP.getLong("start_advertising_free_time", 0L);
        IncentiveVideoActivity video = openRewardVideo();
        // Advances the host clock one second at a time and stops as soon as the reward is given.
        // The cap of 60 steps leaves room beyond the video's 30 s.
        for (int s = 0; s < 60 && !video.videoPresenter.awardGiven; s++) {
            MediaHost.run(1000);
        }
        assertTrue("played to its end, the reward is earned", video.videoPresenter.awardGiven);

        // After the reward, leaving by Back must close the page and extend the ad-free time.
        video.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("leaving closes the page", video.isFinishing());
        assertTrue("ad-free time is granted", BookshelfSp.SP.getLong("start_advertising_free_time", 0L) > adFreeUntil);
    }

    /** Once the reward video plays, its cover picture and loading spinner no longer lie over it. */
    @Test
    public void coverAndSpinnerAreGoneOnceTheVideoPlays() throws Exception {
        IncentiveVideoActivity video = openRewardVideo();
        AdBrowserVideoPlayer player = VideoPlayManager.getInstance().session;
        // Runs at most ten host seconds, until the item's retryCount reaches 3, the value the next
        // assert takes to mean the video plays.
        for (int s = 0; s < 10 && player.mVideoItem.retryCount != 3; s++) {
            MediaHost.run(1000);
        }
        assertEquals("the video plays", 3, player.mVideoItem.retryCount);
        // The player's active presenter has its own cover and spinner, separate from the page's
        // presenter, so both pairs are checked.
        NovelVerticalAdVideoPresenter<?> controller = (NovelVerticalAdVideoPresenter<?>) player.mActivePresenter;
        assertEquals("the player's cover is hidden", View.GONE, controller.coverImage.getVisibility());
        assertEquals("the player's spinner is hidden", View.GONE, controller.loadingProgress.getVisibility());
        assertEquals("the page's cover is hidden", View.GONE, video.videoPresenter.coverImage.getVisibility());
        assertEquals("the page's spinner is hidden", View.GONE, video.videoPresenter.loadingProgress.getVisibility());
    }

    /** While the reward video loads, the player's cover shows the ad's picture once it comes in. */
    @Test
    public void playerCoverShowsTheAdsPictureOnceItIsLoaded() throws Exception {
        openRewardVideo();
        AdBrowserVideoPlayer player = VideoPlayManager.getInstance().session;
        NovelVerticalAdVideoPresenter<?> controller = (NovelVerticalAdVideoPresenter<?>) player.mActivePresenter;
        // The cover image arrives off the main thread, so this polls in real time (up to 10 s) and
        // idles the looper so the loaded picture can be posted to the view.
        long end = System.currentTimeMillis() + 10_000;
        while (controller.coverImage.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the ad's picture is fetched", server.log.contains("GET img.bookapp.example/stub/cover/100001.png"));
        assertNotNull("the player's cover shows it", controller.coverImage.getDrawable());
    }

    /**
     * The ad's block (its title, View details) lies at the bottom, in the window, and no shown text
     * of the video's own controller lies over the top bar's Feedback, time and Close.
     */
    @Test
    public void adBlockLiesAtTheBottomAndNothingCoversTheTopBar() throws Exception {
        IncentiveVideoActivity video = openRewardVideo();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The top bar's rectangle in window coordinates. Every other rectangle here is measured
        // the same way, so the comparisons line up.
        Rect bar = bounds(video.findViewById(R.id.ad_layout_bg));
        assertTrue("the ad's title lies below the top bar", bounds(video.findViewById(R.id.ad_title)).top >= bar.bottom);
        assertTrue("View details lies in the window",
                bounds(video.findViewById(R.id.download_btn)).bottom <= video.getWindow().getDecorView().getHeight());
        ArrayList<View> texts = new ArrayList<>();
        // Collects every shown TextView under the video container. None of them may intersect the
        // top bar.
        shownTexts(video.findViewById(R.id.video_container), texts);
        for (View text : texts) {
            assertFalse(((TextView) text).getText() + " lies over the top bar", Rect.intersects(bar, bounds(text)));
        }
    }

    // Builds a window-relative rectangle from the view's position and size. A 1080×200 view at
    // (0,120) gives Rect(0,120,1080,320).
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    // Walks the view tree depth-first. A TextView is added only if it is shown. A TextView is not
    // a ViewGroup, so a hidden one falls through both branches and is skipped. Children of a
    // hidden group fail isShown, so they are skipped too.
    private static void shownTexts(View view, ArrayList<View> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Opens the reward video of a reader's ad-free offer, as the reader does; waits for its video. */
    private IncentiveVideoActivity openRewardVideo() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        NovelUtils.startIncentiveVideo(reader, AdObject.fromJson(new JSONObject(AD)), 30, "", 1, "100001", 1, "", 0);
        // The start may be recorded on the reader activity's shadow or on the application's,
        // depending on which context started it, so both are checked.
        Intent started = shadowOf(reader).getNextStartedActivity();
        if (started == null) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the reward video page is opened", started);
        // The page is built from the captured intent so it receives the ad extras.
        IncentiveVideoActivity video = Robolectric.buildActivity(IncentiveVideoActivity.class, started).setup().get();
        assertFalse(video.isFinishing());

        long end = System.currentTimeMillis() + 10_000;
        // Polls for up to ten real seconds until the stub server has logged the video request.
        while (!server.log.contains("GET " + VIDEO) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the ad's video is loaded on Wi-Fi", server.log.contains("GET " + VIDEO));
        return video;
    }

    // findViewsWithText can match more loosely than the exact text, so contentEquals picks the
    // exact button and the first such button is clicked. If none matches, an AssertionError names
    // the missing text.
    private static void tapText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + text);
    }
}
