/*
 * A FrameLayout that acts as an ExposeHost and owns one ExposeHelper built with this view as its
 * host. It exposes the helper's report-type list, and it checks the helper only when a visibility
 * change crosses to or from VISIBLE.
 */
package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.expose.model.ReportType;

import java.util.List;
import java.util.Objects;

public class ExposeFrameLayout extends FrameLayout implements ExposeHost {
    public ExposeHelper helper = new ExposeHelper(this);

    public ExposeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExposeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<ReportType> getReportTypesToReport() {
        return helper.reportTypes;
    }

    public RootViewOption getRootViewOption() {
        Objects.requireNonNull(helper);
        return null;
    }

    @Override
    public void setVisibility(int visibility) {
        // Read before super.setVisibility so that the old state is compared. A move from INVISIBLE
        // to GONE counts as no change, since neither state is VISIBLE.
        boolean visibleBefore = super.getVisibility() == View.VISIBLE;
        boolean visibleAfter = visibility == View.VISIBLE;
        super.setVisibility(visibility);
        if (visibleBefore != visibleAfter) {
            Objects.requireNonNull(helper);
        }
    }
}
