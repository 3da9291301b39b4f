/*
 * Told when a seek has finished, with the engine that did it.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerSeekCompleteListener {
    void onSeekComplete(IRealPlayer player);
}
