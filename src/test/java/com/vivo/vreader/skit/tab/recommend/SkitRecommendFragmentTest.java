/*
 * Tests the skit tab's recommend feed, hosted in a bare activity and filled from the stub server
 * before each test. The tests cover the first page, the next page appended after it, and the like
 * request's guard against repeated taps. They also cover the heart animation on a confirmed like,
 * the more menu's bottom sheet and speed choice, and moving on after the report dialog closes. The
 * feed, its presenter and its adapter are reached through their fields. Asynchronous answers are
 * awaited with waitFor.
 */
package com.vivo.vreader.skit.tab.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.widget.sheet.SheetIds;
import com.vivo.vreader.R;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The skit tab's recommend feed loads from feed.example, pages on, likes a drama; the
 * more sheet stands on the screen's bottom, playback speed.
 */
@RunWith(RobolectricTestRunner.class)
public class SkitRecommendFragmentTest {

    /**
     * The feed under test, attached and loaded fresh for each test.
     */
    private SkitRecommendFragment feed;

    @Before
    public void openFeed() throws Exception {
        StubServer.start();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feed = new SkitRecommendFragment();
        Bundle args = new Bundle();
        // This argument makes the fragment load at once instead of waiting to be shown as a tab.
        args.putBoolean("is_tab_load_data_immediately", true);
        feed.setArguments(args);
        feed.noBackground = true;
        // commitNow attaches the fragment before returning, so the load has started by the time
        // waitFor begins polling.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        waitFor(() -> feed.adapter != null && feed.adapter.getItemCount() >= 3);
    }

    @Test
    public void feedShowsThreeDramasWithTheirFirstEpisodeAndAppendsTheNextPage() {
        assertNotNull("the feed was filled", feed.adapter);
        assertEquals(3, feed.adapter.getItemCount());
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            SkitRecommendBean bean = feed.adapter.items.get(i).recommendBean;
            ids.add(bean.skitId);
            // Each drama's first video is its episode 1, e.g. chapter s2001_1 for s2001, and comes
            // with its video detail.
            assertEquals(bean.skitId + "_1", bean.firstVideo.chapterId);
            assertNotNull(bean.firstVideo.videoDetail);
        }
        assertEquals(new HashSet<>(Arrays.asList("s2001", "s2002", "s2003")), ids);
        assertEquals(2, feed.loadState);

        // Reaching the last drama asks for the next page, which is appended.
        feed.loadState = 3;
        ((SkitRecommendPresenter) feed.presenter).requestRecommendList(true);
        // The next-page request must add three dramas to the three already shown, and loadState is
        // back to 2 afterwards.
        waitFor(() -> feed.adapter.getItemCount() >= 6);
        assertEquals(6, feed.adapter.getItemCount());
        assertEquals(2, feed.loadState);
    }

    @Test
    public void likeFlipsOnlyOnTheServersAnswerAndARepeatedTapWhileWaitingIsDropped() {
        SkitRecommendPresenter presenter = (SkitRecommendPresenter) feed.presenter;
        SkitRecommendBean bean = feed.adapter.items.get(0).recommendBean;
        boolean before = bean.firstVideo.myLike;
        int likes = bean.firstVideo.likeNum;

        presenter.toggleLike(bean, 0);
        // The second tap comes while the first request is still pending and is dropped, so one
        // request waits and myLike stays as it was.
        presenter.toggleLike(bean, 0);
        assertEquals(1, presenter.pendingRequests.size());
        assertEquals(before, bean.firstVideo.myLike);
        waitFor(presenter.pendingRequests::isEmpty);
        assertEquals(!before, bean.firstVideo.myLike);
        // The flip lands only with the server's answer. For example, unliked with 10 likes becomes
        // liked with 11, and liked with 10 becomes unliked with 9.
        assertEquals(before ? likes - 1 : likes + 1, bean.firstVideo.likeNum);

        // A third tap undoes the like, and both the flag and the count return to where they
        // started.
        presenter.toggleLike(bean, 0);
        waitFor(presenter.pendingRequests::isEmpty);
        assertEquals(before, bean.firstVideo.myLike);
        assertEquals(likes, bean.firstVideo.likeNum);
        // Pending keys join the chapter id and the old flag, e.g. like_s2001_1_false. Once
        // answered, the key is gone.
        assertFalse(presenter.pendingRequests.contains("like_" + bean.firstVideo.chapterId + "_" + before));
        assertTrue(feed.adapter.getItemCount() >= 3);
    }

    @Test
    public void aLikeTheServerConfirmsPlaysTheHeartAnimation() {
        SkitRecommendViewHolder holder = (SkitRecommendViewHolder) feed.recyclerView.findViewHolderForAdapterPosition(0);
        // A one-element array lets the anonymous listener set a flag the test can read.
        boolean[] played = {false};
        holder.lottieLike.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                played[0] = true;
            }
        });
        ((SkitRecommendPresenter) feed.presenter).toggleLike(feed.adapter.items.get(0).recommendBean, 0);
        // The animation starts only after the server confirms the like, so the flag is polled for.
        waitFor(() -> played[0]);
        assertTrue(played[0]);
    }

    @Test
    public void moreMenuSpeedChoiceChangesThePlaybackSpeed() {
        feed.showSharePanel();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull("the more menu opens", menu);
        assertTrue(menu.isShowing());
        // The sheet stands on the window's bottom, all of it on screen.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = menu.findViewById(SheetIds.design_bottom_sheet);
        assertTrue(sheet.getHeight() > 0);
        // The sheet's bottom edge equals its parent's height, so it sits on the bottom, and its
        // positive height shows it was laid out.
        assertEquals(((View) sheet.getParent()).getHeight(), sheet.getBottom());
        RecyclerView speeds = menu.findViewById(R.id.speed_list);
        speeds.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        speeds.layout(0, 0, 1080, 200);
        // Measuring and laying out the list creates its rows, so the third row can be tapped.
        assertEquals(5, speeds.getAdapter().getItemCount());
        // The speeds are 0.5, 1.0, 1.5, 2.0 and 3.0.
        speeds.getLayoutManager().findViewByPosition(2).performClick();
        // The third of the five speeds is 1.5, matched exactly.
        assertEquals(1.5f, feed.playbackSpeed, 0f);
    }

    @Test
    public void reportDialogClosedLetsTheFeedMoveOnToTheNextDrama() {
        feed.showDislikeDialog();
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue("the report dialog opens", report != null && report.isShowing());
        report.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the report dialog is gone, auto-play must be allowed to move to the next drama.
        assertTrue(feed.tryAutoPlayNext());
    }

    /**
     * Polls the condition every 20 ms for up to ten seconds, running main-thread work each time,
     * then idles once more.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
