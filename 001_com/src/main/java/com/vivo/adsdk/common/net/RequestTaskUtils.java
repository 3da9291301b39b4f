/*
 * Builds ad-server requests and prefetches ad material files. ADStringRequest picks a query URL
 * from the ad position, adds the general and position parameters, asks for gzip, and turns the
 * reply into a string: it unzips the body if needed and decrypts it when required.
 * ADMaterialsRequest handles one ad and ListADMaterialsRequest handles a list. For each material
 * still needing a download, both submit an AdFileRequest and block on its Future, one file at a
 * time. Results go out through the listener interfaces, and ADMaterialsRequest can also fill
 * caller-supplied JSON arrays and a map with load-report entries.
 */
package com.vivo.adsdk.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.request.AdFileRequest;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.adsdk.vivohttp.RequestCallback;
import com.vivo.ic.NetUtils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestTaskUtils {

    private static final String TAG = "RequestTaskUtils";

    /**
     * 获取广告请求地址，未做安全模式处理
     */
    public static String getRequestUrl(int adPosition) {
        // Starts as the empty string, so an unlisted position such as 4 returns "" rather than
        // null.
        String url = "";
        // Only positions 1, 2, 3 and 6 map to a URL constant; every other value falls through to
        // the default and keeps "".
        switch (adPosition) {
            case 2:
                url = ViVoADRequestUrl.QUERY_SPLASH_AD_URL;
                break;
            case 1:
                url = ViVoADRequestUrl.QUERY_INFO_STREAM_AD_URL;
                break;
            case 3:
                url = ViVoADRequestUrl.QUERY_BANNER_AD_URL;
                break;
            case 6:
                url = ViVoADRequestUrl.QUERY_LOCKSCREEN_AD_URL;
                break;
            default:
                break;
        }
        return url;
    }

    /**
     * Result callback for an ad query: onGet receives the parsed models, onFail receives an error
     * code and the elapsed milliseconds.
     */
    public interface ADRequestListener {
        void onGet(List<ADModel> adModels);

        void onFail(int errorType, long costTime);
    }

    /**
     * Callback for ListADMaterialsRequest; both branches hand back the same list that was passed
     * in, and onFail also gets an error code.
     */
    public interface ListADMaterialsRequestListener {
        void onSuccess(List<ADModel> adModels);

        void onFail(List<ADModel> adModels, int errorType);
    }

    /**
     * Callback for ADMaterialsRequest. onFail can fire from a download callback before call()
     * returns, and in that case onSuccess is not reached.
     */
    public interface ADMaterialsRequestListener {
        void onSuccess(ADModel adModel);

        void onFail(int errorType, long costTime);
    }

    /**
     * Receives the decoded body or the error code from ADStringRequest.call().
     */
    public interface ADStringTaskListener {
        void onSuccess(String result);

        void onFail(int errorType);
    }

    public interface ADMaterialsTaskListener {
        void onSuccess(String result);

        void onFail(int errorType);
    }

    public interface ADRequestConfigListener {
        void onGet(MediaConfig mediaConfig);

        void onFail(int errorType, long costTime);
    }

    /**
     * Passed to setRetryTimes on every AdFileRequest built here, so each material file download is
     * given 4 retries.
     */
    private static final int MAX_RETRY_TIMES = 4;

    /**
     * Fetches an ad query as a String. call() runs the whole round trip on the calling thread, and
     * parseNetworkResponse turns the HTTP reply into text.
     */
    public static class ADStringRequest extends Request<String> {

        private final String TAG = "ADRequest";

        private String positionId;

        private ADStringTaskListener mAdStringRequestListener;

        /**
         * Resolves the URL from adPosition at construction time, so an unmapped position leaves
         * the URL as "". It is set up as a GET that reads a body, sends none and has requested
         * priority 0.
         */
        public ADStringRequest(int adPosition, String posId, ADStringTaskListener adStringRequestListener) {
            this.mAdStringRequestListener = adStringRequestListener;
            this.positionId = posId;
            setUrl(RequestTaskUtils.getRequestUrl(adPosition));
            setMethod(HttpMethod.GET);
            setDoInput(true);
            setDoOutput(false);
            setRequestedPriority(0);
        }

        @Override
        public void appendGeneralInfo() {
            // Collects the general parameters and the posId-specific ones into one map before they
            // are handed to addParams.
            HashMap<String, String> searchFieldMap = new HashMap<String, String>();
            GeneralParamsHelper.addGeneralParams(searchFieldMap);
            GeneralParamsHelper.addPositionParams(searchFieldMap, positionId);
            Context mContext = VAdContext.getGAppContext();
            // appstoreVersion is only added when the global app context is set; without it the
            // request still goes out, just without that field.
            if (mContext != null) {
                searchFieldMap.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(mContext)));
            }
            addParams(searchFieldMap);
        }

        @Override
        public void customConnecttion(URLConnection urlConnection) {
            super.customConnecttion(urlConnection);
            // Asks the server for a gzip body; parseNetworkResponse only unzips when the reply's
            // Content-Encoding header actually says gzip.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
        }

        @Override
        public String getSecurityUrl(String url) {
            // Passes the assembled URL through HttpUtils.processUrl, which is the extra step that
            // getRequestUrl(int) leaves out.
            return HttpUtils.processUrl(url);
        }

        @Override
        public String call() throws Exception {
            Long startTime = System.currentTimeMillis();
            Context mContext = VAdContext.getGAppContext();
            // A missing app context is treated the same as no connectivity: both report code 101,
            // and the elapsed time is about 0.
            if (mContext == null || NetUtils.isConnectNull(mContext)) {
                // Both the inherited requestCallback and the constructor's listener are notified
                // on each outcome, each only when non-null.
                if (requestCallback != null) {
                    requestCallback.onFailed(101, System.currentTimeMillis() - startTime);
                }

                if (mAdStringRequestListener != null) {
                    mAdStringRequestListener.onFail(101);
                }
                return null;
            }
            // Parameters are appended before getRequestUrl() is read, and the result is passed
            // through getSecurityUrl before execute sends it.
            appendGeneralInfo();
            String url = getSecurityUrl(getRequestUrl());
            try {
                String adStringTask = execute(url);
                if (requestCallback != null) {
                    requestCallback.onSuccess(adStringTask);
                }
                if (mAdStringRequestListener != null) {
                    mAdStringRequestListener.onSuccess(adStringTask);
                }
                return adStringTask;
            } catch (NetworkException e) {
                if (requestCallback != null) {
                    requestCallback.onFailed(e.getCode(), System.currentTimeMillis() - startTime);
                }
                if (mAdStringRequestListener != null) {
                    mAdStringRequestListener.onFail(e.getCode());
                }
                return null;
            }
        }

        @Override
        public String parseNetworkResponse(int responseCode, InputStream responseStream, Map<String, String> header)
                throws NetworkException {
            String responseData = null;
            boolean gzip = false;
            boolean encrypt = true;
            // Any status other than 200 becomes NetworkException 102 without the body being read.
            if (responseCode == 200) {
                GZIPInputStream gzipInputStream = null;
                try {
                    // Without headers the body is taken as not gzipped and as encrypted.
                    // ad-origin-data equal to "1" marks it as plain; any other value or no value
                    // keeps decryption on.
                    if (header != null) {
                        String e = header.get("Content-Encoding");
                        // Lower-cased before the check, so "GZIP" or "x-gzip, deflate" both enable
                        // unzipping.
                        gzip = e != null && e.toLowerCase().contains("gzip");
                        String adOriginData = header.get("ad-origin-data");
                        boolean origin = "1".equals(adOriginData);

                        encrypt = !origin;
                    }

                    byte[] e = null;
                    if (gzip) {
                        gzipInputStream = new GZIPInputStream(responseStream);
                        e = HttpUtils.inputStreamToByteArray(gzipInputStream);
                    } else {
                        e = HttpUtils.inputStreamToByteArray(responseStream);
                    }

                    // The charset comes from the headers and falls back to utf-8; an unknown
                    // charset name lands in the UnsupportedEncodingException branch as 102.
                    responseData = new String(e, HttpUtils.parseCharset(header, "utf-8"));
                    try {
                        if (encrypt) {
                            responseData = HttpUtils.getDecryptEntity(responseData);
                        } else {
                            try {
                                new JSONObject(responseData);
                            } catch (JSONException e1) {
                                responseData = HttpUtils.getDecryptEntity(responseData);
                            }
                        }
                    } catch (Exception decryptException) {
                        VADLog.d(TAG, "decrypt entity response Exception, ", decryptException);
                        throw new NetworkException(106);
                    }
                    // The full decoded body is logged only when the test-server setting is on.
                    if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                        VADLog.d(TAG, "responseData: " + responseData);
                    }
                } catch (UnsupportedEncodingException encodingException) {
                    VADLog.e(TAG, "parse entityRequest network response", encodingException);
                    throw new NetworkException(102);
                } catch (NetworkException networkException) {
                    throw networkException;
                } catch (Exception readException) {
                    VADLog.e(TAG, "parse entityRequest network response", readException);
                    throw new NetworkException(102);
                } finally {
                    // Only the GZIPInputStream created here is closed, and close errors are
                    // dropped so they cannot replace the returned body or the thrown code.
                    try {
                        if (gzipInputStream != null) {
                            gzipInputStream.close();
                        }
                    } catch (Exception exception) {
                        // do nothing
                    }
                }

                return responseData;
            } else {
                throw new NetworkException(102);
            }
        }
    }

    /**
     * Makes sure the files of one ADModel are on disk and returns 0 when ready or 1 otherwise. It
     * blocks on each download and reports through the listener and the optional splash map and
     * JSON arrays.
     */
    public static class ADMaterialsRequest implements Callable<Integer> {
        /**
         * True marks a real-time load. It sets download priority 1 versus 5 (or 2 for native
         * express) and whether preload mode and mobile-network download are used.
         */
        private boolean realTime = true;
        private final String TAG = "ADMaterialsRequest";

        private ADModel mADModel;
        private ADMaterialsRequestListener mRequestListener;
        /**
         * When non-null, receives material_load_type (2 for cached, 1 for downloaded) and a
         * failure reason, 12 or 13.
         */
        private Map<String, String> mSplashAdShowMap;
        /**
         * Caller-owned arrays that this request appends one JSON entry to per material; a null
         * array switches that kind of report off.
         */
        private JSONArray mLoadSuccessMaterial;
        private JSONArray mLoadFailMaterial;
        /**
         * Not read here; it is forwarded unchanged to every AdFileRequest through
         * setDeleteMaterial.
         */
        private JSONArray mDeleteMaterial;

        private boolean isNativeExpress; // 横版信息流视频广告
        private Map<String, String> mStatisticsTimeMap;

        public ADMaterialsRequest(boolean isRealTime, ADModel adModel, ADMaterialsRequestListener requestListener) {
            // Delegates with null map and arrays, so this form produces no load reports and no
            // native-express handling.
            this(isRealTime, adModel, requestListener, null, null, null, null);
        }

        /**
         * Sets the statistics map and native-express flag but leaves the splash map and the three
         * report arrays null.
         */
        public ADMaterialsRequest(boolean isRealTime, ADModel adModel, ADMaterialsRequestListener requestListener,
                Map<String, String> statisticsTimeMap, boolean isNativeExpress) {
            this.realTime = isRealTime;
            this.mADModel = adModel;
            this.mRequestListener = requestListener;
            this.mStatisticsTimeMap = statisticsTimeMap;
            this.isNativeExpress = isNativeExpress;
        }

        public ADMaterialsRequest(boolean isRealTime, ADModel adModel, ADMaterialsRequestListener requestListener, Map<String, String> splashAdShowMap, JSONArray loadSuccessMaterial,
                                  JSONArray loadFailMaterial, JSONArray deleteMaterial) {
            this.realTime = isRealTime;
            this.mADModel = adModel;
            this.mRequestListener = requestListener;
            this.mSplashAdShowMap = splashAdShowMap;
            this.mLoadSuccessMaterial = loadSuccessMaterial;
            this.mLoadFailMaterial = loadFailMaterial;
            this.mDeleteMaterial = deleteMaterial;
        }

        @Override public Integer call() throws Exception {
            // A null model or an empty material list fails at once with code 16 and cost 0, and
            // nothing is downloaded.
            if (mADModel == null || mADModel.getMaterials() == null || mADModel.getMaterials().size() == 0) {
                if (mRequestListener != null) {
                    mRequestListener.onFail(16, 0);
                }

                return 1;
            }
            long startTime = System.currentTimeMillis();
            int distributionType = mADModel.getDistributionType();
            // Distribution types 3 and 4 count as spare ads; that affects the need-download
            // checks, the priority (4) and the report area (3).
            boolean isSpareAd = distributionType == 3 || distributionType == 4;
            boolean hitAd = false;
            // A true answer from the interactive check counts as a hit right away. Otherwise it is
            // a hit only when isMaterialNeedDownload finds nothing to fetch.
            if (MaterialDownload.isInteractiveMaterialNeedDownload(mADModel.getMaterials(), isSpareAd)) {
                hitAd = true;
            } else {
                hitAd = !MaterialDownload.isMaterialNeedDownload(mADModel.getMaterials(), isSpareAd);
            }
            if (hitAd) {
                VADLog.d(TAG, "The " + mADModel.getAdUUID() + " ADMaterial had prepared,hit");
                if (mSplashAdShowMap != null) {
                    mSplashAdShowMap.put("material_load_type", String.valueOf(2));
                }
                // On a hit the listener hears success before the report entries are added, so a
                // listener reading mLoadSuccessMaterial at that moment will not see them yet.
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(mADModel);
                }
                for (ADMaterial material : mADModel.getMaterials()) {
                    if (mLoadSuccessMaterial != null) {
                        try {
                            JSONObject singleMaterial = new JSONObject();
                            singleMaterial.put("id", material.getMaterialUUID());
                            singleMaterial.put("type", 1);
                            // area is 3 for spare ads, 2 when MaterialHelper reports the picture
                            // URL as really downloaded, and 1 otherwise. code is 2 for every
                            // cache-hit entry.
                            if (isSpareAd) {
                                singleMaterial.put("area", 3);
                            } else if (MaterialHelper.from().isRealDownload(material.getPicUrl())) {
                                singleMaterial.put("area", 2);
                            } else {
                                singleMaterial.put("area", 1);
                            }

                            singleMaterial.put("code", 2);
                            mLoadSuccessMaterial.put(singleMaterial);
                        } catch (JSONException ex) {
                            //do nothing
                        }
                    }
                }


                return 0;
            } else {
                if (mSplashAdShowMap != null) {
                    mSplashAdShowMap.put("material_load_type", String.valueOf(1));
                }
                VADLog.d(TAG, "The " + mADModel.getAdUUID() + " ADMaterial had not prepared,not hit");

                // On a miss, the model's splash material decides the path: a present, non-video,
                // non-webp splash material is fetched alone, and any other case downloads the
                // materials one by one.
                ADMaterial splashMaterial = ADModel.getSplashMaterial(mADModel.getMaterials());

                boolean isRequestBySize = false;
                if (splashMaterial != null && !splashMaterial.getVideoFlag() && !TextUtils.equals(splashMaterial.getFormat(), "webp")) {
                    isRequestBySize = true;
                }

                if (isRequestBySize) {

                    boolean isAllowGlobalMobileNetworkDownload = false;
                    // Mobile-network download is allowed for preloads and for models where
                    // isVideoMD is true. A real-time non-video request gets false.
                    if (!realTime || mADModel.isVideoMD()) {
                        isAllowGlobalMobileNetworkDownload = true;
                    }
                    int priority;
                    // Example: distributionType 4 gives priority 4 whatever realTime is. Type 1
                    // gives 1 when real-time and 5 otherwise.
                    if (distributionType == 3 || distributionType == 4) {
                        priority = 4;
                        isSpareAd = true;
                    } else if (realTime) {
                        priority = 1;
                        isSpareAd = false;
                    } else {
                        priority = 5;
                        isSpareAd = false;
                    }
                    // The builder is submitted asynchronously and returns a Future. Its callback
                    // only records report entries and the failure reason, and the outcome of
                    // call() is decided by the get() below.
                    Future<File> future = AdFileRequest.from(isAllowGlobalMobileNetworkDownload)
                            .setIsSpareAd(isSpareAd)
                            .setFileName(splashMaterial.getPicName())
                            .setPreLoad(!realTime)
                            .setDeleteMaterial(mDeleteMaterial)
                            .requestGet()
                            .setRetryTimes(MAX_RETRY_TIMES)
                            .setRequestedPriority(priority)
                            .setUrl(splashMaterial.getPicUrl())
                            .setRequestCallback(new RequestCallback<File>() {
                                @Override public void onSuccess(File adFile) {
                                    if (mLoadSuccessMaterial != null) {
                                        try {
                                            JSONObject singleMaterial = new JSONObject();
                                            singleMaterial.put("id", splashMaterial.getMaterialUUID());
                                            singleMaterial.put("type", 1);
                                            singleMaterial.put("area", 2);
                                            singleMaterial.put("code", 1);
                                            mLoadSuccessMaterial.put(singleMaterial);
                                        } catch (JSONException ex) {
                                            //do nothing
                                        }
                                    }
                                }

                                // The cost given to the listener is measured from the start of
                                // call(), not the download's own costTime. Only codes 101, 102,
                                // 103 and 107 are copied into httpErrorCode.
                                @Override public void onFailed(int errorCode, long costTime) {
                                    if (mRequestListener != null) {
                                        mRequestListener.onFail(errorCode, System.currentTimeMillis() - startTime);
                                    }
                                    if (mSplashAdShowMap != null) {
                                        mSplashAdShowMap.put("reason", String.valueOf(12));
                                    }

                                    if (mLoadFailMaterial != null) {
                                        try {
                                            JSONObject singleMaterial = new JSONObject();
                                            singleMaterial.put("id", splashMaterial.getMaterialUUID());
                                            singleMaterial.put("type", 1);
                                            singleMaterial.put("area", 2);
                                            singleMaterial.put("code", 1);
                                            if (errorCode == 101 || errorCode == 102 || errorCode == 103 || errorCode == 107) {
                                                singleMaterial.put("httpErrorCode", errorCode);
                                            }

                                            mLoadFailMaterial.put(singleMaterial);
                                        } catch (Exception ex) {
                                            //do nothing
                                        }
                                    }
                                }
                            })
                            .submit();
                    try {
                        // Blocks the calling thread until the download finishes. A null file
                        // returns 1 without calling the listener again, since onFailed may already
                        // have reported.
                        File adFile = future.get();
                        if (adFile == null) {
                            return 1;
                        }
                    } catch (Throwable t) {
                        if (mSplashAdShowMap != null) {
                            mSplashAdShowMap.put("reason", String.valueOf(13));
                        }

                        return 1;
                    }
                } else {
                    // Materials are fetched one after another, each waiting for the last. The
                    // first failure returns 1 and leaves the rest of the list unfetched.
                    for (ADMaterial material : mADModel.getMaterials()) {
                        if (isNativeExpress && material.isVideo()) {
                            continue; // 横版信息流的视频素材，跳过该素材缓存
                        }

                        boolean isAllowGlobalMobileNetworkDownload = false;
                        if (!realTime || mADModel.isVideoMD()) {
                            isAllowGlobalMobileNetworkDownload = true;
                        }
                        int priority;
                        if (distributionType == 3 || distributionType == 4) {
                            priority = 4;
                            isSpareAd = true;
                        } else if (realTime) {
                            priority = 1;
                            isSpareAd = false;
                        } else {
                            // A non-real-time native express load gets priority 2 instead of 5.
                            if (isNativeExpress) {
                                priority = 2;
                                // 横版信息流非实时缓存，不允许移动网络下载
                                isAllowGlobalMobileNetworkDownload = false;
                                isSpareAd = false;
                            } else {
                                priority = 5;
                                isSpareAd = false;
                            }
                        }
                        // Unlike the splash path, this builder also passes the native-express flag
                        // to AdFileRequest.
                        Future<File> future = AdFileRequest.from(isAllowGlobalMobileNetworkDownload)
                                .setIsSpareAd(isSpareAd)
                                .setIsNativeExpress(isNativeExpress)
                                .setFileName(material.getPicName())
                                .setPreLoad(!realTime)
                                .setDeleteMaterial(mDeleteMaterial)
                                .requestGet()
                                .setRetryTimes(MAX_RETRY_TIMES)
                                .setRequestedPriority(priority)
                                .setUrl(material.getPicUrl())
                                .setRequestCallback(new RequestCallback<File>() {
                                    // Each callback captures its own loop material, so its report
                                    // entry names the file that triggered it.
                                    @Override public void onSuccess(File adFile) {
                                        Log.d(TAG, "onSuccess: ");
                                        if (mLoadSuccessMaterial != null) {
                                            try {
                                                JSONObject singleMaterial = new JSONObject();
                                                singleMaterial.put("id", material.getMaterialUUID());
                                                singleMaterial.put("type", 1);
                                                singleMaterial.put("area", 2);
                                                singleMaterial.put("code", 1);
                                                mLoadSuccessMaterial.put(singleMaterial);
                                            } catch (JSONException ex) {
                                                //do nothing
                                            }
                                        }
                                    }

                                    @Override public void onFailed(int errorCode, long costTime) {
                                        if (mRequestListener != null) {
                                            mRequestListener.onFail(errorCode, System.currentTimeMillis() - startTime);
                                        }
                                        if (mSplashAdShowMap != null) {
                                            mSplashAdShowMap.put("reason", String.valueOf(12));
                                        }

                                        if (mLoadFailMaterial != null) {
                                            try {
                                                JSONObject singleMaterial = new JSONObject();
                                                singleMaterial.put("id", material.getMaterialUUID());
                                                singleMaterial.put("type", 1);
                                                singleMaterial.put("area", 2);
                                                singleMaterial.put("code", 1);
                                                if (errorCode == 101 || errorCode == 102 || errorCode == 103 || errorCode == 107) {
                                                    singleMaterial.put("httpErrorCode", errorCode);
                                                }

                                                mLoadFailMaterial.put(singleMaterial);
                                            } catch (Exception ex) {
                                                //do nothing
                                            }
                                        }
                                    }
                                })
                                .submit();
                        try {
                            File adFile = future.get();
                            if (adFile == null) {
                                return 1;
                            }
                        } catch (Throwable t) {
                            if (mSplashAdShowMap != null) {
                                mSplashAdShowMap.put("reason", String.valueOf(13));
                            }

                            return 1;
                        }
                    }
                }

                // Success is reported once, after every needed download returned a non-null file.
                if (mRequestListener != null) {
                    mRequestListener.onSuccess(mADModel);
                }

                return 0;
            }
        }
    }

    /**
     * Prefetches files for a list of ads with fixed priority 5. Unlike ADMaterialsRequest, it goes
     * on after a failure and reports only one overall result at the end.
     */
    public static class ListADMaterialsRequest implements Callable<Integer> {
        /**
         * Used as one of three conditions for the flag given to AdFileRequest.from. The other two
         * are an interactive ad and a video material.
         */
        private boolean onlyWifi = true;
        private final String TAG = "ListADMaterialsRequest";

        private List<ADModel> adModels;
        private ListADMaterialsRequestListener requestListener;

        public ListADMaterialsRequest(boolean onlyWifi, List<ADModel> adModels, ListADMaterialsRequestListener requestListener) {
            this.onlyWifi = onlyWifi;
            this.adModels = adModels;
            this.requestListener = requestListener;
        }

        @Override public Integer call() throws Exception {
            // A null or empty list calls onFail with that same list and code 16, then returns 1.
            if (adModels == null || adModels.size() == 0) {
                if (requestListener != null) {
                    requestListener.onFail(adModels, 16);
                }
                return 1;
            }
            long startTime = System.currentTimeMillis();

            int result = 0;
            for (ADModel adModel : adModels) {
                int distributionType = adModel.getDistributionType();
                boolean isSpareAd = distributionType == 3 || distributionType == 4;
                boolean needDown = false;
                // fileTag 47 marks an interactive ad. Its materials are checked with the
                // one-argument interactive overload, and their zip name and URL are downloaded
                // instead of the picture.
                final boolean isInteractive = adModel.getFileTag() == 47;
                if (isInteractive) {
                    needDown = MaterialDownload.isInteractiveMaterialNeedDownload(adModel.getMaterials());
                } else {
                    needDown = MaterialDownload.isMaterialNeedDownload(adModel.getMaterials(), isSpareAd);
                }

                if (needDown) {
                    VADLog.d(TAG, "The " + adModel.getAdUUID() + " ADMaterial had not prepared,not hit");
                    for (ADMaterial material : adModel.getMaterials()) {
                        // Every material of an ad that needs downloading is requested again,
                        // including ones that may already be cached. The loop does not skip per
                        // file.
                        Future<File> future =
                            AdFileRequest.from(onlyWifi || isInteractive || material.isVideo())
                                .setFileName(isInteractive ? material.getZipName() : material.getPicName())
                                .setPreLoad(false)
                                .setInteractive(isInteractive)
                                .requestGet()
                                .setRetryTimes(MAX_RETRY_TIMES)
                                .setRequestedPriority(5)
                                .setUrl(isInteractive ? material.getZipUrl() : material.getPicUrl())
                                .setRequestCallback(new RequestCallback<File>() {
                                    @Override public void onSuccess(File adFile) {
                                    }

                                    @Override public void onFailed(int errorCode, long costTime) {
                                    }
                                })
                                .submit();
                        try {
                            // A null file or any exception sets result to 1 but does not stop the
                            // loop, so later materials and ads are still fetched.
                            File adFile = future.get();
                            if (adFile == null) {
                                result = 1;
                            }
                        } catch (Throwable t) {
                            result = 1;
                        }
                    }
                }
            }

            if (requestListener != null) {
                // A single failure anywhere in the list turns the outcome into onFail with code 0,
                // even if every other file succeeded.
                if (result == 0) {
                    requestListener.onSuccess(adModels);
                } else {
                    requestListener.onFail(adModels, 0);
                }
            }
            return result;
        }
    }
}
