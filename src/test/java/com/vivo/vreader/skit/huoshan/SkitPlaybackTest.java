package com.vivo.vreader.skit.huoshan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.MediaHost;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.cashtask.SkitTimeManager;
import com.vivo.vreader.novel.cashtask.view.SkitCashFloatWidget;
import com.vivo.vreader.skit.data.SkitData;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;
import com.vivo.vreader.skit.huoshan.data.SkitPlaybackData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * An episode played to its end goes on to the next; a locked episode plays after its
 * unlock ad; gold accrues on the watching widget
 * as the watch time passes. The skit page plays as the program opens it, the host's media run as
 * a device has them (MediaHost); each test watches a drama of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaHost.ClockAudioTrack.class, MediaHost.HostTextureView.class, MediaHost.HostMediaCodec.class},
        instrumentedPackages = "com.google.android.exoplayer2")
public class SkitPlaybackTest {

    private ActivityController<HuoshanSkitActivity> page;

    @Before
    public void host() throws Exception {
        StubServer.start();
        MediaHost.install();
    }

    @After
    public void leave() {
        if (page != null) {
            page.pause().stop().destroy();
        }
    }

    @Test
    public void anEpisodePlayedToItsEndGoesOnToTheNext() throws Exception {
        HuoshanSkitActivity player = watch("s2002");
        play(() -> player.currentPlayState != null && player.currentPlayState.selectIndex == 3);
        assertEquals("v_s2002_1", player.currentPlayState.videoId);

        play(() -> player.currentPosition == 1 && player.currentPlayState.selectIndex == 3);
        assertEquals("the next episode plays", "v_s2002_2", player.currentPlayState.videoId);
    }

    @Test
    public void aLockedEpisodePlaysOnceItsUnlockAdHasPlayed() throws Exception {
        // Episodes after the skit config's free ones are locked: episode 4 picked, its unlock ad (a
        // video ad of the config's position) plays in its place, and then the episode plays.
        HuoshanSkitActivity player = watch("s2001");
        // once the episode ids and an unlock ad are in
        play(() -> ((HuoshanSkitPresenter) player.presenter).getChapterIdByOrder(6) != null
                && HuoshanAdManager.getInstance().pageAdQueues.containsKey("STUB"));
        player.onPlayerRelease();
        RecyclerView episodes = player.episodeDialog.recyclerView;
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1080, 1200);
        episodes.getLayoutManager().findViewByPosition(3).performClick();
        play(() -> player.currentPosition == 3 && player.currentPlayState.selectIndex == 3);
        SkitData lock = player.adapter.getItem(3);
        assertEquals("the unlock ad plays in episode 4's place", 1, lock.viewType);

        play(() -> player.currentPlayState.lastIndex == 1 && player.currentPlayState.selectIndex == 3);
        assertTrue("the ad was watched", lock.hasExposed);
        assertEquals("episode 4 plays", "v_s2001_4", player.currentPlayState.videoId);
    }

    @Test
    public void goldAccruesOnTheWidgetAsTheWatchTimePasses() throws Exception {
        // Signed in, with the day's tasks: watching dramas 5 minutes earns 20 gold, 4 a minute.
        CashTaskManager cash = CashTaskManager.getInstance();
        cash.openId = "viewer-j89";
        cash.token = "t-j89";
        cash.currentDate = cash.getTodayDate();
        cash.requestTaskList();
        SkitTimeManager time = SkitTimeManager.SkitTimeManagerHolder.instance;
        play(time::hasTasks);
        HuoshanSkitActivity player = watch("s2003");
        SkitCashFloatWidget widget = (SkitCashFloatWidget) player.cashWidget;

        play(() -> time.skitDuration > 0);
        assertEquals("nothing shown before a minute is watched", 0, widget.timeInfo.getCurrentShowGold());

        play(() -> widget.timeInfo.getCurrentShowGold() > 0);
        assertTrue(time.skitDuration >= 60_000L);
        MediaHost.run(1000);
        assertEquals("4", widget.currentGoldText.getText().toString());
        assertEquals(View.VISIBLE, widget.currentGoldText.getVisibility());
        // The minute's hint names the gold it earned (VideoTimerTick).
        assertEquals("+4 gold", widget.preGoldText.getText().toString());
    }

    /** Opens a drama full screen at its first episode, as the skit tab does (with the drama's source). */
    private HuoshanSkitActivity watch(String skitId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkitPlaybackData playback = new SkitPlaybackData();
        playback.videoId = skitId;
        playback.chapterId = "STUB";
        playback.chapterIndex = 1;
        playback.autoPlay = true;
        assertTrue(HuoshanSkitActivity.start(from, playback));
        Intent intent = shadowOf(from).getNextStartedActivity();
        page = Robolectric.buildActivity(HuoshanSkitActivity.class, intent).setup();
        return page.get();
    }

    /** Lets the host's clock run (at most three minutes) until done. */
    private static void play(BooleanSupplier done) throws InterruptedException {
        for (int s = 0; s < 180 && !done.getAsBoolean(); s++) {
            MediaHost.run(1000);
        }
        assertTrue(done.getAsBoolean());
    }
}
