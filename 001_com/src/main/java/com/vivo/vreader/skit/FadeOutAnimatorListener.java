/*
 * Chains a fade-out onto an Animator. When the animator ends, the fade_out view animation is
 * loaded and started on the held view. When that animation ends, the view is set to GONE.
 */
package com.vivo.vreader.skit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vivo.vreader.R;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class FadeOutAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final SkitActivity activity;

    public FadeOutAnimatorListener(SkitActivity skitActivity, View view) {
        this.activity = skitActivity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        Animation outAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
        outAnim.setAnimationListener(new AnimationListenerDefaults() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits until the fade completes, so the view stays laid out and drawn
                // while it fades.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(outAnim);
    }
}
