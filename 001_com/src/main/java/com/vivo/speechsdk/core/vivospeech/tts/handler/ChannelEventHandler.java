/*
 * Turns chain events into messages on the dispatcher's Handler, then passes every event, including
 * the start event, on through ctx.process.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import android.os.Message;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.vivospeech.tts.net.ws.bean.TtsResult;

public final class ChannelEventHandler extends BaseEventHandler {
    private static final String tag = "ChannelEventHandler";

    public ChannelEventHandler(TtsChannelChain dispatcher) {
        super(dispatcher);
    }

    private void clearDispatcher() {
        this.dispatcher = null;
    }

    @Override
    public final void handle(ChainHandler.HandlerCtx ctx, String event, Object obj) {
        LogUtil.i(tag, "ChannelEventHandler handle event = " + event);
        if ("event_tts_start".equals(event)) {
            // the start event is only passed on down the chain
        } else {
            if ("event_tts_ws_audio_data".equals(event)) {
                // Audio data is posted as what 5 only when the object is a TtsResult. Exceptions
                // below are posted as what 8 whatever the object is.
                if (obj instanceof TtsResult && getHandler() != null) {
                    // A new Message is built for each event, and Handler.sendMessage queues it for
                    // that handler's thread.
                    Message message = new Message();
                    message.obj = obj;
                    message.what = 5;
                    getHandler().sendMessage(message);
                }
            } else if ("event_tts_ws_exception".equals(event)) {
                if (getHandler() != null) {
                    Message message2 = new Message();
                    message2.obj = obj;
                    message2.what = 8;
                    getHandler().sendMessage(message2);
                }
            } else if ("event_tts_close".equals(event)) {
                // After the close event the dispatcher is null, so getHandler() returns null.
                // Later audio and exception events are still passed on but no longer posted.
                clearDispatcher();
            }
        }
        ctx.process(event, obj);
    }
}
