/*
 * Singleton that builds GET and POST requests, enqueues them on OkHttpManager's shared client, and
 * holds the in-memory certificate subject blacklist read by the hostname verifier. Each request
 * method checks from the url whether it targets one of the app's own hosts and passes that to
 * enqueueWithProxy, which then adds the referer and device id headers. postJson and postForm first
 * let IncrementalManager add version parameters for the url. getBlacklist fills the blacklist
 * lazily from stored JSON, and updateProxyBlackList replaces it and stores the on/off switch.
 */
package com.vivo.vreader.common.net.ok;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import com.vivo.vreader.common.net.ok.callback.ResultCallback;
import com.vivo.vreader.common.net.ok.increments.IncrementalConfig;
import com.vivo.vreader.common.net.ok.increments.IncrementalManager;
import com.vivo.vreader.common.net.ok.proxy.NetProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class NetCenter {

    /**
     * Double-checked locking; volatile makes the fully built instance visible to threads that skip
     * the lock.
     */
    public static volatile NetCenter instance;

    public static NetCenter getInstance() {
        if (instance == null) {
            synchronized (NetCenter.class) {
                if (instance == null) {
                    instance = new NetCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Copy-on-write, so the verifier can iterate over a snapshot while updateProxyBlackList
     * changes the list.
     */
    public final CopyOnWriteArrayList<String> blacklist;

    public NetCenter() {
        blacklist = new CopyOnWriteArrayList<>();
    }

    public final void enqueue(Request.Builder builder, ResultCallback callback,
                               boolean handleVivoInner, boolean immediate) {
        enqueueWithProxy(builder, callback, handleVivoInner, immediate, null);
    }

    public final void enqueueWithProxy(Request.Builder builder, ResultCallback callback,
                                       boolean handleVivoInner, boolean immediate, NetProxy netProxy) {
        // Callers pass the result of the own-host check on the url here, so these two headers go
        // only to the app's own domains.
        if (handleVivoInner) {
            builder.addHeader("Referer", "http://books.example")
                    .addHeader("vivoICode", OkHttpManager.getDeviceId());
        }

        Request request = builder.build();
        // The client is created lazily, so it must exist before newCall is used.
        OkHttpManager.ensureClient();
        // The response handler comes from the caller's ResultCallback.
        OkHttpManager.client.newCall(request)
                .enqueue(callback.getResponseHandler());
    }

    public void get(final String url, final ResultCallback callback) {
        Request.Builder req = new Request.Builder().url(url);

        boolean isVivoUrl = isVivoHost(url);

        enqueueWithProxy(req, callback, isVivoUrl, false, null);
    }

    public void postJson(String url, final String json, final ResultCallback callback) {

        String jsonStr = json;
        IncrementalManager incrementalManager = IncrementalManager.Holder.INSTANCE;
        // With no json, the body holds only the version parameters as an object. With json and a
        // config for this exact url, the json is parsed into a Map, given the version parameters
        // and serialized again. Otherwise the json is sent unchanged.
        if (TextUtils.isEmpty(jsonStr)) {
            Map<String, String> resultParams = incrementalManager.addVersionParam(url, null);
            JSONObject jsonObject = new JSONObject(resultParams);
            jsonStr = jsonObject.toString();
        } else {
            IncrementalConfig config = incrementalManager.configMap.get(url);
            if (config != null) {
                Map params = JSON.parseObject(jsonStr, Map.class);
                Map<String, String> resultParams = incrementalManager.addVersionParam(url, params);
                JSONObject jsonObject = new JSONObject(resultParams);
                jsonStr = jsonObject.toString();
            }
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        Request.Builder req = new Request.Builder().url(url).post(requestBody);

        boolean isVivoUrl = isVivoHost(url);

        enqueue(req, callback, isVivoUrl, false);
    }

    public void postForm(String url, Map<String, String> headers, ResultCallback callback) {
        // These map entries become form fields, not HTTP headers, and entries with a null key or
        // value are dropped.
        headers = IncrementalManager.Holder.INSTANCE.addVersionParam(url, headers);
        Request.Builder req = new Request.Builder().url(url);

        FormBody.Builder builder = new FormBody.Builder();
        boolean isNotEmpty = headers.size() > 0;
        if (isNotEmpty) {
            for (Map.Entry<String, String> perV : headers.entrySet()) {
                String key = perV.getKey();
                String value = perV.getValue();
                if (key == null || value == null) {
                    continue;
                }
                builder.add(key, value);
            }
        }
        FormBody body = builder.build();

        req.post(body);

        boolean isVivoUrl = isVivoHost(url);

        enqueueWithProxy(req, callback, isVivoUrl, false, null);
    }

    public void postBody(String url, Map<String, String> headers, String bodyStr, ResultCallback callback) {
        // bodyStr is sent as is with a form content type, while the map becomes HTTP headers; the
        // map must not be null because its size is read.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), bodyStr);

        Request.Builder req = new Request.Builder().url(url);
        boolean isNotEmpty = headers.size() > 0;
        if (isNotEmpty) {
            for (Map.Entry<String, String> perV : headers.entrySet()) {
                String key = perV.getKey();
                String value = perV.getValue();
                if (key == null || value == null) {
                    continue;
                }
                req.addHeader(key, value);
            }
        }
        req.post(requestBody);

        boolean isVivoUrl = isVivoHost(url);

        enqueueWithProxy(req, callback, isVivoUrl, false, null);
    }


    /**
     * 存在黑名单中的是抓包工具：PortSwigger、Charles
     */
    public List<String> getBlacklist() {
        // Filled only while the list is empty. The stored JSON array's elements are added as
        // strings, then the two fixed entries, so the list holds at least those two even when
        // parsing fails.
        if (blacklist.size() == 0) {
            String str = MultiActPrefs.prefs.getString("key_https_cert_blacklist", "");
            try {
                JSONArray jsonArray = new JSONArray(str);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        blacklist.add(jsonArray.get(i).toString());
                    }
                }
            } catch (Exception e) {
                VivoLog.warn("NetCenter", "get list from sp error", e);
            }
            //先将PortSwigger、Charles加入黑名单，后续由后台进行配置维护
            blacklist.add("PortSwigger");
            blacklist.add("Charles");
        }
        return blacklist;
    }


    /**
     * The host must be one of the app's own domains or end with one after a dot. A null or empty
     * url, or one with no host, returns false.
     */
    public final boolean isVivoHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A host must be present before the full url is passed to the domain check.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return AdSdkUtils.isVivoDomainUrl(url);
    }

    public void updateProxyBlackList(int blacklistSwitch, List<String> list) {
        VivoLog.d("NetCenter", "updateProxyBlackList:" + blacklistSwitch + "," + list);
        // The switch is always stored, but a null or empty list leaves both the stored and the
        // in-memory lists unchanged.
        MultiActPrefs.prefs.putInt("key_https_cert_blacklist_switch", blacklistSwitch);
        if (list != null && list.size() > 0) {
            String jsonStr = new Gson().toJson(list);
            // Only the configured entries are stored, and the two fixed ones are added in memory,
            // matching what getBlacklist builds on load. Example: memory [A, f1, f2] and update
            // [B] give entries [B, f1, f2]; adding the absent ones and then retaining leaves [f1,
            // f2, B].
            MultiActPrefs.prefs.putString("key_https_cert_blacklist", jsonStr);
            List<String> entries = new ArrayList<>(list);
            entries.add("PortSwigger");
            entries.add("Charles");
            // The new entries go in before the old ones go out, so a reader never sees an empty list.
            blacklist.addAllAbsent(entries);
            blacklist.retainAll(entries);
        }
    }
}
