package com.vivo.playengine.engine;

/**
 * Base of both video engines. mPlayerWrapper is the player handed to the listeners: the engine
 * itself unless an owner wraps it.
 */
public abstract class RealPlayer implements IRealPlayer {
    public IRealPlayer mPlayerWrapper = this;

    public void setPlayerWrapper(IRealPlayer wrapper) {
        mPlayerWrapper = wrapper == null ? this : wrapper;
    }
}
