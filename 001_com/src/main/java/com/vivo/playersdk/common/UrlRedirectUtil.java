/*
 * Resolves a URL to its final location by sending GET requests one hop at a time and passing the
 * result to a UrlRedirectListener. Each RedirectCheckTask fetches one URL in the background. Its
 * onPostExecute then does one of three things: it starts a new task for the next hop, hands
 * finalUrl to the listener, or hands the listener an empty string on failure. The outer instance
 * holds the state shared by that chain of tasks: redirectCount, redirectUrl, finalUrl and
 * visitedUrls. openConnection chooses a direct or proxied connection based on ProxyInfoManager.
 */
package com.vivo.playersdk.common;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.mediabase.proxy.ProxyInfoManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/** https检测是否重定向 **/
public class UrlRedirectUtil {

    private static final String TAG = "UrlRedirectUtil";

    /**
     * Counts same-URL retries after a 200 response with a short body. This class never resets it,
     * so only one retry is allowed per instance, not one per chain.
     */
    public int redirectCount = 0;
    /**
     * The URL the next task in the chain fetches: either a redirect's Location header, or the same
     * URL again for a retry.
     */
    public String redirectUrl;
    public UrlRedirectListener listener;
    /**
     * Set only on a 200 response, to the URL that was fetched; the listener receives it when the
     * chain succeeds.
     */
    public String finalUrl = "";
    /**
     * URLs that answered with a redirect in the current chain, used to detect loops; it is cleared
     * whenever a chain ends.
     */
    private final Set<String> visitedUrls = new HashSet<>();


    public UrlRedirectUtil(UrlRedirectListener listener) {
        this.listener = listener;
    }

    public interface UrlRedirectListener {
        void onUrlRedirected(String url);
    }

    public class RedirectCheckTask extends AsyncTask<String, Void, String> {
        @Override
        public String doInBackground(String... params) {
            HttpURLConnection connection = null;
            String getFlag = "get";
            String failFlag = "fail";
            String redoFlag = "redo";

            // The result is one of the three flags; any exception or unhandled status code leaves
            // it as fail.
            String ret = failFlag;
            try {
                URL url = new URL(params[0]);
                // Passing false stops HttpURLConnection from following redirects itself, so a
                // 301, 302, 303, 307 or 308 reaches the branch below.
                connection = openConnection(UrlRedirectUtil.this, url, false);
                connection.setRequestMethod("GET");
                connection.setConnectTimeout(PlaySDKConfig.getInstance().getRedirectTimeOut()); // 设置连接超时

                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    int contentLength = connection.getContentLength();
                    // Example: a 200 with Content-Length 512 is fetched once more, while a length
                    // of -1 (unknown) or 2048 is accepted as final.
                    if (contentLength > 0 && contentLength < 1024) {
                        // 内容小于1024B时最多重试一次
                        LogEx.e(TAG, "http == 200 but contentLength = " + contentLength);
                        if (redirectCount < 1) {
                            redirectCount++;
                            redirectUrl = params[0];
                            ret = redoFlag;
                            return redoFlag;
                        }
                    }
                    // The URL remains unchanged
                    LogEx.i(TAG, "http code = 200, get the final url");
                    ret = getFlag;
                    // finalUrl is the URL this task requested.
                    finalUrl = params[0];
                } else if (responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                        || responseCode == HttpURLConnection.HTTP_SEE_OTHER
                        || responseCode == 307 || responseCode == 308) {
                    // Handle the redirect
                    LogEx.i(TAG, "http code = " + responseCode);
                    String headerLocation = connection.getHeaderField("Location");
                    // Set.add returns false when this URL already redirected earlier in the chain,
                    // so the chain ends as a failure instead of looping.
                    if (!visitedUrls.add(params[0])) {
                        LogEx.w(TAG, "Http Resp Error, redirect loop at " + params[0]);
                    } else if (!TextUtils.isEmpty(headerLocation)) {
                        ret = redoFlag;
                        LogEx.i(TAG, "return url is not null, do redirection");
                        redirectUrl = headerLocation;
                    } else {
                        LogEx.w(TAG, "Http Resp Error, Response " + responseCode + " Url is empty string");
                    }
                } else {
                    LogEx.w(TAG, "Http Resp Error, Response Code is " + responseCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogEx.w(TAG, "Http Resp Error, Other error");
            } finally {
                if (connection != null) {
                    try {
                        connection.disconnect();
                    } catch (Exception e) {
                        LogEx.w(TAG, "Unexpected error while disconnecting", e);
                    }
                }
            }
            return ret;
        }

        @Override
        public void onPostExecute(String ret) {
            // Only a redo continues the chain, so the loop-detection set survives only in that
            // case.
            if (!ret.equals("redo")) {
                visitedUrls.clear();
            }
            if (ret.equals("get")) {
                if (listener != null) {
                    LogEx.d(TAG, "UrlRedirectListener is noticed");
                    listener.onUrlRedirected(finalUrl);
                } else {
                    LogEx.w(TAG, "UrlRedirectListener is null");
                }
            } else if (ret.equals("redo")) {
                String url = redirectUrl;
                redirectUrl = url;
                // Each hop is a new AsyncTask started from onPostExecute, which runs on the main
                // thread, so hops run strictly one after another.
                new RedirectCheckTask().execute(url);
            } else {
                LogEx.w(TAG, "Url Redirect fail");
                if (listener != null) {
                    LogEx.d(TAG, "UrlRedirectListener is noticed");
                    // Failure comes through the same callback as an empty string, so a listener
                    // must treat an empty value as no result.
                    listener.onUrlRedirected("");
                } else {
                    LogEx.w(TAG, "UrlRedirectListener is null");
                }
            }
            super.onPostExecute(ret);
        }
    }


    /**
     * util is only null-checked here. isRedirection sets instanceFollowRedirects, except that a
     * proxy with authentication info always turns following off.
     */
    public static HttpURLConnection openConnection(UrlRedirectUtil util, URL url, boolean isRedirection) throws IOException {
        Objects.requireNonNull(util);
        HttpURLConnection connection;
        // The proxy is read from ProxyInfoManager on every call; any proxy type other than DIRECT
        // routes the connection through it.
        if (ProxyInfoManager.getInstance().getProxy().type() != Proxy.Type.DIRECT) {
            // 使用代理
            connection = (HttpURLConnection) url.openConnection(ProxyInfoManager.getInstance().getProxy());
            String authInfo = ProxyInfoManager.getInstance().getProxyAuthInfo(url);
            if (!TextUtils.isEmpty(authInfo)) {
                // 带认证信息的代理，关闭自动跳转
                connection.setRequestProperty("Proxy-Authorization", authInfo);
                connection.setInstanceFollowRedirects(false);
            } else {
                connection.setInstanceFollowRedirects(isRedirection);
            }
        } else {
            // 直连
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(isRedirection);
        }
        return connection;
    }
}
