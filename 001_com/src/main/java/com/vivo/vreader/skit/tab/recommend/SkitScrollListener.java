/*
 * Links the recommend list's scroll state to autoplay. When scrolling stops with the first visible
 * item's top at 0, it enables autoplay, restores full holder alpha and posts a RefreshRunnable.
 * Any other state change disables autoplay and dims the holders to 0.25 if autoplay was on.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;

public class SkitScrollListener extends RecyclerView.OnScrollListener {
    public final SkitRecommendFragment fragment;

    public SkitScrollListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        VivoLog.d("SKIT_SkitRecommendFragment", "onScrollStateChanged:" + newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int firstVisibleItemPosition = fragment.layoutManager
                    .findFirstVisibleItemPosition();
            View view = fragment.layoutManager
                    .findViewByPosition(firstVisibleItemPosition);
            // Only an item aligned exactly at top 0 counts. A list resting mid-item, or one where
            // no view is found, falls through to the disable path.
            boolean positionTop = view != null && view.getTop() == 0;

            if (positionTop) {
                // 当前位置滚到顶部, 自动播放
                fragment.seekBar.setScrollIdle(true);
                fragment.autoPlayEnabled = true;
                fragment.setHolderAlpha(1.0f);
                ThreadManager.getInstance().
                        postToMainThread(new RefreshRunnable(this));
                return;
            }
        }

        // Dimming happens only on the switch out of autoplay, so repeated drag or settle events do
        // not reapply the alpha each time.
        if (fragment.autoPlayEnabled) {
            // 未停在顶部，禁用自动播放
            fragment.seekBar.setScrollIdle(false);
            fragment.setHolderAlpha(0.25f);
        }
        fragment.autoPlayEnabled = false;
    }
}
