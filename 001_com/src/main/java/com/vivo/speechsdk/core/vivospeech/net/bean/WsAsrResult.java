/*
 * Immutable holder that adds an AsrData payload to the status fields kept by WsResult. The two
 * constructors differ only in whether a vadCode is passed; the shorter one lets the base default
 * it to 0. AsrData is a value object: each of its fields is set once in its constructor and
 * afterwards only read through getters and toString.
 */
package com.vivo.speechsdk.core.vivospeech.net.bean;

import java.io.Serializable;

public class WsAsrResult extends WsResult {

    /**
     * Stored as given with no null check, so getData can return null if the caller passed null.
     */
    private final AsrData data;


    public WsAsrResult(String action, int code, String type, String desc, String sid, boolean finish,
                       int vadCode, AsrData data) {
        super(action, code, type, desc, sid, finish, vadCode);
        this.data = data;
    }

    /**
     * Omits vadCode and lets WsResult store 0 for it.
     */
    public WsAsrResult(String action, int code, String type, String desc, String sid, boolean finish,
                       AsrData data) {
        super(action, code, type, desc, sid, finish);
        this.data = data;
    }

    public AsrData getData() {
        return data;
    }

    /**
     * Must be Serializable because WsResult is, so a WsAsrResult can only be serialized whole when
     * its data field can be too.
     */
    public static class AsrData implements Serializable {
        /**
         * A fixed serialVersionUID keeps previously serialized AsrData readable as long as the
         * field set is unchanged.
         */
        private static final long serialVersionUID = 3428165914637189793L;

        private final String text;
        private final int resultId;
        private final int reformation;
        private final String businessInfo;
        private final boolean isLast;
        private final String pinyin;
        private final String lastPunct;

        public AsrData(String text, int resultId, int reformation, String businessInfo, boolean isLast,
                       String pinyin) {
            // Chains to the full constructor with an empty lastPunct rather than null, so objects
            // built this way print lastPunct='' in toString.
            this(text, resultId, reformation, businessInfo, isLast, pinyin, "");
        }

        public AsrData(String text, int resultId, int reformation, String businessInfo, boolean isLast,
                       String pinyin, String lastPunct) {
            this.text = text;
            this.resultId = resultId;
            this.reformation = reformation;
            this.businessInfo = businessInfo;
            this.isLast = isLast;
            this.pinyin = pinyin;
            this.lastPunct = lastPunct;
        }

        public String getBusinessInfo() {
            return businessInfo;
        }

        public String getLastPunct() {
            return lastPunct;
        }

        public String getPinyin() {
            return pinyin;
        }

        public int getReformation() {
            return reformation;
        }

        public int getResultId() {
            return resultId;
        }

        public String getText() {
            return text;
        }

        public boolean isLast() {
            return isLast;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes; a null field prints as the bare word
            // null inside the quotes.
            return "AsrData{" +
                    "text='" + text + '\'' +
                    ", resultId=" + resultId +
                    ", reformation=" + reformation +
                    ", businessInfo='" + businessInfo + '\'' +
                    ", isLast=" + isLast +
                    ", pinyin='" + pinyin + '\'' +
                    ", lastPunct='" + lastPunct + '\'' +
                    '}';
        }
    }
}
