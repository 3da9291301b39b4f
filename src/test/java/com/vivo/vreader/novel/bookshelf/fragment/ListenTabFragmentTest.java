/*
 * Drives the home activity on the listen tab against the stub server. A listen-history entry is
 * written first, and the tab's bottom bar is then expected to reach resume mode showing that
 * book's title. A click on the bar must load that book into ListenManager and start
 * NovelListenActivity. The shared singletons and prefs are reset or set before the activity is
 * built, because home reads them during setup. tearDown stops listening and drains the main looper
 * so nothing carries into the next test.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.vivo.vreader.R;
import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.listen.NovelListenLayout;
import com.vivo.vreader.novel.listen.activity.NovelListenActivity;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.model.HistoryTaskExecutor;
import com.vivo.vreader.novel.ui.module.history.model.NovelHistoryModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The listen tab's bar shows the last book listened to, and a tap listens to it again. */
@RunWith(RobolectricTestRunner.class)
public class ListenTabFragmentTest {

    /**
     * Polls the condition for up to 15 seconds, running due main-looper tasks and sleeping 20 ms
     * between checks. It then asserts the condition once more, so a timeout fails the test instead
     * of letting it go on.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @After
    public void tearDown() {
        ListenManager.getInstance().stop();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBarShowsTheLastListenedBookAndATapListensToItAgain() throws Exception {
        StubServer.start();
        // Clears the static ListenManager instance before home is built; tearDown stops whatever
        // instance getInstance hands out afterwards.
        ListenManager.instance = null;
        // commit() writes synchronously, so the value is stored before the activity below is
        // built.
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // The tab bar config names the listen tab, not the skit tab, as the fourth tab.
        BookshelfSp.SP.putBoolean("key_skit_tab_enable", false);
        // The last argument is the current time plus 86,400,000 ms (one day), so this entry is
        // later than history stamped with the current time.
        NovelHistoryModel.getInstance().addHistory("100001", "The Lamp on Gull Rock", "Mara Quill",
                "https://img.bookapp.example/stub/cover/100001.png", "Chapter 2", null, 0, null, null,
                3, 0, 0, "{}", System.currentTimeMillis() + 86_400_000L);
        // Waits at most 10 seconds for an empty task on the history executor; the read below
        // counts on that task finishing only after the queued insert.
        HistoryTaskExecutor.getInstance().submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Other tests of this run may have listened to a book later still.
        BookHistoryItem last = NovelHistoryModel.getInstance()
                .getHistoryByTypes(java.util.Collections.singletonList(3)).get(0);

        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "21";
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class)
                        .putExtra("bookshelf_extra", params)).setup().get();
        // Advances the main looper by 500 ms so delayed work posted during setup runs before the
        // tab is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        ListenTabFragment tab = JumpNovelFragmentHelper.getListenFragment(home);
        assertNotNull(tab);
        NovelListenLayout bar = tab.getView().findViewById(R.id.bottom_listen_layout);
        // The bar loads its book asynchronously, so the title is checked only once it reports
        // resume mode; startsWith allows text after the title.
        waitFor(() -> bar.getPlayState() == NovelListenLayout.MODE_RESUME);
        assertTrue(bar.mTitleTv.getText().toString().startsWith(last.title));

        bar.mBallGroup.performClick();

        Application app = RuntimeEnvironment.getApplication();
        // The id compared next is that of the history entry read before the activity was built,
        // not the one this test inserted.
        waitFor(() -> ListenManager.getInstance().currentBook != null);
        assertEquals(last.bookId, ListenManager.getInstance().getCurrentBookId());
        Intent page = null;
        long end = System.currentTimeMillis() + 15000;
        // getNextStartedActivity removes each intent it returns, so intents for other activities
        // are dropped. Polling goes on until a NovelListenActivity intent appears or 15 seconds
        // pass.
        while (page == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(app).getNextStartedActivity();
            if (page != null && !NovelListenActivity.class.getName().equals(page.getComponent().getClassName())) {
                page = null;
            }
            Thread.sleep(20);
        }
        assertNotNull(page);
    }
}
