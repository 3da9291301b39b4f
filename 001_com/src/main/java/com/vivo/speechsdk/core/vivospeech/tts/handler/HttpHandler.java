/*
 * Downloads synthesized speech over HTTP for a chain of TTS handlers. A start event carrying a
 * Bundle launches one DownloadTask on a shared thread pool. The task sends a signed JSON POST,
 * then either turns a JSON body into an exception or streams an audio body into a file. Results go
 * back to the constructor's Handler as message 8 (error), 9 (progress percent) and 10 (finished).
 * The volatile state is shared by the caller and download threads: a user stop sets it to
 * cancelled, cancels the call and closes the response, and the download loop and error paths check
 * it to exit without reporting an error. Events are not passed on to the next handler.
 */
package com.vivo.speechsdk.core.vivospeech.tts.handler;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.chain.ChainHandler;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.vivospeech.net.OkHttpWsUtils;
import com.vivo.speechsdk.core.vivospeech.net.exception.VivoNetException;
import com.vivo.speechsdk.core.vivospeech.tts.exception.VivoTtsException;
import com.vivo.speechsdk.core.vivospeech.tts.net.NetUtils;
import com.vivo.speechsdk.core.vivospeech.tts.net.protocol.Protocol;
import com.vivo.speechsdk.security.Sign;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs at most one request per instance: httpCall and response are written on the download thread
 * and read by the stop path in handle on the caller's thread.
 */
public final class HttpHandler implements ChainHandler {

    private static final String TAG = "HttpHandler";

    // http configs
    private static final String DEFAULT_HOST_URL = "https://speech-api.example/fy/tts";

    /**
     * Bundle keys read by sendRequest; a missing http_host falls back to DEFAULT_HOST_URL.
     */
    public static final String HTTP_HOST_KEY = "http_host";

    public static final String APP_ID_KEY = "app_id";

    public static final String APP_KEY_KEY = "app_key";

    public static final int HTTP_OK = 200;

    // internal status
    private static final int STATE_IDLE = 0;
    /**
     * State moves from idle to started in startIfIdle, then to cancelled on a user stop or when
     * the task ends; nothing sets it back to idle.
     */
    private static final int STATE_STARTED = 1;
    private static final int STATE_CANCELLED = 2;

    private static final String SOCKET_CLOSED_MSG = "Socket closed";

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * Bytes read from the response stream per loop pass (4096).
     */
    private static final int BUFFER_SIZE = 1024*4;

    // request state
    private volatile int state = STATE_IDLE;

    /**
     * Set before execute so a stop from another thread can cancel a blocking call.
     */
    private Call httpCall;

    /**
     * Assigned on the download thread and closed both by a user stop and by the task's finally
     * block.
     */
    private Response response;

    private Handler handler;

    public HttpHandler(Handler handler) {
        this.handler = handler;
    }


    @Override
    public void handle(HandlerCtx handlerCtx, String event, Object object) {
        // startIfIdle turns a second start, while a request runs or after one has ended, into a
        // no-op.
        if("event_tts_start".equals(event) && object != null && (object instanceof Bundle)) {
            if (startIfIdle()) {
                final Bundle bundle = (Bundle) object;
                DefaultThreadCachePool.getInstance().execute(new DownloadTask(bundle));
            }
        } else if("event_tts_user_stop".equals(event) && state == STATE_STARTED) {
            // Cancelled is set before cancel and close, so the exceptions those cause in
            // sendRequest or downloadToFile are seen as a stop and not reported as errors.
            LogUtil.d(TAG, "user stoped ");
            setState(STATE_CANCELLED);
            if (httpCall != null) {
                httpCall.cancel();
            }
            if (response != null) {
                response.close();
            }
        }
    }

    private synchronized void setState(int state) {
        this.state = state;
    }

    /**
     * Synchronized so the check and the set happen together, even if two start events race.
     */
    private synchronized boolean startIfIdle() {
        if (state != STATE_IDLE) {
            return false;
        }
        state = STATE_STARTED;
        return true;
    }

    /**
     * Reads the volatile field without the lock; a stale read costs at most one more loop pass.
     */
    private boolean isCancelled() {
        return this.state == STATE_CANCELLED;
    }


    /**
     * Created once per accepted start event and run on a pool thread; it owns the message flow to
     * the Handler.
     */
    public final class DownloadTask implements Runnable {

        public Bundle bundle;

        public String saveFilePath;

        public DownloadTask(Bundle bundle) {
            this.bundle = bundle;
            // A missing path stays null, and an audio response then fails inside downloadToFile,
            // which run reports as message 8.
            saveFilePath = bundle.getString("key_save_audio_path");
        }

