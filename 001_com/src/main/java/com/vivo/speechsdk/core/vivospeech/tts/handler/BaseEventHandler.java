/*
 * Base for chain handlers that share a TtsChannelChain. getHandler() returns that chain's Handler,
 * or null once the dispatcher field is cleared or was never set.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import android.os.Handler;

import com.vivo.speechsdk.core.internal.chain.ChainHandler;

public abstract class BaseEventHandler implements ChainHandler {
    public TtsChannelChain dispatcher;

    public BaseEventHandler(TtsChannelChain dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final Handler getHandler() {
        TtsChannelChain ttsChannelChain = this.dispatcher;
        if (ttsChannelChain != null) {
            return ttsChannelChain.handler;
        }
        return null;
    }

}
