package com.vivo.playengine.model;

/**
 * One failure of a play for the report's fail list: its code, message and time (milliseconds).
 */
public class ErrorInfo {
    public String code;
    public String msg;
    public long time;

    public ErrorInfo(String code, String msg, long time) {
        this.code = code;
        this.msg = msg;
        this.time = time;
    }
}
