/*
 * Passes a stored skit payload to HuoshanSkitApi.handleSkitPayload only when the book load is
 * cancelled.
 */
package com.vivo.vreader.skit.huoshan.common;

import com.vivo.vreader.novel.reader.model.BookLoadListener;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;

import org.json.JSONObject;

public class SkitPayloadCallback implements BookLoadListener {
    public final JSONObject payload;

    public SkitPayloadCallback(JSONObject jsonObject) {
        this.payload = jsonObject;
    }

    @Override
    public void onLoadSuccess() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onLoadCancelled() {
        // This is the only outcome that acts. Success and failure leave the payload unused.
        HuoshanSkitApi.handleSkitPayload(payload);
    }
}
