/*
 * Keeps a single synthesis client and the one-time decoder setup behind the ServiceEngine
 * interface. init requires VivoTtsSpeechCore to be initialised first. It merges the bundle into
 * the inherited mParams and then sets up either the Speex manager or the Opus decoder, depending
 * on the server type. speak replaces the current client with a new VivoTtsClient, and pause,
 * resume, stop and isSpeaking forward to that client. startTtsWsConnection opens a WebSocket ahead
 * of time when the pool has no free connection, and destroyEngine releases both decoders and
 * clears pending main-thread messages.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.audio.opus.OpusManager;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.IInitializeListener;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.ServiceEngine;
import com.vivo.speechsdk.core.portinglayer.service.TtsServiceEngineImpl;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;
import com.vivo.speechsdk.core.vivospeech.tts.impl.VivoTtsClient;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWebSocketConnection;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.TtsWebSocketUtils;
import com.vivo.speechsdk.speex.SpeexManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VivoTtsEngine extends TtsServiceEngineImpl {

    private static final String TAG = "VivoTtsEngine";

    private static final int MAX_PRE_CONN_NUM = 1;

    /**
     * Bound to the main looper in the constructor, so the engine can be created on any thread;
     * getUIHandler exposes it for posting to the main thread.
     */
    private final Handler mUIHandler;

    /**
     * Only the most recent client is kept; speak and newTtsClient overwrite it.
     */
    private VivoTtsClient mVivoTtsClient;

    /**
     * Both flags start false, so isDestroy reports false before the first init; init and
     * destroyEngine always set the two flags to opposite values.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    private AtomicBoolean hasDestroyed = new AtomicBoolean(false);
    // 是否是讯飞引擎
    private boolean mIsIflyEngine = false;
    // 默认开启OPUS模块
    private boolean mIsOpusMoudleEnable = true;

    public VivoTtsEngine() {
        super();
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public synchronized void destroyEngine() {
        if (hasInit.get() && !hasDestroyed.get()) {
            SpeexManager.getInstance().destory();
            OpusManager.getInstance().destroyDecoder();
            // A null token removes every pending callback and message on the main-thread handler.
            mUIHandler.removeCallbacksAndMessages(null);
            hasDestroyed.set(true);
            // Clearing hasInit lets a later init call set the decoders up again.
            hasInit.set(false);
        }
    }

    public Handler getUIHandler() {
        return mUIHandler;
    }

    @Override
    public synchronized ServiceEngine init(Bundle bundle, IInitializeListener listener) {
        // A second call returns at once and ignores the new bundle and listener, so parameters
        // cannot be changed without destroyEngine first.
        if (hasInit.get()) {
            return this;
        }
        // Returns null rather than this, so callers must check the result; the listener gets error
        // code 20002.
        if (!VivoTtsSpeechCore.isInit()) {
            if (listener != null) {
                listener.onInitFailed(20002, "sdk没有初始化或者没有初始化成功");
            }
            return null;
        }
        // Both flags change only when a bundle is given; with a null bundle they keep their
        // earlier values, which are false and true on the first init.
        if (bundle != null) {
            mParams.putAll(bundle);
            mIsIflyEngine = VivoTtsConstants.VALUE_IFLYTEK.equals(bundle.getString(VivoTtsConstants.KEY_SERVER_TYPE));
            mIsOpusMoudleEnable = bundle.getBoolean(VivoTtsConstants.KEY_OPUS_MODULE_ENABLE, true);
        }
        // At most one decoder is set up per init: Speex when the server type equals VALUE_IFLYTEK,
        // otherwise Opus unless KEY_OPUS_MODULE_ENABLE is false.
        if (mIsIflyEngine) {
            SpeexManager.getInstance().init();
        } else {
            if (mIsOpusMoudleEnable) {
                // Read from the merged mParams, so a rate given in an earlier bundle still
                // applies; with no rate anywhere the decoder gets 16000.
                int sampleRate = mParams.getInt(VivoTtsConstants.KEY_SAMPLE_RATE, 16000);
                OpusManager.getInstance().initDecoder(sampleRate);
            }
        }
        // Flags are set before onInitSuccess, so the listener already sees isInit return true.
        hasInit.set(true);
        hasDestroyed.set(false);
        if (listener != null) {
            listener.onInitSuccess();
        }
        return this;
    }

    @Override
    public boolean isDestroy() {
        return hasDestroyed.get();
    }

    @Override
    public boolean isInit() {
        return hasInit.get();
    }

    @Override
    public boolean isSpeaking() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.isSpeaking();
        }
        return false;
    }

    @Deprecated
    public VivoTtsClient newTtsClient(SpeechRequest req, ISynthesizeListener listener) {
        // The old client is destroyed only while isSpeaking reports true; otherwise the reference
        // is just dropped.
        if (mVivoTtsClient != null && mVivoTtsClient.isSpeaking()) {
            mVivoTtsClient.destroy();
        }
        mVivoTtsClient = new VivoTtsClient(this, req, listener);
        return mVivoTtsClient;
    }

    @Override
    public int pause() {
        // Returns -1 when speak has never been called; resume and stop follow the same rule.
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.pause();
        }
        return -1;
    }

    @Override
    public int resume() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.resume();
        }
        return -1;
    }

    @Override
    public int speak(SpeechRequest req, ISynthesizeListener listener) {
        // The new client is built from this engine, so it can reach the main-thread handler and
        // the merged parameters.
        if (mVivoTtsClient != null && mVivoTtsClient.isSpeaking()) {
            mVivoTtsClient.destroy();
        }
        mVivoTtsClient = new VivoTtsClient(this, req, listener);
        return mVivoTtsClient.speak();
    }

    public synchronized void startTtsWsConnection() {
        // An empty host makes the overload below use its built-in default endpoint.
        startTtsWsConnection("");
    }

    public synchronized void startTtsWsConnection(String host) {
        // Does nothing before init or after destroyEngine.
        if (hasInit.get()) {
            LogUtil.i(TAG, "startTtsWsConnection ");
            StringBuilder url = new StringBuilder();
            String wsParams = TtsWebSocketUtils.buildHandshakeParams();
            if (TextUtils.isEmpty(host)) {
                url.append("wss://tts.vivo.com.cn/tts");
            } else {
                url.append(host);
            }
            // The handshake query from TtsWebSocketUtils is appended to either the caller's host
            // or the default endpoint.
            url.append(wsParams);
            // Opens one new connection only when the pool reports zero or fewer available
            // connections for host, so repeated calls do not stack connections while one is free.
            if (OkHttpWsUtils.getInstance().getPoolAvailableConnNum(host) <= 0) {
                LogUtil.i(TAG, "tts 预加载链接");
                Map<String, String> header = new HashMap<>();
                // Sends the vaid set through VivoTtsSpeechCore.init as a header, which is an empty
                // string if init never ran.
                header.put("vaid", VivoTtsSpeechCore.getVaid());
                TtsWebSocketConnection ttsWebSocketConnection = new TtsWebSocketConnection(url.toString(), header);
                ttsWebSocketConnection.connect();
            }
        }
    }

    @Override
    public int stop() {
        if (mVivoTtsClient != null) {
            return mVivoTtsClient.stop();
        }
        return -1;
    }
}
