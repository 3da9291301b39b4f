/*
 * Receives playback failures, with the reporting engine and its ErrorInfo.
 */
package com.vivo.playengine.engine.listener;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerErrorListener {
    void onError(IRealPlayer player, ErrorInfo error);
}
