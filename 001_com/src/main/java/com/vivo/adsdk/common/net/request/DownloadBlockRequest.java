/*
 * Asks the server for download information about an ad and turns the reply into an ADAppInfo.
 * from(context) keeps the application context, setAdModel supplies the ad, and addPostParams then
 * reads both to build the body, so setAdModel must come first. The body is built in two stages: a
 * plain map of URL, ad, base and position values plus a value "s" from Wave, then the whole map
 * joined as key=value pairs and replaced by one "param" entry holding the output of
 * SecurityCryptor.nativeBase64Encrypt. parseNetworkResponse always decrypts the reply and reads
 * its "object" field; decrypt or JSON errors give NetworkException 106, other failures and non-200
 * statuses give 102.
 */
package com.vivo.adsdk.common.net.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.adsdk.common.model.ADAppInfo;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.net.GeneralParamsHelper;
import com.vivo.adsdk.common.net.HttpUtils;
import com.vivo.adsdk.common.net.NetworkException;
import com.vivo.adsdk.common.net.ViVoADRequestUrl;
import com.vivo.adsdk.common.util.CommonHelper;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.VivoADSdkConfig;
import com.vivo.adsdk.vivohttp.Request;
import com.vivo.security.Wave;
import com.vivo.security.jni.SecurityCryptor;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBlockRequest extends Request<ADAppInfo> {

    private Context mContext;
    private ADModel adModel;
    public static final long requestTimeout = 3000L;


    public static DownloadBlockRequest from(Context context) {
        // Stores the application context, not the caller's context.
        return new DownloadBlockRequest(context.getApplicationContext());
    }

    private DownloadBlockRequest(Context context) {
        mContext = context;
        setRequestedPriority(1);
    }

    @Override
    public void customConnecttion(URLConnection connection) {
        super.customConnecttion(connection);
        // The form content type matches the key=value body that addPostParams hands to the base
        // class.
        connection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
    }

    public DownloadBlockRequest setAdModel(ADModel adModel) {
        this.adModel = adModel;
        return this;
    }


    public DownloadBlockRequest addPostParams(String contentUrl, String downUrl) {
        try {
            String s = "";
            HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(downUrl)) {
                // Only the part before the first "?" is sent; e.g. "h/a.apk?x=1" becomes
                // "h/a.apk".
                String downloadUrl = downUrl.split("\\?")[0];
                params.put("downloadUrl", downloadUrl);
            }
            if (!TextUtils.isEmpty(contentUrl)) {
                String conURL = contentUrl.split("\\?")[0];
                params.put("webUrl", conURL);
            }
            // A null adModel throws here; the generic catch below logs it, no post params are
            // added and the request is still returned.
            params.put("token", adModel.getToken());
            params.put("adUuid", adModel.getAdUUID());
            params.put("dspId", adModel.getDspId());

            List<ADMaterial> materialList = adModel.getMaterials();
            if (materialList != null && !materialList.isEmpty()) {
                // Only the first material's id is sent, and only when the list is non-empty.
                ADMaterial admateria = materialList.get(0);
                String materialId = admateria.getMaterialUUID();
                params.put("realMaterialsId", materialId);
            }
            GeneralParamsHelper.appendBaseParams(params);
            GeneralParamsHelper.appendPositionParams(params, adModel.getPositionID());
            Context context = mContext;
            params.put("appstoreVersion", String.valueOf(CommonHelper.getAppStoreVersionCode(context)));
            // Wave receives the query-download URL and the map before "s" is added, so "s" is not
            // part of its own input.
            String encryptJson = Wave.getValueForPostRequest(context, ViVoADRequestUrl.QUERY_DOWNLOAD_URL, params);
            try {
                // If decoding fails, the undecoded value is kept and still put under "s".
                encryptJson = URLDecoder.decode(encryptJson, "UTF-8");
            } catch (IllegalArgumentException exception) {
                VOpenLog.d("Request", "" + exception.getMessage());
            } catch (UnsupportedEncodingException e) {
                VOpenLog.d("Request", "" + e.getMessage());
            } catch (Exception e) {
                VOpenLog.d("Request", "" + e.getMessage());
            }

            params.put("s", encryptJson);
            // HashMap order is unspecified, so pair order in the joined string can vary; values
            // are not URL-encoded, and a null value is appended as "null".
            Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();
            StringBuilder buffer = new StringBuilder();
            while (entries.hasNext()) {
                Map.Entry<String, String> entry = entries.next();
                String key = entry.getKey();
                String value = entry.getValue();
                // Pairs with an empty key are dropped; the first kept pair gets no leading "&",
                // e.g. "token=t1&adUuid=u1".
                if (!TextUtils.isEmpty(key)) {
                    String keyVaule = key + "=" + value;
                    if (TextUtils.isEmpty(buffer)) {
                        buffer.append(keyVaule);
                    } else {
                        buffer.append("&");
                        buffer.append(keyVaule);
                    }
                }
            }
            String encryptString = buffer.toString();

            if (!TextUtils.isEmpty(encryptString)) {
                // The joined string is passed as UTF-8 bytes.
                byte[] encrtpyData = SecurityCryptor.nativeBase64Encrypt(encryptString.getBytes("utf-8"));
                if (encrtpyData == null) {
                    VADLog.e("Request", "SecurityCryptor nativeBase64Encrypt failed! encryptData==null,params=" + encryptString);
                }
                // Clearing the map means only "param" and "jvq" are sent; the plain values travel
                // only inside "param".
                params.clear();
                // When encryption returns null, the error above is logged and "param" carries the
                // local s instead.
                params.put("param", encrtpyData != null ? new String(encrtpyData) : s);
                params.put("jvq", "1.0.9");
                addPostParams(params);
            }
        } catch (UnsupportedEncodingException e) {
            VADLog.e("Request", "parse post request params UnsupportedEncodingException:", e);
        } catch (Exception e) {
            VADLog.e("Request", "parse post request params exception:", e);
        }

        return this;
    }

    @Override
    public ADAppInfo parseNetworkResponse(int statusCode, InputStream stream, Map<String, String> headers) throws NetworkException {
        if (statusCode == 200) {
            String entityResponse = null;
            byte[] data;
            try {
                data = HttpUtils.inputStreamToByteArray(stream);
                entityResponse = new String(data, HttpUtils.parseCharset(headers, "utf-8"));
                JSONObject jsonEntityObj;
                try {
                    // Unlike AdStringRequest, no header is checked: the body is always decrypted
                    // before parsing.
                    entityResponse = HttpUtils.getDecryptEntity(entityResponse);
                    jsonEntityObj = new JSONObject(entityResponse);
                } catch (JSONException e) {
                    VADLog.e("Request", "decrypt entity response JSONException, ", e);
                    throw new NetworkException(106);
                } catch (Exception e) {
                    VADLog.e("Request", "decrypt entity response Exception, ", e);
                    throw new NetworkException(106);
                }
                if (VivoADSdkConfig.getInstance().isUseTestServer()) {
                    VADLog.d("Request", "responseData: " + entityResponse);
                }
                // The reply must hold a JSON object under "object"; a missing key or a different
                // type is caught generically and ends in 102.
                ADAppInfo appInfo = new ADAppInfo((JSONObject) jsonEntityObj.get("object"));
                return appInfo;
            } catch (NetworkException e) {
                throw e;
            } catch (UnsupportedEncodingException e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            } catch (Exception e) {
                VADLog.e("Request", "parse entityRequest network response", e);
            }
        }
        throw new NetworkException(102);
    }
}
