/*
 * Adapts OkHttp's Callback into a typed result. onResponse reads a successful body as text,
 * handleResponseBody converts it to the subclass's type argument, and onSuccess then runs on a
 * thread chosen by scanning the subclass's annotations. onFailure counts network failures per host
 * in the MultiActPrefs store before reporting, and the error paths end in onError, mostly through
 * postError, which picks its thread from hasBackgroundThreadMethod. The response type is found by
 * reflection on the direct generic superclass and cached in responseClass, so a subclass must name
 * a concrete class as the type argument.
 */
package com.vivo.vreader.common.net.ok.call;

import android.os.Looper;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Response;
import com.vivo.vreader.common.net.ok.MultiActPrefs;
import com.vivo.vreader.common.net.ok.OkHttpManager;
import com.vivo.vreader.common.net.ok.ThreadMode;
import com.vivo.vreader.common.net.ok.ThreadModeBinding;
import com.vivo.vreader.common.net.ok.callback.INetResult;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ThreadManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * 网络请求完成并成功后的结果回调
 */
public abstract class BaseNetResult<T> implements INetResult<T> {

    public abstract void onSuccess(T result);

    /**
     * Empty by default; override to handle errors. This class uses -1 for transport failures,
     * empty bodies, unsuccessful responses and conversion failures, and -2 when the handling
     * inside onResponse throws.
     */
    public void onError(int code, String msg){}

    /**
     * Cached type argument; it stays null until getResponseClass resolves it, and because it is
     * public it can be set directly to skip the reflection.
     */
    public Class<T> responseClass;

