package com.vivo.playengine.model.report;

/**
 * A live stream's player error for the live report: what and extra of the player, its message and
 * whether the code is the player's own.
 */
public class LiveVivoPlayerBean {
    public int mWhat;
    public int mExtra;
    public String mErrorMsg;
    public String mIsVivoErrorCode;
}
