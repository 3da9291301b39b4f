package com.vivo.speechsdk.core.vivospeech.net.bean;

/**
 * A message parsed from the speech server: error code (0 = ok), error text and session id.
 */
public abstract class AbsWsMsgResult {
    public String errorMsg;
    public int errorCode;
    public String sid;

    public AbsWsMsgResult() {
    }

    public AbsWsMsgResult(String errorMsg, int errorCode, String sid) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
        this.sid = sid;
    }
}
