package com.vivo.playengine.engine.listener;

/**
 * Asked when the player for a new resolution is ready: true lets the engine switch to it, false
 * vetoes the switch.
 */
public interface OnDefinitionChangeCompleteListener {
    boolean onChangeCompleted();
}
