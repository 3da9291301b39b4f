package com.vivo.speechsdk.core.vivospeech.net;

/**
 * Raw events of a web socket connection.
 */
public interface IWebSocketListener {
    void onOpen();

    void onMessage(String text);

    void onMessage(byte[] bytes);

    void onClosing(int code, String reason);

    void onClosed(int code, String reason);

    void onFailure(Throwable t, int errorCode, String errorMsg);
}
