/*
 * Plays streamed TTS audio as one stage of the TTS handler chain. A start event builds a PcmPlayer
 * and a PcmBuffer and starts playback from that buffer. Each audio-data event then writes one
 * chunk and a progress percentage into the buffer, and user pause, resume and stop events are
 * passed to the player. Player callbacks become Messages posted to the handler from getHandler(),
 * and destroy releases both objects on a close event or when the player reports it has stopped.
 * The player and buffer fields are shared by event handling and those callbacks, so every access
 * to them holds the same lock.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.Message;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.audio.player.IAudioPlayerListener;
import com.vivo.speechsdk.core.internal.audio.player.PcmBuffer;
import com.vivo.speechsdk.core.internal.audio.player.PcmPlayer;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.vivospeech.tts.VivoTtsSpeechCore;
import com.vivo.speechsdk.core.vivospeech.tts.exception.VivoTtsException;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

import java.io.IOException;

public final class PcmPlayerHandler extends BaseEventHandler {
    private static final String TAG = "PcmPlayerHandler";

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_DEPTH = 16;
    private static final int CHANNEL_COUNT = 1;

    private static final int BUFFER_SIZE = 160;

    /**
     * Null before the first start event and after destroy; every branch checks it, so pause,
     * resume, stop or audio data arriving outside that window does nothing here.
     */
    private PcmPlayer player;

    /**
     * Receives the chunks from audio-data events and is handed to the player at start; it is null
     * at the same times as player.
     */
    private PcmBuffer pcmBuffer;

    /**
     * Guards player and pcmBuffer, which handle, dispatchEvent and destroy all change; destroy can
     * also be reached from the player's stop callback.
     */
    private final Object lock = new Object();

    private int streamType;
    private boolean lowLatency;
    private int sampleRate;

    /**
     * Only stores the playback settings; nothing is allocated until a start event arrives.
     */
    public PcmPlayerHandler(TtsChannelChain chain, int streamType, int sampleRate, boolean lowLatency) {
        super(chain);
        this.streamType = streamType;
        this.lowLatency = lowLatency;
        this.sampleRate = sampleRate;
    }

    /**
     * Acts on the event under the lock and then forwards it down the chain, so later handlers see
     * every event this one sees, with the one exception of a failed start described below.
     */
    @Override
    public void handle(ChainHandler.HandlerCtx ctx, String event, Object data) {
        synchronized (lock) {
            if (TtsChannelChain.EVENT_START.equals(event)) {
                // The stream type given to the constructor is turned into AudioAttributes through
                // the legacy stream-type mapping and passed to the new player.
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(streamType)
                        .build();
                player = new PcmPlayer(VivoTtsSpeechCore.getContext(), sampleRate, 1, 16, lowLatency, BUFFER_SIZE, audioAttributes, null);
                try {
                    // Buffer creation can throw IOException; the format uses the constructor's
                    // sample rate with 16-bit mono samples.
                    pcmBuffer = new PcmBuffer(sampleRate, BIT_DEPTH, CHANNEL_COUNT);
                } catch (IOException e) {
                    LogUtil.e(TAG, "create pcm buffer error");
                    // The failure is reported as message code 8 carrying a VivoTtsException with
                    // code 40112, the same form used for player errors below.
                    if (getHandler() != null) {
                        Message msg = new Message();
                        msg.what = 8;
                        msg.obj = new VivoTtsException(40112, "pcm buffer create error");
                        getHandler().sendMessage(msg);
                    }
                    // Returning here skips the ctx.process call at the end, so the start event is
                    // not passed on when the buffer cannot be made.
                    return;
                }
                // Playback is started on the fresh buffer; each listener callback below posts a
                // Message to the handler only when getHandler() is non-null.
                player.play(pcmBuffer, new IAudioPlayerListener() {

                    @Override
                    public void onStart() {
                        LogUtil.i(TAG, "IAudioPlayerListener onStart");
                        // Reads the field once so the message and the resetMinBuffer call use the
                        // same object even if destroy clears the field in the meantime.
                        PcmPlayer current = player;
                        if (getHandler() != null) {
                            // Message code 1 carries the player itself as its object.
                            getHandler().obtainMessage(1, current).sendToTarget();
                        }
                        if (current != null) {
                            current.resetMinBuffer(80);
                        }
                    }

                    @Override
                    public void onPause() {
                        LogUtil.i(TAG, "IAudioPlayerListener onPause");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(2).sendToTarget();
                        }
                    }

                    @Override
                    public void onResume() {
                        LogUtil.i(TAG, "IAudioPlayerListener onResume");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(3).sendToTarget();
                        }
                    }

                    @Override
                    public void onStoped() {
                        LogUtil.i(TAG, "IAudioPlayerListener onStoped");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(4).sendToTarget();
                        }
                        // Releasing after posting code 4 means the stop notice goes out first;
                        // afterwards player and pcmBuffer are null, so further audio-data events
                        // are ignored until the next start.
                        destroy();
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtil.i(TAG, "IAudioPlayerListener code =" + code + "msg =" + message);
                        // An error is only reported, as code 8; the player is not released here,
                        // so release still waits for a stop callback or a close event.
                        if (getHandler() != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = new VivoTtsException(40112, "pcm player errorCode =" + code + "errorMsg=" + message);
                            getHandler().sendMessage(msg);
                        }
                    }

                    @Override
                    public void playProgress(int totalDuration, int curDuration, int beginDuration) {
                        LogUtil.i(TAG, "IAudioPlayerListener progress percent = " + totalDuration + " beginPos =" + curDuration + " endPos =" + beginDuration);
                        // The three arguments go into the Bundle in order under the keys percent,
                        // beginPos and endPos, and are sent as message code 6.
                        if (getHandler() != null) {
                            Message msg = new Message();
                            msg.what = 6;
                            Bundle bundle = new Bundle();
                            bundle.putInt("percent", totalDuration);
                            bundle.putInt("beginPos", curDuration);
                            bundle.putInt("endPos", beginDuration);
                            msg.obj = bundle;
                            getHandler().sendMessage(msg);
                        }
                    }
                }, true);
            } else if (TtsChannelChain.EVENT_WS_AUDIO_DATA.equals(event)) {
                // Audio is written only after a successful start and only for TtsResult payloads;
                // anything else just passes on down the chain.
                if (player != null && data instanceof TtsResult && pcmBuffer != null) {
                    TtsResult.TtsData ttsData = ((TtsResult) data).data;
                    try {
                        // Progress is the next offset as a share of total: offset 4 of total 10
                        // gives (4 + 1) * 100 / 10.0 = 50. Multiplying by 1.0 makes the division
                        // floating point, so a zero total gives a non-finite value instead of an
                        // ArithmeticException, and the cast and clamps below still keep the result
                        // within 0 to 100.
                        int percent = (int) ((ttsData.offset + 1) * 100 / (ttsData.total * 1.0));
                        if (percent > 100) {
                            percent = 100;
                        }
                        if (percent < 0) {
                            percent = 0;
                        }
                        LogUtil.i(TAG, "write audio = " + ttsData.toString());
                        // Status 2 marks the final chunk, so the same write is made with its last
                        // argument set to true; otherwise the two branches are identical.
                        if (ttsData.status == 2) {
                            LogUtil.i(TAG, "receive last audio data percent = " + percent);
                            pcmBuffer.writeAudioInfo(ttsData.audioLength, ttsData.offset, ttsData.total, percent);
                            pcmBuffer.write(ttsData.audio, ttsData.audioLength, percent, true);
                        } else {
                            pcmBuffer.writeAudioInfo(ttsData.audioLength, ttsData.offset, ttsData.total, percent);
                            pcmBuffer.write(ttsData.audio, ttsData.audioLength, percent, false);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "pcmBuffer write audio data error");
                    }
                }

            } else if (TtsChannelChain.EVENT_USER_PAUSE.equals(event)) {
                LogUtil.i(TAG, "handle event tts user pause");
                if (player != null) {
                    player.pause();
                }

            } else if (TtsChannelChain.EVENT_USER_RESUME.equals(event)) {
                LogUtil.i(TAG, "handle event tts user resume");
                if (player != null) {
                    player.resume();
                }
            } else if (TtsChannelChain.EVENT_USER_STOP.equals(event)) {
                LogUtil.i(TAG, "handle event tts user stop");
                if (player != null) {
                    // Stop only asks the player to stop; release happens when its onStoped
                    // callback calls destroy.
                    player.stop();
                }
            } else if (TtsChannelChain.EVENT_CLOSE.equals(event)) {
                LogUtil.i(TAG, "handle event tts close");
                // destroy takes the same lock again; Java monitors are reentrant, so calling it
                // from inside this block does not block.
                destroy();
            }
        }
        // Forwarding happens after the lock is released, so downstream handlers never run while
        // this handler's lock is held.
        ctx.process(event, data);
    }

    /**
     * Holds the same branch logic as handle; the one difference is that its onStart reads the
     * player field on each use instead of capturing it once.
     */
    private void dispatchEvent(HandlerCtx ctx, String event, Object data) {
        synchronized (lock) {
            if (TtsChannelChain.EVENT_START.equals(event)) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setLegacyStreamType(streamType)
                        .build();
                player = new PcmPlayer(VivoTtsSpeechCore.getContext(), sampleRate, 1, 16, lowLatency, BUFFER_SIZE, audioAttributes, null);
                try {
                    pcmBuffer = new PcmBuffer(sampleRate, BIT_DEPTH, CHANNEL_COUNT);
                } catch (IOException e) {
                    LogUtil.e(TAG, "create pcm buffer error");
                    if (getHandler() != null) {
                        Message msg = new Message();
                        msg.what = 8;
                        msg.obj = new VivoTtsException(40112, "pcm buffer create error");
                        getHandler().sendMessage(msg);
                    }
                    return;
                }
                player.play(pcmBuffer, new IAudioPlayerListener() {

                    @Override
                    public void onStart() {
                        LogUtil.i(TAG, "IAudioPlayerListener onStart");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(1, player).sendToTarget();
                        }
                        if (player != null) {
                            player.resetMinBuffer(80);
                        }
                    }

                    @Override
                    public void onPause() {
                        LogUtil.i(TAG, "IAudioPlayerListener onPause");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(2).sendToTarget();
                        }
                    }

                    @Override
                    public void onResume() {
                        LogUtil.i(TAG, "IAudioPlayerListener onResume");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(3).sendToTarget();
                        }
                    }

                    @Override
                    public void onStoped() {
                        LogUtil.i(TAG, "IAudioPlayerListener onStoped");
                        if (getHandler() != null) {
                            getHandler().obtainMessage(4).sendToTarget();
                        }
                        destroy();
                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtil.i(TAG, "IAudioPlayerListener code =" + code + "msg =" + message);
                        if (getHandler() != null) {
                            Message msg = new Message();
                            msg.what = 8;
                            msg.obj = new VivoTtsException(40112, "pcm player errorCode =" + code + "errorMsg=" + message);
                            getHandler().sendMessage(msg);
                        }
                    }

                    @Override
                    public void playProgress(int totalDuration, int curDuration, int beginDuration) {
                        LogUtil.i(TAG, "IAudioPlayerListener progress percent = " + totalDuration + " beginPos =" + curDuration + " endPos =" + beginDuration);
                        if (getHandler() != null) {
                            Message msg = new Message();
                            msg.what = 6;
                            Bundle bundle = new Bundle();
                            bundle.putInt("percent", totalDuration);
                            bundle.putInt("beginPos", curDuration);
                            bundle.putInt("endPos", beginDuration);
                            msg.obj = bundle;
                            getHandler().sendMessage(msg);
                        }
                    }
                }, true);
            } else if (TtsChannelChain.EVENT_WS_AUDIO_DATA.equals(event)) {
                if (player != null && data instanceof TtsResult && pcmBuffer != null) {
                    TtsResult.TtsData ttsData = ((TtsResult) data).data;
                    try {
                        int percent = (int) ((ttsData.offset + 1) * 100 / (ttsData.total * 1.0));
                        if (percent > 100) {
                            percent = 100;
                        }
                        if (percent < 0) {
                            percent = 0;
                        }
                        LogUtil.i(TAG, "write audio = " + ttsData.toString());
                        if (ttsData.status == 2) {
                            LogUtil.i(TAG, "receive last audio data percent = " + percent);
                            pcmBuffer.writeAudioInfo(ttsData.audioLength, ttsData.offset, ttsData.total, percent);
                            pcmBuffer.write(ttsData.audio, ttsData.audioLength, percent, true);
                        } else {
                            pcmBuffer.writeAudioInfo(ttsData.audioLength, ttsData.offset, ttsData.total, percent);
                            pcmBuffer.write(ttsData.audio, ttsData.audioLength, percent, false);
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "pcmBuffer write audio data error");
                    }
                }

            } else if (TtsChannelChain.EVENT_USER_PAUSE.equals(event)) {
                LogUtil.i(TAG, "handle event tts user pause");
                if (player != null) {
                    player.pause();
                }

            } else if (TtsChannelChain.EVENT_USER_RESUME.equals(event)) {
                LogUtil.i(TAG, "handle event tts user resume");
                if (player != null) {
                    player.resume();
                }

            } else if (TtsChannelChain.EVENT_USER_STOP.equals(event)) {
                LogUtil.i(TAG, "handle event tts user stop");
                if (player != null) {
                    player.stop();
                }
            } else if (TtsChannelChain.EVENT_CLOSE.equals(event)) {
                LogUtil.i(TAG, "handle event tts close");
                destroy();
            }
        }
        ctx.process(event, data);
    }

    /**
     * Releases the player before the buffer and nulls each field after its release; the null
     * checks mean repeated calls, such as a stop callback followed by a close event, release
     * nothing after the first.
     */
    private void destroy() {
        LogUtil.i(TAG, "destroy");
        synchronized (lock) {
            if (player != null) {
                player.release();
                player = null;
            }

            if (pcmBuffer != null) {
                pcmBuffer.release();
                pcmBuffer = null;
            }
            // Also drops the inherited dispatcher reference, and this runs even when player and
            // buffer were already null.
            dispatcher = null;
        }
    }

}
