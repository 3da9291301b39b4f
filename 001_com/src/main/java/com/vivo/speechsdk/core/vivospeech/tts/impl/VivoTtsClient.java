/*
 * Wraps a single synthesis service, chosen once from the request bundle, and forwards speak,
 * pause, resume, stop and isSpeaking to it. destroy ends whichever service was built, with a
 * different call per service type.
 */
package com.vivo.speechsdk.core.vivospeech.tts.impl;

import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.SynthesizeService;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine;
import com.vivo.speechsdk.core.vivospeech.tts.VivoHttpSynthesizer;
import com.vivo.speechsdk.core.vivospeech.tts.VivoSynthesizer;

public class VivoTtsClient {
    private static final String TAG = "VivoTtsClient";
    /**
     * Set only in the constructor and never replaced, so one client drives one synthesis service
     * for its whole life.
     */
    private SynthesizeService mSynthesizeService;

    /**
     * With a null request or bundle the service stays null; the other methods then do nothing and
     * return -1 (isSpeaking false).
     */
    public VivoTtsClient(VivoTtsEngine vivoTtsEngine, SpeechRequest speechRequest, ISynthesizeListener iSynthesizeListener) {
        if (speechRequest == null || speechRequest.getBundle() == null) {
            return;
        }
        // Bundle.getInt gives 0 for an absent key, so only an explicit value of 3 picks
        // VivoHttpSynthesizer; every other value, and a missing key, picks VivoSynthesizer.
        if (speechRequest.getBundle().getInt("key_audio_encode") == 3) {
            this.mSynthesizeService = new VivoHttpSynthesizer(vivoTtsEngine, speechRequest, iSynthesizeListener);
        } else {
            this.mSynthesizeService = new VivoSynthesizer(vivoTtsEngine, speechRequest, iSynthesizeListener);
        }
    }

    public void destroy() {
        // Read into a local once, so the type check and the call below use the same reference.
        SynthesizeService synthesizeService = this.mSynthesizeService;
        // A VivoSynthesizer is ended with forceStop rather than stop. destroy returns nothing, so
        // the result of stop on the other service type is dropped.
        if (synthesizeService instanceof VivoSynthesizer) {
            ((VivoSynthesizer) synthesizeService).forceStop();
        } else if (synthesizeService != null) {
            synthesizeService.stop();
        }
    }

    public boolean isSpeaking() {
        return this.mSynthesizeService != null && this.mSynthesizeService.isSpeaking();
    }

    public int pause() {
        return this.mSynthesizeService != null ? this.mSynthesizeService.pause() : -1;
    }

    public int resume() {
        return this.mSynthesizeService != null ? this.mSynthesizeService.resume() : -1;
    }

    public int speak() {
        return this.mSynthesizeService != null ? this.mSynthesizeService.speak() : -1;
    }

    public int stop() {
        return this.mSynthesizeService != null ? this.mSynthesizeService.stop() : -1;
    }
}
