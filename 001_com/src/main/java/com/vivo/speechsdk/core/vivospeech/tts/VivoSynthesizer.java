/*
 * Runs one online text-to-speech request from validation to teardown. speak() checks the request
 * bundle and fills in defaults, starts a worker HandlerThread, builds a TtsChannelChain around
 * that thread's Handler, and opens a TtsWsClient that feeds the chain. Messages posted to the
 * worker Handler pass through MessageCallback to handleMessage2, which updates state and reposts
 * listener callbacks to the engine's UI handler. A MSG_TIMEOUT watchdog is rearmed on each partial
 * result and ends the session with an error if results stall. close() is the shared teardown: it
 * releases the chain, socket and thread, uploads an end report and posts onEnd. Nothing sets state
 * back to IDLE, so after a successful speak any later speak on the same instance returns 40111.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.core.internal.audio.player.IAudioPlayer;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.portinglayer.bean.TtsInfo;
import com.vivo.speechsdk.core.portinglayer.request.SpeechRequest;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizeListener;
import com.vivo.speechsdk.core.portinglayer.service.ISynthesizerListener;
import com.vivo.speechsdk.core.portinglayer.service.SynthesizeService;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;
import com.vivo.speechsdk.core.vivospeech.tts.handler.ChannelEventHandler;
import com.vivo.speechsdk.core.vivospeech.tts.handler.LogHandler;
import com.vivo.speechsdk.core.vivospeech.tts.handler.OpusDecoderHandler;
import com.vivo.speechsdk.core.vivospeech.tts.handler.PcmPlayerHandler;
import com.vivo.speechsdk.core.vivospeech.tts.handler.SpeexDecoderHandler;
import com.vivo.speechsdk.core.vivospeech.tts.handler.TtsChannelChain;
import com.vivo.speechsdk.core.vivospeech.tts.exception.VivoTtsException;
import com.vivo.speechsdk.core.vivospeech.tts.metrics.LogCollector;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The public entry points and the handle* methods all synchronize on the instance, so calls from
 * the app thread and the worker thread do not interleave. setState also writes under lock, and
 * state is volatile.
 */
public final class VivoSynthesizer implements SynthesizeService {
    private static final String TAG = "VivoSynthesizer";
    private static final String SPEAKER_NANNAN = "nannan";

    // Synthesis states
    public static final int STATE_IDLE = 0;
    public static final int STATE_SPEAKING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_CLOSED = 4;

    // Message types handled on the worker thread
    public static final int MSG_PLAY_BEGIN = 1;
    public static final int MSG_PAUSED = 2;
    public static final int MSG_RESUMED = 3;
    public static final int MSG_COMPLETED = 4;
    public static final int MSG_TTS_RESULT = 5;
    public static final int MSG_PROGRESS = 6;
    public static final int MSG_TIMEOUT = 7;
    public static final int MSG_EXCEPTION = 8;

    private static final int STUCK_INTERVAL_MS = 1000;
    /**
     * Read from key_tts_time_out in speak and limited to 500..60000 ms. It is the wait for the
     * first result and also the rearmed wait after each partial result.
     */
    private int timeoutMs;
    private final Object lock = new Object();
    private volatile int state = STATE_IDLE;
    private VivoTtsEngine engine;
    private SpeechRequest request;
    private TtsWsClient session;
    private String sid;
    private ISynthesizeListener listener;
    private Handler handler;
    private TtsChannelChain pipeline;
    private long requestId;
    /**
     * When false, no PcmPlayerHandler is added. handleResult then queues completion itself, and
     * stop() closes at once.
     */
    private boolean playSound = true;
    /**
     * Set to 1 only when a ServerRemoteException arrives; otherwise it stays 0 in the end report.
     */
    private int errorType = 0;
    private int errorCode;
    /**
     * Set by stop and forceStop, cleared at the end of a successful speak, and reported as
     * user_stop.
     */
    private boolean userStop = false;
    /**
     * Time of the previous result; 0 means no result has arrived yet.
     */
    private long lastResultTime = 0L;
    /**
     * Wall-clock time of the latest result that came 1000 ms or more after the one before it; 0 if
     * none did.
     */
    private long stuckTime = 0L;
    /**
     * Created here but started only in speak. A failed connect replaces it, because a Thread can
     * be started only once.
     */
    private HandlerThread handlerThread = null;