    /**
     * Reads the first actual type argument of the direct superclass, so a class declared as
     * extending BaseNetResult<JSONObject> yields JSONObject.class. If the superclass is not
     * parameterized, or the argument is itself generic such as List<String>, a cast fails, the
     * exception is printed and null is returned. The lookup is then retried on every call, and a
     * null result makes handleResponseBody pass the raw string.
     */
    public final Class getResponseClass() {
        if (responseClass == null) {
            try {
                Type superClass = getClass().getGenericSuperclass();
                Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
                responseClass = (Class<T>) type;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return responseClass;
    }

    /**
     * Records the failure against the request's host, then reports it as code -1 with the
     * exception message. Counting is skipped when no network is available or the call has no
     * request.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        // 确保请求管理类已创建
        CallManager.getInstance();
        try {
            if (NetworkUtilities.isNetworkAvailable(OkHttpManager.appContext) && call.request() != null) {
                // An empty host makes every failure without a URL share the unsuffixed keys.
                String host = "";
                HttpUrl httpUrl = call.request().url();
                if (httpUrl != null) {
                    host = httpUrl.host();
                }
                // Failures for a host are counted within a window that starts at key_error_time
                // and lasts key_time_threshold milliseconds. Example with threshold 5000 and
                // window start 1000: a failure at 4000 is 3000 later, so the count rises, say from
                // 2 to 3. A failure at 7000 is 6000 later, so the window restarts at 7000 with
                // count 1. With the default threshold of 0, any failure later than the window
                // start resets the count to 1.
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
                VivoLog.infoMaskUrl("BaseNetCallManger", "failure time: " + time, host);
                MultiActPrefs.prefs.putInt("key_failure_num" + host, time);
            }
            // Reached even when counting was skipped; an exception while counting jumps to the
            // catch and skips this report.
            postError(-1, e.getMessage());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads the whole body as a string and hands non-empty text to handleResponseBody. Empty
     * bodies and unsuccessful statuses call onError directly on the calling thread instead of
     * going through postError.
     */
    @Override
    public void onResponse(Call call, Response response) {
        // 确保请求管理类已创建
        CallManager.getInstance();
        try {
            VivoLog.debug("BaseNetCallManger", "onResponse ,response :" + (response == null ? " null" : response.toString()));
            if (response != null && response.isSuccessful()) {
                // string() consumes the body, which can be read only once, so handleResponseBody
                // receives the text rather than the body.
                String resultStr = response.body().string();
                if ((TextUtils.isEmpty(resultStr))) {
                    VivoLog.debug("BaseNetCallManger", "response json is null");
                    onError(-1, "no result msg");
                } else {
                    handleResponseBody(response, resultStr);
                }
            } else {
                onError(-1, "result msg=" + response.code());
                // Closing the response releases the unread body of an unsuccessful response.
                response.close();
            }
        } catch (Exception e) {
            // contentLength is -1 when the length is unknown, so such bodies are never passed to
            // the timing listener.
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
            // The URL appended here is null when the response, its request or its URL is missing.
            postError(-2, a_2.j0("Bad Response body of Bytes", e.getMessage(), ",url=")
                    .append((response != null && response.request() != null && response.request().url() != null) ? response.request().url().toString() : null).toString());
        }
    }

    /**
     * 接口出错时，在回调所需的线程中调用 onError
     */
    public final void postError(final int code, final String msg) {
        try {
            // When hasBackgroundThreadMethod returns true for the subclass, onError runs on the
            // main thread, directly if already there. Otherwise it runs off the main thread, and
            // is moved to ThreadManager's background runner only when called from the main thread.
            // handleResponseBody applies the same split using its own annotation scan.
            if (AdSdkUtils.hasBackgroundThreadMethod(getClass())) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    onError(code, msg);
                } else {
                    ThreadManager.getInstance().postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            onError(code, msg);
                        }
                    });
                }
            } else {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    onError(code, msg);
                } else {
                    ThreadManager.getInstance().runOnBackground(new Runnable() {
                        @Override
                        public void run() {
                            onError(code, msg);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the text to the response type and delivers it to onSuccess. A parse failure, or any
     * other failure before delivery, goes to postError with code -1.
     */
    public final void handleResponseBody(Response response, String resultStr) {
        try {
            Object responseObj = resultStr;
            if ((!TextUtils.isEmpty(resultStr))) {
                Class clazz = getResponseClass();
                // Conversion by type: null, Object or String keep the raw text; JSONObject parses
                // it; byte[] re-encodes it in the Content-Type charset, falling back to UTF-8; any
                // other class is parsed as JSON by Gson into that class.
                if (clazz != null && !(Object.class.equals(clazz)) && !(String.class.equals(clazz))) {
                    if (JSONObject.class.equals(clazz)) {
                        responseObj = new JSONObject(resultStr);
                    } else if (byte[].class.equals(clazz)) {
                        MediaType contentType = response.body().contentType();
                        responseObj = resultStr.getBytes(contentType != null ? contentType.charset(StandardCharsets.UTF_8) : StandardCharsets.UTF_8);
                    } else {
                        Gson gson = new Gson();
                        responseObj = (T) gson.getAdapter(clazz).fromJson(resultStr);
                    }
                }
                try {
                    Class<?> aClass = this.getClass();
                    Class<T> cls = getResponseClass();
                    // isBackground starts true and turns false only when the subclass itself
                    // declares a public method that takes exactly the response class and is
                    // annotated with ThreadModeBinding set to BACKGROUND. getDeclaredMethods does
                    // not see methods inherited from superclasses. True delivers onSuccess on the
                    // main thread, and false delivers it off the main thread.
                    boolean isBackground = true;
                    if (aClass != null) {
                        for (Method method : aClass.getDeclaredMethods()) {
                            int modifiers = method.getModifiers();
                            // public，且不是 static、abstract、bridge、synthetic 的方法
                            if ((modifiers & Modifier.PUBLIC) != 0 && (modifiers & 0x1448) == 0) {
                                Class<?>[] parameterTypes = method.getParameterTypes();
                                if (parameterTypes != null && parameterTypes.length == 1 && parameterTypes[0] == cls) {
                                    ThreadModeBinding annotation = method.getAnnotation(ThreadModeBinding.class);
                                    if (annotation != null && annotation.threadMode() == ThreadMode.BACKGROUND) {
                                        isBackground = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (isBackground) {
                        if (Looper.getMainLooper() == Looper.myLooper()) {
                            onSuccess((T) responseObj);
                        } else {
                            // A final copy is needed because responseObj is reassigned above and
                            // the anonymous Runnable can only capture effectively final locals.
                            final Object finalResponseObj = responseObj;
                            ThreadManager.getInstance().postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccess((T) finalResponseObj);
                                }
                            });
                        }
                    } else {
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            onSuccess((T) responseObj);
                        } else {
                            final Object finalResponseObj1 = responseObj;
                            ThreadManager.getInstance().runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    onSuccess((T)finalResponseObj1);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Catches errors from the scan or from an inline onSuccess call; exceptions
                    // thrown later inside the posted Runnables do not reach this block.
                    postError(-1, e.getMessage());
                }
            } else {
                // onResponse never passes empty text, so only other callers reach this branch.
                VivoLog.debug("BaseNetResult", "response json is null");
                postError(-1, "no result msg");
            }
        } catch (Exception e) {
            postError(-1, e.getMessage());
        }
    }

}
