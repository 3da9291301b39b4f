/*
 * Click handler for an ExpandableTextView's expand button, reached through
 * SafeClickListener.onSafeClick. It acts only while the button is visible. It flips expanded,
 * marks the view truncated, switches the button between its two labels, re-applies the current
 * content and reports the new state to expandListener.
 */
package com.vivo.vreader.skit.widget;

import android.view.View;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class ExpandTextClickListener extends SafeClickListener {

    public final ExpandableTextView expandTextView;

    public ExpandTextClickListener(ExpandableTextView expandableTextView) {
        super();
        this.expandTextView = expandableTextView;
    }

    @Override
    public void onSafeClick(View view) {
        if (this.expandTextView.expandButton.getVisibility() != View.VISIBLE) {
            return;
        }
        AdLog.log("ExpandableTextView", "click expand");

        ExpandableTextView expandableTextView = this.expandTextView;
        expandableTextView.truncated = true;
        // expanded flips before setContent runs, so the re-render uses the new state.
        expandableTextView.expanded = !expandableTextView.expanded;
        expandableTextView.expandButton.setText(expandableTextView.expanded ? "收起" : "展开");
        ExpandableTextView expandableTextView2 = this.expandTextView;
        expandableTextView2.setContent(expandableTextView2.content);
        this.expandTextView.expandListener.onExpandChanged(expandableTextView.expanded);
    }
}
