package com.vivo.vreader.novel.listen.manager;

/**
 * Interface with no methods. Tasks cast it to ListenManager.ListenCallbackHandler, so other
 * implementations fail when those tasks run.
 */
public interface ListenCallback {
}
