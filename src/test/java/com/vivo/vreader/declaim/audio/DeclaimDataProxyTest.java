/*
 * Runs the whole listen path under Robolectric. StubServer answers the network, and ReaderActivity
 * is started from the application and opened on chapter 1. A DeclaimListener is registered with
 * ListenManager, then tapping the menu's listen button starts DeclaimDataProxy. The test polls
 * until the proxy's cache manager marks paragraph 0 synthesised, then checks the request log and
 * the written cache file and waits for the playback callbacks. Every wait goes through waitFor,
 * because the work runs on other threads and in tasks posted to the main looper.
 */
package com.vivo.vreader.declaim.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Listening started from the reader synthesises the first paragraph from its text through
 * the speech websocket (Opus decoder, the native library's stand-in) into its cache file, and
 * the player plays that file.
 */
@RunWith(RobolectricTestRunner.class)
public class DeclaimDataProxyTest {

    /**
     * Polls the condition for up to 30 seconds. Each round advances the paused main looper by 20
     * ms so posted tasks and timers run, then sleeps 20 ms so background threads can progress. It
     * returns the condition's last value instead of throwing, and leaves the failure message to
     * the caller's assertTrue.
     */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void listeningFromTheReaderSynthesisesTheFirstParagraphThroughTheWebsocketAndPlaysIt() throws Exception {
        StubServer server = StubServer.start();
        // The host decodes no audio: each source the player is given lasts two seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        Application app = RuntimeEnvironment.getApplication();
        ChapterInfo.ChapterInfoBuilder info = new ChapterInfo.ChapterInfoBuilder();
        info.bookId = "100001";
        info.chapterOrder = 1;
        info.skipAnnounceAd = true;
        assertTrue(ReaderActivity.startReader(app, info.build()));
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        NovelReaderPresenter presenter = (NovelReaderPresenter) reader.presenter;
        ReaderEventHub pages = (ReaderEventHub) presenter.contentPresenter;
        assertTrue("chapter 1 shown", waitFor(() -> pages.currentPage != null && !pages.currentPage.textLines.isEmpty()));

        // Callbacks may arrive off the test thread, so copy-on-write lists let them add entries
        // while waitFor reads.
        List<Integer> states = new CopyOnWriteArrayList<>();
        List<Integer> read = new CopyOnWriteArrayList<>();
        // The listener is added before the listen button is tapped, so no start, pause or stop
        // event is missed.
        ListenManager.getInstance().addDeclaimListener(new DeclaimListener<ListenChapterInfo>() {
            @Override
            public void onPlayStart(ListenChapterInfo item, int progress) {
            }

            @Override
            public void onPlayPause(ListenChapterInfo item, int paragraph) {
                read.add(paragraph);
            }

            @Override
            public void onPlayStop(ListenChapterInfo item, int state) {
                states.add(state);
            }
        });
        presenter.showMenu();
        presenter.menuView.listenBookLayout.performClick();

        DeclaimDataProxy proxy = DeclaimDataProxy.getInstance();
        assertTrue("first paragraph synthesised", waitFor(() -> proxy.cacheManager != null
                && proxy.cacheManager.getParagraph(0) != null && proxy.cacheManager.getParagraph(0).state == 1));
        assertTrue(server.log.contains("GET tts-server.example/tts"));
        DataProvider.Paragraph first = proxy.cacheManager.getParagraph(0);
        // The path is rebuilt with the same static helper DataProvider uses, from the proxy's own
        // cache dir and voice config.
        File cache = new File(DataProvider.buildCachePath(proxy.cacheManager.cacheDir, proxy.voiceConfig, 0));
        // 16 kHz 16-bit PCM at the normal speed: 150 ms, 4800 bytes, a character of the text.
        assertEquals(first.text.length() * 4800L, cache.length());
        assertEquals(cache.length(), first.requestTime);

        // The player plays the file (through the app's local audio server) to its end: playing
        // (state 2), then paragraph 0 read.
        assertTrue("first paragraph played", waitFor(() -> states.contains(2) && read.contains(0)));
    }
}
