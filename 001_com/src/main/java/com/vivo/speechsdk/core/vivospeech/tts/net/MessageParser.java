package com.vivo.speechsdk.core.vivospeech.tts.net;

/**
 * Parses one text message of the speech server; null when it cannot be read.
 */
public interface MessageParser<T> {
    T parse(String message);
}
