package com.vivo.speechsdk.core.vivospeech.net;

import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.vivospeech.net.bean.AbsWsMsgResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;

/**
 * Parsed events of a web socket session: open, each parsed message, closing/closed and errors
 * (a network error or an error the server sent).
 */
public interface IWsListener {
    void onOpen();

    void onMessage(AbsWsMsgResult result);

    void onClosing(int code, String reason);

    void onClosed();

    void onError(VivoNetException e, ServerRemoteException e2);
}
