/*
 * Handles a tap on the replay layer. It fades the layer out with an animation, and only after that
 * fade ends and the layer is gone does it ask the hosting activity to replay the current episode.
 * The listener passed in must be a SkitActivity.AdapterCallback.
 */
package com.vivo.vreader.skit.viewholder;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.skit.SkitActivity;
import com.vivo.vreader.skit.SkitAdapter;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class ReplayHideClickListener extends SafeClickListener {

    public final SkitAdapter.SkitAdapterListener activity;
    public final SkitViewHolder holder;

    public ReplayHideClickListener(SkitViewHolder holder, SkitAdapter.SkitAdapterListener c) {
        this.holder = holder;
        this.activity = c;
    }

    @Override
    public void onSafeClick(View v) {
        holder.setReplayVisible(false, true, new AnimationListenerDefaults() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((SkitActivity.AdapterCallback) activity).activity.replayCurrent();
            }
        });
    }
}
