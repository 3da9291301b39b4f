/*
 * OkHttp callback that runs the same three steps on success and on failure. It first removes its
 * call from CallManager under its request id, then forwards the result to the INetResult if one is
 * set, then detaches the lifecycle observer if one is set.
 */
package com.vivo.vreader.common.net.ok;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import com.vivo.vreader.common.net.ok.call.CallManager;
import com.vivo.vreader.common.net.ok.callback.INetResult;
import com.vivo.vreader.common.net.ok.lifecycle.RequestLifecycleObserver;

import java.io.IOException;

public class NetCallbackWrapper implements Callback {

    public INetResult callback;
    public RequestLifecycleObserver lifecycleObserver;
    public String requestId;

    /**
     * Built on first use from the current time and the object's toString, then kept, so every
     * later registration and removal uses the same id.
     */
    public final String getRequestId() {
        if (TextUtils.isEmpty(requestId)) {
            requestId = System.currentTimeMillis() + toString();
        }
        return requestId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        CallManager.getInstance().removeCall(getRequestId());
        if (callback != null) {
            callback.onFailure(call, e);
        }
        if (lifecycleObserver != null) {
            lifecycleObserver.removeSelf();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        CallManager.getInstance().removeCall(getRequestId());
        if (callback != null) {
            callback.onResponse(call, response);
        }
        if (lifecycleObserver != null) {
            lifecycleObserver.removeSelf();
        }
    }
}
