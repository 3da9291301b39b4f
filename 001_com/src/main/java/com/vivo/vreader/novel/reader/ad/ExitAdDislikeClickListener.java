/*
 * Handles the dislike button of the exit ad dialog. It closes the dialog if one is showing and
 * reports the button click. When an ad is present, it forwards the ad to the shared dislike
 * feedback flow as a CPC ad item.
 */
package com.vivo.vreader.novel.reader.ad;

import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.presenter.ad.DislikeFeedbackClickListener;
import com.vivo.vreader.novel.utils.SafeClickListener;

/**
 * Dislike button of the exit dialog. It hands the ad to DislikeFeedbackClickListener through tags on the
 * stored view.
 */
public class ExitAdDislikeClickListener extends SafeClickListener {
    public final ExitAdManager exitManager;
    public final String text;
    public final AdObject adObject;
    public final View view;
    public final View parentView;

    public ExitAdDislikeClickListener(
            ExitAdManager adManager,
            String text,
            AdObject ad,
            View view,
            View parentView
    ) {
        this.exitManager = adManager;
        this.text = text;
        this.adObject = ad;
        this.view = view;
        this.parentView = parentView;
    }

    @Override
    public void onSafeClick(View view) {
        VivoLog.debug("NOVEL_ExitAdManager", "click dislike");
        if (exitManager.dialog != null) {
            exitManager.dialog.dismiss();
        }
        // Reported with code 2 whether or not an ad is attached.
        ExitAdManager.reportExitAdButton(text, 2);
        if (adObject != null) {
            // The tags must be set before onClick below, because the feedback listener receives
            // the ad, its parent view and its position only through this view.
            this.view.setTag(R.id.tag_reader_ad_position, 4);
            this.view.setTag(R.id.tag_reader_ad_parent_view, parentView);
            this.view.setTag(R.id.tag_dislike_center, true);
            this.view.setTag(R.id.tag_reader_ad_item, new AdItem("ad_type_cpc",
                    adObject));

            // The stored view is passed on, not the clicked one, so its context and tags are the
            // ones used. Position id "10" and the constructor argument 1 are fixed for this path.
            DislikeFeedbackClickListener dislikeClickListener = new DislikeFeedbackClickListener(
                    this.view.getContext(), 1);
            dislikeClickListener.adPositionId = "10";
            dislikeClickListener.onClick(this.view);
        }
    }
}
