/*
 * Base for typed OkHttp callbacks. Each subclass supplies a ResponseHandler, the inner class that
 * receives OkHttp's callbacks, counts failures per host and closes the body after handleResponse
 * returns. Results and failures are then posted to a main-looper Handler, where onSuccess or
 * onFailureHook runs. onSuccessHook and onExceptionHook run earlier, on the calling thread.
 */
package com.vivo.vreader.common.net.ok.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.net.ok.MultiActPrefs;
import com.vivo.vreader.common.net.ok.OkHttpManager;
import com.vivo.vreader.common.utils.NetworkUtilities;

import java.io.IOException;
import java.util.HashMap;

/**
 * 异步请求回调。
 */
@SuppressWarnings("all")
public abstract class ResultCallback<T> implements ResultListener<T> {

    /**
     * Bound to the main looper, so each Runnable posted by deliverSuccess, deliverBadResponse and
     * handleFailure runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public abstract ResponseHandler getResponseHandler();

    public void onExceptionHook(Exception e) {
    }

    public void onSuccessHook(T t) {
    }

    public void onFailureHook(IOException e) {
    }

    /**
     * onSuccessHook runs synchronously before onSuccess is queued, so an exception from the hook
     * propagates to the caller. An exception from onSuccess is caught on the main thread and
     * reported. msg.obj tags the message with the URL.
     */
    public void deliverSuccess(final String scheme, final T result) {
        // 回调业务层方法
        onSuccessHook(result);
        Message msg = Message.obtain(handler, new Runnable() {
            @Override
            public void run() {
                try {
                    onSuccess(result);
                } catch (Throwable tr) {
                    reportError(scheme, tr);
                }
            }
        });
        msg.obj = scheme;
        msg.sendToTarget();
    }

    /**
     * Turns a read or parse failure into an IOException that is delivered like a transport
     * failure: onExceptionHook runs on the calling thread, then onFailureHook runs on the main
     * thread.
     */
    public void deliverBadResponse(Call call, Response response, Throwable e) {
        if (response != null &&
                response.body() != null &&
                response.body().contentLength() > 1024 * 1024 * 5) { // 超过 5MB 的响应体才上报
            String url = response.request().url().toString();
            long size = response.body().contentLength();
            OkHttpManager.TimingListener listener = OkHttpManager.timingListener;
            if (listener != null) {
                listener.onTimingReport(url, size);
            }
        }
        final String msg = a_2.Q("Bad Response body of Bytes", e.getMessage());
        final String scheme = getRequestUrl(call);
        IOException ex = new IOException(msg);
        onExceptionHook(ex);
        Message messageFailure = Message.obtain(handler, new FailureRunnable(this, ex));
        messageFailure.obj = scheme;
        messageFailure.sendToTarget();
    }


    /**
     * Returns null when the call, its request or its URL is missing, so the scheme values and
     * message tags can be null.
     */
    public String getRequestUrl(Call call) {
        String path = null;
        if (call != null && call.request() != null && call.request().url() != null) {
            path = call.request().url().toString();
        }
        return path;
    }

    /**
     * Sends the URL, the exception class and at most 150 characters of the message. A
     * 200-character message is cut to its first 150 characters, and a null or empty message leaves
     * out error_msg.
     */
    public void reportError(String scheme, Throwable e) {
        HashMap<String, String> valueList = a_2.l0("scheme", scheme);
        valueList.put("error_type", e.getClass().toString());
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().length() > 150) {
                valueList.put("error_msg", e.getMessage().substring(0, 150));
            } else {
                valueList.put("error_msg", e.getMessage());
            }
        }
        DataReportUtil.reportSingleDefault("00466|216", valueList);
    }

    /**
     * An inner class, so it can use the enclosing callback's handler and getRequestUrl. onFailure
     * and onResponse are final, which leaves subclasses only handleResponse and handleFailure to
     * change. responseCode holds the last status received, or -1 before any response.
     */
    public abstract class ResponseHandler implements Callback {
        public int responseCode = -1;

        @Override
        public final void onFailure(Call call, IOException exception) {
            // Without a network, the failure is passed on without being counted; otherwise the
            // per-host window counting matches BaseNetResult.onFailure.
            if (!NetworkUtilities.isNetworkAvailable(OkHttpManager.appContext)) {
                handleFailure(call, exception);
                return;
            }
            if (call.request() != null) {
                String host = "";
                HttpUrl httpUrl = call.request().url();
                if (httpUrl != null) {
                    host = httpUrl.host();
                }
                int time = MultiActPrefs.prefs.getInt("key_failure_num" + host, 0);
                long timeInterval = MultiActPrefs.prefs.getInt("key_time_threshold", 0);
                long errorTime = MultiActPrefs.prefs.getLong("key_error_time" + host, 0);
                long currentTime = System.currentTimeMillis();
                if ((currentTime - errorTime) > timeInterval) {
                    MultiActPrefs.prefs.putLong("key_error_time" + host, currentTime);
                    time = 1;
                } else {
                    time++;
                }
                MultiActPrefs.prefs.putInt("key_failure_num" + host, time);
            }
            handleFailure(call, exception);
        }

        @Override
        public final void onResponse(Call call, Response response) throws IOException {
            try {
                // Recorded before the success check, so handleFailure overrides can read the
                // status of an unsuccessful response.
                this.responseCode = response.code();
                if (response.isSuccessful() && response.body() !=null) {
                    handleResponse(call, response);
                } else {
                    handleFailure(call, new IOException("Unexpected code " + response));
                }
            } finally {
                // The body is closed once handleResponse returns, so handlers must read it fully
                // and synchronously.
                ResponseBody body = response.body();
                if (body != null) {
                    body.close();
                }
            }
        }

        /**
         * The default runs onExceptionHook on the calling thread and then queues onFailureHook on
         * the main thread through FailureRunnable.
         */
        public void handleFailure(Call call, IOException exception) {
            final String scheme = getRequestUrl(call);
            onExceptionHook(exception);
            Message msg = Message.obtain(handler, new FailureRunnable(ResultCallback.this, exception));
            msg.obj = scheme;
            msg.sendToTarget();
        }

        public abstract void handleResponse(Call call, Response response);

    }

}
