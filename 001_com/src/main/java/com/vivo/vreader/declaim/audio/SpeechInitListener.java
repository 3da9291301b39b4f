/*
 * Receives speech SDK init results and moves them onto host's handler thread before acting. A
 * success starts host.initEngine. A failure is reported and logged, and the callback is told
 * playback stopped with code 101.
 */
package com.vivo.vreader.declaim.audio;

import android.os.Looper;

import com.vivo.android.base.log.VivoLog;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.vreader.common.utils.NovelUtils;

public class SpeechInitListener implements IInitializeListener {

    public final DeclaimDataProxy host;

    public SpeechInitListener(DeclaimDataProxy host) {
        this.host = host;
    }

    @Override
    public void onInitFailed(final int code, final String message) {
        // Off the handler thread, the same method is re-run there through runOnHandlerThread and
        // this call returns, so the body only runs on that looper's thread.
        if (host.thread.getLooper() != Looper.myLooper()) {
            host.runOnHandlerThread(new Runnable() {
                @Override
                public void run() {
                    onInitFailed(code, message);
                }
            });
            return;
        }
        NovelUtils.reportAudioErrorTypeZero("", code, host.voiceConfig, message);
        VivoLog.error("DataProxy", "SpeechSdk onInitFailed " + code + " " + message);
        // engineReleased is set only when a callback exists.
        if (host.callback != null) {
            host.callback.onPlayStop(null, 101);
            host.engineReleased = true;
        }
    }

    @Override
    public void onInitSuccess() {
        if (host.thread.getLooper() != Looper.myLooper()) {
            host.runOnHandlerThread(new Runnable() {
                @Override
                public void run() {
                    onInitSuccess();
                }
            });
            return;
        }
        VivoLog.info("DataProxy", "SpeechSdkInit succeed");
        host.initEngine();
    }
}
