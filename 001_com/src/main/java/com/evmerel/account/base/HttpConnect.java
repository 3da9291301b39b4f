/*
 * Sends one HTTP request per connect call and reports the outcome through an HttpResponed
 * callback, running synchronously on the calling thread. connect checks the network and the
 * security wrapper, stores the URL, parameters, headers and type in fields, optionally adds device
 * and SDK fields to the parameters, then dispatches to one of three builders: a GET with a signed
 * query string, a multipart form POST, or a form POST whose parameters pass through SecurityWrap
 * and whose response is decrypted. The callback gets code 300 with the body on HTTP 200, 202 on no
 * network, another status or an exception, and 201 when parameters cannot be encoded or the
 * security layer fails. cancelConnect only sets a flag that suppresses later callbacks.
 */
package com.evmerel.account.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.SecurityWrap;
import com.evmerel.account.base.utils.Utils;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.md5.Wave;
import com.vivo.utils.AccountLog;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * HTTP请求管理
 */
public class HttpConnect {

    /**
     * 回调类型: 回调String
     */
    public static final int RESULT_TYPE_STRING = 0;
    /**
     * 链接类型: get
     */
    public static final int CONNECT_TYPE_HTTPCONNECTION_GET = 2;
    /**
     * 链接类型: 带流
     */
    public static final int CONNECT_TYPE_HTTPCONNECTION_FILE_POST = 3;
    /**
     * 链接类型: 普通post
     */
    public static final int CONNECT_TYPE_HTTPCONNECTION_PARAM_POST = 4;
    /**
     * Joined to the host package name as the "from" parameter, giving for example
     * "com.example.app_SysAccountSDK".
     */
    public static final String FROM = "SysAccountSDK";
    private static final String TAG = "HttpConnect";
    /**
     * Applied separately as the connect timeout and the read timeout of every request, 20 seconds
     * each.
     */
    private static int TIMEOUT_IN_MILLIONS = 20000;
    /**
     * Sent as the "imei" value when the READ_PHONE_STATE permission is not granted and the
     * identifier helper is unsupported.
     */
    private static String DEFAULT_IMEI = "123456789012345";
    /**
     * Multipart framing: each part opens with "--" + boundary + CRLF, and the body ends with "--"
     * + boundary + "--" + CRLF.
     */
    private static final String PREFFIX = "--";
    private static final String LINEND = "\r\n";
    /**
     * 是否完成标识
     */
    private boolean mFinished;
    /**
     * Used for the configuration, the connectivity service, the permission check, the package name
     * and the signing calls.
     */
    private Context mContext = null;
    /**
     * 链接标识
     */
    private Object mConnectionId = null;
    /**
     * 回调接口
     */
    private HttpResponed mResponedCallback = null;
    /**
     * 访问地址
     */
    private String mUrlAddress = null;
    /**
     * 参数
     */
    private HashMap<String, String> mRequestParams = null;
    /**
     * 头标签参数
     */
    private HashMap<String, String> mHeaderParams;
    /**
     * Stays -1 until connect assigns it; appendGreneralInfomation reads it to decide whether to
     * sign, so it must be set before that call.
     */
    private int mConnectType = -1;
    /**
     * 连接取消标识
     */
    private volatile boolean canceled = false;
    /**
     * 配置属性
     */
    private Configuration mConfig = null;
    /**
     * When false, connect sends the caller's parameters without the added device and SDK fields.
     */
    private boolean appendGreneralInfomation = true;

    /**
     * Initialises SecurityWrap with the application context; connect later refuses to run when the
     * wrapper is enabled but isInitSuccess reports failure.
     */
    public HttpConnect(Context context, String appKey, String appSecret) {
        this.mContext = context;
        this.mConfig = this.mContext.getResources().getConfiguration();
        SecurityWrap.init(this.mContext.getApplicationContext());
    }

