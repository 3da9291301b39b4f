package com.vivo.playengine.engine.listener;

/** A change of resolution finished (true) or failed (false). */
public interface OnDefinitionChangeCompleteListener {
    void onDefinitionChangeComplete(boolean success);
}
