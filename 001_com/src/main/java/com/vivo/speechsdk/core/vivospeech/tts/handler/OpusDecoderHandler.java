/*
 * Decodes Opus audio frames in TTS results through the shared OpusManager before they move on in
 * the chain. For an audio-data event, the TtsResult's audio and length are overwritten in place
 * with the decoded bytes and forwarded; a null decode result is logged and the frame dropped. Stop
 * and close events first send an empty buffer with status 3 to the decoder and are then forwarded,
 * and other events pass straight through.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.audio.opus.OpusManager;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

public final class OpusDecoderHandler implements ChainHandler {
    private static final String TAG = "OpusDecoderHandler";
    /**
     * Passed unchanged with every decode call.
     */
    private int format;

    /**
     * Values of a frame's status as passed to the decoder; STATUS_END is sent only by this handler
     * on stop or close.
     */
    private static final int STATUS_FIRST = 0;
    private static final int STATUS_CONTINUE = 1;
    private static final int STATUS_LAST = 2;
    private static final int STATUS_END = 3;

    public OpusDecoderHandler(int format) {
        this.format = format;
    }

    @Override
    public void handle(HandlerCtx handlerCtx, String event, Object object) {
        if ("event_tts_ws_audio_data".equals(event)) {
            if (object instanceof TtsResult) {
                TtsResult result = (TtsResult) object;
                if (result.data != null) {
                    // The frame's status goes to the decoder along with the bytes and format.
                    byte[] decoderData = OpusManager.getInstance().decode(result.data.audio, format, result.data.status);
                    if ((decoderData != null)) {
                        result.data.audio = decoderData;
                        result.data.audioLength = decoderData.length;
                        handlerCtx.process("event_tts_ws_audio_data", object);
                    } else {
                        LogUtil.e(TAG, "opus decoder data null");
                    }
                }
            }
            // Audio events never reach the forward at the end; they move on only from the success
            // branch above.
            return;
        } else if ("event_tts_user_stop".equals(event) || "event_tts_close".equals(event)) {
            // The empty STATUS_END call's return value is discarded, and the event is still
            // forwarded below.
            OpusManager.getInstance().decode( new byte[0], format, STATUS_END);
        }

        handlerCtx.process(event, object);
    }
}
