package com.vivo.playengine.model.report;

/**
 * One entry of the player's state list in a play report: the state or call name, when it was
 * received (milliseconds, as text) and an optional detail such as a seek position.
 */
public class PlayerStateBean {
    public String state;
    public String receiveStateTime;
    public String extra;

    public PlayerStateBean() {
    }

    public PlayerStateBean(String state) {
        this(state, null);
    }

    public PlayerStateBean(String state, String extra) {
        this.state = state;
        this.extra = extra;
        this.receiveStateTime = String.valueOf(System.currentTimeMillis());
    }
}
