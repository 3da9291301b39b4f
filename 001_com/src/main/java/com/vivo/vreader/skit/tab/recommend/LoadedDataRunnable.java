/*
 * Applies a loaded page of recommendations to the fragment on the main thread. A non-empty page is
 * appended when isNext is true and the fragment is waiting in state 3. It replaces the whole list
 * when isNext is false and the state is 4 or 0. Both of these paths leave loadState at 2, and any
 * other combination drops the page. An empty list goes to onLoadError instead. The adapter, layout
 * manager and snap helper are created on the first replacing page.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.skit.data.SkitData;

import java.util.List;

public final class LoadedDataRunnable implements Runnable {
    public final SkitRecommendPresenter.LoadCallback outer;
    public final List list;
    public final boolean isNext;

    @Override
    public final void run() {
        if (((SkitRecommendFragment)outer.presenter.view).isAdDisabled()) {
            return;
        }

        // An empty page is treated as a load error, with isNext passed as the refresh flag.
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(list)) {
            SkitRecommendFragment fragment = (SkitRecommendFragment)outer.presenter.view;
            StringBuilder builder = new StringBuilder().append
                    ("onLoadedData, list.size=").append(list.size()).append(", isNext:")
                    .append(isNext).append(", mState:");
            int state = fragment.loadState;
            GeneratedOutlineSupport.logState(builder, state, "SKIT_SkitRecommendFragment");
            // Append path. Example: 5 items are shown and 3 arrive; itemCount is read as 5 before
            // addAll, so the insert is reported at positions 5 to 7.
            if (isNext && fragment.loadState == 3) {
                SkitRecommendAdapter adapter = fragment.adapter;
                List<SkitData> data = fragment.wrapBeans(list);
                int itemCount = adapter.getItemCount();
                adapter.items.addAll(data);
                adapter.notifyItemRangeInserted(itemCount, data.size());
                fragment.loadState = 2;
                // Auto-play of the next item happens only when the pull-up progress is visible and
                // fully settled at translation 0.
                if (fragment.pullUpProgress.getVisibility() == View.VISIBLE &&
                        fragment.pullUpProgress.getTranslationY() == 0.0F) {
                    fragment.tryAutoPlayNext();
                }
            } else if (!isNext && (fragment.loadState == 4 || fragment.loadState == 0)) {
                fragment.forceLoadingProgress.setVisibility(View.GONE);
                fragment.loadState = 2;
                fragment.recyclerView.setVisibility(View.VISIBLE);
                fragment.loadingProgress.setVisibility(View.GONE);
                fragment.errorLayout.setVisibility(View.GONE);
                // Built only once: attaching a second PagerSnapHelper to the same RecyclerView
                // would throw, since a fling listener is already set.
                if (fragment.adapter == null) {
                    fragment.adapter = new SkitRecommendAdapter(fragment.activity,
                            fragment.listType, fragment.adapterListener,
                            new SkitGestureListener(fragment));
                    fragment.recyclerView.setAdapter(fragment.adapter);
                    fragment.layoutManager = new LinearLayoutManager(fragment.activity,
                            LinearLayoutManager.VERTICAL, false);
                    fragment.recyclerView.setLayoutManager(fragment.layoutManager);
                    // PagerSnapHelper makes each fling settle on exactly one full item.
                    new PagerSnapHelper().attachToRecyclerView(fragment.recyclerView);
                    fragment.recyclerView.addOnScrollListener(new SkitScrollListener(fragment));
                }
                // Ad positions recorded for the old list no longer apply once the list is
                // replaced.
                fragment.adPositions.clear();
                SkitRecommendAdapter adapter = fragment.adapter;
                List<SkitData> data = fragment.wrapBeans(list);
                adapter.items.clear();
                adapter.items.addAll(data);
                adapter.notifyDataSetChanged();
                // Posted to the main thread rather than run inline, so the scroll back to the
                // start comes after this adapter change.
                ThreadManager.getInstance().postToMainThread
                        (new ScrollToStartRunnable(fragment));
                // Fewer than 3 items, the count the presenter asks for, triggers a follow-up
                // request at once; state 3 lets the append branch accept that page. Example: 2
                // items arrive, the state becomes 3 and requestRecommendList(true) fetches the
                // next page.
                if (list.size() < 3) {
                    fragment.loadState = 3;
                    ((SkitRecommendPresenter)fragment.presenter).requestRecommendList(true);
                }
            }

            // Runs for every non-empty page, even one dropped because the state did not match.
            fragment.hidePullUpLoading();
            if (fragment.autoPlayEnabled) {
                fragment.seekBar.setLayoutVisible(true);
            }
        } else {
            ((SkitRecommendFragment)outer.presenter.view).onLoadError(isNext);
        }
    }

    public LoadedDataRunnable(SkitRecommendPresenter.LoadCallback outer, List list, boolean isNext) {
        this.outer = outer;
        this.list = list;
        this.isNext = isNext;
    }
}
