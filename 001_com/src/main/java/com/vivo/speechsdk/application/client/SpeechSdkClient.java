package com.vivo.speechsdk.application.client;

import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsEngine;

/**
 * Entry to the engines of the speech SDK.
 */
public final class SpeechSdkClient {
    private static final EngineFactory FACTORY = new EngineFactory();

    private SpeechSdkClient() {
    }

    public static EngineFactory getVivoCoreEngineFactory() {
        return FACTORY;
    }

    /** Creates engines by type; "type_engine_tts_online" is the online text-to-speech engine. */
    public static final class EngineFactory {
        public static final String TYPE_ENGINE_TTS_ONLINE = "type_engine_tts_online";

        public ServiceEngine getTtsEngine(String type) {
            if (TYPE_ENGINE_TTS_ONLINE.equals(type)) {
                return new VivoTtsEngine();
            }
            throw new IllegalArgumentException("unknown engine type " + type);
        }
    }
}
