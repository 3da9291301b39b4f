/*
 * Validates a text-to-speech request, builds an internal parameter bundle and starts synthesis by
 * firing a start event into a TtsChannelChain whose first handler is an HttpHandler, both bound to
 * a private handler thread. Results come back as messages on that thread; dispatchMessage routes
 * timeouts, exceptions, buffer progress and events to handlers that post listener callbacks to the
 * engine's UI handler. speak moves the state from idle (0) to started (1), and close moves it to
 * closed (4), tears down the chain and looper, posts onEnd and then clears every reference. A
 * second speak therefore returns an error code instead of starting again.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.SynthesizeService;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;
import com.vivo.speechsdk.core.vivospeech.tts.exception.VivoTtsException;
import com.vivo.speechsdk.core.vivospeech.tts.handler.HttpHandler;
import com.vivo.speechsdk.core.vivospeech.tts.handler.TtsChannelChain;

import java.io.File;

public final class VivoHttpSynthesizer implements SynthesizeService {
    // synthesizer states
    public static final int STATE_IDLE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_SYNTHESIZING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_CLOSED = 4;
    // messages handled on the synthesizer's handler thread
    public static final int MSG_TIME_OUT = 7;
    public static final int MSG_EXCEPTION = 8;
    public static final int MSG_BUFFER_PROGRESS = 9;
    public static final int MSG_EVENT = 10;
    private static final String TAG = "VivoHttpSynthesizer";
    /**
     * Guards only the write in setState; the other methods lock on this object instead, and state
     * is volatile so reads outside either lock see the latest value.
     */
    private final Object lock = new Object();
    private HandlerThread handlerThread;
    private Handler handler;
    private SpeechRequest request;
    private volatile int state;
    private long reqId;
    private VivoTtsEngine engine;
    private TtsChannelChain chain;
    /**
     * Milliseconds, taken from key_tts_time_out and accepted only in the range 500 to 60000.
     */
    private int timeOut;
    private ISynthesizeListener listener;

    public VivoHttpSynthesizer(VivoTtsEngine vivoTtsEngine, SpeechRequest speechRequest, ISynthesizeListener iSynthesizeListener) {
        // Starting idle means close does nothing until speak has succeeded, which is also when the
        // handler and looper it touches exist.
        this.state = 0;
        this.engine = vivoTtsEngine;
        this.request = speechRequest;
        this.listener = iSynthesizeListener;
        // Created here but started only at the end of a fully validated speak, so a rejected
        // request leaves no thread running.
        this.handlerThread = new HandlerThread("VivoHttpSynthesizer_handlerThread");
    }

    private int getState() {
        return this.state;
    }

    /**
     * Skipped once closed, so late errors give no second onError or onEnd. The chain gets a close
     * event first, then onError is posted before close posts onEnd, so the listener always sees
     * onError before onEnd.
     */
    private synchronized void handleOnError(int errorCode, String errorMsg) {
        LogUtil.d(TAG, "handleOnError errorCode = " + errorCode + " errorMsg = " + errorMsg);
        if (4 != this.state) {
            if (this.chain != null) {
                this.chain.fireProcess("event_tts_close", null);
            }
            this.engine.getUIHandler().post(() -> {
                if (VivoHttpSynthesizer.this.listener != null) {
                    VivoHttpSynthesizer.this.listener.onError(errorCode, errorMsg);
                }
            });
            close();
        }
    }

    /**
     * Posts event code 6005 only when a bundle is present, but closes the synthesizer either way,
     * so any event message ends the session.
     */
    private synchronized void handleEvent(Bundle bundle) {
        if (this.engine != null && bundle != null) {
            this.engine.getUIHandler().post(() -> VivoHttpSynthesizer.this.listener.onEvent(6005, bundle));
        }
        close();
    }

    /**
     * Runs on the handler thread. It always returns false, so a message is never marked as fully
     * handled by this callback.
     */
    private boolean dispatchMessage(Message message) {
        LogUtil.i(TAG, "handle message " + message.what);
        switch (message.what) {
            case 7:
                LogUtil.i(TAG, "get tts result time out");
                handleOnError(40110, "get tts result time out");
                return false;
            case 8:
                LogUtil.i(TAG, "msg synthesize exception");
                // Only these three exception types carry a code and message; any other object is
                // ignored and the session stays open.
                if (message.obj instanceof VivoNetException) {
                    handleOnError(((VivoNetException) message.obj).getCode(), ((VivoNetException) message.obj).getMsg());
                    return false;
                } else if (message.obj instanceof ServerRemoteException) {
                    handleOnError(((ServerRemoteException) message.obj).getCode(), ((ServerRemoteException) message.obj).getMsg());
                    return false;
                } else if (!(message.obj instanceof VivoTtsException)) {
                    return false;
                } else {
                    handleOnError(((VivoTtsException) message.obj).getCode(), ((VivoTtsException) message.obj).getMsg());
                    return false;
                }
            case 9:
                handleBufferProgress(message.arg1);
                return false;
            case 10:
                handleEvent((Bundle) message.obj);
                return false;
            default:
                return false;
        }
    }

    /**
     * Only reached from the synchronized handleOnError and handleEvent. Setting state 4 first
     * turns any repeated call into a no-op. Pending messages are dropped before the looper quits,
     * and synchronizeAccess is posted after onEnd so the listener is still set when onEnd runs.
     */
    private void close() {
        if (this.state != 0 && 4 != this.state) {
            LogUtil.d(TAG, "close state = " + this.state);
            setState(4);
            if (this.chain != null) {
                this.chain.close();
                this.chain = null;
            }
            this.handler.removeCallbacksAndMessages(null);
            this.handlerThread.getLooper().quit();
            this.engine.getUIHandler().post(() -> {
                if (VivoHttpSynthesizer.this.listener != null) {
                    VivoHttpSynthesizer.this.listener.onEnd();
                }
                VivoHttpSynthesizer.this.synchronizeAccess();
            });
        }
    }

    /**
     * arg1 of the message carries the progress; the remaining callback arguments are always zero
     * or null.
     */
    private synchronized void handleBufferProgress(int progress) {
        if (this.engine != null) {
            this.engine.getUIHandler().post(() -> VivoHttpSynthesizer.this.listener.onBufferProgress(progress, 0, 0, null));
        }
    }

    private void setState(int newState) {
        synchronized (this.lock) {
            this.state = newState;
            LogUtil.i(TAG, "set state =".concat(String.valueOf(newState)));
        }
    }

    /**
     * Maps the audio encode value to a file suffix; with the default encode 3 the result is
     * ".mp3", and any value above 3 gives ".audio".
     */
    private static String getFileSuffix(int audioEncode) {
        switch (audioEncode) {
            case 0:
                return ".pcm";
            case 1:
                return ".opus";
            case 2:
                return ".wav";
            case 3:
                return ".mp3";
            default:
                return ".audio";
        }
    }

    private synchronized void synchronizeAccess() {
        this.handler = null;
        this.handlerThread = null;
        this.request = null;
        this.listener = null;
        this.engine = null;
    }

    /**
     * True only for started (1) and synchronizing (2); paused (3) and closed (4) count as not
     * speaking.
     */
    public final synchronized boolean isSpeaking() {
        return getState() > 0 && getState() <= 2;
    }

    public final synchronized int pause() {
        return 0;
    }

    public final synchronized int resume() {
        return 0;
    }

    /**
     * Checks run in order: request, engine init, network, idle state, then each parameter. The
     * first failure's code is returned and nothing is started; 0 means synthesis was fired.
     */
    public final synchronized int speak() {
        int result;
        if (this.request == null) {
            result = 40100;
        } else if (!this.engine.isInit()) {
            result = 40001;
        } else if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            result = 15001;
        } else if (this.state != 0) {
            result = 40111;
        } else {
            // the app key is left out of the log
            Bundle logBundle = new Bundle(this.request.getBundle());
            logBundle.remove("key_appkey");
            LogUtil.i(TAG, "request bundle =" + logBundle.toString());
            this.reqId = this.request.getReqId();
            String text = this.request.getBundle().getString("key_text");
            int speed = this.request.getBundle().getInt("key_speed", 50);
            int volume = this.request.getBundle().getInt("key_volume", 50);
            int pitch = this.request.getBundle().getInt("key_pitch", 50);
            int audioEncode = this.request.getBundle().getInt("key_audio_encode", 3);
            String speaker = this.request.getBundle().getString("key_speaker", "women");
            String savePath = this.request.getBundle().getString("key_save_audio_path");
            String language = this.request.getBundle().getString("key_language", "zh-CHS");
            String serverUrl = this.request.getBundle().getString("key_server_url");
            if (TextUtils.isEmpty(text)) {
                result = 40101;
            } else {
                try {
                    // Text longer than 5000 characters is rejected with 40104 before any other
                    // range check.
                    if (text.length() > 5000) {
                        return 40104;
                    }
                } catch (Exception e) {
                }
                // Speed must be 20 to 100, volume and pitch 0 to 100; for example speed 10 returns
                // 40105 even if everything else is valid.
                if (speed < 20 || speed > 100) {
                    result = 40105;
                } else if (volume < 0 || volume > 100) {
                    result = 40106;
                } else if (pitch < 0 || pitch > 100) {
                    result = 40107;
                } else {
                    // The default is written into the request's own bundle, then forwarded below
                    // as "auf".
                    if (TextUtils.isEmpty(this.request.getBundle().getString("key_sample_rate"))) {
                        this.request.getBundle().putString("key_sample_rate", "audio/L16;rate=16000");
                    }
                    // getInt yields 0 when the key is absent, so a missing timeout fails the range
                    // check and returns 40110.
                    this.timeOut = this.request.getBundle().getInt("key_tts_time_out");
                    if (this.timeOut < 500 || this.timeOut > 60000) {
                        result = 40110;
                    } else {
                        // Any speaker other than "man" or "women" is replaced by "women".
                        if (!"man".equals(speaker) && !"women".equals(speaker)) {
                            speaker = "women";
                        }
                        if (!TextUtils.isEmpty(savePath)) {
                            try {
                                String suffix = getFileSuffix(audioEncode);
                                // The suffix is added unless the path ends with a separator or
                                // already has it; "/data/out/a" with encode 3 becomes
                                // "/data/out/a.mp3".
                                if (savePath.charAt(savePath.length() - 1) != File.separatorChar && !savePath.endsWith(suffix)) {
                                    savePath = savePath + getFileSuffix(audioEncode);
                                }
                                File file = new File(savePath);
                                // An existing directory cannot be written as audio, so it is
                                // rejected with 40108.
                                if (file.isDirectory()) {
                                    return 40108;
                                }
                                if (!file.getParentFile().exists()) {
                                    file.getParentFile().mkdirs();
                                }
                                if (!file.exists()) {
                                    file.createNewFile();
                                }
                            } catch (Exception e) {
                                // Any failure while preparing the file, such as a bare name with
                                // no parent, returns 40108.
                                return 40108;
                            }
                        } else {
                            // Without a save path, audio goes to the cache directory under the
                            // current time in milliseconds plus the suffix.
                            savePath = new StringBuilder(VivoTtsSpeechCore.getAudioFileCacheDir()).append(File.separator).append(System.currentTimeMillis()).append(getFileSuffix(audioEncode)).toString();
                            LogUtil.d(TAG, "save audio path | ".concat(String.valueOf(savePath)));
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("text", text);
                        bundle.putString("langType", language);
                        bundle.putString("taskid", String.valueOf(this.reqId));
                        bundle.putInt("pitch", pitch);
                        bundle.putInt("volume", volume);
                        bundle.putInt("speed", speed);
                        bundle.putString("auf", this.request.getBundle().getString("key_sample_rate"));
                        bundle.putInt("aue", audioEncode);
                        bundle.putString("vcn", speaker);
                        bundle.putString("key_save_audio_path", savePath);
                        bundle.putString("http_host", serverUrl);
                        LogUtil.d(TAG, "InternalBundle | " + bundle.toString());
                        String appId = this.request.getBundle().getString("key_appid");
                        String appKey = this.request.getBundle().getString("key_appkey");
                        // App id and key fall back to the values held by VivoTtsSpeechCore when
                        // the request leaves them empty.
                        if (TextUtils.isEmpty(appId)) {
                            appId = VivoTtsSpeechCore.getAppId();
                        }
                        bundle.putString("app_id", appId);
                        if (TextUtils.isEmpty(appKey)) {
                            appKey = VivoTtsSpeechCore.getApiKey();
                        }
                        bundle.putString("app_key", appKey);
                        bundle.putString("deviceid", VivoTtsSpeechCore.getVaid());
                        // Messages from the chain are handled on this thread through
                        // dispatchMessage.
                        this.handlerThread.start();
                        this.handler = new Handler(this.handlerThread.getLooper(), new Handler.Callback() {
                            public final boolean handleMessage(Message message) {
                                return VivoHttpSynthesizer.this.dispatchMessage(message);
                            }
                        });
                        this.chain = new TtsChannelChain(this.handler);
                        this.chain.addFirst("httpHandler", new HttpHandler(this.handler));
                        // State becomes 1 only after the start event is fired; because speak holds
                        // this object's lock, the synchronized message handlers wait until it
                        // returns and then see state 1.
                        this.chain.fireProcess("event_tts_start", bundle);
                        setState(1);
                        return 0;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only a started or synthesizing session forwards a user-stop event to the chain. The state is
     * not changed here, and the result is always 0.
     */
    public final synchronized int stop() {
        if (1 == this.state || 2 == this.state) {
            LogUtil.i(TAG, "user stop");
            if (this.chain != null) {
                this.chain.fireProcess("event_tts_user_stop", null);
            }
        }
        return 0;
    }
}
