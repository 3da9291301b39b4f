package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reports raised before the owner set its report listener, and hands them over (in
 * order) once it does; later reports go straight through.
 */
public class ReportEventCacheListener implements ReportEventListener {
    private final List<ReportEvent> pending = new ArrayList<>();
    private ReportEventListener reportListener;

    public synchronized void setReportListener(ReportEventListener listener) {
        reportListener = listener;
        if (listener != null) {
            for (ReportEvent event : pending) {
                listener.onReport(event);
            }
            pending.clear();
        }
    }

    @Override
    public synchronized void onReport(ReportEvent reportEvent) {
        if (reportListener != null) {
            reportListener.onReport(reportEvent);
        } else if (reportEvent != null) {
            pending.add(reportEvent);
        }
    }
}
