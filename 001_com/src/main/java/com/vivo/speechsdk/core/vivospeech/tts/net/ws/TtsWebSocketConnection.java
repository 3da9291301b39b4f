/*
 * Specializes the shared WebSocket connection for speech synthesis so it can be pooled and reused.
 * Incoming text frames are inspected only to spot the last result of a request, which marks the
 * connection idle with a timestamp. isAvailable then lets a caller reuse the connection only when
 * it is idle, healthy and was handshaken to the same scheme, host and path. destroy releases the
 * socket, pending calls, pool and listener under the same lock as the other methods, and sends a
 * close frame only when the state is open.
 */
package com.vivo.speechsdk.core.vivospeech.tts.net.ws;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.vivospeech.net.WebSocketConnection;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import okhttp3.WebSocket;

import org.json.JSONException;
import org.json.JSONObject;

public final class TtsWebSocketConnection extends WebSocketConnection {

    private static final String TAG = "TtsWebSocketConnection";

    public TtsWebSocketConnection(String url, Map<String, String> headers) {
        super(url, headers);
    }

    @Override
    public final synchronized void destroy() {
        LogUtil.i(TAG, "destroy state = " + getReadyState());
        // 设置标示位状态
        if (1 == getReadyState()) {// 开启状态
            setState(3);
            if (mWebSocket != null) {
                LogUtil.i(TAG, "send ws close cmd");
                // 发送关闭命令
                mWebSocket.close(1000, "user close");
            }
            mWebSocket = null;
            mWebSocketCalls.clear();
            mWebSocketConnectionPool = null;
            mIWebSocketListener = null;
        } else if (2 == getReadyState()
                || getReadyState() == 0) {
            setState(3);
            mWebSocket = null;
            mWebSocketCalls.clear();
            mWebSocketConnectionPool = null;
            mIWebSocketListener = null;
        }
    }

    @Override
    public final synchronized void handleMessageEvent(WebSocket webSocket, String text) {
      if (!TextUtils.isEmpty(text)) {
        try {
          // Only a frame whose action is "result" and whose data parses as JSON with is_last true
          // changes anything. Any other frame, or text that is not JSON, is ignored.
          JSONObject msg = new JSONObject(text);
          String action = msg.optString("action");
          String data = msg.optString("data");
          if ("result".equals(action)) {
            if (!TextUtils.isEmpty(data)) {
              JSONObject respData = new JSONObject(data);
              boolean is_last = respData.optBoolean("is_last");
              if (is_last) {
                LogUtil.i(TAG, "TtsWebSocketConnection handleMessage is_last true");
                // Once the final result of the request has arrived, the connection is handed back
                // as idle, stamped with the current time.
                setConnIntoIdle(System.currentTimeMillis());
              }

            }
          }
        } catch (JSONException e) {
          // 无法解析的消息直接忽略
        }
      }
    }

    @Override
    public final synchronized boolean isAvailable(String url) {
        boolean isIdle;
        boolean isHealthy;
        boolean isSameUrl;
        isIdle = mIsIdle.get();
        isHealthy = mIsHealthy.get();
        try {
            // An empty url is rejected before any parsing, whatever the idle and healthy flags
            // say.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri newUri = Uri.parse(URLDecoder.decode(url, "utf-8"));
            Uri oldUri = Uri.parse(URLDecoder.decode(mHandShakeUrl, "utf-8"));
            String newUrl = newUri.getScheme()
                + newUri.getAuthority()
                + newUri.getPath();
            String oldUrl = oldUri.getScheme()
                + oldUri.getAuthority()
                + oldUri.getPath();
            isSameUrl = newUrl.equals(oldUrl);
            LogUtil.d(TAG, "TtsWebSocketConnection newUrl ="
                + newUrl
                + " oldUrl = " + oldUrl
                + " idle = " + isIdle
                + " healthy = " + isHealthy);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "isAvailable error e =" + e.toString());
            isSameUrl = false;
        } catch (Exception e) {
            LogUtil.e(TAG, "isAvailable error e =" + e.toString());
            isSameUrl = false;
        }

        // 是否连接处于空闲状态并且握手url一致
        return isIdle && isHealthy && isSameUrl;
    }

    /**
     * 比较 scheme、authority 与 path 是否一致
     */
    @Override
    public final synchronized boolean isSameUrl(String url) {
        // This applies the same reduction as isAvailable but skips the idle and healthy checks, so
        // a busy connection can still match. Empty input or any exception gives false.
        boolean isSameUrl;
        try {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            Uri newUri = Uri.parse(URLDecoder.decode(url, "utf-8"));
            Uri oldUri = Uri.parse(URLDecoder.decode(mHandShakeUrl, "utf-8"));
            String newUrl = newUri.getScheme()
                + newUri.getAuthority()
                + newUri.getPath();
            String oldUrl = oldUri.getScheme()
                + oldUri.getAuthority()
                + oldUri.getPath();
            isSameUrl = newUrl.equals(oldUrl);
        } catch (UnsupportedEncodingException e) {
            LogUtil.e(TAG, "isSameUrl error e =" + e.toString());
            isSameUrl = false;
        } catch (Exception e) {
            LogUtil.e(TAG, "isSameUrl error e =" + e.toString());
            isSameUrl = false;
        }
        return isSameUrl;
    }

}
