/*
 * A process-wide singleton that asks a remote service, by a JSON POST, for the client IP, location
 * and operator name, keeps them in static fields, and clears them when connectivity changes. init
 * stores the context and client, and only the first time it fires a request and registers for
 * network callbacks. Later requests go out only after a reset sets mShouldSendRequest again.
 * getNetworkId returns the connect type or, on Wi-Fi when private info capture is allowed, a
 * cached SSID hash. HTTP callbacks run on the client's threads and write the static fields without
 * locking.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import com.vivo.network.okhttp3.vivo.networkquality.NetworkDiagnosis;
import com.vivo.vreader.common.net.NetworkChangeListener;
import com.vivo.vreader.common.net.NetworkChangeReceiver;
import com.vivo.vreader.common.utils.JsonParserUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络环境参数管理器, 请求服务端更新网络环境参数.
 */
public class NetEnvironmentParamsManager implements NetworkChangeListener {

    private static final String TAG = "NetEnvironmentParamsManager";
    //请求服务端返回的网络环境参数
    private static String mClientIp = "";
    private static final int DEFAULT_INT = -1;
    private static final int DEFAULT_INT_VALUE = -1;
    private static String mLocation = "";
    private static String mOperatorName = "";
    private static final int REQUEST_FROM_NETWORK_SDK = 1;
    private Context mContext;
    private OkHttpClient mClient;
    /**
     * Gate that allows one request per network state: init and each reset set it true, and sending
     * a request clears it.
     */
    private static boolean mShouldSendRequest;
    private String mRequestUrl = "https://api.location-service.example/location.do";
    private boolean hasInit = false;
    /**
     * The last connect type from onNetConnectTypeChanged, where 2 means Wi-Fi; it stays -1 until
     * the first change arrives.
     */
    private int mNetworkId = DEFAULT_INT_VALUE;
    /**
     * Cached SSID hash, where -1 means not yet computed; every connectivity change resets it to
     * -1.
     */
    private int mWifiHashId = DEFAULT_INT_VALUE;
    private String mPackageName = "";

    public static NetEnvironmentParamsManager getInstance() {
        return SingletonHolder.mInstance;
    }

    /**
     * Only a response with code 0 and a data object updates the fields. Any other code, malformed
     * JSON or a read error leaves the earlier values in place.
     */
    private void parseResponseData(Response response) {
        try {
            if (response != null && response.body() != null) {
                String jsonStr = response.body().string();
                JSONObject object = new JSONObject(jsonStr);
                int code = JsonParserUtils.getInt("code", object);
                if (code == 0) {
                    JSONObject dataObject = JsonParserUtils.getObject("data", object);
                    if (dataObject != null) {
                        mClientIp = JsonParserUtils.getRawString("clientIP", dataObject);
                        mLocation = JsonParserUtils.getRawString("location", dataObject);
                        mOperatorName = JsonParserUtils.getRawString("isp", dataObject);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the diagnosis caches and the cached parameters and re-arms the request flag, but
     * sends nothing itself; the next call to requestForNetEnvironmentParams sends.
     */
    private void resetNetEnvironmentParamsAndCaches() {
        NetworkDiagnosis.clearDiagnosisStatesCaches();
        mWifiHashId = DEFAULT_INT_VALUE;
        mShouldSendRequest = true;
        mClientIp = "";
        mLocation = "";
        mOperatorName = "";
    }

    public void destroy() {
        NetworkChangeReceiver.instance.unregister(this);
    }

    public String getClientIp() {
        return mClientIp;
    }

    public String getLocation() {
        return mLocation;
    }

    /**
     * Builds a new object each call; its values are empty strings until a request succeeds.
     */
    public JSONObject getNetEnvironmentParams() {
        JSONObject netEnvironmentParamsJson = new JSONObject();
        try {
            netEnvironmentParamsJson.put("operatorName", mOperatorName);
            netEnvironmentParamsJson.put("location", mLocation);
            netEnvironmentParamsJson.put("clientIP", mClientIp);
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
        return netEnvironmentParamsJson;
    }

    /**
     * 获取当前的networkId, 如果当前在wifi网络且支持采集则获取的是wifi ssid的hash值
     *
     * @return 当前的networkId
     */
    public synchronized int getNetworkId() {
        // 2 表示 WiFi 网络
        if (mNetworkId == 2 && mClient != null && NetworkSDKInnerClient.capturePrivateInfoEnable() && mContext != null) {
            if (mWifiHashId == DEFAULT_INT_VALUE) {
                mWifiHashId = NetworkUtils.getWifiSSID(mContext).hashCode();
            }
            return mWifiHashId;
        }
        return mNetworkId;
    }

    public String getOperatorName() {
        return mOperatorName;
    }

    public void init(Context context, OkHttpClient client) {
        // Context and client are overwritten on every call, but the request and the receiver
        // registration happen only the first time.
        mPackageName = context == null ? "" : context.getPackageName();
        mClient = client;
        mContext = context;
        if (!hasInit) {
            mShouldSendRequest = true;
            requestForNetEnvironmentParams();
            NetworkChangeReceiver.instance.init(context);
            NetworkChangeReceiver.instance.register(this);
            hasInit = true;
        }
    }

    public boolean isInWifi() {
        return mNetworkId == 2;
    }

    public boolean netEnvironmentParamsAreEmpty() {
        // True only when all three are empty, for example after a reset or a failed request.
        return (TextUtils.isEmpty(mClientIp) && TextUtils.isEmpty(mLocation) && TextUtils.isEmpty(mOperatorName));
    }

    @Override
    public void onNetConnectTypeChanged(int connectType) {
        // The type is stored before the reset, so getNetworkId already sees the new network.
        mNetworkId = connectType;
        resetNetEnvironmentParamsAndCaches();
    }

    @Override
    public void onNetDisconnected() {
        resetNetEnvironmentParamsAndCaches();
    }

    /**
     * 向服务端请求网络环境参数
     */
    public void requestForNetEnvironmentParams() {
        // Returns without touching the flag, so a later call can still send once the client is set
        // and private info capture is allowed.
        if (mClient == null || !NetworkSDKInnerClient.capturePrivateInfoEnable() || mPackageName == null) {
            return;
        }
        if (!mShouldSendRequest) {
            return;
        }
        // Cleared before sending, so repeated calls in the same network state do not resend, even
        // if this request fails.
        mShouldSendRequest = false;
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("source", REQUEST_FROM_NETWORK_SDK);
            requestParams.put("strAppPackage", mPackageName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), requestParams.toString());
        Request request = new Request.Builder()
                .url(mRequestUrl)
                .post(requestBody)
                .build();
        // Sends through NetworkSDKInnerClient's client; mClient only acts as a precondition above.
        Call newCall = NetworkSDKInnerClient.getOkhttpClient().newCall(request);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Clears the values but does not re-arm the flag, so nothing retries until the
                // next network change.
                mClientIp = "";
                mLocation = "";
                mOperatorName = "";
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                parseResponseData(response);
            }
        });
    }

    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first used by getInstance; JVM class initialization
         * ensures a single instance.
         */
        private static final NetEnvironmentParamsManager mInstance = new NetEnvironmentParamsManager();

        private SingletonHolder() {
        }
    }
}
