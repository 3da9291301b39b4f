/*
 * Handles a tap on the replay prompt: the holder fades the prompt out, and the owning fragment
 * replays the current item once that fade ends.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendAdapter;
import com.vivo.vreader.skit.tab.recommend.SkitRecommendFragment;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class ReplayClickListener extends SafeClickListener{

    public final SkitRecommendViewHolder holder;
    public final SkitRecommendAdapter.RecommendListener callback;

    public ReplayClickListener(SkitRecommendViewHolder holder, SkitRecommendAdapter.RecommendListener callback){
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public void onSafeClick(View v) {
        // If the prompt is already GONE, the holder returns early and no replay happens. callback
        // must be a SkitRecommendFragment.SkitRecommendCallback or the cast throws
        // ClassCastException.
        holder.toggleReplayLayout(false, true, new AnimationListenerDefaults() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((SkitRecommendFragment.SkitRecommendCallback)callback).fragment.replayCurrent();
            }
        });
    }
}
