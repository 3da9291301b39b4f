/*
 * Runnable that passes its text and the owning worker's proxy to DeclaimDataProxy.prepareOpusData
 * when run.
 */
package com.vivo.vreader.declaim.audio;

public class SpeakTask implements Runnable {

    public final DeclaimDataProxy.SpeakWorker owner;

    public final String text;

    public SpeakTask(DeclaimDataProxy.SpeakWorker proxy, String text) {

        this.owner = proxy;

        this.text = text;

    }

    @Override

    public void run() {

        DeclaimDataProxy.prepareOpusData(owner.proxy,text);

    }

}
