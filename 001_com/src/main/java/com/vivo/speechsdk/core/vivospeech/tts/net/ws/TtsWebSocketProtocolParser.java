/*
 * Drives one synthesis request over a WebSocket and turns its raw callbacks into result, error,
 * open and close events for an IWsListener. start creates a WebSocketCall whose connections carry
 * a vaid header, and it must run before sendTtsText, which otherwise drops the request silently.
 * Each text frame goes through the supplied MessageParser. The finished flag is set when a result
 * with status 2 arrives or on destroy, and from then on later server errors, closings and failures
 * are silenced so a normal end is not reported as a fault. destroy also clears the listener, so
 * callbacks arriving afterwards reach nobody.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net.ws;

import android.os.Bundle;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.vivospeech.net.IWebSocketListener;
import com.vivo.speechsdk.core.vivospeech.net.IWsListener;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketCall;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketConnection;
import com.vivo.speechsdk.core.vivospeech.net.bean.AbsWsMsgResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;
import com.vivo.speechsdk.core.vivospeech.tts.net.MessageParser;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * websocket的协议解析
 */
public final class TtsWebSocketProtocolParser {

    private static final String TAG = "TtsWebSocketProtocolParser";

    private final long reqId;

    private WebSocketCall webSocketCall;

    private IWsListener listener;

    private final String url;

    /**
     * It is atomic because the socket callbacks read it while destroy sets it, and once true it is
     * never reset in this class.
     */
    public AtomicBoolean finished = new AtomicBoolean(false);

    /**
     * When null, text frames are ignored entirely.
     */
    public MessageParser<TtsResult> parser;

    public TtsWebSocketProtocolParser(long reqId, String originUrl, MessageParser parser, IWsListener listener) {
        this.listener = listener;
        this.reqId = reqId;
        url = originUrl;
        this.parser = parser;
    }


    /**
     * Text is dropped silently before start and after destroy.
     */
    private synchronized void sendText(String text) {
        if (webSocketCall != null) {
            webSocketCall.sendText(text);
        }
    }

    /**
     * 建立新的 WebSocketCall 并开始连接
     */
    public synchronized void start() {
        LogUtil.d(TAG, "start new WebSocketCall");
        // The anonymous listener calls back into this object's synchronized methods, so each
        // dispatch reads the current listener, which destroy may already have cleared.
        webSocketCall = new WebSocketCall(reqId, url, new IWebSocketListener() {
            @Override
            public void onOpen() {
                LogUtil.v(TAG, "onOpen");
                notifyOpen();
            }

            @Override
            public void onMessage(String text) {
                LogUtil.d(TAG, "ws onMessage: " + text);
                if (parser != null) {
                    TtsResult parseResult = parser.parse(text);
                    if (parseResult != null) {
                        // A non-zero errorCode is a server-side failure. It is reported through
                        // the second argument of onError while the network exception stays null.
                        if (0 != parseResult.errorCode) {
                            if (!finished.get()) {
                                dispatchError(null, new ServerRemoteException(parseResult.errorCode,
                                        parseResult.errorMsg));
                            } else {
                                LogUtil.w(TAG, "has finished receive error msg");
                            }
                        } else {
                            // Status 2 marks the last result. finished is set before dispatching
                            // so that a closing which follows is not turned into an error.
                            if (parseResult.data.status == 2) {
                                LogUtil.i(TAG, "isLast true set finished flag");
                                finished.set(true);
                            }
                            dispatchResult(parseResult);
                        }
                    } else {
                        LogUtil.e(TAG, "parser message error");
                    }
                }
            }

            @Override
            public void onClosing(int code, String reason) {
                LogUtil.d(TAG, "onClosing  code =" + code + "reason =" + reason);
                // 正常已经得到结果后的结束直接返回不处理，异常导致的连接结束需要处理
                if (!finished.get()) {
                    String errorMsg = "webSocket OnClosing，webSocket code=" + code + " reason =" + reason;
                    VivoNetException e = new VivoNetException(15103, errorMsg);
                    dispatchError(e, null);
                }
            }

            @Override
            public void onClosed(int i, String s) {
                LogUtil.i(TAG, "onClose code =" + i + " reason=" + s);
                notifyClosed();
            }

            @Override
            public void onMessage(byte[] bytes) {
            }

            @Override
            public void onFailure(Throwable t, int errorCode, String errorMsg) {
                LogUtil.w(TAG, "webSocket failure errorMsg = " + (null == t ? "" : t.getMessage())
                    + " responseCode =" + errorCode
                    + " responseMsg=" + errorMsg);
                // 已拿结果后出错不做处理
                if (!finished.get()) {
                    // 15102 is the default code, and an UnknownHostException (the host name could
                    // not be resolved) switches it to 15105.
                    int errorCodeL = 15102;
                    if (null != t) {
                        if (t instanceof UnknownHostException) {
                            errorCodeL = 15105;
                        }
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("onFailed ");
                    // The message prefers the throwable's text and falls back to the response
                    // message when there is no throwable.
                    if (null != t) {
                        sb.append(" throwable ").append(t.getMessage());
                    } else {
                        sb.append(" responseMsg ").append(errorMsg);
                    }
                    VivoNetException e = new VivoNetException(errorCodeL, sb.toString());
                    dispatchError(e, null);
                }
            }
        }) {
            @Override
            public WebSocketConnection getConnection(String url) {
                Map<String, String> headers = new HashMap<>();
                headers.put("vaid", VivoTtsSpeechCore.getVaid());
                return new TtsWebSocketConnection(url, headers);
            }
        };
        webSocketCall.start();
    }

    public synchronized void sendTtsText(Bundle tmpParams) {
        LogUtil.i(TAG, "sendTtsText reqId = " + reqId);
        // The start frame is built from the bundle and this request's reqId. An invalid bundle
        // yields an empty string, which is still passed on to sendText.
        sendText(TtsWebSocketUtils.buildStartParams(tmpParams, reqId));
    }

    public synchronized void dispatchResult(AbsWsMsgResult result) {
        if (null != listener) {
            listener.onMessage(result);
        }
    }

    public synchronized void dispatchError(VivoNetException vivoNetException, ServerRemoteException serverRemoteException) {
        if (null != listener) {
            listener.onError(vivoNetException, serverRemoteException);
        }
    }

    public synchronized void destroy(boolean endSession, boolean isCancelConn) {
        LogUtil.i(TAG, "destroy endSession = " + endSession + " isCancelConn = " + isCancelConn);
        // finished is set and the listener cleared before the call is torn down, so any closing or
        // failure callback that destroy provokes reports nothing.
        finished.set(true);
        listener = null;
        if (webSocketCall != null) {
            webSocketCall.destroy(endSession, isCancelConn);
            webSocketCall = null;
        }
    }

    public synchronized void notifyClosed() {
        if (null != listener) {
            listener.onClosed();
        }
    }

    public synchronized void notifyOpen() {
        if (null != listener) {
            listener.onOpen();
        }
    }

}
