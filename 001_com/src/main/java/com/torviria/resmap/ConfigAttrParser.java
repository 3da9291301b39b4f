package com.torviria.resmap;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Keeps, per context, the window decor views whose views use resource mapping, so they can be
 * found again when the configuration changes. Contexts are held weakly.
 */
public class ConfigAttrParser {

    /** The decor views of one context. */
    public static class ContextRecord {
        public final List<View> decorViews = new ArrayList<>();
    }

    public static volatile ConfigAttrParser instance;

    public static ConfigAttrParser getInstance() {
        if (instance == null) {
            synchronized (ConfigAttrParser.class) {
                if (instance == null) {
                    instance = new ConfigAttrParser();
                }
            }
        }
        return instance;
    }

    public final WeakHashMap<Context, ContextRecord> records = new WeakHashMap<>();

    public synchronized ContextRecord getContextRecord(Context context) {
        ContextRecord record = records.get(context);
        if (record == null) {
            record = new ContextRecord();
            records.put(context, record);
        }
        return record;
    }
}
