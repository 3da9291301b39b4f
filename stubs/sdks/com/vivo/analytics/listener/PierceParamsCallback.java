package com.vivo.analytics.listener;

import java.util.Map;

/** Analytics SDK stand-in: receives the pass-through parameters of the current trace. */
public interface PierceParamsCallback {
    void onPierceParams(Map<String, String> params);
}