    private void setState(int state) {
        synchronized (this.lock) {
            this.state = state;
            LogUtil.i(TAG, "set state =" + state);
        }

    }

    /**
     * Only stores its collaborators; no thread runs and no connection opens until speak.
     */
    public VivoSynthesizer(VivoTtsEngine engine, SpeechRequest request, ISynthesizeListener listener) {
        this.engine = engine;
        this.request = request;
        this.listener = listener;
        handlerThread = new HandlerThread("VivoSynthesizer_handlerThread");
    }


    /**
     * Records errorCode for the end report, tells the chain to close, posts onError, then lets
     * close() post onEnd after it. Once CLOSED it does nothing more, so a timeout racing an
     * exception produces a single onError.
     */
    private synchronized void handleError(int errorCode, String errorMsg) {
        LogUtil.d(TAG, "handleOnError errorCode = " + errorCode + " errorMsg = " + errorMsg);
        this.errorCode = errorCode;
        if (STATE_CLOSED != this.state) {
            if (this.pipeline != null) {
                this.pipeline.fireProcess("event_tts_close", (Bundle) null);
            }

            this.engine.getUIHandler().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        VivoSynthesizer.this.listener.onError(errorCode, errorMsg);
                    }

                }
            });
            this.close();
        }
    }

    /**
     * Missing keys read as 0, since Bundle.getInt defaults to 0. The three values are copied into
     * finals, so the UI runnable does not keep the Bundle.
     */
    private synchronized void handleProgress(Bundle bundle) {
        if (bundle != null) {
            final int percent = bundle.getInt("percent");
            final int beginPos = bundle.getInt("beginPos");
            final int endPos = bundle.getInt("endPos");
            if (this.engine != null) {
                this.engine.getUIHandler().post(new Runnable() {
                    public final void run() {
                        VivoSynthesizer.this.listener.onPlayProgress(percent, beginPos, endPos);
                    }
                });
            }
        }

    }

    /**
     * The player from MSG_PLAY_BEGIN goes only to listeners that implement ISynthesizerListener. A
     * plain ISynthesizeListener gets the no-argument onPlayBegin.
     */
    private synchronized void handlePlayBegin(final IAudioPlayer player) {
        if (this.engine != null) {
            this.engine.getUIHandler().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        if (listener instanceof ISynthesizerListener) {
                            ISynthesizerListener ls = (ISynthesizerListener) listener;
                            ls.onPlayBegin(player);
                        } else {
                            listener.onPlayBegin();
                        }

                    }
                }
            });
        }

    }

    /**
     * For each result it publishes a new sid as event 6001, forwards the audio as TtsInfo, manages
     * the timeout watchdog, and updates stall tracking.
     */
    private synchronized void handleResult(TtsResult result) {
        if (result != null) {
            final TtsResult.TtsData data;
            if (!TextUtils.isEmpty(result.sid)) {
                this.sid = result.sid;
                LogUtil.d(TAG, "sid: " + this.sid);
                final Bundle bundle = new Bundle();
                bundle.putString("key_tts_sid", this.sid);
                if (this.engine != null) {
                    this.engine.getUIHandler().post(new Runnable() {
                        public final void run() {
                            listener.onEvent(6001, bundle);
                        }
                    });
                }
            }

            if (result.data != null) {
                data = result.data;
                final TtsInfo ttsInfo = new TtsInfo(data.audio, data.audioLength, data.status, data.slice, data.offset, data.total);

                if (this.engine != null) {
                    this.engine.getUIHandler().post(new Runnable() {
                        public final void run() {
                            listener.onTtsData(ttsInfo);
                        }
                    });
                }

                // Status 2 marks the last chunk, so the watchdog is cancelled for good. Without
                // playback nothing else queues completion, so MSG_COMPLETED is sent here.
                if (data.status == 2) {
                    if (this.handler != null) {
                        this.handler.removeMessages(MSG_TIMEOUT);
                    }

                    if (!playSound) {
                        if (this.handler != null) {
                            this.handler.obtainMessage(4).sendToTarget();
                        }
                    }
                } else {
                    // Any other status rearms the watchdog. With timeoutMs 3000, chunks at 0 s and
                    // 2.5 s push the deadline to 5.5 s; a longer gap fires MSG_TIMEOUT and
                    // handleError(40110).
                    if (this.handler != null) {
                        this.handler.removeMessages(MSG_TIMEOUT);
                        this.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeoutMs);
                    }
                }
            }

            // Example: results at 5000 and 6200 ms are 1200 ms apart (at least 1000), so stuckTime
            // becomes 6200. A next result at 6500 leaves it unchanged, and only the latest stall
            // time is kept.
            if (this.lastResultTime == 0L) {
                this.lastResultTime = System.currentTimeMillis();
            } else {
                long time = System.currentTimeMillis();
                if (time - this.lastResultTime >= 1000L) {
                    this.stuckTime = time;
                }

                this.lastResultTime = time;
            }
        }

    }

    /**
     * Runs on the worker looper. Every case returns false, so Handler.handleMessage also runs
     * afterwards; the plain Handler built in speak does nothing there. LogCollector markers are
     * stopped or started per event, and close reads durations 4, 8 and 16.
     */
    private boolean handleMessage2(Message msg) {
        LogUtil.i(TAG, "handle message " + msg.what);
        switch (msg.what) {
            case MSG_PLAY_BEGIN:
                LogCollector.stop(2);
                LogCollector.start(16);
                this.handlePlayBegin((IAudioPlayer) msg.obj);
                return false;
            case MSG_PAUSED:
                this.handlePaused();
                return false;
            case MSG_RESUMED:
                this.handleResumed();
                return false;
            case MSG_COMPLETED:
                LogUtil.i(TAG, "TTS Completed");
                LogCollector.stop(16);
                this.handleCompleted();
                return false;
            case MSG_TTS_RESULT:
                // A result of any other type is dropped and does not reset the watchdog.
                if (msg.obj instanceof TtsResult) {
                    LogCollector.stop(4);
                    this.handleResult((TtsResult) msg.obj);
                }
                return false;
            case MSG_PROGRESS:
                Object obj = msg.obj;
                if (obj instanceof Bundle) {
                    this.handleProgress((Bundle) obj);
                }
                return false;
            case MSG_TIMEOUT:
                LogUtil.i(TAG, "get tts result time out");
                this.handleError(40110, "get tts result time out");
                return false;
            // Each known exception type is passed to handleError with its code and message. Any
            // other object is ignored and the session keeps running.
            case MSG_EXCEPTION:
                LogUtil.i(TAG, "msg synthesize exception");
                obj = msg.obj;
                if (obj instanceof VivoNetException) {
                    this.handleError(((VivoNetException) obj).getCode(), ((VivoNetException) msg.obj).getMsg());
                } else if (obj instanceof ServerRemoteException) {
                    this.errorType = 1;
                    this.handleError(((ServerRemoteException) obj).getCode(), ((ServerRemoteException) msg.obj).getMsg());
                } else if (obj instanceof VivoTtsException) {
                    this.handleError(((VivoTtsException) obj).getCode(), ((VivoTtsException) msg.obj).getMsg());
                }

                return false;
            default:
                return false;
        }
    }

    private int getState() {
        return this.state;
    }

    /**
     * Cancels every pending message, including the watchdog, tells the chain to close and closes
     * the socket. It neither calls close() nor changes state, so CLOSED, the end report and onEnd
     * come only from close().
     */
    public final synchronized void forceStop() {
        if (STATE_CLOSED != this.state) {
            LogUtil.i("VivoSynthesizer", "user forceStop");
            userStop = true;
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages((Object) null);
            }
            if (this.pipeline != null) {
                this.pipeline.fireProcess("event_tts_close", (Bundle) null);
            }

            if (this.session != null) {
                this.session.close();
            }
        }

    }

    /**
     * Reached from handleError, handleCompleted and stop. It skips IDLE and CLOSED, which also
     * makes repeat calls harmless. handler and handlerThread are used without checks because any
     * state past IDLE means speak got through thread start and connect.
     */
    private void close() {
        if (this.state != STATE_IDLE) {
            if (STATE_CLOSED != this.state) {
                LogUtil.d(TAG, "close state = " + this.state);
                this.setState(STATE_CLOSED);
                if (this.pipeline != null) {
                    this.pipeline.close();
                    this.pipeline = null;
                }

                if (this.session != null) {
                    this.session.close();
                    this.session = null;
                }

                this.handler.removeCallbacksAndMessages((Object) null);
                // After quit the looper handles no further messages, so later sends to handler are
                // not delivered.
                this.handlerThread.getLooper().quit();
                LogCollector.stop(8);
                // End report, upload type 1. sid stays null if no result carried one.
                Map<String, String> map = this.buildReportParams();
                map.put("text_duration", String.valueOf(LogCollector.getDuration(4)));
                map.put("duration", String.valueOf(LogCollector.getDuration(8)));
                map.put("sid", this.sid);
                map.put("stuck", String.valueOf(this.stuckTime));
                map.put("play_duration", String.valueOf(LogCollector.getDuration(16)));
                map.put("use_pkg", VivoTtsSpeechCore.getPkg());
                map.put("error_code", String.valueOf(this.errorCode));
                map.put("errorType", String.valueOf(this.errorType));
                map.put("business_name", VivoTtsSpeechCore.getAppId());
                map.put("user_stop", String.valueOf(this.userStop));
                DataTracker.getInstance().upload(1, map);
                // onEnd runs on the UI thread after any onError or onPlayCompleted posted earlier.
                // LogCollector is reset only after the report values above were read.
                this.engine.getUIHandler().post(new Runnable() {
                    public final void run() {
                        if (listener != null) {
                            listener.onEnd();
                        }

                        VivoSynthesizer.this.resetStats();
                    }
                });
            }
        }

    }

    private synchronized void resetStats() {
        LogCollector.reset();
    }

    /**
     * PAUSED is set only when MSG_PAUSED arrives, not when pause() is called.
     */
    private synchronized void handlePaused() {
        this.setState(STATE_PAUSED);
        if (this.engine != null) {
            this.engine.getUIHandler().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        listener.onSpeakPaused();
                    }

                }
            });
        }

    }

    /**
     * SPEAKING is restored only when MSG_RESUMED arrives.
     */
    private synchronized void handleResumed() {
        this.setState(STATE_SPEAKING);
        if (this.engine != null) {
            this.engine.getUIHandler().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        listener.onSpeakResumed();
                    }

                }
            });
        }

    }

    /**
     * Passes through COMPLETED straight to CLOSED via close(). onPlayCompleted is posted before
     * close posts onEnd, so listeners see that order.
     */
    private synchronized void handleCompleted() {
        this.setState(STATE_COMPLETED);
        if (this.engine != null) {
            if (this.pipeline != null) {
                this.pipeline.fireProcess("event_tts_close", (Bundle) null);
            }
            this.engine.getUIHandler().post(new Runnable() {
                public final void run() {
                    if (listener != null) {
                        listener.onPlayCompleted();
                    }

                }
            });
        }

        this.close();
    }

    /**
     * Start report, upload type 0, with base fields only; speak uploads the same map inline.
     */
    private void reportStart() {
        Map<String, String> map = this.buildReportParams();
        DataTracker.getInstance().upload(0, map);
    }

    /**
     * Builds the same end-of-session fields and upload as close().
     */
    private void reportEnd() {
        Map<String, String> map = this.buildReportParams();
        map.put("text_duration", String.valueOf(LogCollector.getDuration(4)));
        map.put("duration", String.valueOf(LogCollector.getDuration(8)));
        map.put("sid", this.sid);
        map.put("stuck", String.valueOf(this.stuckTime));
        map.put("play_duration", String.valueOf(LogCollector.getDuration(16)));
        map.put("use_pkg", VivoTtsSpeechCore.getPkg());
        map.put("error_code", String.valueOf(this.errorCode));
        map.put("errorType", String.valueOf(this.errorType));
        map.put("business_name", VivoTtsSpeechCore.getAppId());
        map.put("user_stop", String.valueOf(this.userStop));
        DataTracker.getInstance().upload(1, map);
    }

    /**
     * Base fields shared by the start (type 0) and end (type 1) uploads. A new map is built on
     * each call, so callers can add keys freely.
     */
    private Map<String, String> buildReportParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("engineType", "1");
        map.put("requestId", String.valueOf(this.requestId));
        map.put("sub_module", "online_tts");
        map.put("sub_version", String.valueOf(VivoTtsSpeechCore.getVersionCode()));
        map.put("local", "1");
        return map;
    }

    /**
     * Returns 0 on success or an error code. Each validation return comes before the worker thread
     * starts and leaves state IDLE, though defaults written so far stay in the request bundle that
     * TtsWsClient later receives.
     */
    @Override
    public final synchronized int speak() {
        if (this.request == null) {
            return 40100;
        }
        LogCollector.start(12);
        if (!this.engine.isInit()) {
            return 40001;
        } else if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            return 15001;
        } else if (this.state != STATE_IDLE) {
            return 40111;
        } else {
            // Log a copy without the app key
            Bundle logBundle = new Bundle(request.getBundle());
            logBundle.remove("key_appkey");
            LogUtil.i(TAG, "request bundle =" + logBundle.toString());
            this.requestId = request.getReqId();
            String serverType = this.engine.getConfigParams().getString("key_server_type");
            String text = this.request.getBundle().getString("key_text");
            int speed = this.request.getBundle().getInt("key_speed", -1);
            String speaker = this.request.getBundle().getString("key_speaker", "xiaoyan");
            int volume = this.request.getBundle().getInt("key_volume", -1);
            int pitch = this.request.getBundle().getInt("key_pitch", -1);
            int audioEncode = this.request.getBundle().getInt("key_audio_encode", -1);
            int decoder = this.request.getBundle().getInt("key_audio_decode", 0);
            this.playSound = this.request.getBundle().getBoolean("key_is_play_sound", true);
            int audioStreamType = this.request.getBundle().getInt("key_audio_stream_type", 3);
            boolean audioFocus = this.request.getBundle().getBoolean("key_audio_focus", true);
            if (TextUtils.isEmpty(text)) {
                return 40101;
            } else {
                try {
                    // Length is in bytes of the default charset, which is UTF-8 on Android. 3414
                    // CJK characters take 10242 bytes and are rejected; 10240 ASCII characters
                    // pass.
                    if (text.getBytes().length > 10240) {
                        return 40104;
                    }
                } catch (Exception ex) {}

                // getString falls back to "xiaoyan" only when the key is absent or null. A key
                // holding an empty string is replaced here.
                if (TextUtils.isEmpty(speaker)) {
                    this.request.getBundle().putString("key_speaker", "xiaoyan");
                }

                // When unset (-1), the server type iflytek gives 108 and anything else gives 1. An
                // encode of 1 later adds the Opus decoder.
                if (audioEncode == -1) {
                    if ("iflytek".equals(serverType)) {
                        audioEncode = 108;
                    } else {
                        audioEncode = 1;
                    }

                    this.request.getBundle().putInt("key_audio_encode", audioEncode);
                }

                // Unset values read as -1 and default to 50. Speed must be 20..100, so 15 returns
                // 40105. Volume accepts 0, but pitch rejects 0.
                if (speed == -1) {
                    this.request.getBundle().putInt("key_speed", 50);
                } else if (speed < 20 || speed > 100) {
                    return 40105;
                }

                if (volume == -1) {
                    this.request.getBundle().putInt("key_volume", 50);
                } else if (volume < 0 || volume > 100) {
                    return 40106;
                }

                if (pitch == -1) {
                    this.request.getBundle().putInt("key_pitch", 50);
                } else if (pitch <= 0 || pitch > 100) {
                    return 40107;
                }

                int sampleRate = this.engine.getConfigParams().getInt("key_sample_rate", 16000);
                this.request.getBundle().putInt("key_sample_rate", sampleRate);
                // A missing key reads as 0, which fails the 500..60000 range and returns 40110,
                // the same code a runtime timeout reports.
                this.timeoutMs = this.request.getBundle().getInt("key_tts_time_out");
                if (this.timeoutMs < 500 || this.timeoutMs > 60000) {
                    return 40110;
                }
                // Bundle values win over the global ones. If either resolves non-empty, both are
                // written back globally, so later requests inherit them.
                String appId = this.request.getBundle().getString("key_appid", VivoTtsSpeechCore.getAppId());
                String appKey = this.request.getBundle().getString("key_appkey", VivoTtsSpeechCore.getApiKey());
                if (!TextUtils.isEmpty(appId) || !TextUtils.isEmpty(appKey)) {
                    VivoTtsSpeechCore.setAppId(appId);
                    VivoTtsSpeechCore.setApiKey(appKey);
                }
                // getLooper blocks until the started thread's looper is ready. The chain gets this
                // handler so its stages can post messages.
                this.handlerThread.start();
                this.handler = new Handler(this.handlerThread.getLooper(), new MessageCallback());
                this.pipeline = new TtsChannelChain(this.handler);
                // Handlers are registered with addFirst in the order event, log, optional
                // pcmPlayer, optional speexDecoder, optional opusDecoder.
                this.pipeline.addFirst("event", new ChannelEventHandler(this.pipeline));
                this.pipeline.addFirst("log", new LogHandler(decoder));
                if (this.playSound) {
                    this.pipeline.addFirst("pcmPlayer", new PcmPlayerHandler(this.pipeline, audioStreamType, sampleRate, audioFocus));
                }

                if ("iflytek".equals(serverType)) {
                    if (!this.request.getBundle().containsKey("key_engine_type")) {
                        this.request.getBundle().putString("key_engine_type", "x");
                    }

                    this.pipeline.addFirst("speexDecoder", new SpeexDecoderHandler());
                }

                if (audioEncode == 1) {
                    this.pipeline.addFirst("opusDecoder", new OpusDecoderHandler(decoder));
                }

                this.session = new TtsWsClient(this.request, this.pipeline);
                // Only RuntimeException is caught. The handler is dropped and the thread is quit
                // and replaced while state stays IDLE, so speak can be retried on this instance.
                try {
                    this.session.connect();
                } catch (RuntimeException ex) {
                    LogUtil.e(TAG, "vivoSynthesizer start error=" + ex.toString());
                    if (this.handler != null) {
                        this.handler.removeCallbacks((Runnable) null);
                        this.handler = null;
                    }

                    if (this.handlerThread != null) {
                        this.handlerThread.getLooper().quit();
                        this.handlerThread = new HandlerThread("VivoSynthesizer_handlerThread");
                    }

                    return -1;
                }

                // The start event, SPEAKING and the first watchdog come only after a successful
                // connect; the first result must then arrive within timeoutMs.
                this.pipeline.fireProcess("event_tts_start", (Bundle) null);
                this.setState(STATE_SPEAKING);
                this.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, this.timeoutMs);
                this.userStop = false;
                //去上报打点
                Map<String, String> map = this.buildReportParams();
                DataTracker.getInstance().upload(0, map);
                return 0;
            }
        }
    }

    @Override
    public final synchronized boolean isSpeaking() {
        return state > STATE_IDLE && state <= STATE_PAUSED;
    }

    @Override
    public final synchronized int stop() {
        // Outside SPEAKING and PAUSED this does nothing, and it always returns 0. With playback
        // only the socket is closed, and close() is left to a later MSG_COMPLETED or error;
        // without playback close() runs at once.
        if (STATE_SPEAKING == this.state || STATE_PAUSED == this.state) {
            LogUtil.i("VivoSynthesizer", "user stop");
            userStop = true;
            if (this.pipeline != null) {
                this.pipeline.fireProcess("event_tts_user_stop", (Bundle) null);
            }

            if (this.playSound) {
                if (this.session != null) {
                    this.session.close();
                }
            } else {
                this.close();
            }
        }

        return 0;
    }

    @Override
    public final synchronized int pause() {
        // Always returns 0 and only forwards an event to the chain. Before speak the pipeline is
        // null and nothing happens.
        LogUtil.i("VivoSynthesizer", "user pause");
        if (this.pipeline != null) {
            this.pipeline.fireProcess("event_tts_user_pause", (Bundle) null);
        }

        return 0;
    }

    @Override
    public final synchronized int resume() {
        // Like pause, state and onSpeakResumed follow only from MSG_RESUMED.
        LogUtil.i("VivoSynthesizer", "user resume");
        if (this.pipeline != null) {
            this.pipeline.fireProcess("event_tts_user_resume", (Bundle) null);
        }

        return 0;
    }

    /**
     * Connects the worker Handler to handleMessage2. Its private constructor means only this class
     * creates it.
     */
    public final class MessageCallback implements Handler.Callback {
        private MessageCallback() {}

        @Override
        public final boolean handleMessage(Message msg) {
            return handleMessage2(msg);
        }
    }
}
