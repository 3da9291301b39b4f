package com.vivo.mediacache.listener;

import java.util.Map;

/**
 * Told about the proxy cache's events (task started, progress, finished, failed): the event code
 * and its values.
 */
public interface IProxyCacheListener {
    void onProxyCacheInfo(int what, Map map);
}
