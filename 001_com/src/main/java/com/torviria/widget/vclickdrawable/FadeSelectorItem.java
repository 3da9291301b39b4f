/*
 * Tracks one fade of the press highlight: an opacity value that ObjectAnimators drive through
 * OPACITY, plus the list of those animators. ListViewSelectorDrawable creates and starts the
 * animators and reads opacity when drawing. When a fade-out ends, endListener marks the item
 * finished so the drawable's next draw drops it, and prunes animators that are no longer started.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;

public class FadeSelectorItem extends SelectorItem {
    /**
     * Paired with OpacityProperty.set, this lets ObjectAnimator read and write opacity as an
     * Integer.
     */
    public static final OpacityProperty<FadeSelectorItem> OPACITY = new OpacityProperty<FadeSelectorItem>("opacity") {
        @Override
        public Object get(Object object) {
            return Integer.valueOf(((FadeSelectorItem) object).opacity);
        }
    };
    public static final PathInterpolator hideInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public static final PathInterpolator showInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    public ArrayList<Animator> animators = new ArrayList<>();
    public final AnimatorListenerAdapter endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            FadeSelectorItem.this.finished = true;
            FadeSelectorItem.this.removeFinishedAnimators();
        }
    };
    public int opacity = 0;

    public FadeSelectorItem(ListViewSelectorDrawable owner, boolean outer) {
        super(owner);
    }

    @Override
    public void cancel() {
        // end() moves each animator to its final opacity instead of leaving the item mid-fade.
        for (int i = 0; i < this.animators.size(); i++) {
            this.animators.get(i).end();
        }
        this.animators.clear();
    }

    public final void removeFinishedAnimators() {
        if (!this.animators.isEmpty()) {
            // Walks from the end so removing an entry does not shift the entries still to be
            // checked.
            int i = this.animators.size() - 1;
            while (i >= 0) {
                if (!this.animators.get(i).isStarted()) {
                    this.animators.remove(i);
                }
                i--;
            }
        }
    }
}
