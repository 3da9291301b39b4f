/*
 * Shared WebSocket endpoint and the status values that mark first, continuing and last frames.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net;

public final class TtsConstants {
    public static final String SERVER_URL = "wss://tts.speech-service.example/tts";
    public static final int STATUS_CONTINUE = 1;
    public static final int STATUS_FIRST = 0;
    public static final int STATUS_LAST = 2;
}
