/*
 * Opens VreaderHomeActivity on the bookstore tab and checks its channel pages. The first test
 * checks the pager's page count and the gender that each channel fragment carries. It then pages
 * to the new-user channel and waits for the StubServer log to show its Weex bundle being fetched.
 * The second test puts a channel into its network-error state, reloads it and posts a reward event
 * on the default EventBus. This shows that the reload replaced the navigator and that the old
 * navigator did not take the event.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.cashtask.bean.TaskAdInfo;
import com.vivo.vreader.novel.weex.BookStoreNavigator;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** The bookstore tab offers the boy, girl and new-user channels; the new-user channel loads its Weex bundle from the h5 host. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreFragmentTest {

    /**
     * Scans a copy of the server log for a GET of the new-user bundle path; prefix matching
     * accepts any query string after the path.
     */
    private static boolean bundleRequested(StubServer server) {
        for (String request : new ArrayList<>(server.log)) {
            if (request.startsWith("GET h5.novel.example/story/appweexrookie/index.newuser")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStoreChannelsOpenAndTheNewUserChannelLoadsItsBundle() throws Exception {
        StubServer server = StubServer.start();
        // Records the user agreement before the home activity is built.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        NovelOpenParams params = new NovelOpenParams();
        // The test relies on this jump page value to open the home activity on the bookstore tab.
        params.novelJumpPage = "2";
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class).putExtra("bookshelf_extra", params))
                .setup().get();
        // Gives the home activity half a second of looper time, so the store fragment and its
        // pager exist before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        BookStoreFragment store = JumpNovelFragmentHelper.getBookstoreFragment(home);
        assertNotNull(store);
        assertTrue(store.pagerAdapter.getCount() >= 5);
        assertEquals("0", store.bookMallTabFragment.gender);
        assertEquals("1", store.bookMallAltTabFragment.gender);

        // The test selects the page at pageIdBookshelf to reach the new-user channel, without
        // smooth scrolling, so the page is selected at once.
        store.viewPager.setCurrentItem(store.pageIdBookshelf, false);
        long end = System.currentTimeMillis() + 15000;
        // The bundle request shows up asynchronously, so the loop idles the looper in 50 ms steps
        // and sleeps until the request appears or 15 seconds pass.
        while (!bundleRequested(server) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(bundleRequested(server));
    }

    @Test
    public void aChannelPageLoadedAgainDropsItsOldNavigator() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "2";
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class).putExtra("bookshelf_extra", params))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NovelBookStoreFragment channel = JumpNovelFragmentHelper.getBookstoreFragment(home).bookMallTabFragment;
        // Keeps the navigator from before the reload, to compare and inspect afterwards.
        BookStoreNavigator old = channel.navigator;

        // After a network error, reloadIfNeeded is expected to build the page again with a new
        // navigator, as the assertNotSame below checks.
        channel.showNetworkError();
        channel.reloadIfNeeded();
        // Posts a video reward result with zero and null fields; according to the assertion
        // message, the torn-down navigator must not mark it pending.
        EventBus.getDefault().post(new TaskAdInfo(0, null));
        assertNotSame(old, channel.navigator);
        assertFalse("the torn-down page's navigator took the video's end", old.videoRewardPending);
    }
}