        @Override
        public final void run() {
            Bundle retBundle = null;
            try {
                response = sendRequest(bundle);
                // Null means the call was cancelled or its socket closed; no error is sent, but
                // finally still sends message 10 with a null bundle.
                if (response == null) {
                    return;
                }
                // throws when the status code is not 200
                checkHttpCode(response.code());
                // String.valueOf turns a null content type into the text "null", which matches
                // neither branch and ends in the 40204 protocol error.
                String contentType = String.valueOf(response.body().contentType());
                LogUtil.d(TAG, "Content-Type | " + contentType);
                if (contentType != null && contentType.contains("json")) {
                    try {
                        // throwServerError never returns normally, so a JSON body always ends in
                        // message 8.
                        throwServerError(response.body().string());
                    } catch (IOException e) {
                        throw new ServerRemoteException(40202, "read response string failed");
                    }
                } else if (contentType != null && contentType.contains("audio")) {
                    String serverCost = response.header("server_cost");
                    final String serverCostValue =  serverCost != null ? serverCost : null ;
                    // An unknown length is not positive, so every progress message then reports 0.
                    final long contentLength = response.body().contentLength();
                    LogUtil.d(TAG, "Server_Cost and Content-Length | " + serverCostValue + " " + contentLength);
                    // The listener gets cumulative bytes; for example 4096 of 8192 is sent as
                    // progress 50.
                    downloadToFile(saveFilePath, response.body().byteStream(), new ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            // 9: download progress in percent
                            getHandler().obtainMessage(9, computeProgress(contentLength, progress), 0).sendToTarget();
                        }
                    });
                    // A stop during the download leaves a partial file, and message 10 then
                    // carries null.
                    if(isCancelled()) {
                        return;
                    }
                    retBundle = new Bundle();
                    retBundle.putString("key_complate", saveFilePath);
                } else {
                    throw new ServerRemoteException(40204, "unknow server protocol");
                }
            } catch (Exception e) {
                // Every failure, including the server's own error codes, is sent as message 8 with
                // the exception as its object.
                LogUtil.e(TAG, "exit reason ", e);
                // 8: request error
                getHandler().obtainMessage(8, e).sendToTarget();
            } finally {
                // Runs on every exit, after any error message; because state ends cancelled, this
                // instance accepts no further start events.
                markCancelled();
                if (response != null) {
                    response.close();
                }
                // 10: request finished, carries the saved file path on success
                getHandler().obtainMessage(10, retBundle).sendToTarget();
            }
        }
    }

    /**
     * Uses the shared client from OkHttpWsUtils; a null client makes requireNonNull throw, which
     * sendRequest turns into error 40200 unless the request was cancelled.
     */
    private static Call buildCall(String url, String jsonString) {

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonString);

        Request.Builder requestBuilder = new Request.Builder().url(url).method("POST", requestBody);

        OkHttpClient okHttpClient = OkHttpWsUtils.getInstance().getOkHttpClient();

        return Objects.requireNonNull(okHttpClient).newCall(requestBuilder.build());
    }


    /**
     * Builds the request from the Bundle, using a default where a key is absent, signs it with
     * appKey and executes it synchronously on the calling pool thread.
     */
    private Response sendRequest(Bundle sourceBundle) {
        String appId = sourceBundle.getString(APP_ID_KEY);
        String deviceId = sourceBundle.getString("deviceid");
        int aue = sourceBundle.getInt("aue", 3);
        String auf = sourceBundle.getString("auf", "audio/L16;rate=16000");
        String vcn = sourceBundle.getString("vcn", "women");
        int speed = sourceBundle.getInt("speed", 50);
        int volume = sourceBundle.getInt("volume", 50);
        int pitch = sourceBundle.getInt("pitch", 50);
        String langType = sourceBundle.getString("langType", "zh-CHS");
        String text = sourceBundle.getString("text");

        String appKey = sourceBundle.getString(APP_KEY_KEY);
        String hostUrl = sourceBundle.getString(HTTP_HOST_KEY, DEFAULT_HOST_URL);

        // use the caller's task id or generate a unique one
        String taskId = sourceBundle.getString("taskid", generateTaskId());

        Protocol.RequestParams requestParams = new Protocol.RequestParams();
        requestParams.appId = appId;
        requestParams.taskId = taskId;
        requestParams.deviceId = deviceId;
        requestParams.aue = aue;
        requestParams.auf = auf;
        requestParams.vcn = vcn;
        requestParams.speed = speed;
        requestParams.volume = volume;
        requestParams.pitch = pitch;
        requestParams.langType = langType;
        requestParams.text = text;

        // The signature covers the Base64 text, task id, nonce, device id and app id; the same
        // nonce and signature go into the request JSON.
        String nonceStr = NetUtils.generateNonceStr();
        String encodeText = Protocol.encodeBase64(text);
        Sign.SignInfo signInfo = new Sign.SignInfo();
        signInfo.mText = encodeText;
        signInfo.mTaskId = taskId;
        signInfo.mNonceStr = nonceStr;
        signInfo.mDeviceId = deviceId;
        signInfo.mAppId = appId;

        final String signData = Sign.sign(signInfo, appKey);
        try {
            String jsonParams= Protocol.buildRequestJson(requestParams, nonceStr, signData);
            // Stored in the field before execute so that handle can cancel the call while it
            // blocks.
            httpCall = buildCall(hostUrl, jsonParams);
            LogUtil.d(TAG, "request start | " + taskId + " " + signData);
            return httpCall.execute();
        } catch (Exception e) {
            // A closed socket or a cancelled state means a user stop, so the failure is swallowed
            // and null returned; anything else becomes error 40200.
            if (SOCKET_CLOSED_MSG.equals(e.getMessage()) || isCancelled()) {
              return null;
            }
            LogUtil.w(TAG, e.getMessage());
            throw new VivoNetException(40200, "http request failed");
        }
    }


    /**
     * Example: totalSize 8192, hasRead 4096 gives 50. A non-positive totalSize gives 0.
     */
    private static int computeProgress(long totalSize, long hasRead) {
        if (totalSize <= 0) {
            return 0;
        }
        // The cast truncates: 1000 of 3000 bytes gives 33.
        return (int) (hasRead * 1.0 / totalSize * 100D);
    }

    private static String generateTaskId() {
        // A random UUID with its dashes removed, giving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Any code other than 200, other 2xx codes included, throws error 40200.
     */
    private static void checkHttpCode(int code) {
        VivoNetException e = null;
        if (code != HTTP_OK) {
            e = new VivoNetException(40200, "http request failed code " + code);
        }
        if (e != null) {
            throw e;
        }
    }

    /**
     * Always throws: 40201 for an empty body, the server's error_code and error_msg when both
     * parse, or 40203 when the body is not JSON or lacks them.
     */
    private static void throwServerError(String result) {
        if (TextUtils.isEmpty(result)) {
            throw new ServerRemoteException(40201, "response json is null");
        }
        try {
            LogUtil.w(TAG, "request audio error | " + result);
            JSONObject json = new JSONObject(result);
            int errorCode = json.getInt("error_code");
            String errorMsg = json.getString("error_msg");
            throw new ServerRemoteException(errorCode, errorMsg);
        } catch (JSONException e) {
            LogUtil.d(TAG, "read response json failed | " + result);
            throw new VivoTtsException(40203, "read response fail");
        }
    }

    // writes the stream into the file, stopping early once cancelled
    private void downloadToFile(String audioFilePath, InputStream inputStream, ProgressListener listener) {

        byte[] buffer = new byte[BUFFER_SIZE];

        int hasRead = 0;

        FileOutputStream fos = null;

        try {
            File audioFile = new File(audioFilePath);
            if (!audioFile.getParentFile().exists()) {
                audioFile.getParentFile().mkdirs();
            }
            // The file is created and then opened; FileOutputStream truncates any earlier content
            // at this path.
            if (!audioFile.exists()) {
                audioFile.createNewFile();
            }
            fos = new FileOutputStream(audioFile);
            // Cancellation is checked before each read, and a read of zero or end-of-stream (-1)
            // ends the loop.
            while (!isCancelled()) {
                int length = inputStream.read(buffer);
                if (length <= 0) {
                    break;
                }
                fos.write(buffer, 0, length);

                // hasRead is the running total since the start, not the size of this chunk.
                hasRead += length;
                if (listener != null) {
                    listener.onProgress(hasRead);
                }
            }
        } catch (IOException e) {
            // After a stop, the stream closed by handle makes read throw; that exception is
            // dropped, so only real download failures raise 40202.
            if (!isCancelled()) {
                LogUtil.w(TAG, "error ", e);
                throw new VivoTtsException(40202, "download failed ");
            }
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtil.d(TAG, e.getMessage());
                }
            }
        }
    }

    private void markCancelled() {
        setState(STATE_CANCELLED);
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * Receives the cumulative byte count; callers convert it to a percent.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }
}
