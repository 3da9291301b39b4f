/*
 * Fetches an encrypted key payload over HTTPS and returns it as a KeyResult when the task is run
 * as a Callable. call uses fetchFromUrl when a url was given, otherwise fetchFromServer, which
 * posts deviceInitData to a server picked from the device region properties. Both paths check the
 * INTERNET permission, then go through sendRequest and parseResponse, which hex-decodes the JSON
 * data field. sendRequest can answer from a SharedPreferences cache keyed by a Base64 form of the
 * request text; saveCache fills it, getCachedResponse reads it, and both are governed by useCache
 * and cacheMaxAge. Exceptions from either path are caught in call and stored in the result instead
 * of thrown.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.utils.HexCodec;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SdkLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class UpdateKeyTask implements Callable {
    /**
     * Request body for fetchFromServer, sent as its platform-default-charset bytes; when null,
     * that path fails with code 160 before any region lookup or network call.
     */
    public final String deviceInitData;
    /**
     * When true, sendRequest skips the cache lookup, but a good response is still written to the
     * cache if useCache is on.
     */
    public boolean enforceSendPost;
    /**
     * Supplies the Context for system properties, SharedPreferences, the package name and the
     * permission check, and is handed to SdkLogger; it is dereferenced without null checks, so it
     * must be set before call runs.
     */
    public AppIdentity logger = null;
    /**
     * When non-null, call fetches this URL with a GET instead of choosing a regional server.
     */
    public final String url;
    /**
     * Compared against the whole minutes of the cache entry's age in getCachedResponse.
     */
    public int cacheMaxAge = 1;
    /**
     * Turns on both the cache read and the cache write in sendRequest.
     */
    public boolean useCache = true;

    public UpdateKeyTask(AppIdentity logger, String deviceInitData, String url, boolean enforceSendPost,
                         boolean useCache, int cacheMaxAge) {
        this.logger = logger;
        this.deviceInitData = deviceInitData;
        this.url = url;
        this.enforceSendPost = enforceSendPost;
        this.cacheMaxAge = cacheMaxAge;
        this.useCache = useCache;
    }

    /**
     * Reads an Android system property by loading android.os.SystemProperties through the
     * context's class loader and calling its static get(String, String) by reflection. A null
     * context or class loader returns defaultValue at once, and any exception is logged and also
     * leaves defaultValue as the result.
     */
    public static String getSystemProperty(Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        String value = defaultValue;
        try {
            ClassLoader cl = context.getClassLoader();
            if (cl == null) {
                return value;
            }
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            value = (String) SystemProperties.getMethod("get", new Class[]{String.class, String.class}).invoke(SystemProperties, new Object[]{key, defaultValue});
        } catch (Exception e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return value;
    }

    /**
     * Uses the region property and falls back to the customize property when the region is
     * "unknown" or "N"; for example, region "N" with customize "IN" gives "IN". fetchFromServer
     * repeats this lookup inline, so the two must change together.
     */
    public static String getCountryRegion(Context context) {
        String region = getSystemProperty(context, "ro.product.country.region", "unknown");
        if ("unknown".equals(region) || "N".equals(region)) {
            return getSystemProperty(context, "ro.product.customize.bbk", "unknown");
        }
        return region;
    }

    /**
     * Drains the stream in 1024-byte chunks and decodes all of the bytes together as UTF-8, so a
     * multi-byte character split across two chunks stays intact. A read failure is logged and
     * gives null. Only the in-memory buffer is closed here, and sendRequest closes the input
     * stream.
     */
    public final String readStream(InputStream inStream) {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int len = inStream.read(buffer);
                if (len == -1) {
                    break;
                }
                outStream.write(buffer, 0, len);
            }
            byte[] data = outStream.toByteArray();
            String text = new String(data, Charset.forName("UTF-8"));
            try {
                outStream.close();
            } catch (IOException e1) {
                VLog.e("SecurityKey", "Error: " + e1.getMessage(), e1);
            }
            return text;
        } catch (IOException e) {
            SdkLogger.errorWithThrowable("SecurityKey", this.logger, "Read response steam error:" + e.getMessage(), e);
            try {
                outStream.close();
                return null;
            } catch (IOException e2) {
                VLog.e("SecurityKey", "Error: " + e2.getMessage(), e2);
                return null;
            }
        } catch (Throwable th) {
            try {
                outStream.close();
            } catch (IOException e3) {
                VLog.e("SecurityKey", "Error: " + e3.getMessage(), e3);
            }
            throw th;
        }
    }

    /**
     * Builds the cache key that sendRequest uses, not the address it connects to. When the URL
     * contains "ukparam=", the result of AdSdkUtils.stripQuery gets "?ukparam=" plus this app's
     * package name appended.
     */
    public final String buildRequestUrl(String url2, byte[] postData) {
        String requestData = url2;
        if (requestData.contains("ukparam=")) {
            requestData = AdSdkUtils.stripQuery(requestData);
            requestData = new StringBuilder(requestData).append("?ukparam=").append(this.logger.context.getPackageName()).toString();
        }
        if (postData != null) {
            requestData = com.android.tools.r8.a_2.R(requestData, "?", new String(postData));
        }
        // getBytes uses the platform default charset, and the flags 11 must match the ones
        // getCachedResponse and saveCache use for their Base64 work.
        return Base64.encodeToString(requestData.getBytes(), 11);
    }

    /**
     * A SecurityKeyException keeps its own code. Any other Exception becomes code 1000 with a
     * generic message, so its cause appears only in the log. On success, data holds the
     * parseResponse output and error stays null.
     */
    @Override
    public Object call() throws Exception {
        SdkLogger.info("SecurityKey", Thread.currentThread().getName() + " start UpdateKeyTask!");
        KeyResult result = new KeyResult();
        try {
            if (this.url != null) {
                result.data = fetchFromUrl(this.url, this.enforceSendPost);
            } else {
                result.data = fetchFromServer(this.enforceSendPost);
            }
            result.success = true;
        } catch (SecurityKeyException e) {
            SdkLogger.errorWithRecord("SecurityKey", this.logger, "Get security keys fail:" + e.getMessage());
            result.success = false;
            result.error = e;
        } catch (Exception e2) {
            SdkLogger.errorWithRecord("SecurityKey", this.logger, "Get security keys fail:" + e2.getMessage());
            result.success = false;
            result.error = new SecurityKeyException("update key fail", 1000);
        }
        return result;
    }

    /**
     * Makes one HTTPS request to url2 with connect and read timeouts of 3000 ms. It sends a POST
     * with postData as a form body when postData is non-null, and a GET otherwise. A non-200
     * status gives code 164, and null output or input streams give 166 and 167. Protocol,
     * malformed-URL and other IO failures become 168, 169 and 170.
     */
    public final String sendRequest(String url2, byte[] postData, boolean isEnforceSendPost) throws SecurityKeyException {
        HttpsURLConnection conn = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        int responseCode;
        try {
            try {
                String outResp = buildRequestUrl(url2, postData);
                SdkLogger.infoWithRecord("SecurityKey", this.logger, "sendRequest cacheUpdateKeyResponse=" + this.useCache + ",isEnforceSendPost=" + isEnforceSendPost + ",cacheResponseTime=" + this.cacheMaxAge);
                // With caching on and no enforcement, a fresh cached body is returned before any
                // connection is opened, so no cleanup is needed on this path.
                if (this.useCache && !isEnforceSendPost) {
                    String cacheResponse = getCachedResponse(outResp);
                    if (cacheResponse != null) {
                        return cacheResponse;
                    }
                }
                // The cast needs an https URL; any other scheme fails with a ClassCastException,
                // which escapes these IO catches and shows up in call as code 1000.
                conn = (HttpsURLConnection) new URL(url2).openConnection();
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                conn.setDoInput(true);
                if (postData != null) {
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                    outputStream = conn.getOutputStream();
                    if (outputStream != null) {
                        outputStream.write(postData);
                        outputStream.flush();
                    } else {
                        SdkLogger.errorWithRecord("SecurityKey", this.logger, "conn outputStream is null");
                        throw new SecurityKeyException("update key connection outputstream is null", 166);
                    }
                }
                // For a GET, this call is what actually connects and sends the request.
                responseCode = conn.getResponseCode();
                if (responseCode != 200) {
                    SdkLogger.errorWithRecord("SecurityKey", this.logger, "HttpsURLConnection response code is:" + responseCode);
                    throw new SecurityKeyException("update key server return error code:" + responseCode, 164);
                }
                inputStream = conn.getInputStream();
                if (inputStream != null) {
                    String respText = readStream(inputStream);
                    SdkLogger.infoWithRecord("SecurityKey", this.logger, "get response data from network...");
                    // Only bodies longer than 100 characters whose JSON status is 200 are cached,
                    // so short error replies are never served from the cache. A body that is not
                    // JSON is logged and left uncached, but it is still returned.
                    if (this.useCache && respText != null && respText.length() > 100) {
                        try {
                            if (new JSONObject(respText).getInt("status") == 200) {
                                saveCache(outResp, respText);
                            }
                        } catch (JSONException e) {
                            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                        }
                    }
                    // On success the streams and the connection are released here, because the
                    // outer catch runs only when something throws.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e2) {
                            VLog.e("SecurityKey", "Error: " + e2.getMessage(), e2);
                        }
                    }
                    try {
                        inputStream.close();
                    } catch (IOException e3) {
                        VLog.e("SecurityKey", "Error: " + e3.getMessage(), e3);
                    }
                    conn.disconnect();
                    return respText;
                }
                SdkLogger.errorWithRecord("SecurityKey", this.logger, "conn inputStream is null");
                throw new SecurityKeyException("update key connection inputstream is null", 167);
            } catch (ProtocolException e4) {
                VLog.e("SecurityKey", "Error: " + e4.getMessage(), e4);
                throw new SecurityKeyException("" + e4.getMessage(), 168);
            } catch (MalformedURLException e5) {
                VLog.e("SecurityKey", "Error: " + e5.getMessage(), e5);
                throw new SecurityKeyException("" + e5.getMessage(), 169);
            } catch (IOException e6) {
                VLog.e("SecurityKey", "Error: " + e6.getMessage(), e6);
                throw new SecurityKeyException("" + e6.getMessage(), 170);
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e7) {
                    VLog.e("SecurityKey", "Error: " + e7.getMessage(), e7);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e8) {
                    VLog.e("SecurityKey", "Error: " + e8.getMessage(), e8);
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            throw th;
        }
    }

    /**
     * Accepts only JSON that has status 200 and a non-empty data string, and returns that string
     * hex-decoded by HexCodec. Non-JSON text or a missing or non-integer status gives 156. Any
     * other status is thrown with the status itself as the code, so 403 becomes code 403. A
     * missing data key gives 163 and an empty one gives 162.
     */
    public final byte[] parseResponse(String response) throws SecurityKeyException {
        int status;
        try {
            JSONObject jsonResp = new JSONObject(response);
            if (!jsonResp.has("status")) {
                SdkLogger.errorWithRecord("SecurityKey", this.logger, "security server response no status info:" + response);
                throw new SecurityKeyException("update key fail", 156);
            }
            status = jsonResp.getInt("status");
            if (status != 200) {
                SdkLogger.errorWithRecord("SecurityKey", this.logger, "security server error: " + status);
                throw new SecurityKeyException("Server return Status:" + status, status);
            } else if (!jsonResp.has("data")) {
                SdkLogger.errorWithRecord("SecurityKey", this.logger, "security server return has no data item,response:" + response);
                throw new SecurityKeyException("update key fail", 163);
            } else {
                String cipherData = jsonResp.getString("data");
                if (!TextUtils.isEmpty(cipherData)) {
                    return HexCodec.decode(cipherData);
                }
                SdkLogger.errorWithRecord("SecurityKey", this.logger, "security server return data is empty,response:" + response);
                throw new SecurityKeyException("update key fail", 162);
            }
        } catch (JSONException e) {
            SdkLogger.errorWithRecord("SecurityKey", this.logger, "security server response not json format:" + response);
            throw new SecurityKeyException("update key fail", 156);
        }
    }

    /**
     * Sends no body, so sendRequest issues a GET to the caller's URL. Without the INTERNET
     * permission, no request is made, and the cause, hint and code 158 set above feed the throw at
     * the end.
     */
    public final byte[] fetchFromUrl(String url2, boolean isEnforceSendPost) throws SecurityKeyException {
        boolean isInternetAllowed = hasInternetPermission();
        String errorCause = "Update key Internet permission deny";
        String errorHint = "update key network connection deny";
        int errorCode = 158;
        if (isInternetAllowed) {
            return parseResponse(sendRequest(url2, null, isEnforceSendPost));
        }
        throw com.android.tools.r8.a_2.t("SecurityKey", this.logger, errorCause, errorHint, errorCode);
    }

    /**
     * Posts deviceInitData to a regional key server, or fails with code 158 when the INTERNET
     * permission is missing.
     */
    public byte[] fetchFromServer(boolean isEnforceSendPost) throws SecurityKeyException {
        boolean isInternetAllowed = hasInternetPermission();
        String errorCause = "Update key Internet permission deny";
        String errorHint = "update key network connection deny";
        int errorCode = 158;
        if (isInternetAllowed) {
            byte[] postData = this.deviceInitData == null ? null : this.deviceInitData.getBytes();
            String errorCause2 = "Update key build request data fail";
            String errorHint2 = "update key device init data error";
            int errorCode2 = 160;
            if (postData != null) {
                // The region property is used unless it is "unknown" or "N", in which case the
                // customize property is used, and that may itself still be "unknown".
                String countryCode = getSystemProperty(this.logger.context, "ro.product.country.region", "unknown");
                if ("unknown".equals(countryCode) || "N".equals(countryCode)) {
                    countryCode = getSystemProperty(this.logger.context, "ro.product.customize.bbk", "unknown");
                }
                SdkLogger.debugWithRecord("SecurityKey", this.logger, "countryCode:" + countryCode);
                // Pick the key server by device region; unknown and CN regions use the default server
                String url2 = "https://keys.example/api/tkdist";
                // A value of "N" or anything starting with "CN" keeps the default server. "IN" and
                // "RU" get their own servers, and every other value, such as "ID", goes to the
                // asia server.
                if (!("unknown".equals(countryCode) || "N".equals(countryCode) || countryCode.startsWith("CN"))) {
                    if ("IN".equals(countryCode)) {
                        url2 = "https://in.keys-global.example/api/tkdist";
                    } else if ("RU".equals(countryCode)) {
                        url2 = "https://ru.keys-global.example/api/tkdist";
                    } else {
                        url2 = "https://asia.keys-global.example/api/tkdist";
                    }
                }
                String response = sendRequest(url2, postData, isEnforceSendPost);
                // sendRequest returns null when readStream fails, and that case is reported here
                // as code 165 instead of reaching the JSON parser.
                if (response == null) {
                    throw com.android.tools.r8.a_2.t("SecurityKey", this.logger, "Update key server has no response", "update key fail", 165);
                }
                return parseResponse(response);
            }
            throw com.android.tools.r8.a_2.t("SecurityKey", this.logger, errorCause2, errorHint2, errorCode2);
        }
        throw com.android.tools.r8.a_2.t("SecurityKey", this.logger, errorCause, errorHint, errorCode);
    }

    /**
     * Reads the JSON entry that saveCache wrote under this key in "seckey_cache". It returns the
     * decoded response only when the entry's age is non-negative, under cacheMaxAge whole minutes,
     * and non-empty. A missing entry, malformed JSON or a stale entry gives null. For example,
     * with cacheMaxAge 1, a 59 s old entry gives 0 minutes and is used, while a 60 s old one gives
     * 1 and is not. A cacheMaxAge of 0 or less never hits.
     */
    public final String getCachedResponse(String key) {
        String response = "";
        SharedPreferences pref = this.logger.context.getSharedPreferences("seckey_cache", 0);
        String cacheInfo = pref.getString(key, response);
        boolean isCacheExpired = true;
        if (!TextUtils.isEmpty(cacheInfo)) {
            try {
                JSONObject jsonResp = new JSONObject(cacheInfo);
                String cacheResponse = jsonResp.getString("response");
                long cacheTime = jsonResp.getLong("updatetime");
                long elapsed = System.currentTimeMillis() - cacheTime;
                long days = elapsed / 86400000;
                long hours = (elapsed / 3600000) - (24 * days);
                // Whole minutes of the elapsed time
                long elasedInSeconds = elapsed / 60000;
                // A negative age, such as after the clock is set back, counts as expired rather
                // than as a fresh hit.
                if (elapsed >= 0 && elasedInSeconds < ((long) this.cacheMaxAge) && !TextUtils.isEmpty(cacheResponse)) {
                    isCacheExpired = false;
                    SdkLogger.infoWithRecord("SecurityKey", this.logger, "get response data from cache...");
                    // Decodes with the same flags that saveCache encoded with and rebuilds the
                    // text in the default charset, mirroring its getBytes.
                    response = new String(Base64.decode(cacheResponse, 11));
                }
            } catch (JSONException e) {
                VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            }
        }
        if (isCacheExpired) {
            return null;
        }
        return response;
    }

    /**
     * Stores the Base64-encoded response and the current wall-clock time as one JSON string under
     * the key, replacing any earlier entry. commit writes synchronously and its result is ignored,
     * so the method returns true whenever it completes.
     */
    public final boolean saveCache(String key, String response) throws JSONException {
        String encodeResp = Base64.encodeToString(response.getBytes(), 11);
        long cacheTime = System.currentTimeMillis();
        JSONObject jsonResp = new JSONObject();
        jsonResp.put("response", encodeResp);
        jsonResp.put("updatetime", cacheTime);
        String cacheInfo = jsonResp.toString();
        SharedPreferences pref = this.logger.context.getSharedPreferences("seckey_cache", 0);
        SharedPreferences.Editor editer = pref.edit();
        editer.putString(key, cacheInfo);
        editer.commit();
        return true;
    }

    /**
     * A result of 0 from checkCallingOrSelfPermission is PERMISSION_GRANTED; any other result is
     * logged and reported as false.
     */
    public final boolean hasInternetPermission() {
        String str = "android.permission.INTERNET";
        String str2 = "SecurityKey";
        if (this.logger.context.checkCallingOrSelfPermission(str) == 0) {
            return true;
        }
        SdkLogger.errorWithRecord(str2, this.logger, "no permission of internet");
        return false;
    }
}
