/*
 * Forwards encrypt, decrypt, sign and unique-ID requests to a platform cipher service reached by
 * reflection, and copies its reply into the package-local result type. The constructor picks the
 * backend by SDK level: the keystore binder on API 27 and below, otherwise a no-argument instance
 * of the service class. Callers run init first, since it stores the context and package name that
 * each operation sends along with the Base64 signing key from getSignatureKey. operate does not
 * throw on a failed call; it returns code -1000, and rejected input lengths return -201.
 */
package com.vivo.seckeysdk.platform.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.platform.SecurityKeyService;
import com.vivo.seckeysdk.utils.HexCodec;
import com.vivo.seckeysdk.utils.SdkLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import vivo.util.VLog;

public class SecurityKeyProxy implements SecurityKeyService {
    /**
     * Both stay null until init runs.
     */
    public Context context = null;
    public String packageName = null;

    public Object service = null;

    public String serviceClassName = "";

    /**
     * Cache for getSignatureHash; an empty value means it has not been computed yet.
     */
    public String signatureHash = "";

    public Object binder = null;

    public SecurityKeyProxy() {
        Object instance = null;
        // API 27 及以下通过系统 KeyStore 的 binder 调用，否则使用 vivo 的 SecurityKeyProxy 服务
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            serviceClassName = "android.security.KeyStore";
            try {
                service = AdSdkUtils.invokeStaticMethod("android.security.KeyStore", "getInstance", new Class[0], new Object[0]);
            } catch (Exception e) {
                AdSdkUtils.logReflectionError(e);
            }
            try {
                // The binder is read from the private mBinder field of the KeyStore singleton. If
                // either reflective step fails, the error is only logged and binder stays null.
                Field fieldBinder = Class.forName(serviceClassName).getDeclaredField("mBinder");
                fieldBinder.setAccessible(true);
                instance = fieldBinder.get(service);
            } catch (Throwable e) {
                AdSdkUtils.logReflectionError(e);
            }
            binder = instance;
        } else {
            serviceClassName = "com.vivo.services.cipher.utils.SecurityKeyProxy";
            try {
                // A failure is only logged, and service stays null.
                Constructor<?> ctrs = Class.forName("com.vivo.services.cipher.utils.SecurityKeyProxy").getDeclaredConstructor();
                ctrs.setAccessible(true);
                instance = ctrs.newInstance();
            } catch (Throwable e) {
                AdSdkUtils.logReflectionError(e);
            }
            service = instance;
        }
    }

    /**
     * Ids, not ordinals, are sent to the service as keyType: VK is 1<<2 = 4 and END is 5.
     */
    public enum KeyType {
        NONE(0),
        EK(1),
        SK(2),

        VK( 1<<2),

        // add end flag
        END(5);

        private int id;

        KeyType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

    }

    /**
     * Ordinals are the operation codes sent to the service (ENCRYPT 1, DECRYPT 2, SIGN 3,
     * GET_UNIQUE_ID 7). Reordering or inserting constants therefore changes what is requested.
     */
    public enum OperateType {
        NONE,
        ENCRYPT,
        DECRYPT,
        SIGN,
        VERIFY,
        UPDATE,
        UPDATE_WITH_NAME,
        GET_UNIQUE_ID,
        WRITE_SFS,
        READ_SFS,
        EXPORT_KEY,

        END
    }


    /**
     * <p>
     * 加密类型
     *
     */
    public enum EncryptType {
        /**
         * Ordinals are compared with the caller's encryptType: AES is 1 and RSA is 2.
         */
        NONE,

        /**
         * AES 加密
         */
        AES,

        /**
         * RSA 加密
         */
        RSA,

        END
    }

    /**
     * Invokes the service's operate method by reflection with the nine arguments in this order. It
     * uses the binder on API 27 and below and the service object otherwise, matching the
     * constructor's choice. A reply of either known platform result type is copied field by field
     * into a new local result. An Exception from the call, a null reply or any other type gives
     * code -1000.
     */
    public final VivoSecurityKeyResult operate(int purpose, int operateType, int encryptType, int keyType,
                                    String packageName, int keyVer, String keyName, String signature, byte[] input) {
        Object result = null;
        try {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            result = AdSdkUtils.invokeMethod("android.security.IKeystoreService", "vivoSecurityKeyOperate", binder, new Class[]{int.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, byte[].class}, new Object[]{purpose, operateType, encryptType, keyType, packageName, keyVer, keyName, signature, input});
        } else {
            result = AdSdkUtils.invokeMethod(serviceClassName, "vivoSecurityKeyOperate", service, new Class[]{int.class, int.class, int.class, int.class, String.class, int.class, String.class, String.class, byte[].class}, new Object[]{purpose, operateType, encryptType, keyType, packageName, keyVer, keyName, signature, input});
        }
        } catch (Exception e) {
            AdSdkUtils.logReflectionError(e);
        }

        VivoSecurityKeyResult keyResult = null;
        if (result instanceof com.vivo.services.cipher.utils.VivoSecurityKeyResult) {
            com.vivo.services.cipher.utils.VivoSecurityKeyResult tmpResult = (com.vivo.services.cipher.utils.VivoSecurityKeyResult) result;
            keyResult = new VivoSecurityKeyResult(tmpResult.resultCode, tmpResult.operateData, tmpResult.keyVersion, tmpResult.uniqueId, tmpResult.publicKeyHash, tmpResult.needUpdateKey);
        } else if (result instanceof android.security.keymaster.VivoSecurityKeyResult) {
            android.security.keymaster.VivoSecurityKeyResult tmpResult = ( android.security.keymaster.VivoSecurityKeyResult) result;
            keyResult = new VivoSecurityKeyResult(tmpResult.resultCode, tmpResult.operateData, tmpResult.keyVersion, tmpResult.uniqueId, tmpResult.publicKeyHash, tmpResult.needUpdateKey);
        }

        if (keyResult == null) {
            keyResult = new VivoSecurityKeyResult(-1000);
        }
        return keyResult;
    }

    /**
     * Returns -201 without contacting the service for null or empty ciphertext, and for AES input
     * over 204816 bytes or RSA input over 256 bytes. Any other encryptType only needs non-empty
     * input. For example, 300 bytes fail under RSA but pass under AES.
     */
    public final VivoSecurityKeyResult decrypt(int purpose, int encryptType, int keyType, int keyVersion, String keyName, byte[] encrypted) {
        String signature = getSignatureKey();
        String packageName = getPackageName();
        // 密文长度上限：AES 204816 字节，RSA 256 字节
        if (encrypted != null && encrypted.length != 0 && (encryptType != EncryptType.AES.ordinal() || encrypted.length <= 204816)
                && (encryptType != EncryptType.RSA.ordinal() || encrypted.length <= 256)) {
            return operate(purpose, OperateType.DECRYPT.ordinal(), encryptType, keyType, packageName, keyVersion, null, signature, encrypted);
        }
        SdkLogger.error("SecurityKeyProxy", "input data error");
        return new VivoSecurityKeyResult(-201);
    }

    /**
     * Uses the same checks as decrypt but with the plaintext limits, and always sends key version
     * 0. For example, AES with 204801 bytes returns -201 before operate is called.
     */
    public final VivoSecurityKeyResult encrypt(int purpose, int encryptType, int keyType, String keyName, byte[] input) {
        String signature = getSignatureKey();
        String packageName = getPackageName();
        // 明文长度上限：AES 204800 字节，RSA 245 字节
        if (input != null && input.length != 0 && (encryptType != EncryptType.AES.ordinal() || input.length <= 204800)
                && (encryptType != EncryptType.RSA.ordinal() || input.length <= 245)) {
            return operate(purpose, OperateType.ENCRYPT.ordinal(), encryptType, keyType, packageName, 0, null, signature, input);
        }
        SdkLogger.error("SecurityKeyProxy", "input data error");
        return new VivoSecurityKeyResult(-201);
    }

    /**
     * Prefers the name set by init, which may carry an appended app name. It falls back to the
     * context's own package, and returns null when neither is set.
     */
    public final String getPackageName() {
        if (packageName != null) {
            return packageName;
        }
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }

    /**
     * Returns the first signing certificate's public key as Base64 text, read through Signature's
     * hidden getPublicKey method. It returns null when the context is unset, the package lookup
     * fails, there is no certificate, or the reflection fails.
     */
    public final String getSignatureKey() {
        if (context == null) {
            SdkLogger.error("SecurityKeyProxy", "SecurityKeyContext is null");
            return null;
        }

        String packageName = context.getPackageName();
        PackageManager kpackageManager = context.getPackageManager();
        if (packageName != null && kpackageManager != null) {
            try {
                PackageInfo packageInfos = kpackageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfos != null) {
                    Signature[] signature = packageInfos.signatures;
                    if (signature.length > 0) {
                        Signature cert = signature[0];
                        Class<?>[] classParam = new Class[0];
                        Object[] objectParam = new Object[0];
                        Object resultObj = null;
                        try {
                            Method privateStringMethod = Signature.class.getDeclaredMethod("getPublicKey", classParam);
                            privateStringMethod.setAccessible(true);
                            resultObj = privateStringMethod.invoke(cert, objectParam);
                        } catch (Throwable e) {
                            AdSdkUtils.logReflectionError(e);
                        }

                        PublicKey rsaPublicKey = (PublicKey)resultObj;
                        if (rsaPublicKey != null) {
                            // Flag 0 is Base64.DEFAULT, so the text carries line breaks, and these
                            // become part of the string that getSignatureHash digests.
                            return new String(Base64.encode(rsaPublicKey.getEncoded(), 0));
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                VLog.e("SecurityKeyProxy", "NameNotFoundException", e);
            } catch (Exception e) {
                VLog.e("SecurityKeyProxy", "Exception", e);
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Gives the hex SHA-256 of getSignatureKey's string, cached in signatureHash. When no key is
     * available the result is empty, so the cache stays unset and the next call computes it again.
     */
    public String getSignatureHash() {
        if (TextUtils.isEmpty(signatureHash)) {
            String hashValue = "";
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                String key = getSignatureKey();
                if (key != null) {
                    messageDigest.update(key.getBytes());
                    byte[] encryptStr = messageDigest.digest();
                    hashValue = HexCodec.encode(encryptStr);
                }
            } catch (NoSuchAlgorithmException err) {
                VLog.e("SecurityKeyProxy", "Error: " + err.getMessage(), err);
            } catch (Exception err) {
                VLog.e("SecurityKeyProxy", "Error: " + err.getMessage(), err);
            }
            signatureHash = hashValue;
        }
        return signatureHash;
    }

    /**
     * Sends key type SK (id 2) and encrypt type 0, with the argument placed in operate's first
     * (purpose) slot.
     */
    public VivoSecurityKeyResult sign ( int keyType, byte[] input){
        String signature = getSignatureKey();
        String packageName = getPackageName();
        return operate(keyType, OperateType.SIGN.ordinal(), 0, KeyType.SK.getId(), packageName, 0, null, signature, input);
    }

    /**
     * 生成唯一ID
     */
    public VivoSecurityKeyResult getUniqueId ( int keyType){
        // Sends null input with encrypt type and key type 0, and the argument in the purpose slot.
        String signature = getSignatureKey();
        String packageName = getPackageName();

        return operate(keyType, OperateType.GET_UNIQUE_ID.ordinal(), 0, 0, packageName, 0, null, signature, null);
    }

    /**
     * Must run before the operations, which otherwise send a null signature and package name; a
     * null context throws NullPointerException. For the system package "android" an appName is
     * required and appended, so "foo" gives "android.foo". Without an appName it returns false,
     * but the context and packageName are already stored.
     */
    public boolean init(Context context, String appName){
        this.context = context;
        packageName = context.getPackageName();
        if (packageName.equals("android")) {
            if (null == appName) {
                return false;
            }

            packageName = packageName + "." + appName;
        }

        return true;
    }
}
