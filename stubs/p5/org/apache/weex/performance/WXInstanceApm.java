package org.apache.weex.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public class WXInstanceApm {
    public final String instanceId;
    public String reportPageName;
    /** When each stage was reached (ms since the epoch). */
    public final Map<String, Long> stageMap = new ConcurrentHashMap<>();

    public WXInstanceApm(String instanceId) {
        this.instanceId = instanceId;
    }

    public void onStage(String name) {
        if (name != null) {
            stageMap.put(name, System.currentTimeMillis());
        }
    }
}
