/*
 * Handles a click on a reason cell in FeedbackDialog's grid. It writes straight into the dialog's
 * public fields and changes the submit button's look. It then asks the adapter to redraw, so show
 * must already have created the adapter and the button.
 */
package com.vivo.ad.adsdk.view.dislike.fb;

import android.view.View;
import android.widget.AdapterView;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class ReasonItemClickListener implements AdapterView.OnItemClickListener {
    public final FeedbackDialog feedbackDialog;

    public ReasonItemClickListener(FeedbackDialog feedbackDialog) {
        this.feedbackDialog = feedbackDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single choice: clicking position 2 of three marks item 2 selected and clears items 0 and
        // 1.
        for (int i = 0; i < feedbackDialog.reasons.size(); i++) {
            if (i == position) {
                feedbackDialog.selectedReason = feedbackDialog.reasons.get(i).feedbackType;
                feedbackDialog.selectedItem = feedbackDialog.reasons.get(i);
                feedbackDialog.reasons.get(i).selected = true;
            } else {
                feedbackDialog.reasons.get(i).selected = false;
            }
        }
        // The submit button is set to its active look here, because a reason now exists.
        feedbackDialog.submitButton.setTextColor(SkinHelper.getColor(ColorResources.feedback_ad_button_submit_text_bright_color));
        feedbackDialog.submitButton.setBackground(SkinHelper.getDrawable(DrawableResources.shape_feedback_button_bg));
        feedbackDialog.adapter.notifyDataSetChanged();
    }
}
