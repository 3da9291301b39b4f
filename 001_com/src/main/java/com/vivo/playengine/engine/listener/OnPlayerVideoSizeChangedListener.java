/*
 * Told the new video width and height whenever they change.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerVideoSizeChangedListener {
    void onVideoSizeChanged(IRealPlayer player, int width, int height);
}
