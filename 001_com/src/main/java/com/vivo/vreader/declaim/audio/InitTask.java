/*
 * Runnable that calls host.init with the context, SDK parameters and voice settings captured at
 * construction, so speech SDK setup runs on whichever thread executes it.
 */
package com.vivo.vreader.declaim.audio;

import android.content.Context;

import com.vivo.speechsdk.application.SpeechSdk;

/**
 * runnable for initializing speech sdk
 */
public class InitTask implements Runnable {

    public final DeclaimDataProxy host;

    public final Context context;
    public final SpeechSdk.SdkParams params;
    public final DeclaimDataProxy.VoiceConfig settings;

    public InitTask(DeclaimDataProxy host, Context context, SpeechSdk.SdkParams params, DeclaimDataProxy.VoiceConfig settings) {
        this.host = host;
        this.context = context;
        this.params = params;
        this.settings = settings;
    }

    @Override
    public void run() {
        host.init(context, params, settings);
    }

};
