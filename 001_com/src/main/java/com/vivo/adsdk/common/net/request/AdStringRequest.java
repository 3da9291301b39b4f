/*
 * Builds the ad-fetch request: a caller gets an instance from from(), sets fields through chained
 * setters, and appendGeneralInfo later reads those fields together with device, base and position
 * values into one map. The map goes out as query parameters for GET and as post parameters
 * otherwise, so setters only take effect if they run before appendGeneralInfo. customConnecttion
 * asks the server for gzip, and parseNetworkResponse undoes it when the Content-Encoding header
 * says so, decodes the text and decrypts it unless the server marks it as origin data. A decrypt
 * failure surfaces as NetworkException 106; any other failure or a non-200 status becomes 102.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.ads.api.VcustomCondition;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.net.GeneralParamsHelper;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.NetworkException;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.HttpMethod;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.reportsdk.ExtParams;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStringRequest extends Request<String> {
    /**
     * Defaults to "0" and, like supportTopView and userSence, is sent only when adType is 2.
     */
    private String launchType = "0";
    private boolean supportTopView;
    private int userSence;
    private int adType;
    private String positionId;
    private String ext;
    private String bidding;
    /**
     * Defaults to true, so appstoreVersion is sent unless a caller turns it off and an app context
     * exists.
     */
    private boolean needAppStoreVersionCode = true;
    private String sourceAppend;
    private int supportNewDislike;
    private ExtParams extParams;

    /**
     * The constructor is private, so from() is how callers create a request; each one starts at
     * requested priority 0.
     */
    public static AdStringRequest from() {
        return new AdStringRequest();
    }

    private AdStringRequest() {
        setRequestedPriority(0);
    }

    @Override
    public void appendGeneralInfo() {
        HashMap<String, String> params = new HashMap<>();
        // Only adType 2 adds these three keys; e.g. adType 2 with supportTopView true and no other
        // setters gives launchType=0, supportTopView=1, userSence=0.
        if (adType == 2) {
            params.put("launchType", launchType);
            if (supportTopView) {
                params.put("supportTopView", "1");
            } else {
                params.put("supportTopView", "0");
            }
            params.put("userSence", String.valueOf(userSence));

        }
        params.put("oStatus", String.valueOf(DeviceInfo.getOStatus()));
        VcustomCondition vcustomCondition = VivoADSDKImp.getInstance().getVcustomCondition();
        // oStatusMedia is sent only when a custom condition exists and declares it, as 1 when open
        // and 0 otherwise.
        if (vcustomCondition != null && vcustomCondition.hasOStatusMedia()) {
            params.put("oStatusMedia", String.valueOf(vcustomCondition.isOStatusMediaOpen() ? 1 : 0));
        }
        GeneralParamsHelper.appendBaseParams(params);

        // The same adType 2 check chooses the flagged position helper, called with true.
        if (adType == 2) {
            GeneralParamsHelper.appendPositionParamsWithFlag(true, params, positionId);
        } else {
            GeneralParamsHelper.appendPositionParams(params, positionId);
        }
        if (!TextUtils.isEmpty(ext)) {
            params.put("ext", ext);
        }

        if (needAppStoreVersionCode) {
            Context context = VAdContext.getGAppContext();
            if (context != null) {
                params.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
            }

        }
        // A null or empty sourceAppend is stored back as "", so the key is present with a non-null
        // value.
        if (TextUtils.isEmpty(sourceAppend)) {
            sourceAppend = "";
        }
        params.put("sourceAppend", sourceAppend);
        params.put("supportNewDislike", String.valueOf(supportNewDislike));
        // biddingJson is put even when bidding was never set; a HashMap accepts the null value.
        params.put("biddingJson", bidding);
        if (getMethod() == HttpMethod.GET) {
            addParams(params);
        } else {
            addPostParams(params);
        }
    }

    @Override
    public void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);
        // Requesting gzip is what makes the Content-Encoding check in parseNetworkResponse matter.
        connection.setRequestProperty("Accept-Encoding", "gzip");
    }

    @Override
    public String getSecurityUrl(String baseUrl) {
        // For GET the returned URL is the one HttpUtils.processUrl gives back; in the other branch
        // baseUrl is returned as passed in.
        if (getMethod() == HttpMethod.GET) {
            baseUrl = HttpUtils.processUrl(baseUrl);
            VADLog.d("Request", "processUrl:" + baseUrl);
        } else {
            HttpUtils.processPostUrl(baseUrl, getPostParams());
            VADLog.d("Request", "processUrl: post" + baseUrl);
        }
        return baseUrl;
    }

    public AdStringRequest setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdStringRequest setBidding(String bidding) {
        this.bidding = bidding;
        return this;
    }

    public AdStringRequest setExt(String ext) {
        this.ext = ext;
        return this;
    }

    public AdStringRequest setLaunchType(String launchType) {
        this.launchType = launchType;
        return this;
    }

    public AdStringRequest setNeedAppStoreVersionCode(boolean needAppStoreVersionCode) {
        this.needAppStoreVersionCode = needAppStoreVersionCode;
        return this;
    }

    public AdStringRequest setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdStringRequest setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdStringRequest setSupportNewDislike(int supportNewDislike) {
        this.supportNewDislike = supportNewDislike;
        return this;
    }

    public AdStringRequest setSupportTopView(boolean supportTopView) {
        this.supportTopView = supportTopView;
        return this;
    }

    public AdStringRequest setUserSence(int userSence) {
        this.userSence = userSence;
        return this;
    }

    @Override
    public String parseNetworkResponse(int statusCode, InputStream inputStream, Map<String, String> headers) throws NetworkException {
        if (statusCode == 200) {
            String entityResponse = null;
            byte[] data = null;
            GZIPInputStream gzis = null;
            boolean bodyIsGzip = false;
            try {
                if (null != headers) {
                    String bodygZip = headers.get("Content-Encoding");
                    // Lower-cased substring match, so "GZIP" or "x-gzip" also selects the gzip
                    // path; missing headers mean plain reading.
                    bodyIsGzip = null != bodygZip && bodygZip.toLowerCase().contains("gzip");
                }
                // Decryption is the default; only an ad-origin-data header equal to exactly "1"
                // switches to the JSON test below.
                boolean decrypt = true;
                if (null != headers) {
                    String originData = headers.get("ad-origin-data");
                    if ("1".equals(originData)) {
                        decrypt = false;
                    }
                }
                if (bodyIsGzip) {
                    gzis = new GZIPInputStream(inputStream);
                    data = HttpUtils.inputStreamToByteArray(gzis);
                } else {
                    data = HttpUtils.inputStreamToByteArray(inputStream);
                }
                // The charset comes from the headers, with "utf-8" passed to parseCharset as the
                // default.
                entityResponse = new String(data, HttpUtils.parseCharset(headers, "utf-8"));
                try {
                    if (decrypt) {
                        entityResponse = HttpUtils.getDecryptEntity(entityResponse);
                    } else {
                        // plain JSON is used as is, anything else is decrypted
                        try {
                            // The parsed object is discarded; the call only tests whether the body
                            // is JSON.
                            new JSONObject(entityResponse);
                        } catch (JSONException e) {
                            entityResponse = HttpUtils.getDecryptEntity(entityResponse);
                        }
                    }
                } catch (Exception e) {
                    VADLog.e("Request", "decrypt entity response Exception, ", e);
                    // Every decrypt failure, including one on the fallback path, becomes 106.
                    throw new NetworkException(106);
                }
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d("Request", "responseData: " + entityResponse);
                }
                return entityResponse;
            } catch (NetworkException e) {
                throw e;
            } catch (UnsupportedEncodingException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (Exception e) {
                // Other failures are only logged and fall through to the 102 at the end.
                VADLog.e("Request", "parse entityRequest network response", e);
            } finally {
                // Only the gzip wrapper is closed here; the raw inputStream is not closed by this
                // method.
                if (gzis != null) {
                    try {
                        gzis.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Reached for any status other than 200 and after a caught, non-network failure.
        throw new NetworkException(102);
    }


    public AdStringRequest setExtParams(ExtParams extParams) {
        return this;
    }
}
