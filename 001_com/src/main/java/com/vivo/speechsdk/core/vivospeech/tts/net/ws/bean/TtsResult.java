package com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean;

import com.vivo.speechsdk.core.vivospeech.net.bean.AbsWsMsgResult;

/**
 * A synthesis message of the speech server; data is null for an error message.
 */
public class TtsResult extends AbsWsMsgResult {
    public TtsData data;

    public TtsResult(String errorMsg, int errorCode, String sid, TtsData data) {
        super(errorMsg, errorCode, sid);
        this.data = data;
    }

    /** One audio packet: status 0 first / 1 middle / 2 last, slice number, text offset of total. */
    public static class TtsData {
        public byte[] audio;
        public int audioLength;
        public int status;
        public int slice;
        public int offset;
        public int total;
    }
}
