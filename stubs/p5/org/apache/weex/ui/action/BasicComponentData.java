package org.apache.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public class BasicComponentData {
    public String ref;
    public String componentType;
    public final Map<String, Object> attrs = new HashMap<>();
}
