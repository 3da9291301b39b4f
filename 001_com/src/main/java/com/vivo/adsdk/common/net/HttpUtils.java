/*
 * Helpers for the SDK's ad traffic: they fill tracking macros into report URLs, sign and encrypt
 * GET URLs and POST parameters, decrypt response text, and move stream bytes. Signing goes through
 * Wave with the global app context from VAdContext. URL encryption and response decoding go
 * through one lazily created SecurityCipher, held in a static volatile field that every cipher
 * helper shares. processUrl appends the signature as an "s" query parameter and then encrypts the
 * whole URL; processPostUrl signs the parameters and folds them into one encrypted "param" entry.
 * Without an app context or on a cipher error, the cipher helpers hand back their input and the
 * signature helpers return an empty string.
 */
package com.vivo.adsdk.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.adsdk.common.model.ReporterInfo;
import com.vivo.adsdk.common.util.DeviceInfo;
import com.vivo.adsdk.common.util.MD5Util;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VAdContext;
import com.vivo.ic.NetUtils;
import com.vivo.security.SecurityCipher;
import com.vivo.security.Wave;
import com.vivo.security.jni.SecurityCryptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpUtils extends HttpBase {
    private static final String TAG = "HttpUtils";
    /**
     * Created once by getSecurityCipher and reassigned from its result by the decode and encode
     * helpers; volatile so a cipher published by one thread is visible to the others.
     */
    private static volatile SecurityCipher sSecurityCipher;
    /**
     * Passed to the cipher's setUrlMaxLen right after the cipher is first created.
     */
    private static final int URL_MAX_LEN = 4096;

    /**
     * Flattens multi-valued headers to one value per name by keeping the first item of each list,
     * and skips a null header name. Each value list must hold at least one item, since get(0) is
     * called on it. Null or empty input yields an empty map.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> allHeaders) {
        HashMap hashMap = new HashMap();
        if (allHeaders != null && allHeaders.size() > 0) {
            for (Map.Entry<String, List<String>> next : allHeaders.entrySet()) {
                String key = next.getKey();
                if (key != null) {
                    hashMap.put(key, next.getValue().get(0));
                }
            }
        }
        return hashMap;
    }

    /**
     * Replaces the monitor macros in the given URL with values from the device and the report info.
     */
    public static String defineReplace(String str, ReporterInfo reporterInfo) {
        // Each macro is swapped with String.replace, so every occurrence of a macro gets the same
        // value. The request, order and trigger ids are fresh random ids on each call. When
        // reporterInfo is null, every macro tied to it stays in the URL as literal text.
        String str2 = str;
        if (str2.contains("__IP__")) {
            str2 = str2.replace("__IP__", DeviceInfo.getIP());
        }
        if (str2.contains("__REQUESTID__")) {
            str2 = str2.replace("__REQUESTID__", MD5Util.getRandomID32());
        }
        if (str2.contains("__ORD__")) {
            str2 = str2.replace("__ORD__", MD5Util.getRandowID15());
        }
        if (str2.contains("__TRIGGERID__")) {
            str2 = str2.replace("__TRIGGERID__", MD5Util.getRandomID32());
        }
        if (reporterInfo != null) {
            if (str2.contains("__TS__") || str2.contains("__TIMESTAMP__")) {
                // Both timestamp macros get one URL-encoded value, so a report time of 12345 turns
                // "t=__TS__&u=__TIMESTAMP__" into "t=12345&u=12345".
                String timeStamp = paramsEncode(String.valueOf(reporterInfo.getReportTimeStamp()));
                str2 = str2.replace("__TS__", timeStamp).replace("__TIMESTAMP__", timeStamp);
            }
            int level = reporterInfo.getLevel();
            boolean z = true;
            if (level != 1 && level != 3) {
                z = false;
            }
            float touchX = reporterInfo.getTouchX();
            float touchY = reporterInfo.getTouchY();
            float adLeftTopX = reporterInfo.getAdLeftTopX();
            float adLeftTopY = reporterInfo.getAdLeftTopY();
            float adRightBottomX = reporterInfo.getAdRightBottomX();
            float adRightBottomY = reporterInfo.getAdRightBottomY();
            float realX = reporterInfo.getRealX();
            float realY = reporterInfo.getRealY();
            // Touch coordinates are only filled in for levels 1 and 3 with a valid touch point
            if (z && touchX >= 0.0f && touchY >= 0.0f) {
                // Values are written with String.valueOf(float), so a touch at x 12 becomes
                // "12.0". __INTERACTIVE_AD__ is also gated by this check, and a negative touchX or
                // touchY leaves every macro in this block unreplaced.
                if (str2.contains("__X__")) {
                    str2 = str2.replace("__X__", String.valueOf(touchX));
                }
                if (str2.contains("__Y__")) {
                    str2 = str2.replace("__Y__", String.valueOf(touchY));
                }
                if (str2.contains("__AD_LT_X__")) {
                    str2 = str2.replace("__AD_LT_X__", String.valueOf(adLeftTopX));
                }
                if (str2.contains("__AD_LT_Y__")) {
                    str2 = str2.replace("__AD_LT_Y__", String.valueOf(adLeftTopY));
                }
                if (str2.contains("__AD_RB_X__")) {
                    str2 = str2.replace("__AD_RB_X__", String.valueOf(adRightBottomX));
                }
                if (str2.contains("__AD_RB_Y__")) {
                    str2 = str2.replace("__AD_RB_Y__", String.valueOf(adRightBottomY));
                }
                if (str2.contains("__REAL_X__")) {
                    str2 = str2.replace("__REAL_X__", String.valueOf(realX));
                }
                if (str2.contains("__REAL_Y__")) {
                    str2 = str2.replace("__REAL_Y__", String.valueOf(realY));
                }
                if (str2.contains("__INTERACTIVE_AD__")) {
                    str2 = str2.replace("__INTERACTIVE_AD__", String.valueOf(reporterInfo.getViewStatus()));
                }
            }
            // From here on, macros are filled whenever reporterInfo is present, whatever the
            // level.
            if (str2.contains("__CLICKAREA__")) {
                str2 = str2.replace("__CLICKAREA__", String.valueOf(reporterInfo.getClickArea()));
            }
            if (str2.contains("_PLAYMODE_")) {
                str2 = str2.replace("_PLAYMODE_", String.valueOf(reporterInfo.getPlayMode()));
            }
            if (str2.contains("_PROGRESS_")) {
                str2 = str2.replace("_PROGRESS_", String.valueOf(reporterInfo.getPlayProgress()));
            }
            if (str2.contains("_DURATION_")) {
                str2 = str2.replace("_DURATION_", String.valueOf(reporterInfo.getPlayDuration()));
            }
            if (str2.contains("__VIEWSEQ__")) {
                str2 = str2.replace("__VIEWSEQ__", String.valueOf(reporterInfo.getVx()));
            }
            if (str2.contains("__DISVID__")) {
                str2 = str2.replace("__DISVID__", String.valueOf(reporterInfo.getVe()));
            }
            if (str2.contains("__IFAUTO__")) {
                str2 = str2.replace("__IFAUTO__", String.valueOf(reporterInfo.getVg()));
            }
            // Detail and group are substituted only when non-empty; otherwise __DETAIL__ and
            // __GROUP__ remain in the URL.
            if (str2.contains("__DETAIL__") && !TextUtils.isEmpty(reporterInfo.getVd())) {
                str2 = str2.replace("__DETAIL__", String.valueOf(reporterInfo.getVd()));
            }
            if (str2.contains("__GROUP__") && !TextUtils.isEmpty(reporterInfo.getVf())) {
                str2 = str2.replace("__GROUP__", String.valueOf(reporterInfo.getVf()));
            }
            if (str2.contains("__STATUS__")) {
                str2 = str2.replace("__STATUS__", String.valueOf(reporterInfo.getDownloadStatus()));
            }
            if (str2.contains("__DLD_FROM__")) {
                str2 = str2.replace("__DLD_FROM__", String.valueOf(reporterInfo.getDownloadSource()));
            }
            if (str2.contains("__AD_STYLE__")) {
                str2 = str2.replace("__AD_STYLE__", String.valueOf(reporterInfo.getAdStyle()));
            }
            if (str2.contains("__BTN_STATUS__")) {
                str2 = str2.replace("__BTN_STATUS__", String.valueOf(reporterInfo.getBtnStatus()));
            }
            if (str2.contains("__LOCKSCRNST__")) {
                str2 = str2.replace("__LOCKSCRNST__", String.valueOf(reporterInfo.getLockscrnst()));
            }
            if (str2.contains("__LOCKSCRNNUM__")) {
                str2 = str2.replace("__LOCKSCRNNUM__", String.valueOf(reporterInfo.getOrder()));
            }
            if (str2.contains("__DISLIKE__")) {
                // The dislike value goes to replace without String.valueOf, so it must not be null
                // here: String.replace throws NullPointerException on a null replacement.
                str2 = str2.replace("__DISLIKE__", reporterInfo.getDislike());
            }
            if (str2.contains("__TOPVIEW__")) {
                str2 = str2.replace("__TOPVIEW__", String.valueOf(reporterInfo.getTopViewPart()));
            }
            if (str2.contains("__SUBPUUID__")) {
                str2 = str2.replace("__SUBPUUID__", String.valueOf(reporterInfo.getSubPuuid()));
            }
            if (str2.contains("__MATERIALID__")) {
                str2 = str2.replace("__MATERIALID__", String.valueOf(reporterInfo.getMaterialId()));
            }
            if (str2.contains("__MAINTOKEN__")) {
                str2 = str2.replace("__MAINTOKEN__", String.valueOf(reporterInfo.getMainToken()));
            }
            if (str2.contains("__DP_RESULT__")) {
                str2 = str2.replace("__DP_RESULT__", String.valueOf(reporterInfo.getDeeplinkResult()));
            }
            if (str2.contains("__BUTTON__")) {
                str2 = str2.replace("__BUTTON__", String.valueOf(reporterInfo.getActionButtonType()));
            }
            if (str2.contains("__SCR_STATUS__")) {
                str2 = str2.replace("__SCR_STATUS__", String.valueOf(reporterInfo.getScrStatus()));
            }
        }
        return str2;
    }

    /**
     * Decodes server text with the shared cipher. With no app context, no cipher, or any
     * exception, the input comes back unchanged, so a failed decode yields the original text.
     */
    public static String getDecryptEntity(String str) {
        Context gAppContext = VAdContext.getGAppContext();
        if (gAppContext == null) {
            return str;
        }
        try {
            // The getter creates the cipher on first use and returns the existing one after that.
            sSecurityCipher = getSecurityCipher(gAppContext);
            if (sSecurityCipher == null) {
                return str;
            }
            return sSecurityCipher.decodeString(str);
        } catch (Exception e) {
            VADLog.e(TAG, "get decryptEntity exception happens", e);
            return str;
        }
    }

    private static String getEncryptUrl(String str) {
        Context gAppContext = VAdContext.getGAppContext();
        if (gAppContext == null) {
            return str;
        }
        if (str.indexOf("?") <= 0) {
            return str;
        }
        try {
            sSecurityCipher = getSecurityCipher(gAppContext);
            if (sSecurityCipher == null) {
                return str;
            }
            return sSecurityCipher.encodeUrl(str);
        } catch (Exception e) {
            VADLog.e(TAG, "get encrypt url exception happens", e);
            return str;
        }
    }

    /**
     * The POST signature covers the URL together with the already encoded parameter map built by
     * processPostUrl.
     */
    private static String getPostSignature(String str, HashMap<String, String> hashMap) {
        Context gAppContext = VAdContext.getGAppContext();
        return gAppContext == null ? "" : Wave.getValueForPostRequest(gAppContext, str, hashMap);
    }

    /**
     * Creates the single cipher under the class lock and applies the URL length limit only at
     * creation; a null context returns null and leaves the field untouched.
     */
    private static synchronized SecurityCipher getSecurityCipher(Context context) {
        synchronized (HttpUtils.class) {
            if (context == null) {
                return null;
            }
            if (sSecurityCipher == null) {
                sSecurityCipher = new SecurityCipher(context);
                // This runs after the assignment above, because setUrlMaxLen reflects on whatever
                // sSecurityCipher currently holds.
                setUrlMaxLen(URL_MAX_LEN);
            }
            SecurityCipher securityCipher = sSecurityCipher;
            return securityCipher;
        }
    }

    /**
     * GET counterpart of getPostSignature: it signs the full URL, query included.
     */
    private static String getSignature(String str) {
        Context gAppContext = VAdContext.getGAppContext();
        return gAppContext == null ? "" : Wave.getValueForGetRequest(gAppContext, str);
    }

    /**
     * Creates the cipher ahead of the first request, passing the application context rather than
     * the given one; it does nothing once a cipher exists.
     */
    public static void initSecuritySDkReal(Context context) {
        if (context != null && sSecurityCipher == null) {
            getSecurityCipher(context.getApplicationContext());
        }
    }

    /**
     * Reads to end of stream in 8 KB chunks and returns every byte read; an empty stream gives a
     * zero-length array. The stream is not closed here, so the caller keeps ownership of it.
     */
    public static byte[] inputStreamToByteArray(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] bArr = new byte[8192];
        try {
            while (true) {
                int read = inputStream.read(bArr, 0, 8192);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            byteArrayOutputStream.flush();
        } catch (Throwable th) {
            // A read failure still flushes the buffer before the exception propagates, and the
            // partly read data is dropped.
            byteArrayOutputStream.flush();
            throw th;
        }
        if (byteArrayOutputStream.toByteArray() != null) {
            return byteArrayOutputStream.toByteArray();
        }
        return new byte[0];
    }

    public static String paramsBase64(String str) {
        try {
            // Flag 2 is Base64.NO_WRAP, so no line breaks are inserted. The string's bytes use the
            // platform default charset, and the input is returned if encoding throws.
            return new String(Base64.encode(str.getBytes(), 2), "utf-8");
        } catch (Exception e) {
            VADLog.e(TAG, "Base64 encode error happens", e);
            return str;
        }
    }

    public static String paramsEncode(String str) {
        try {
            // UTF-8 form encoding, so "a b&c" becomes "a+b%26c"; on error the raw input is
            // returned.
            return URLEncoder.encode(str, "utf-8");
        } catch (Exception e) {
            VADLog.e(TAG, "url encode error happens", e);
            return str;
        }
    }

    /**
     * Takes the charset parameter from Content-Type, skipping the media type before the first ";".
     * For example, "text/html; charset=utf-8" splits into "text/html" and " charset=utf-8", and
     * the second part trims to "charset=utf-8" and yields "utf-8". Header name and "charset" are
     * matched case-sensitively; otherwise the fallback str is returned.
     */
    public static String parseCharset(Map<String, String> map, String str) {
        if (map == null) {
            return str;
        }
        String str2 = map.get("Content-Type");
        if (str2 != null) {
            String[] split = str2.split(";");
            for (int i = 1; i < split.length; i++) {
                String[] split2 = split[i].trim().split("=");
                if (split2.length == 2 && split2[0].equals("charset")) {
                    return split2[1];
                }
            }
        }
        return str;
    }

    /**
     * Signs the post parameters and replaces them in place with a single encrypted "param" entry.
     */
    public static String processPostUrl(String str, HashMap<String, String> hashMap) {
        // Null or empty params leave both the URL and the map untouched. Blank values are dropped,
        // and every value except positionId is URL-encoded before signing, so the signature covers
        // the encoded form.
        if (!(hashMap == null || hashMap.isEmpty())) {
            try {
                HashMap hashMap2 = new HashMap();
                for (Map.Entry next : hashMap.entrySet()) {
                    if (!TextUtils.isEmpty((CharSequence) next.getValue())) {
                        if (TextUtils.equals((CharSequence) next.getKey(), "positionId")) {
                            hashMap2.put(next.getKey(), next.getValue());
                        } else {
                            hashMap2.put(next.getKey(), URLEncoder.encode((String) next.getValue(), "UTF-8"));
                        }
                    }
                }
                // The signature is stored decoded under "s" in the same map that is serialized
                // next, so it travels inside the encrypted payload.
                hashMap2.put("s", URLDecoder.decode(getPostSignature(str, hashMap2), "UTF-8"));
                // Pairs are joined with "&" in HashMap iteration order, with no further encoding.
                // For example, {a:"x y", positionId:"7"} plus s yields pairs such as "a=x+y",
                // "positionId=7" and "s=...", in no fixed order.
                Iterator it = hashMap2.entrySet().iterator();
                StringBuilder sb = new StringBuilder();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String str2 = (String) entry.getKey();
                    String str3 = (String) entry.getValue();
                    if (!TextUtils.isEmpty(str2)) {
                        String str4 = str2 + "=" + str3;
                        if (TextUtils.isEmpty(sb)) {
                            sb.append(str4);
                        } else {
                            sb.append("&");
                            sb.append(str4);
                        }
                    }
                }
                String sb2 = sb.toString();
                if (TextUtils.isEmpty(sb2)) {
                    return str;
                }
                // The joined string is encrypted natively from its UTF-8 bytes, and the result is
                // used as text.
                byte[] nativeBase64Encrypt = SecurityCryptor.nativeBase64Encrypt(sb2.getBytes("utf-8"));
                if (nativeBase64Encrypt == null) {
                    VADLog.e(TAG, "SecurityCryptor nativeBase64Encrypt failed! encryptData==null");
                }
                // The caller's map is rewritten in place so that only "param" and "jvq" remain; a
                // null encryption result still clears it and sends an empty "param". If anything
                // throws before this point, the map keeps its original entries.
                hashMap.clear();
                StringBuilder sb3 = new StringBuilder();
                if (nativeBase64Encrypt == null) {
                    sb3.append("");
                } else {
                    sb3.append(new String(nativeBase64Encrypt));
                }
                hashMap.put("param", sb3.toString());
                hashMap.put("jvq", "1.0.9");
            } catch (UnsupportedEncodingException e) {
                VADLog.e(TAG, "parse post request params UnsupportedEncodingException:", e);
            } catch (Exception e2) {
                VADLog.e(TAG, "parse post request params exception:", e2);
            }
        }
        // The URL is always returned unchanged; only the map carries the processed result.
        return str;
    }

    public static String processUrl(String str) {
        // The signature is computed over the URL before "s" is added. For example, "h/p?a=1" with
        // signature X becomes "h/p?a=1&s=X", and "h/p" becomes "h/p?s=X". Both forms are then
        // encrypted, and the signature is appended without URL encoding.
        String signature = getSignature(str);
        if (str.contains("?")) {
            str = str + "&" + "s" + "=" + signature;
        } else {
            str = str + "?" + "s" + "=" + signature;
        }
        return getEncryptUrl(str);
    }

    public static void setUrlMaxLen(int i) {
        try {
            // Reflection means a cipher class without this method only logs the failure instead of
            // breaking cipher creation; the call targets the current sSecurityCipher instance.
            SecurityCipher.class.getMethod("setUrlMaxLen", new Class[]{Integer.TYPE}).invoke(sSecurityCipher, new Object[]{Integer.valueOf(i)});
        } catch (Exception e) {
            VADLog.e(TAG, "setUrlMaxLen:" + e.getMessage());
        }
    }

    /**
     * Copies input to output in 1 KB chunks until end of stream. When z is true, the copy happens
     * only on Wi-Fi; off Wi-Fi, or with no app context, it returns without reading or closing
     * either stream.
     */
    public static void transferStream(boolean z, InputStream inputStream, OutputStream outputStream) throws IOException {
        Context gAppContext = VAdContext.getGAppContext();
        if (gAppContext == null) {
            return;
        }
        if (!z || NetUtils.isConnectWifi(gAppContext)) {
            byte[] bArr = new byte[1024];
            try {
                while (true) {
                    int read = inputStream.read(bArr, 0, 1024);
                    if (read != -1) {
                        outputStream.write(bArr, 0, read);
                    } else {
                        return;
                    }
                }
            } finally {
                // After any copy attempt, including one where read or write throws, the output is
                // flushed and closed; the input stream is never closed here.
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            }
        }
    }
}
