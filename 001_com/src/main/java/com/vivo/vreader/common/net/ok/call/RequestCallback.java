package com.vivo.vreader.common.net.ok.call;

import com.vivo.vreader.common.net.ok.callback.INetResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A request's answer as a JSON object: onSuccess gets the parsed body; onError gets -1 for a failed
 * request, a non-2xx reply or a body that is no JSON object.
 */
public abstract class RequestCallback implements INetResult<Object> {
    public void onError(int code, String msg) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError(-1, e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response == null || !response.isSuccessful() || response.body() == null) {
                onError(-1, response == null ? "no response" : "result msg=" + response.code());
                if (response != null && response.body() != null) {
                    response.close();
                }
                return;
            }
            onSuccess(new JSONObject(response.body().string()));
        } catch (Exception e) {
            onError(-1, e.getMessage());
        }
    }
}
