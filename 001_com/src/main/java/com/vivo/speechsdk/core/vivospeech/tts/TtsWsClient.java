/*
 * Runs one text-to-speech request over a WebSocket and tracks its progress as a phase string.
 * connect() builds the URI and result parser, then starts a protocol parser whose listener
 * forwards to onOpen2, onMessage2, onClosing2 and onError2. On open, the request text is sent.
 * Each audio result goes to the event chain as "event_tts_ws_audio_data", and the packet with
 * status 2 triggers close(). Errors and early closings are sent to the chain as
 * "event_tts_ws_exception" and stored. close() destroys the socket and uploads timing and error
 * metrics. Once the phase is phaseEnd it never changes again.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.vivospeech.net.IWsListener;
import com.vivo.speechsdk.core.vivospeech.net.bean.AbsWsMsgResult;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;
import com.vivo.speechsdk.core.vivospeech.tts.handler.TtsChannelChain;
import com.vivo.speechsdk.core.vivospeech.tts.net.IflytekResultParser;
import com.vivo.speechsdk.core.vivospeech.tts.net.MessageParser;
import com.vivo.speechsdk.core.vivospeech.tts.net.VivoResultParser;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWebSocketProtocolParser;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWebSocketUtils;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import java.util.HashMap;

public final class TtsWsClient  {

    private static final String TAG = "VivoTtsWsClient";
    /**
     * The phases normally run handshake, start, receiving, finished receiving, end, and close()
     * chooses how to destroy the socket from the phase it finds.
     */
    public static final String phaseHandShake = "phase_hand_shake";
    public static final String phaseStart = "phase_start";
    public static final String phaseReceiveAudioData = "phase_receive_audio_data";
    public static final String phaseFinishReceiveAudioData = "phase_finish_receive_audio_data";
    public static final String phaseEnd = "phase_end";
    /**
     * Copied from each audio result while an event chain is present, so close() reports the sid of
     * the last result received.
     */
    private String sid;
    /**
     * startTime, handShakeEndTime and firstResultTime are SystemClock.elapsedRealtime() stamps.
     * firstResultTime stays 0 until the first TtsResult and is then set only once.
     */
    private long startTime;
    private long handShakeEndTime;
    private long firstResultTime;
    private TtsWebSocketProtocolParser wsClient;
    private SpeechRequest request;
    private TtsChannelChain eventDispatcher;
    private volatile String phase;
    /**
     * errorType is 0 for a network exception and 1 for a server exception or an early closing.
     * Each new error overwrites both fields, so close() reports only the last one.
     */
    private int errorType;
    private int errorCode;

    public TtsWsClient(SpeechRequest request, TtsChannelChain eventDispatcher) {
        this.request = request;
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * Any duration below 0 is sent as 0. With startTime 1000, handShakeEndTime 1200 and no result
     * yet, the handshake is sent as 200 and the first result (0 - 1000 = -1000) as 0.
     */
    private void reportHandShakeMetrics(long handShakeEndTime, long firstResultTime, int errorType, int errorCode) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("sid", sid);
        map.put("handShakeDuration", String.valueOf(handShakeEndTime<0?0:handShakeEndTime));
        map.put("fitstResultDuration", String.valueOf(firstResultTime<0?0:firstResultTime));
        map.put("errorType", String.valueOf(errorType));
        map.put("errorCode", String.valueOf(errorCode));
        DataTracker.getInstance().upload(5, map);
    }

    /**
     * A null or empty phase is logged but leaves the current phase unchanged, and so does any
     * phase once phaseEnd is set.
     */
    private synchronized void setPhase(String phase) {
        LogUtil.i(TAG, "set phase = " + phase);
        if (!TextUtils.isEmpty(phase) && !phaseEnd.equals(this.phase)) {
            this.phase = phase;
        }
    }

    private synchronized String getPhase() {
        return phase;
    }

    /**
     * The phase is phaseStart while the text is sent and phaseReceiveAudioData afterwards. Neither
     * is stored if close() has already set phaseEnd.
     */
    private synchronized void startReceiving() {
        setPhase(phaseStart);
        if (wsClient != null) {
            wsClient.sendTtsText(request.getBundle());
        }
        setPhase(phaseReceiveAudioData);
    }

    private static void reportStart() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        DataTracker.getInstance().upload(3, map);
    }

    private void reportSid() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("type", "3");
        map.put("sid", sid);
        DataTracker.getInstance().upload(4, map);
    }

    public final synchronized void connect() {
        try {
            // The URI is the bundle host, or the built-in default when the host is null or empty,
            // followed directly by the handshake parameters.
            StringBuilder uriBuilder = new StringBuilder();
            String handshakeParams = TtsWebSocketUtils.buildHandshakeParams();
            String host = request.getBundle().getString("key_websocket_host");
            String serverType = request.getBundle().getString("key_server_type");
            if (TextUtils.isEmpty(host)) {
                uriBuilder.append("wss://tts-server.example/tts");
            } else {
                uriBuilder.append(host);
            }
            uriBuilder.append(handshakeParams);

            MessageParser<TtsResult> resultParser;
            // Only this exact server type gets a parser built with the request text. Any other
            // value, including null, gets VivoResultParser.
            if ("iflytek".equals(serverType)) {
                String text = request.getBundle().getString("key_text");
                resultParser = new IflytekResultParser(text);
            } else {
                resultParser = new VivoResultParser();
            }

            wsClient = new TtsWebSocketProtocolParser(request.getReqId(), uriBuilder.toString(),
                    resultParser, new IWsListener() {
                @Override
                public final void onOpen() {
                    LogUtil.i(TAG, "onOpen");
                    onOpen2();
                }

                @Override
                public final void onMessage(AbsWsMsgResult result) {
                    onMessage2(result);
                }

                @Override
                public final void onClosing(int code, String reason) {
                    onClosing2(code, reason);
                }

                @Override
                public final void onClosed() {
                    LogUtil.i(TAG, "onClosed");
                }

                @Override
                public final void onError(VivoNetException e, ServerRemoteException e2) {
                    onError2(e, e2);
                }
            });
        } catch (Exception e) {
            LogUtil.e(TAG, "synthesise webSocket handShake error ", e);
            throw new VivoNetException(40510, "webSocket handShake error msg {" + e.getMessage() + "}");
        }

        // The phase is set before start(), so a close() or error during the handshake sees
        // phaseHandShake.
        setPhase(phaseHandShake);
        wsClient.start();
        // Timing starts after start() returns. connect() holds the lock, so an onOpen2 on another
        // thread waits until startTime is set.
        startTime = SystemClock.elapsedRealtime();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        DataTracker.getInstance().upload(3, params);
    }


    public final synchronized void onOpen2() {
        handShakeEndTime = SystemClock.elapsedRealtime();
        startReceiving();
        if (eventDispatcher != null) {
            eventDispatcher.fireProcess("event_tts_ws_handshake_success", null);
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "3");
        params.put("sid", sid);
        DataTracker.getInstance().upload(4, params);
    }

    public final synchronized void onMessage2(AbsWsMsgResult result) {
        if (result instanceof TtsResult) {
            if (firstResultTime == 0) {
                firstResultTime = SystemClock.elapsedRealtime();
            }
            if (eventDispatcher != null) {
                sid = ((TtsResult) result).sid;
                eventDispatcher.fireProcess("event_tts_ws_audio_data", result);
            }
            // status 2 marks the last audio packet
            if (((TtsResult) result).data != null && ((TtsResult) result).data.status == 2) {
                // Storing the finished phase first makes close() choose destroy(true, false) and
                // makes a later onClosing2 return without reporting an error.
                setPhase(phaseFinishReceiveAudioData);
                close();
            }
        }
    }

    public final synchronized void onClosing2(int code, String reason) {
        // A closing after the last packet or after close() is expected and ignored. Any earlier
        // closing is passed on as error 15103 and recorded with errorType 1.
        if (phaseFinishReceiveAudioData.equals(phase) || phaseEnd.equals(phase)) {
            return;
        }

        if (eventDispatcher != null) {
            VivoNetException exception = new VivoNetException(15103, "webSocket OnClosing，webSocket code=" + code + " reason =" + reason);
            eventDispatcher.fireProcess("event_tts_ws_exception", exception);
        }
        errorType = 1;
        errorCode = 15103;
    }

    public final synchronized void onError2(VivoNetException vivoNetException, ServerRemoteException serverRemoteException) {
        // Errors that arrive after close() has set phaseEnd are only logged.
        if (getPhase().equals(phaseEnd)) {
            LogUtil.i(TAG, "client close but receive error callback");
            return;
        }

        // If both exceptions are given, only the network one is passed on and recorded. If both
        // are null, nothing happens.
        if (vivoNetException != null) {
            if (eventDispatcher != null) {
                eventDispatcher.fireProcess("event_tts_ws_exception", vivoNetException);
            }

            errorType = 0;
            errorCode = vivoNetException.getCode();
        } else if (serverRemoteException != null) {
            if (eventDispatcher != null) {
                eventDispatcher.fireProcess("event_tts_ws_exception", serverRemoteException);
            }
            errorType = 1;
            errorCode = serverRemoteException.getCode();
        }
    }

    /**
     * Repeated calls return early once the phase is phaseEnd. The old phase is read before it is
     * overwritten, because it selects the destroy mode. The socket is torn down outside the lock,
     * since the parser calls back into this client while holding its own.
     */
    public final void close() {
        String tempPhase;
        synchronized (this) {
            if (phaseEnd.equals(getPhase())) {
                return;
            }
            tempPhase = getPhase();
            setPhase(phaseEnd);
        }
        LogUtil.i(TAG, "close phase = " + phase);
        if (wsClient != null) {
            // The start and receiving phases get destroy(false, true), and so do the handshake
            // phase and any other value. Only the finished phase gets destroy(true, false). A
            // value that is none of these four is logged as an error phase first.
            if (phaseStart.equals(tempPhase) || phaseReceiveAudioData.equals(tempPhase)) {
                wsClient.destroy(false, true);
            } else if (phaseFinishReceiveAudioData.equals(tempPhase)) {
                wsClient.destroy(true, false);
            } else {
                if (!phaseHandShake.equals(tempPhase)) {
                    LogUtil.i(TAG, "error phase");
                }
                wsClient.destroy(false, true);
            }
        }

        // This runs once per client, because a repeated close() returns before reaching it.
        reportHandShakeMetrics(handShakeEndTime - startTime, firstResultTime - startTime,
                errorType, errorCode);
    }

}
