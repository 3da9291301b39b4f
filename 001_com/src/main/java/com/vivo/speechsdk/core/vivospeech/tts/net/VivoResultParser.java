/*
 * Parses one JSON reply into a TtsResult without keeping any state, so a single instance can be
 * shared. Unlike the character-tracking parser, it takes offset and total directly from the
 * reply's progress field. The result is null whenever data is empty, audio is missing or any field
 * fails to parse.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import org.json.JSONException;
import org.json.JSONObject;

public final class VivoResultParser implements MessageParser {
    private static final String TAG = "VivoParser";

    private static TtsResult parseMessage(String message) {
        JSONObject data;
        TtsResult result;
        try {
            data = new JSONObject(message);
            int code = data.optInt("error_code");
            String msg = data.optString("error_msg");
            String sid2 = data.optString("sid");
            String json = data.optString("data");
            if (code != 0) {
                result = new TtsResult(msg, code, sid2, null);
            } else {
                JSONObject data2 = null;
                // Empty data returns null at once, with no TtsResult.
                if (TextUtils.isEmpty(json)) {
                    LogUtil.e(TAG, "onMessage json data null");
                } else {
                    data2 = new JSONObject(json);
                }
                if (data2 == null) {
                    return null;
                }
                int status = data2.optInt("status");
                // getString throws when audio is absent, so a reply without audio parses to null
                // through the catch.
                String audioStr = data2.getString("audio");
                // Backslashes are removed before decoding with Base64.DEFAULT. Malformed input
                // throws and is caught, returning null.
                byte[] audio = Base64.decode(audioStr.replace("\\", ""), 0);
                String progress = data2.optString("progress", "");
                int slice = data2.optInt("slice");
                TtsResult.TtsData ttsData = new TtsResult.TtsData();
                // Example: progress "12-40" sets offset 12 and total 40. An empty progress leaves
                // nulls, so Integer.valueOf throws. A value without '-' has no second element, so
                // it throws too; both cases return null.
                String[] progressArray = TextUtils.isEmpty(progress) ? new String[2] : progress.split("-");
                ttsData.offset = Integer.valueOf(progressArray[0]);
                ttsData.total = Integer.valueOf(progressArray[1]);
                ttsData.slice = slice;
                ttsData.status = status;
                if (audio != null) {
                    ttsData.audio = audio;
                    ttsData.audioLength = audio.length;
                }
                result = new TtsResult(msg, code, sid2, ttsData);
            }
            return result;
        } catch (JSONException e) {
            LogUtil.e(TAG, "VivoParser", e);
            return null;
        } catch (Exception e2) {
            LogUtil.e(TAG, "VivoParser", e2);
            return null;
        }
    }

    @Override
    public final Object parse(String str) {
        return parseMessage(str);
    }
}
