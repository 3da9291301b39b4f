package com.vivo.playengine.engine.listener;

import com.vivo.playengine.model.ReportEvent;

/** Playback reports (start, first frame, stutter, full play) for the owner to send. */
public interface ReportEventListener {
    void onReport(ReportEvent reportEvent);
}
