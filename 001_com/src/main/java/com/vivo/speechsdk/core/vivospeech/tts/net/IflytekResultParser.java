/*
 * Parses one JSON reply into a TtsResult and turns the reply's UTF-8 byte progress into a
 * character index in the text being spoken. The conversion keeps its last byte and character
 * position between calls, so an instance serves one text and its replies must be parsed in arrival
 * order. The result is null on malformed JSON, on missing data, or on any exception while parsing.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class IflytekResultParser implements MessageParser {
    private static final String TAG = "IflytekParser";
    /**
     * The character index and UTF-8 byte offset from the last conversion; they only move forward
     * as messages are parsed.
     */
    private int charIndex = 0;
    private int byteOffset = 0;
    private String text;
    private int textLength;

    /**
     * A null text throws a NullPointerException here on length().
     */
    public IflytekResultParser(String text) {
        this.text = text;
        this.textLength = this.text.length();
    }

    /**
     * Converts a UTF-8 byte progress offset into a character index of the text,
     * continuing from the previously reported position.
     */
    private int byteOffsetToCharIndex(int offset) {
        // A repeated offset returns the cached index without scanning.
        if (offset == this.byteOffset) {
            return this.charIndex;
        }
        // Example: for text "a中b", offset 4 gives off = 4. 'a' takes 1 byte and '中' takes 3, so
        // off reaches 0 and charIndex becomes 2. A later offset 5 consumes 'b', giving 3. An
        // offset lower than the last one makes off start at zero or below, so it still moves on by
        // one code point.
        int off = offset - this.byteOffset;
        this.byteOffset = offset;
        for (int i = this.charIndex; i < this.textLength; i++) {
            try {
                int c = this.text.codePointAt(i);
                off -= new String(Character.toChars(c)).getBytes("UTF-8").length;
                // Skips the low surrogate of a supplementary character so each code point is
                // counted once.
                i += Character.charCount(c) - 1;
                if (off <= 0) {
                    this.charIndex = i + 1;
                    break;
                }
            } catch (Exception e) {
            }
        }
        return this.charIndex;
    }

    private TtsResult parseMessage(String message) {
        TtsResult result = null;
        try {
            JSONObject root = new JSONObject(message);
            int code = root.optInt("error_code");
            String msg = root.optString("error_msg");
            String sid = root.optString("sid");
            String json = root.optString("data");
            // A non-zero error code yields a result with no TtsData, even if data is present.
            if (code != 0) {
                result = new TtsResult(msg, code, sid, null);
            } else {
                JSONObject data = null;
                // Empty data leaves result null, so this message parses to null.
                if (TextUtils.isEmpty(json)) {
                    LogUtil.e(TAG, "onMessage json data null");
                } else {
                    data = new JSONObject(json);
                }
                if (data != null) {
                    int status = data.optInt("status");
                    String audioStr = data.optString("audio");
                    TtsResult.TtsData ttsData = new TtsResult.TtsData();
                    if (!TextUtils.isEmpty(audioStr)) {
                        String progress = data.optString("progress", "");
                        // Backslashes are stripped before decoding; flag 0 is Base64.DEFAULT. Bad
                        // Base64 throws and is caught below, returning null.
                        byte[] audio = Base64.decode(audioStr.replace("\\", ""), 0);
                        int slice = data.optInt("slice");
                        // Only the part before the first '-' is used. With no progress the array
                        // holds nulls, parseInt throws, and the catch below returns null.
                        String[] progressArray = !TextUtils.isEmpty(progress) ? progress.split("-") : new String[2];
                        int progressIndex = Integer.parseInt(progressArray[0]);
                        ttsData.offset = byteOffsetToCharIndex(progressIndex);
                        LogUtil.d(TAG, "text index " + progressIndex + " length " + this.textLength);
                        ttsData.slice = slice;
                        if (audio != null) {
                            ttsData.audio = audio;
                            ttsData.audioLength = audio.length;
                        }
                    } else {
                        // A frame without audio marks the whole text as covered.
                        ttsData.offset = this.textLength;
                    }
                    // total is always the full text length, whatever the reply says.
                    ttsData.total = this.textLength;
                    ttsData.status = status;
                    result = new TtsResult(msg, code, sid, ttsData);
                }
            }
            return result;
        } catch (JSONException e) {
            LogUtil.e(TAG, "IflytekParser", e);
            return null;
        } catch (Exception e2) {
            LogUtil.e(TAG, "IflytekParser", e2);
            return null;
        }
    }

    @Override
    public final Object parse(String str) {
        return parseMessage(str);
    }
}
