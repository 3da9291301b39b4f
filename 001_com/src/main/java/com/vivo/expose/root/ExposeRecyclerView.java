package com.vivo.expose.root;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.expose.model.ReportType;

import java.util.List;

/**
 * Exposure root based on RecyclerView, like ExposeFrameLayout: it owns one ExposeHelper, and the
 * report type list it returns is the helper's own list. Child attach and detach go through
 * ExposeAttachListener.
 */
public class ExposeRecyclerView extends RecyclerView implements ExposeHost {
    public ExposeHelper helper = new ExposeHelper(this);

    public ExposeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnChildAttachStateChangeListener(new ExposeAttachListener(this));
    }

    public ExposeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnChildAttachStateChangeListener(new ExposeAttachListener(this));
    }

    public List<ReportType> getReportTypesToReport() {
        return helper.reportTypes;
    }
}
