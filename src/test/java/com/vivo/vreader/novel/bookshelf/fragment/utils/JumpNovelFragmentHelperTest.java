/*
 * Checks JumpNovelFragmentHelper routing inside the home activity against the stub server. Home is
 * built with a jump page, further NovelOpenParams are pushed through openOtherPage, and the
 * fragments the support fragment manager then holds are inspected. Each test calls home, open and
 * added in that order. added flushes pending transactions first, so pages committed asynchronously
 * are counted. The assertions fix the h5_url argument each page receives, that a detail request
 * without a book adds no detail page, and that at most five detail pages are kept.
 */
package com.vivo.vreader.novel.bookshelf.fragment.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.NovelMultiTypeFragment;
import com.vivo.vreader.novel.bookshelf.fragment.NovelWebTitleFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Rank and classification H5 pages, a book's detail page and the "My" page open inside home. */
@RunWith(RobolectricTestRunner.class)
public class JumpNovelFragmentHelperTest {

    /**
     * Stores 1 under the user-agree pref key with a synchronous commit and builds home with the
     * jump page inside the bookshelf_extra params. It then advances the main looper 500 ms so
     * delayed startup work has run before the test acts.
     */
    private static VreaderHomeActivity home(String jumpPage) {
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = jumpPage;
        VreaderHomeActivity activity = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class).putExtra("bookshelf_extra", params))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    /**
     * Returns, in fragment manager order, the fragments of the given type that are still added;
     * removed fragments are skipped, and an empty manager gives an empty list.
     */
    private static <T extends Fragment> List<T> added(VreaderHomeActivity activity, Class<T> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        List<T> found = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                found.add(type.cast(fragment));
            }
        }
        return found;
    }

    /**
     * Passes the content root as the view argument, then runs all due main-looper tasks so each
     * open takes effect before the next.
     */
    private static void open(VreaderHomeActivity activity, NovelOpenParams params) {
        View root = activity.findViewById(android.R.id.content);
        JumpNovelFragmentHelper.openOtherPage(params, activity, root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rankAndClassificationLinksOpenTheirH5Pages() throws Exception {
        StubServer.start();
        VreaderHomeActivity activity = home("1");
        NovelOpenParams rank = new NovelOpenParams();
        rank.novelJumpPage = "5";
        // Expected to appear after the rank page's '?', as the first URL assertion shows.
        rank.h5Param = "rankType=2";
        NovelOpenParams classification = new NovelOpenParams();
        // No h5Param is set, so the classification URL is expected to end in a bare '?'.
        classification.novelJumpPage = "6";

        open(activity, rank);
        open(activity, classification);

        List<NovelWebTitleFragment> pages = added(activity, NovelWebTitleFragment.class);
        // Both pages stay added; index 0 is the rank page because it was opened first.
        assertEquals(2, pages.size());
        assertEquals("https://h5.bookapp.example/story/appstory/newRank?rankType=2", pages.get(0).getArguments().getString("h5_url"));
        assertEquals("https://h5.bookapp.example/story/appstory/primaryClassification?", pages.get(1).getArguments().getString("h5_url"));
    }

    @Test
    public void aBookLinkOpensItsDetailPageAndAtMostFiveAreStacked() throws Exception {
        StubServer.start();
        VreaderHomeActivity activity = home("1");
        NovelOpenParams noBook = new NovelOpenParams();
        noBook.novelJumpPage = "7";
        // A detail request with no shelfBook must add no fragment tagged as a detail page.
        open(activity, noBook);
        assertTrue(added(activity, NovelMultiTypeFragment.class).stream().noneMatch(f -> "novel_detail_fragment_tag".equals(f.getTag())));

        // Opens six detail pages for ids 100001 to 100006, one more than the five asserted below.
        for (int i = 1; i <= 6; i++) {
            NovelOpenParams detail = new NovelOpenParams();
            detail.novelJumpPage = "7";
            detail.shelfBook = new ShelfBook("10000" + i);
            open(activity, detail);
        }

        List<NovelMultiTypeFragment> details = new ArrayList<>();
        for (NovelMultiTypeFragment fragment : added(activity, NovelMultiTypeFragment.class)) {
            if ("novel_detail_fragment_tag".equals(fragment.getTag())) {
                details.add(fragment);
            }
        }
        // Six opens leave five, and the last in manager order is the page for the last book
        // opened, 100006.
        assertEquals(5, details.size());
        assertEquals("https://h5.bookapp.example/story/appstory/storyDetail?bookId=100006",
                details.get(details.size() - 1).getArguments().getString("h5_url"));
    }

    @Test
    public void theMyTabShowsTheMyBookMallPage() throws Exception {
        StubServer.start();
        VreaderHomeActivity activity = home("3");

        NovelMultiTypeFragment my = JumpNovelFragmentHelper.getMyFragment(activity);

        assertNotNull(my);
        assertTrue(my.isAdded());
        assertTrue(my.getArguments().getString("h5_url").contains("myBookMall"));
    }
}
