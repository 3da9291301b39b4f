package com.vivo.playersdk.player.base;

import com.vivo.playersdk.common.Constants;

/**
 * State changes for the local proxy cache that feeds a player.
 */
public interface ILocalProxyListener {
    void onStateChanged(Constants.PlayerState state);
}
