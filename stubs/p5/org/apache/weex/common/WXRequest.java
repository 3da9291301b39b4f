package org.apache.weex.common;

import java.util.Map;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public class WXRequest {
    public String url;
    public String method;
    public String body;
    public Map<String, String> paramMap;
    public int timeoutMs = 3000;
}
