/*
 * Posts the JSON body built by SdkConfig.reportSdkInfo to url. On an HTTP 200 reply with retcode 0
 * and a non-empty data array, it stores the first entry's nProxyState and sRealAppId in the
 * appId's server-config preferences. Network errors and non-200 replies end the run without
 * touching stored values.
 */
package com.vivo.popcorn.config;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.mediabase.utils.JsonParserUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkInfoUploader implements Runnable {
    /**
     * Set by the caller after construction; run does nothing if url or body is empty.
     */
    public String url, body, appId;

    public SdkInfoUploader(ReporterStub stub) {
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(body)) return;
        // Creates the shared OkHttpClient on first use and reuses it afterwards.
        if (AdSdkUtils.httpClient == null) {
            AdSdkUtils.httpClient = new OkHttpClient();
        }
        Response response = null;
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), body);
        Response candidate = null;
        try {
            Request request = new Request.Builder().url(this.url).post(requestBody).build();
            // Call failures are swallowed; candidate stays null and the run ends at the null check
            // below.
            candidate = AdSdkUtils.httpClient.newCall(request).execute();
        } catch (Exception ignored) {
        }
        if (candidate != null) {
            if (candidate.code() != 200) {
                // Non-200 bodies are closed here because only a 200 response reaches the finally
                // block that closes it.
                if (candidate.body() != null) candidate.body().close();
            } else {
                response = candidate;
            }
        }
        if (null == response) return;
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            final InputStream is = response.body().byteStream();
            byte[] buf = new byte[4096];
            int readLen = -1;
            // Reads until read returns 0 or -1, buffering the whole body before it is parsed.
            while ((readLen = is.read(buf, 0, 4096)) > 0) {
                os.write(buf, 0, readLen);
            }
            final JSONObject json = new JSONObject(os.toString());
            final int retcode = JsonParserUtils.getInt("retcode", json);
            if (retcode != 0) {
                return;
            }
            final JSONArray data = json.getJSONArray("data");
            if (data == null || data.length() < 1) {
                return;
            }
            // Only the first data entry is used.
            final int proxyState = JsonParserUtils.getInt("nProxyState", data.getJSONObject(0));
            final SharedPreferences preferences = SdkConfig.getInstance(appId).getServerConfig().preferences;
            if (preferences != null)
                preferences.edit().putInt("nProxyState", proxyState).apply();
            final String sRealAppId = JsonParserUtils.getRawString("sRealAppId", data.getJSONObject(0));
            // An empty value is not stored, so a previously saved sRealAppId is kept.
            if (!TextUtils.isEmpty(sRealAppId)) {
                SdkConfig config = SdkConfig.getInstance(appId);
                if (sRealAppId != null) {
                    SharedPreferences configPreferences = config.getServerConfig().preferences;
                    if (configPreferences != null) {
                        configPreferences.edit().putString("sRealAppId", sRealAppId).apply();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the 200 response's body on every exit, including the early returns above.
            if (response.body() != null) response.body().close();
        }
    }
}
