/*
 * Handles a video holder's more button: each click that reaches onSafeClick opens the fragment's
 * share panel. The callback must therefore be a SkitRecommendFragment.SkitRecommendCallback.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendAdapter;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment;

public class LayoutMoreClickListener extends SafeClickListener {

    public final SkitRecommendAdapter.RecommendListener callback;

    public LayoutMoreClickListener(SkitVideoViewHolder holder, SkitRecommendAdapter.RecommendListener callback) {
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        ((SkitRecommendFragment.SkitRecommendCallback) callback).fragment.showSharePanel();
    }
}
