/*
 * Commits a state captured at construction once a download button animation ends, then refreshes
 * the button's label. For any captured state other than 2, the state is applied only if the
 * button's progress still equals the captured progress. The text is re-applied from
 * textWithStateOf in every case. Android also calls onAnimationEnd after a cancel, so this commit
 * runs for cancelled animations too.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class DownloadButtonAnimEndListener extends AnimatorListenerAdapter {
    public final AdIncentiveDownloadButton button;
    public final int state;
    public final int progress;

    public DownloadButtonAnimEndListener(AdIncentiveDownloadButton adIncentiveDownloadButton, int state, int progress) {
        this.button = adIncentiveDownloadButton;
        this.state = state;
        this.progress = progress;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        int i = this.state;
        if (i != 2) {
            AdIncentiveDownloadButton adIncentiveDownloadButton = this.button;
            // A state captured for a different progress value is dropped. For example, captured
            // progress 40 against a current progress of 55 leaves the button's state unchanged.
            if (adIncentiveDownloadButton.progress == this.progress) {
                adIncentiveDownloadButton.progress = this.progress;
                adIncentiveDownloadButton.state = i;
            }
        }
        AdIncentiveDownloadButton adIncentiveDownloadButton2 = this.button;
        // The label is refreshed even when the state was not applied, so the text follows whatever
        // state the button holds now.
        AdIncentiveDownloadButton.applyCusText(adIncentiveDownloadButton2, AdIncentiveDownloadButton.textWithStateOf(adIncentiveDownloadButton2));
    }
}
