/*
 * Receives timed-text (subtitle) cues from the engine as they come.
 */
package com.vivo.playengine.engine.listener;

import android.media.TimedText;

import com.vivo.playengine.engine.IRealPlayer;

public interface OnPlayerTimedTextListener {
    void onTimedText(IRealPlayer player, TimedText text);
}
