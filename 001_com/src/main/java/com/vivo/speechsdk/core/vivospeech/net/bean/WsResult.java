/*
 * Common status envelope for a WebSocket reply, extending AbsWsMsgResult and made Serializable so
 * subclasses such as WsAsrResult can be serialized. All seven fields are final and set only in the
 * constructor. The six-argument constructor chains to the seven-argument one, so a result built
 * without a VAD value always carries vadCode 0.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

public class WsResult extends AbsWsMsgResult implements Serializable {

    /**
     * Fixed so serialized results stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -74936186078317440L;

    private final String action;
    private final int code;
    private final String type;
    private final String desc;
    private final String sid;
    private final boolean finish;
    private final int vadCode;

    public WsResult(String action, int code, String type, String desc, String sid,
                    boolean finish) {
        // Supplies 0 as vadCode; callers cannot tell this default from an explicit 0.
        this(action, code, type, desc, sid, finish, 0);
    }

    public WsResult(String action, int code, String type, String desc, String sid,
                    boolean finish, int vadCode) {
        this.action = action;
        this.code = code;
        this.type = type;
        this.desc = desc;
        this.sid = sid;
        this.finish = finish;
        this.vadCode = vadCode;
    }

    public String getAction() {
        return action;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getSid() {
        return sid;
    }

    public String getType() {
        return type;
    }

    public int getVadCode() {
        return vadCode;
    }

    /**
     * Returns the finish flag exactly as it was passed to the constructor.
     */
    public boolean isfinish() {
        return finish;
    }

    @Override
    public String toString() {
        // String fields appear quoted and int or boolean fields unquoted, and a null string prints
        // as null.
        return "WsResult{" +
                "action='" + action + '\'' +
                ", code=" + code +
                ", type='" + type + '\'' +
                ", desc='" + desc + '\'' +
                ", sid='" + sid + '\'' +
                ", finish=" + finish +
                ", vadCode=" + vadCode +
                '}';
    }
}
