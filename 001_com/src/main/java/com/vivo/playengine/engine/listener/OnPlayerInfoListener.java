/*
 * Receives player info events: the what code and its extra value.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerInfoListener {
    void onInfo(IRealPlayer player, int what, int extra);
}
