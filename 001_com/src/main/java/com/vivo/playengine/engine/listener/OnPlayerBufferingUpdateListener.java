package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

/** Download speed while buffering (bytes per second). */
public interface OnPlayerBufferingUpdateListener {
    void onBufferingUpdate(IRealPlayer player, long speed);
}
