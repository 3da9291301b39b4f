package com.torviria.widget.toolbar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The toolbar icons known per icon type and OS skin version, in registration order. A later
 * registration for the same type and version replaces the earlier one.
 */
public class ToolbarIconRegistry {

    public static final ToolbarIconRegistry INSTANCE = new ToolbarIconRegistry();

    public static ToolbarIconRegistry getInstance() {
        return INSTANCE;
    }

    /** Set once the built-in icons have been registered. */
    public boolean initialized;

    public final Map<String, ToolbarIconEntry> icons = new LinkedHashMap<>();

    public synchronized void register(int type, float romVersion, int resId) {
        icons.put(type + "@" + romVersion, new ToolbarIconEntry(type, romVersion, resId));
    }
}