    /**
     * Every field goes through checkPut, so values the caller already supplied are kept and empty
     * values are dropped. For the two POST types the values are signed last, so the signature also
     * covers the fields added here; a signing failure is only logged and the request goes on
     * without "s".
     */
    private void appendGreneralInfomation(HashMap<String, String> paramsMap) {
        if (paramsMap == null) {
            return;
        }
        if (!AccountSystemProperties.getInstance().isOverseas()) {
            // The identifier helper's three ids are sent when supported; otherwise an imei value
            // is sent, the real one only with phone-state permission.
            if (IdentifierManagerHelper.getInstance().isSupported()) {
                String oaId = IdentifierManagerHelper.getInstance().getOAID();
                String vaId = IdentifierManagerHelper.getInstance().getVAID();
                String aaId = IdentifierManagerHelper.getInstance().getAAID();
                checkPut(paramsMap, "oaid", oaId);
                checkPut(paramsMap, "vaid", vaId);
                checkPut(paramsMap, "aaid", aaId);
            } else {
                if (checkImeiPermission(mContext)) {
                    String imeiStr = IdentifierManagerHelper.getInstance().getImei();
                    checkPut(paramsMap, "imei", imeiStr);
                } else {
                    checkPut(paramsMap, "imei", DEFAULT_IMEI);
                }
            }
        }
        // Model selection, for example: a first property of "X20" becomes the literal prefix plus
        // "X20", a value already containing that word in any case is kept, and "unknown" or empty
        // falls back to the second property and then to Build.MODEL.
        String modelTag = "ro.vivo.internet.name";
        String model = AdSdkUtils.getSystemProperty(modelTag, "unknown");
        if (!TextUtils.isEmpty(model) && !"unknown".equals(model)) {
            if (!model.toLowerCase().contains("vivo")) {
                model = "vivo " + model;
            }
        } else {
            modelTag = "ro.vivo.market.name";
            model = AdSdkUtils.getSystemProperty(modelTag, "unknown");
            if (!"unknown".equals(model) && !TextUtils.isEmpty(model)) {
                if (!model.toLowerCase().contains("vivo")) {
                    model = "vivo " + model;
                }
            } else {
                model = Build.MODEL;
            }
        }
        checkPut(paramsMap, "model", model);
        checkPut(paramsMap, "from", getPackageName() + "_" + FROM);
        checkPut(paramsMap, "locale", mConfig.locale.toString());
        checkPut(paramsMap, "verCode", "SysAccountSDK_2.0.2.8");
        checkPut(paramsMap, "verCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        checkPut(paramsMap, "countryCode", AccountSystemProperties.getInstance().getCountryCode());
        checkPut(paramsMap, "apkVerCode", Utils.getAccountVersionName());
        checkPut(paramsMap, "apkVerCodeInt", String.valueOf(Utils.getAccountVersion()));
        checkPut(paramsMap, "sdkVerCode", "2.0.2.8");
        checkPut(paramsMap, "sdkVerCodeInt", RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL_INT);
        // "cs" is always sent as "0" unless the caller supplied it.
        checkPut(paramsMap, "cs", String.valueOf(0));
        // Only the POST types are signed here; the GET path signs its query values separately in
        // doHttpConnectionGet.
        if (mConnectType == CONNECT_TYPE_HTTPCONNECTION_FILE_POST
                || mConnectType == CONNECT_TYPE_HTTPCONNECTION_PARAM_POST) {
            try {
                // Only values are signed, never keys, in the map's iteration order.
                ArrayList<String> WaveParams = getParamsList(paramsMap);
                String s = Wave.signParams(mContext, WaveParams);
                // The signature is stored URL-decoded; the file POST encodes it again, and the
                // param POST hands it to SecurityWrap.
                checkPut(paramsMap, "s", java.net.URLDecoder.decode(s, "utf-8"));
            } catch (Throwable throwable) {
                AccountLog.logException(TAG, "", throwable);
            }
        }
    }

    /**
     * Context.checkSelfPermission exists from API level 23.
     */
    public static boolean checkImeiPermission(Context context) {
        int res = context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first non-empty value for a key wins: null maps, empty keys, keys already present and
     * empty values are all ignored, so caller values are never replaced and empty identifiers are
     * never sent.
     */
    private static void checkPut(HashMap<String, String> paramsMap, String key, String value) {
        if (paramsMap == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (paramsMap.containsKey(key)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        paramsMap.put(key, value);
    }

    /**
     * Every non-empty key and value is URL-encoded and written as its own text/plain part, so the
     * server receives percent-encoded text inside the multipart body. An encoding failure reports
     * 201 before any connection is opened.
     */
    private void doHttpConnectionFilePost(String url, int type) {
        // connect always supplies a map; with an empty one the body is only the closing boundary.
        HashMap<String, String> postParams = mRequestParams == null ? new HashMap<String, String>() : mRequestParams;
        HashMap<String, String> encodeParams = new HashMap<>();
        for (Map.Entry<String, String> entry : postParams.entrySet()) {
            String strKey = entry.getKey();
            String strValue = entry.getValue();
            if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strValue)) {
                continue;
            }
            try {
                encodeParams.put(URLEncoder.encode(strKey, "UTF-8"), URLEncoder.encode(strValue, "UTF-8"));
            } catch (Exception e) {
                AccountLog.logException(TAG, "", e);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 201, null);
                }
                return;
            }
        }
        HttpURLConnection connection = null;
        try {
            // A fresh random UUID per request separates the parts.
            String BOUNDARY = UUID.randomUUID().toString();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
            StringBuilder sb = new StringBuilder();
            // Closing delimiter, for example "--" + uuid + "--\r\n", written after the last part.
            byte[] end_data = (PREFFIX + BOUNDARY + PREFFIX + LINEND).getBytes();
            if (!encodeParams.isEmpty()) {
                Iterator<Map.Entry<String, String>> iter = encodeParams.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Each part is "--boundary", a Content-Disposition line naming the field,
                    // Content-Type and Content-Transfer-Encoding lines, a blank line, then the
                    // value and CRLF.
                    sb.append(PREFFIX)
                            .append(BOUNDARY)
                            .append(LINEND)
                            .append("Content-Disposition: form-data; name=\"" + key + "\"")
                            .append(LINEND).append("Content-Type: text/plain; charset=UTF-8")
                            .append(LINEND).append("Content-Transfer-Encoding: 8bit")
                            .append(LINEND).append(LINEND).append(value).append(LINEND);
                    // The default-charset getBytes gives plain ASCII here, because the keys and
                    // values were URL-encoded and the header text is ASCII.
                    byte[] data = sb.toString().getBytes();
                    outputStream.write(data);
                    // Reset so that each part is written on its own and not appended to the
                    // previous ones.
                    sb.setLength(0);
                }
            }
            outputStream.write(end_data);
            outputStream.flush();
            // Closing the output sends the body before getResponseCode reads the reply.
            outputStream.close();

            int resCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                String value = AdSdkUtils.readStreamAsString(in);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, value);
                    mResponedCallback = null;
                }
            } else {
                AccountLog.logError(TAG, "doHttpClientConnect, status code error, status code is " + resCode);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, null);
                    mResponedCallback = null;
                }
            }
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } finally {
            try {
                // The connection is released on every path, including failures.
                if (null != connection) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                AccountLog.logException(TAG, "", e);
            }
        }
    }

    /**
     * The parameters are added to the URL as a query string, then their sorted encoded values are
     * signed and appended as "&s=". A value that fails to encode, such as null, reports 201 before
     * any connection.
     */
    private void doHttpConnectionGet(String urlAddress, int type) {
        String param = "";
        String paramString = null;
        HashMap<String, String> getParams = mRequestParams;
        try {
            for (Map.Entry<String, String> entry : getParams.entrySet()) {
                paramString = "&"
                        + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(entry.getValue(), "UTF-8");
                param += paramString;
            }
        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 201, null);
            }
            return;
        }
        if (!param.equals("")) {
            // With no "?" the first "&" becomes "?", so a path with a=1 and b=2 ends in
            // "?a=1&b=2"; a URL that already has "?" gets "&a=1&b=2".
            urlAddress = urlAddress + (urlAddress.contains("?") ? param : param.replaceFirst("&", "?"));
        }

        // sign the sorted query values and append the result as the "s" parameter
        StringBuilder url_sign = new StringBuilder("");
        StringBuilder sigsTemp = new StringBuilder("&s=");
        Context context = this.mContext;
        String result = "";
        ArrayList<String> list = new ArrayList<>();
        String data = null;
        if (urlAddress.contains("?")) {
            // Only the text after the first "?" is parsed; without a "?" the whole string is split
            // as if it were a query.
            String[] array = urlAddress.split("\\?");
            data = array[1];
        } else {
            data = urlAddress;
        }
        String[] listArr = data.split("&");
        for (int i = 0; i < listArr.length; i++) {
            String kv = listArr[i];
            // URL-encoding turned any "=" or "&" inside values into escapes, so splitting recovers
            // each value this method added. Pairs like "flag" or "a=" give one element, because
            // split drops trailing empty strings, and are left out of the signature.
            String[] dataArr = kv.split("=");
            if (dataArr.length > 1) {
                if (dataArr[1] == null) {
                    dataArr[1] = "";
                }
                list.add(dataArr[1]);
            }
        }
        if (list.size() > 0) {
            // Sorting is on the encoded value strings, so the signature does not depend on the
            // map's iteration order.
            Collections.sort(list);
            String[] arr = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                arr[i] = list.get(i);
            }
            try {
                arr = Wave.transformValues(arr);
                StringBuffer preparedString = new StringBuffer();
                for (int i = 0; i < arr.length; i++) {
                    String str = arr[i];
                    if (str == null) {
                        str = "";
                    }
                    // Each transformed value is decoded and prefixed with ":", so two values x and
                    // y give ":x:y".
                    preparedString.append(":");
                    preparedString.append(java.net.URLDecoder.decode(str.toString(), "utf-8"));
                }
                // When Wave.available is false the checksum is -1, so "s" becomes the encoded form
                // of "2|-1", with "|" sent as "%7C".
                long cs = Wave.available ? Wave.waveStringNet(context, preparedString.toString()) : -1;
                result = cs + "";
                result = java.net.URLEncoder.encode("2|" + result, "utf-8");
            } catch (Exception e) {
                // A failure here, like an empty value list, still appends "&s=" but with an empty
                // value.
                result = "";
            }
        }
        sigsTemp.append(result);
        url_sign.append(sigsTemp.toString());
        String url = urlAddress + url_sign.toString();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setRequestMethod("GET");
            connection.setUseCaches(false);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept", "text/html");
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive"); //Conection maintain
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            // This static setter changes redirect following for every HttpURLConnection in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);

            // Any status other than 200, including other 2xx codes, is reported as 202.
            int resCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                String value = AdSdkUtils.readStreamAsString(in);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, value);
                    mResponedCallback = null;
                }
            } else {
                AccountLog.logError(TAG, "doHttpClientConnect, status code error, status code is " + resCode);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, null);
                    mResponedCallback = null;
                }
            }

        } catch (Exception e) {
            AccountLog.logException(TAG, "", e);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } finally {
            try {
                if (null != connection) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                AccountLog.logException(TAG, "", e);
            }
        }
    }

    /**
     * Non-empty entries go through SecurityWrap.toSecurityMap, are form-encoded as the body, sent
     * with any caller headers, and the 200 response is decrypted before it reaches the callback.
     */
    private void doHttpConnectionParamPost(String url) {
        HashMap<String, String> postParams = mRequestParams == null ? new HashMap<String, String>()
                : mRequestParams;
        HashMap<String, String> params = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : postParams.entrySet()) {
            String strKey = entry.getKey();
            String strValue = entry.getValue();
            if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strValue)) {
                continue;
            }
            try {
                params.put(strKey, strValue);
            } catch (Exception e) {
                AccountLog.logException(TAG, "", e);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 201, null);
                }
                return;
            }
        }
        Uri.Builder builder = new Uri.Builder();
        try {
            // Any Throwable from the conversion reports 201 and returns before a connection is
            // opened.
            Map<String, String> securityParam = SecurityWrap.toSecurityMap(params);
            for (Map.Entry<String, String> entry : securityParam.entrySet()) {
                String strKey = entry.getKey();
                String strValue = entry.getValue();
                // Empty keys or values in the converted map are dropped from the body.
                if (!TextUtils.isEmpty(strKey) && !TextUtils.isEmpty(strValue)) {
                    builder.appendQueryParameter(strKey, strValue);
                }
            }
        } catch (Throwable throwable) {
            AccountLog.logException(TAG, "", throwable);
            if (null != mResponedCallback && !canceled) {
                AccountLog.logError(TAG, "SecurityWrap error");
                mResponedCallback.respond(this, mConnectionId, 201, null);
            }
            return;
        }

        // Percent-encoded "k1=v1&k2=v2" form text, or null when nothing was appended, which the
        // isNotEmpty check below handles.
        String data = builder.build().getEncodedQuery();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_IN_MILLIONS);
            connection.setReadTimeout(TIMEOUT_IN_MILLIONS);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("accept-charset", "UTF-8");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
            // Caller headers are set after the defaults, so a header with the same name, such as
            // User-Agent, replaces the default value.
            if (mHeaderParams != null) {
                for (Map.Entry<String, String> entry : mHeaderParams.entrySet()) {
                    String strKey = entry.getKey();
                    String strValue = entry.getValue();
                    if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strValue)) {
                        continue;
                    }
                    connection.setRequestProperty(strKey, strValue);
                }
            }
            DataOutputStream output = new DataOutputStream(connection.getOutputStream());
            // The body stays empty when no non-empty parameters were given, though the request is
            // still a POST because output is enabled.
            if (!params.isEmpty()) {
                if (Utils.isNotEmpty(data)) {
                    byte[] buffer = data.getBytes(Charset.forName("UTF-8"));
                    output.write(buffer);
                }
            }
            output.flush();
            output.close();

            int resCode = connection.getResponseCode();
            if (connection.getResponseCode() == 200) {
                InputStream in = connection.getInputStream();
                String value = AdSdkUtils.readStreamAsString(in);
                // A decryption failure is caught below and reported as 202 rather than 300.
                value = SecurityWrap.decryptResponse(value);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 300, value);
                    mResponedCallback = null;
                }
            } else {
                AccountLog.logError(TAG, "doHttpClientConnect, status code error, status code is " + resCode);
                if (null != mResponedCallback && !canceled) {
                    mResponedCallback.respond(this, mConnectionId, 202, null);
                    mResponedCallback = null;
                }
            }
        } catch (Throwable throwable) {
            AccountLog.logException(TAG, "", throwable);
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, mConnectionId, 202, null);
            }
        } finally {
            try {
                if (null != connection) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                AccountLog.logException(TAG, "", e);
            }
        }
    }

    /**
     * Logs the host package name at debug level each time the "from" field is built.
     */
    private String getPackageName() {
        String packageNames = mContext.getPackageName();
        AccountLog.logDebug(TAG, "packageNames=" + packageNames);
        return packageNames;
    }

    /**
     * Collects only the values, in the map's iteration order, with null values turned into empty
     * strings; keys are never included.
     */
    public static ArrayList<String> getParamsList(HashMap<String, String> paramsMap) {
        ArrayList<String> WaveParams = new ArrayList<String>();
        Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            String params = entry.getValue();
            if (params == null) {
                params = "";
            }
            Object object = params.toString();
            WaveParams.add((String) object);
        }
        return WaveParams;
    }

    /**
     * 取消链接
     */
    public void cancelConnect() {
        AccountLog.logDebug(TAG, "Cancel Connect");
        // Only suppresses callbacks; a request already running continues. The flag is never reset,
        // so later connect calls on this instance report nothing.
        canceled = true;
    }

    /**
     * 链接接口调用总入口, 根据不同类型执行不同的链接方法
     *
     * @param urlAddress       访问地址
     * @param headerParams     头标签参数
     * @param requestParams    访问参数
     * @param connectType      链接类型
     * @param connectionId     链接标识
     * @param responedCallback 链接结果回调接口
     */
    public void connect(String urlAddress, HashMap<String, String> headerParams, HashMap<String, String> requestParams, int connectType,
                        int funCode, Object connectionId,
                        HttpResponed responedCallback) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network reports 202 at once, before any request fields are stored.
        if (null == connMgr.getActiveNetworkInfo()) {
            mResponedCallback = responedCallback;
            if (null != mResponedCallback && !canceled) {
                mResponedCallback.respond(this, connectionId, 202, null);
            }
            return;
        }
        mResponedCallback = responedCallback;
        // When the security wrapper is enabled but failed to initialise, the request is refused
        // with 201.
        if (SecurityWrap.isEnable() && !SecurityWrap.isInitSuccess()) {
            if (null != mResponedCallback && !canceled) {
                AccountLog.logError(TAG, "SecurityWrap is not work");
                mResponedCallback.respond(this, connectionId, 201, null);
            }
            return;
        }
        mConnectionId = connectionId;
        mUrlAddress = urlAddress;
        // A null map is replaced by an empty one, so the builders can iterate and the added fields
        // have somewhere to go.
        if (requestParams == null) {
            requestParams = new HashMap<String, String>();
        }
        mRequestParams = requestParams;
        mHeaderParams = headerParams;
        // The type must be stored before appendGreneralInfomation, which reads it to decide
        // whether to add the POST signature.
        mConnectType = connectType;
        if (appendGreneralInfomation) {
            appendGreneralInfomation(requestParams);
        }
        switch (this.mConnectType) {
            case CONNECT_TYPE_HTTPCONNECTION_GET:
                AccountLog.logDebug(TAG, "connect get");
                doHttpConnectionGet(mUrlAddress, connectType);
                break;
            case CONNECT_TYPE_HTTPCONNECTION_FILE_POST:
                AccountLog.logDebug(TAG, "connect post multipart");
                doHttpConnectionFilePost(mUrlAddress, connectType);
                break;
            case CONNECT_TYPE_HTTPCONNECTION_PARAM_POST:
                AccountLog.logDebug(TAG, "connect post param");
                doHttpConnectionParamPost(mUrlAddress);
                break;
            // An unsupported type is only logged: no callback is made, yet mFinished still becomes
            // true.
            default:
                AccountLog.logError(TAG, "connect, unsupport connect type: " + mConnectType);
        }
        mFinished = true;
    }

    /**
     * Takes effect only for connect calls made after it.
     */
    public void setappendGreneralInfomation(boolean enable) {
        appendGreneralInfomation = enable;
    }

    /**
     * 断开链接
     */
    public void disconnect() {

    }

    /**
     * 获取是否完成标识
     */
    public boolean isFinished() {
        // True once connect has passed the dispatch; false if connect has not run or returned
        // early.
        return mFinished;
    }

    /**
     * 是否取消标识
     */
    public boolean isCanceled() {
        // Reports whether cancelConnect has been called at any time on this instance.
        return canceled;
    }
}
