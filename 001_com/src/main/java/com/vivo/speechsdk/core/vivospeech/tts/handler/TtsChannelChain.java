/*
 * Routes TTS events through a singly linked list of handler contexts that begins with a HeadCtx.
 * addFirst inserts each new handler right after the head, and fireProcess hands events to the head
 * while the chain is active; close marks the chain closed and unlinks the list. Each of these
 * synchronizes on the TtsChannelChain class object, so their calls are serialized across all chain
 * instances, not just within one.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import android.os.Handler;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.chain.AbstractHandlerCtx;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.internal.chain.ChannelChain;

public class TtsChannelChain implements ChannelChain {
    private static final String TAG = "TtsChannelChain";
    private static final int STATE_ACTIVE = 1;
    private static final int STATE_CLOSED = 2;
    public Handler handler;
    public static final String EVENT_START = "event_tts_start";
    public static final String EVENT_WS_AUDIO_DATA = "event_tts_ws_audio_data";
    public static final String EVENT_WS_EXCEPTION = "event_tts_ws_exception";
    public static final String EVENT_WS_HANDSHAKE_SUCCESS = "event_tts_ws_handshake_success";
    public static final String EVENT_USER_PAUSE = "event_tts_user_pause";
    public static final String EVENT_USER_RESUME = "event_tts_user_resume";
    public static final String EVENT_USER_STOP = "event_tts_user_stop";
    public static final String EVENT_CLOSE = "event_tts_close";
    /**
     * Volatile so isActive sees a close made on another thread; it only moves from active to
     * closed.
     */
    private volatile int state = STATE_ACTIVE;
    private AbstractHandlerCtx head;

    public TtsChannelChain(Handler handler) {
        this.head = new HeadCtx();
        this.handler = handler;
    }

    private Handler getHandler() {
        return handler;
    }

    private void clear() {
        head.next = null;
        head = null;
    }

    private boolean isActive() {
        return state == STATE_ACTIVE;
    }

    public final void close() {
        synchronized (TtsChannelChain.class) {
            state = STATE_CLOSED;
            clear();
        }
    }

    /**
     * Adding A and then B gives head, B, A, so the most recently added handler runs first; a null
     * handler or an empty name is skipped without error.
     */
    @Override
    public ChannelChain addFirst(String name, ChainHandler handler) {
        LogUtil.d(TAG, "addFirst Handler name =" + name);
        synchronized (TtsChannelChain.class) {
            if (handler != null && !TextUtils.isEmpty(name)) {
                AbstractHandlerCtx newCtx = new EventHandlerCtx(name, handler);
                AbstractHandlerCtx nextCtx = head.next;
                newCtx.next = nextCtx;
                head.next = newCtx;
            }
            return this;
        }
    }


    @Override
    public ChannelChain fireProcess(String event, Object data) {
        synchronized (TtsChannelChain.class) {
            LogUtil.d(TAG, "fireProcess event==" + event);
            // Events with an empty name, and all events after close, are dropped without reaching
            // any handler.
            if (TextUtils.isEmpty(event) || !isActive()) {
                return this;
            }
            if (head != null) {
                head.process(event, data);
            }
            return this;
        }
    }

    /**
     * The fixed first context, created with a null handler under the name HEAD.
     */
    public static final class HeadCtx extends EventHandlerCtx {
        private static final String HEAD_NAME = "HEAD";

        public HeadCtx() {
            super(HEAD_NAME, null);
        }
    }

}
