package com.vivo.vreader.skit;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

/**
 * The top bar fades out: it is gone once the fade ends.
 */
public class TopBarFadeOutListener implements AnimationListenerDefaults {
    public final SkitActivity activity;

    public TopBarFadeOutListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.topOperationLayout != null) {
            activity.topOperationLayout.setVisibility(View.GONE);
        }
    }
}
