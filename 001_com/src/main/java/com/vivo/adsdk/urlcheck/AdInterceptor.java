/*
 * Asks a remote check service, through the SDK's deep-link handler, whether a landing URL is
 * risky, and reports back a pair of a safe or unsafe tag and the URL to load. The request JSON is
 * built from the URL, app and device fields and the ad's identifiers, then the handler's request
 * is raced against a delayed main-thread timeout. Whichever finishes first hands the result to the
 * listener; a timeout or any response other than a risk flag of true reports the original URL as
 * safe. One shared instance comes from getsInstance, and the scene is stored on it before each
 * check.
 */
package com.vivo.adsdk.urlcheck;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.thread.AdSdkThreadPool;
import com.vivo.adsdk.utils.DeviceDetail;
import com.vivo.adsdk.utils.JsonUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.PackageUtils;
import com.vivo.browser.ui.module.control.AdInterceptorParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdInterceptor implements IAdInterceptor {
    public static final String TAG = "AdInterceptor";
    public static String IS_SAFE_URL = "safe";
    public static String IS_UNSAFE_URL = "unsafe";
    public final String URL_HAS_RISK = "true";
    // 最大等待时间
    public int MAX_TIME_AWAIT = 500;
    public int scene = 0;

    public static class Builder {
        public static AdInterceptor mAdInterceptor = new AdInterceptor();
    }

    /**
     * The current URL fills all three landing-site fields. The scene and the bean's fields are
     * added only when a bean is given, and empty ones are skipped. A JSONException is logged and
     * ends filling early, so the request goes out with whatever fields were put before it.
     */
    private void buildQueryMap(JSONObject jsonObject, String curUrl, AdInterceptorBean bean) {
        try {
            jsonObject.put("lastlandingsite", curUrl);
            jsonObject.put("clicklandingsite", curUrl);
            jsonObject.put("landingsite", curUrl);

            jsonObject.put("adType", "1");
            jsonObject.put("clientPackage", AdSdk.getContext().getPackageName());
            jsonObject.put("appVersion", PackageUtils.getAppVersionCode(AdSdk.getContext()));
            jsonObject.put("androidVersionCode", String.valueOf(Build.VERSION.SDK_INT));
            jsonObject.put("sdkVersion", String.valueOf(44500));
            jsonObject.put("imei", DeviceDetail.getInstance().getImei());

            if (bean == null)
                return;
            if (!TextUtils.isEmpty(bean.adToken))
                jsonObject.put("reqId", bean.adToken);
            if (!TextUtils.isEmpty(bean.adSource))
                jsonObject.put("adSource", bean.adSource);
            if (!TextUtils.isEmpty(bean.advertiserId))
                jsonObject.put("adId", bean.advertiserId);
            if (!TextUtils.isEmpty(bean.positionId))
                jsonObject.put("positionId", bean.positionId);
            if (!TextUtils.isEmpty(bean.materialId))
                jsonObject.put("materialsId", bean.materialId);
            jsonObject.put("scene", getScene());
        } catch (JSONException e) {
            LogUtils.e(TAG, "POST JSON ERROR : + " +e.toString());
        }
    }

    public static AdInterceptor getsInstance() {
        return Builder.mAdInterceptor;
    }

    @Override
    public void checkUrlAndLoad(String curUrl, AdInterceptorParams adInterceptorParams, int scene) {
        // No check and no callback when there are no parameters or they do not ask for one.
        if (adInterceptorParams == null || !adInterceptorParams.needCheck) {
            return;
        }
        setScene(scene);
        // The scene set just above is read back by buildQueryMap during this nested call.
        checkUrlAndLoad(curUrl, new AdInterceptorBean(adInterceptorParams.adToken, adInterceptorParams.adSource,
                        adInterceptorParams.advertiserId, adInterceptorParams.materialId, adInterceptorParams.positionId),
                DefaultUrlCheckListener.INSTANCE);
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void checkUrlAndLoad(String curUrl, AdInterceptorBean bean, IOnRequestCompleteListener listener) {
        if (listener == null) {
            return;
        }

        // result[0] 判断是否为安全链接，result[1] 链接
        String[] result = new String[2];
        // These defaults mean the timeout and every failure path report the original URL as safe.
        result[0] = IS_SAFE_URL;
        result[1] = curUrl;
        // Shared by this check's timeout and response callback only. Whichever runs first sets
        // it and delivers the result, and the other returns.
        final AtomicBoolean hasLoad = new AtomicBoolean(false);

        Runnable checkOverTimeRunnable = () -> {
            if (hasLoad.getAndSet(true)) {
                return;
            }
            listener.onUrlCallBack(result);
            LogUtils.i(TAG, "checkUrlAndLoad OverTime!");
        };

        JSONObject jsonObject = new JSONObject();
        buildQueryMap(jsonObject, curUrl, bean);
        JSONObject jsonString = AdSdk.getInstance().getDeepLinkHandler()
                .getCheckLinkParams(jsonObject);
        if (!TextUtils.isEmpty(jsonObject.toString())) {
            AdSdk.getInstance().getDeepLinkHandler().getH5CheckLink(jsonString, (objectString -> {
                if (hasLoad.getAndSet(true)) {
                    return;
                }

                // If the reply comes before the timeout is posted below, there is nothing to
                // remove yet; that later timeout then returns on hasLoad.
                AdSdkThreadPool.removeUiRunnable(checkOverTimeRunnable);
                if (JsonUtils.getInt(objectString, "retcode") != 0) {
                    listener.onUrlCallBack(result);
                    return;
                }
                JSONObject curObject = JsonUtils.getObject("data", objectString);
                if (curObject == null) {
                    listener.onUrlCallBack(result);
                    return;
                }
                // Compared ignoring case: "TRUE" marks the URL unsafe, while "false" or any other
                // value keeps it safe.
                if (!JsonUtils.getRawString("risk", curObject)
                        .equalsIgnoreCase(URL_HAS_RISK)) {
                    listener.onUrlCallBack(result);
                    return;
                }

                result[0] = IS_UNSAFE_URL;
                // For a risky URL the service's defaultAdUrl replaces the original as the URL to
                // load.
                result[1] = JsonUtils.getRawString("defaultAdUrl", curObject);
                listener.onUrlCallBack(result);
            }));
        } else {
            MAX_TIME_AWAIT = 0;
        }
        // Posted after the request is started; with no reply within MAX_TIME_AWAIT milliseconds
        // (500 by default) the safe default is delivered on the main thread.
        AdSdkThreadPool.runOnUiThreadDelayed(checkOverTimeRunnable, MAX_TIME_AWAIT);
    }

    public static class AdInterceptorBean {
        public String adToken;
        public String adSource;
        public String advertiserId;
        public String materialId;
        public String positionId;

        public AdInterceptorBean(String adToken, String adSource, String advertiserId, String materialId, String positionId) {
            this.adToken = adToken;
            this.adSource = adSource;
            this.advertiserId = advertiserId;
            this.materialId = materialId;
            this.positionId = positionId;
        }
    }

    /**
     * Receives the two-element array: index 0 is IS_SAFE_URL or IS_UNSAFE_URL, index 1 the URL to
     * load.
     */
    public interface IOnRequestCompleteListener {
        void onUrlCallBack(String[] url);
    }

    public interface AdInterceptorCallBack {
        void callBack(JSONObject jsonObject);
    }
}
