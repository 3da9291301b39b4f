/*
 * Keeps one ReportManager per module name in a static map, with null treated as "". Each manager
 * appends ReportInfo entries under its own lock and logs each one under the "MediaReport" tag.
 * drainEvents hands the entries over as a copy and empties the manager's list.
 */
package com.vivo.mediabase.report;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the media reports of one module (app id). Reports are kept in order and written to the
 * log; the owner may take them with drainEvents.
 */
public class ReportManager {
    /**
     * Guarded by the class lock that create takes; entries are only added, never removed.
     */
    private static final Map<String, ReportManager> sManagers = new HashMap<>();

    public final String module;
    private final List<ReportInfo> mEvents = new ArrayList<>();

    /** One report: its name and its fields. */
    public static class ReportInfo {
        public final String mReportName;
        public final Map<String, String> mReportData;

        public ReportInfo(String name, Map<String, String> items) {
            this.mReportName = name;
            // A null map becomes an empty one, so mReportData is never null.
            this.mReportData = items != null ? items : new HashMap<>();
        }

        @Override
        public String toString() {
            return mReportName + " " + mReportData;
        }
    }

    private ReportManager(String module) {
        this.module = module;
    }

    public static synchronized ReportManager create(String module) {
        String key = module == null ? "" : module;
        ReportManager manager = sManagers.get(key);
        if (manager == null) {
            manager = new ReportManager(key);
            sManagers.put(key, manager);
        }
        return manager;
    }

    /**
     * Same as create: an unknown module gets a new manager rather than null.
     */
    public static ReportManager get(String module) {
        return create(module);
    }

    public synchronized void onSingleDelayEvent(ReportInfo info) {
        // Null reports are dropped without a log line.
        if (info == null) {
            return;
        }
        mEvents.add(info);
        Log.d("MediaReport", module + " " + info);
    }

    public synchronized List<ReportInfo> drainEvents() {
        // The copy and the clear happen under one lock, so no report is returned twice or lost
        // between the two steps.
        List<ReportInfo> events = new ArrayList<>(mEvents);
        mEvents.clear();
        return events;
    }
}
