/*
 * Decodes Speex-compressed audio in audio-data events before later handlers see it, replacing the
 * chunk's bytes and length in place; every other event passes through unchanged.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;
import com.vivo.speechsdk.speex.SpeexManager;

public final class SpeexDecoderHandler implements ChainHandler {
    private static final String TAG = "SpeexDecoderHandler";

    @Override
    public void handle(HandlerCtx ctx, String event, Object data) {
        if ("event_tts_ws_audio_data".equals(event)) {
            if (data instanceof TtsResult) {
                TtsResult ttsResult = (TtsResult) data;
                if (ttsResult.data != null) {
                    long time = System.currentTimeMillis();
                    // The chunk and its audioLength go to the shared SpeexManager decoder; the
                    // elapsed milliseconds are only logged.
                    final byte[] decodeData = SpeexManager.getInstance().decode(ttsResult.data.audio, ttsResult.data.audioLength);
                    long end = System.currentTimeMillis() - time;
                    // An audio-data event is forwarded only when decoding returns bytes; a null
                    // result, a non-TtsResult payload or a null data field stops it here.
                    if (decodeData != null) {
                        LogUtil.d(TAG, "speex decoder length " + decodeData.length + " time " + end);
                        ttsResult.data.audio = decodeData;
                        ttsResult.data.audioLength = decodeData.length;
                        ctx.process(TtsChannelChain.EVENT_WS_AUDIO_DATA, ttsResult);
                    } else {
                        LogUtil.e(TAG, "speex decoder data null");
                    }
                }
            }
        } else {
            ctx.process(event, data);
        }
    }

}
