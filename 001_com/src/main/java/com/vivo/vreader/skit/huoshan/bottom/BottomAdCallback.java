package com.vivo.vreader.skit.huoshan.bottom;

import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

/**
 * Told how an ad pre-request went: 0 when no request was started (nothing configured, or ads are
 * already waiting), 1 when a background query was launched.
 */
public interface BottomAdCallback extends HuoshanAdManager.PreRequestCallback {
    void onPreRequestState(int state);
}
