/*
 * Saves TTS audio passing through the handler chain to a cache file and forwards every event
 * unchanged. A start event opens a new PcmSave sink, and each audio-data TtsResult appends its
 * bytes to it. The sink is ended and dropped on the frame whose status is 2 or on a close event,
 * whichever comes first.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.internal.pcm.IPcmSaveListener;
import com.vivo.speechsdk.core.internal.pcm.PcmSave;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

public final class LogHandler implements ChainHandler {

    private static final String TAG = "LogHandler";
    private IPcmSaveListener pcmSaveListener;
    /**
     * Chooses only the saved file's type passed to PcmSave.
     */
    private int codec;

    public LogHandler(int type) {
        this.codec = type;
    }

    @Override
    public void handle(HandlerCtx handlerCtx, String event, Object object) {
        LogUtil.v(TAG, "LogHandler event =" + event);
        if ("event_tts_start".equals(event)) {
            LogUtil.v(TAG, "start event ="+event);
            // codec 1 is opus, anything else is saved as pcm
            pcmSaveListener = new PcmSave(VivoTtsSpeechCore.getPcmFileCacheDir(), codec == 1 ? "opus" : "pcm").getPcmSaveListener();
            pcmSaveListener.onStart();
        } else if ("event_tts_ws_audio_data".equals(event)) {
            if (object instanceof TtsResult && ((TtsResult) object).data != null) {
                TtsResult.TtsData data = ((TtsResult) object).data;
                // Writes audioLength bytes of the frame's audio buffer.
                pcmSaveListener.onBuffer(data.audio, data.audioLength);
                // status 2 marks the last audio frame
                if (data.status == 2) {
                    pcmSaveListener.onEnd();
                    pcmSaveListener = null;
                }
            }
        } else if ("event_tts_close".equals(event)) {
            // The null check skips a second end when the last frame has already closed the sink.
            if (pcmSaveListener != null) {
                pcmSaveListener.onEnd();
                pcmSaveListener = null;
            }
        }
        // Every event is forwarded, including those this handler ignores.
        handlerCtx.process(event, object);
    }
}
