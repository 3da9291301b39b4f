/*
 * Gives an app AES and RSA encryption and decryption, signing, verification, key export and key
 * updates through a platform key-service proxy held in cipherState. Each operation first calls
 * ensureCipherReady, which syncs device info and may fetch keys from a server. It then calls the
 * proxy through a loop that shouldRetry caps at two attempts, and wraps outputs in a CryptoEntry
 * header that carries key version, encrypt type and key alias. cipherState.level holds the active
 * mode (2 TEE, 3 soft) and cipherState.versionCode the requested mode, where 1 means auto; in auto
 * TEE mode, switchable errors move the instance to soft mode and the operation is retried once.
 * getInstance caches one instance per package name.
 */
package com.vivo.seckeysdk.platform;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.platform.utils.AppIdentity;
import com.vivo.seckeysdk.platform.utils.KeyResult;
import com.vivo.seckeysdk.platform.utils.SecurityKeyProxy;
import com.vivo.seckeysdk.platform.utils.UpdateKeyTask;
import com.vivo.seckeysdk.platform.utils.VivoSecurityKeyResult;
import com.vivo.seckeysdk.protocol.CryptoEntry;
import com.vivo.seckeysdk.utils.DataCollector;
import com.vivo.seckeysdk.utils.EncryptedPayload;
import com.vivo.seckeysdk.utils.HexCodec;
import com.vivo.seckeysdk.utils.SDKCipherConfig;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SdkLogger;
import com.vivo.seckeysdk.utils.SdkUtils;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

/**
 * Mutable and shared across calls: mode, key-version and pacing fields are read and written by
 * both the operation methods and the sync/update helpers. Only ensureCipherReady, fetchKeyUpdate
 * and syncDeviceInfo are synchronized on the instance.
 */
public class SecurityKeyPlatform implements IPlatformCipher {

    /**
     * Per-app state used throughout. level is the active mode and versionCode the requested one.
     * label is the unique id and hash the key alias used as token. startTime is when the last
     * AES-type operation finished, and timeout is when TEE keys were last tried. keyVersion is a
     * flag: set to 1 after retryable update failures run out, and to 2 after other update
     * failures.
     */
    public AppIdentity cipherState;
    /**
     * Set by a successful syncDeviceInfo. While false, ensureCipherReady re-syncs everything and
     * getUniqueId answers "Unknown".
     */
    public boolean initialized = false;
    /**
     * When true, readiness checks and key-version mismatches may fetch keys from the server; when
     * false, they only inspect the current key versions.
     */
    public boolean autoUpdate = true;
    /**
     * Keyed by package name; only read and written inside getInstance's block synchronized on the
     * class.
     */
    public static volatile Map<String, SecurityKeyPlatform> instanceCache = new HashMap<>();
    /**
     * Packed per-key-type version bytes from the last successful soft query; getKeyVersionByte
     * unpacks them.
     */
    public int softKeyVersion = 0;
    /**
     * Packed per-key-type version bytes from the last successful TEE query; checkKeyVersion
     * compares payload versions against these.
     */
    public int teeKeyVersion = 0;
    /**
     * Becomes true once a TEE query returns a non-empty unique id and is never reset here; server
     * key updates require it.
     */
    public boolean teeSupported = false;
    /**
     * 7 is 1|2|4, all three key types; storeKeyData and getUpdateKeyString use it regardless of
     * the mask that triggered an update.
     */
    public int updateKeyMask = 7;
    /**
     * Memo for isSecurityKeyAvailable: -1 not yet probed, 1 available, 0 not available.
     */
    public static int cipherSupportState = -1;

    /**
     * A context whose package is "android" gets a name and TEE level only when systemAppName is
     * given; with null it gets neither a name nor a proxy init. Every other package is named by
     * its package name. versionCode 1 starts the instance in auto mode.
     */
    public SecurityKeyPlatform(Context context, String systemAppName) {
        this.cipherState = new AppIdentity();
        this.cipherState.context = context;
        this.cipherState.versionCode = 1;
        if (isSystemPackage(context)) {
            if (systemAppName != null) {
                // Example: package "android" with systemAppName "mod" gives the full name
                // "android.mod".
                this.cipherState.setFullName(context.getPackageName() + "." + systemAppName);
                ((SecurityKeyProxy) this.cipherState.service).init(context, systemAppName);
                this.cipherState.level = 2;
            }
        } else {
            this.cipherState.setFullName(context.getPackageName());
            ((SecurityKeyProxy) this.cipherState.service).init(context, null);
        }
        SdkLogger.debugWithRecord("SecurityKey", this.cipherState, "Create new PlatformCipher");
    }

    /**
     * Returns null for a null context, for the "android" package (this overload has no module
     * name), or for an empty package name. Otherwise returns the cached instance or creates,
     * caches and syncs a new one.
     */
    public static SecurityKeyPlatform getInstance(Context context) {
        SecurityKeyPlatform cipher;
        synchronized (SecurityKeyPlatform.class) {
            cipher = null;
            if (context == null) {
                SdkLogger.error("SecurityKey", "getInstance context inputed is null");
            } else if (isSystemPackage(context)) {
                SdkLogger.error("SecurityKey", "getInstance moduleName inputed is null");
            } else {
                String packageName = null;
                if (!isSystemPackage(context)) {
                    packageName = context.getPackageName();
                }
                if (packageName != null && !TextUtils.isEmpty(packageName)) {
                    if (instanceCache.containsKey(packageName)) {
                        cipher = instanceCache.get(packageName);
                    } else {
                        cipher = new SecurityKeyPlatform(context, null);
                        // Cached before syncing, so a failed sync still returns the instance with
                        // initialized false; ensureCipherReady then retries the sync on first use.
                        instanceCache.put(packageName, cipher);
                        try {
                            // getAll true queries both the TEE and the soft side, filling both
                            // version fields and teeSupported.
                            cipher.syncDeviceInfo(true);
                            cipher.initialized = true;
                        } catch (Exception e) {
                            VLog.e("SecurityKey", "PlatformCipher init fail,Error: " + e.getMessage(), e);
                        }
                    }
                } else {
                    SdkLogger.error("SecurityKey", "getInstance package name is null or empty");
                }
            }
        }
        return cipher;
    }

    /**
     * Probes once by loading the platform cipher class by name and memoizes the answer in
     * cipherSupportState; later calls return the memo without probing.
     */
    public static boolean isSecurityKeyAvailable() {
        if (cipherSupportState != -1) {
            return cipherSupportState == 1;
        }
        boolean supported = false;
        try {
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher");
            supported = true;
        } catch (Exception e) {
            VLog.e("SecurityKey", "PlatformCipher Exception:" + e.getMessage(), e);
        }
        if (supported) {
            cipherSupportState = 1;
        } else {
            cipherSupportState = 0;
        }
        return supported;
    }

    @Override
    public byte[] aesDecrypt(byte[] input) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        if (input == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "aesDecrypt input data is null", "invalid input params!", 102);
        }
        if (!ensureCipherReady(1)) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available while aD", "not available!", 101);
        }
        // keep at least 20 ms between consecutive AES operations
        if (start > this.cipherState.startTime && start - this.cipherState.startTime < 20) {
            try {
                // Example: the last operation finished 5 ms ago, so this sleeps 15 ms. An
                // interrupt is only logged and the operation proceeds.
                Thread.sleep(20 - (start - this.cipherState.startTime));
            } catch (InterruptedException e) {
                VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            }
        }
        EncryptedPayload payload = EncryptedPayload.parse(input);
        // 204816 is 204800 (200 KiB) plus 16 bytes, applied to the payload body after the header
        // is parsed.
        if (payload.data.length > 204816) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "aesDecrypt input data length " + payload.data.length + " max length:" + 204816, "input length > 200k + 16", 121);
        }
        // Acts only for TEE-mode payloads. A mismatch may trigger a forced key update and throws
        // 155 or 153 when it can't be resolved.
        checkKeyVersion(payload, 1, "aesDecrypt");
        // Only encrypt type 5, the default that aesEncrypt writes, is decryptable here.
        if (5 != payload.encryptType) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "aesDecrypt decrypt type " + payload.encryptType + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        }
        int retryCount = 0;
        VivoSecurityKeyResult result;
        // At most two attempts; shouldRetry asks for a second one only after a failed first.
        do {
            result = ((SecurityKeyProxy) this.cipherState.service).decrypt(payload.getCipherMode(), SecurityKeyProxy.EncryptType.AES.ordinal(), SecurityKeyProxy.KeyType.EK.getId(), payload.keyVersion, null, payload.data);
            retryCount++;
        } while (shouldRetry(21313, retryCount, result));
        if (result.resultCode != 0) {
            logCipherError(result, payload, 1, "aesDecrypt");
            throw new SecurityKeyException("aes decrypt error", result.resultCode);
        }
        byte[] originalData = result.operateData;
        if (originalData == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "aesDecrypt operateData is null", "aes decrypt error", 1000);
        }
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "aesDecrypt consume time: " + (System.currentTimeMillis() - start));
        // Updated only on success, so the pacing above measures from the last completed AES-type
        // operation.
        this.cipherState.startTime = System.currentTimeMillis();
        return originalData;
    }

    @Override
    public byte[] aesEncrypt(byte[] input) throws SecurityKeyException {
        try {
            checkEncryptInput(input);
            return aesEncryptInternal(input, this.cipherState.level, 5);
        } catch (SecurityKeyException e) {
            if (!isSwitchableError(e.getErrorCode()) || !switchCipherMode(3)) {
                throw e;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Aes Encrypt Auto Switch to Soft Mode");
            // Run again because the level changed: readiness is now judged for soft keys and
            // pacing is reapplied.
            checkEncryptInput(input);
            return aesEncryptInternal(input, this.cipherState.level, 5);
        }
    }

    @Override
    public int getKeyVersion(int keyType) {
        try {
            if (this.cipherState.level == 2 && this.cipherState.versionCode == 1 && !ensureCipherReady(keyType)) {
                switchCipherMode(3);
            }
        } catch (SecurityKeyException e) {
            SdkLogger.errorWithThrowable("SecurityKey", this.cipherState, "isKeyReady Fail. Error: " + e.getMessage(), e);
            switchCipherMode(3);
        }
        return this.cipherState.getByte(keyType);
    }

    @Override
    public byte[] getProtocolHeader(int encryptType) throws SecurityKeyException {
        int keyType;
        switch (encryptType) {
            case 5:
            case 15:
            case 17:
                keyType = 1;
                break;
            case 6:
            case 10:
                keyType = 2;
                break;
            default:
                keyType = 0;
                break;
        }
        int keyVersion = getKeyVersion(keyType);
        String token = this.cipherState.hash;
        CryptoEntry entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = keyVersion;
        entry.encryptType = encryptType;
        entry.token = token;
        // build() fills the header, and only the header is returned; no body is set.
        entry.build();
        return entry.header;
    }

    @Override
    public int getSoftKeyVersion(int keyType) {
        // Example: softKeyVersion 0x030201 with keyType 2 gives 2.
        return getKeyVersionByte(this.softKeyVersion, keyType);
    }

    @Override
    public int getTEEKeyVersion(int keyType) {
        return getKeyVersionByte(this.teeKeyVersion, keyType);
    }

    @Override
    public String getToken() {
        return this.cipherState.hash;
    }

    @Override
    public String getUniqueId() {
        if (this.initialized) {
            // label was set by syncDeviceInfo from the service's unique id, or from the reflective
            // lookup when that id is "0000".
            return this.cipherState.label;
        }
        SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "security key cipher is not available while g");
        return "Unknown";
    }

    @Override
    public String getUpdateKeyString() {
        // Returns null when the identity fields needed by buildUpdateRequest are still empty.
        return buildUpdateRequest(this.updateKeyMask);
    }

    @Override
    public boolean isAutoUpdateKey() {
        return this.autoUpdate;
    }

    @Override
    public boolean isSupportTEE() {
        return this.teeSupported;
    }

    @Override
    public byte[] rsaDecrypt(byte[] input) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        if (input == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "rsaDecrypt input data is null", "invalid input params!", 102);
        } else if (ensureCipherReady(2)) {
            EncryptedPayload payload = EncryptedPayload.parse(input);
            if (payload.data.length > 256) {
                throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "rsaDecrypt input data length:" + payload.data.length + " max length:" + 256, "input length > 256", 131);
            }
            checkKeyVersion(payload, 2, "rsaDecrypt");
            if (6 == payload.encryptType || 7 == payload.encryptType) {
                int retryCount = 0;
                VivoSecurityKeyResult result;
                do {
                    result = ((SecurityKeyProxy) this.cipherState.service).decrypt(payload.getCipherMode(), SecurityKeyProxy.EncryptType.RSA.ordinal(), SecurityKeyProxy.KeyType.SK.getId(), payload.keyVersion, null, payload.data);
                    retryCount++;
                } while (shouldRetry(21315, retryCount, result));
                if (result.resultCode != 0) {
                    logCipherError(result, payload, 2, "rsaDecrypt");
                    throw new SecurityKeyException("rsa decrypt error", result.resultCode);
                }
                byte[] originalData = result.operateData;
                if (originalData == null) {
                    throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "rsaDecrypt operateData is null", "rsa decrypt error", 1000);
                }
                SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "rsaDecrypt consume time: " + (System.currentTimeMillis() - start));
                return originalData;
            }
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "rsaDecrypt decrypt type " + payload.encryptType + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        } else {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available rD", "not available!", 101);
        }
    }

    @Override
    public byte[] rsaEncrypt(byte[] input) throws SecurityKeyException {
        try {
            return rsaEncryptInternal(input, this.cipherState.level);
        } catch (SecurityKeyException e) {
            if (!isSwitchableError(e.getErrorCode()) || !switchCipherMode(3)) {
                throw e;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptInternal(input, this.cipherState.level);
        }
    }

    /**
     * The key alias comes from the cipherType argument, not from the current level, so callers can
     * sign under a mode other than the active one. The raw signature is wrapped with encrypt type
     * 9, one of the two types signatureVerify accepts, with the alias as token.
     */
    public byte[] signInternal(byte[] input, int cipherType) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        String keyAlias = buildKeyAlias(cipherType);
        if (input == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "sign input data is null", "invalid input params!", 102);
        } else if (input.length > 204800) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "sign input data length " + input.length + " max length:" + 204800, "input length > 200k", 140);
        } else if (ensureCipherReady(2)) {
            VivoSecurityKeyResult result;
            int retryCount = 0;
            do {
                SecurityKeyProxy proxy = (SecurityKeyProxy) this.cipherState.service;
                String appSignatureHash = proxy.getSignatureKey();
                String appName = proxy.getPackageName();
                // An empty input passes the earlier checks but yields result -201 on both
                // attempts, ending in an "sk sign error" with code -201.
                if (input.length == 0 || input.length > 204800) {
                    SdkLogger.error("SecurityKeyProxy", "input data error");
                    result = new VivoSecurityKeyResult(-201);
                } else {
                    result = proxy.invokeOperate(cipherType, SecurityKeyProxy.OperateType.SIGN.ordinal(), 0, SecurityKeyProxy.KeyType.SK.ordinal(), appName, 0, null, appSignatureHash, input);
                }
                retryCount++;
            } while (shouldRetry(21316, retryCount, result));
            if (result.resultCode != 0) {
                SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "sign error: " + result.resultCode);
                throw new SecurityKeyException("sk sign error:", result.resultCode);
            }
            byte[] signature = result.operateData;
            if (signature == null) {
                throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "sign operateData is null", "sk sign error:", 1000);
            }
            // The header carries the key version the service reports for this operation, not a
            // cached version.
            int keyVersion = result.keyVersion;
            CryptoEntry entry = AdSdkUtils.createCryptoEntry(1, false);
            entry.keyVersion = keyVersion;
            entry.encryptType = 9;
            entry.body = signature;
            entry.token = keyAlias;
            entry.build();
            signature = entry.encoded;
            SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "sign consume time: " + (System.currentTimeMillis() - start));
            return signature;
        } else {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available while s", "not available!", 101);
        }
    }

    @Override
    public boolean setAutoUpdateKey(boolean enable) {
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "setAutoUpdateKey  " + enable);
        this.autoUpdate = enable;
        return enable;
    }

    @Override
    public boolean setCipherMode(int cipherMode) throws SecurityKeyException {
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "switch mode of cipher to " + cipherMode);
        this.cipherState.versionCode = cipherMode;
        if (cipherMode == 1) {
            AppIdentity appIdentity = this.cipherState;
            int i = 2;
            if (!this.teeSupported) {
                i = 3;
            }
            appIdentity.level = i;
        } else {
            this.cipherState.level = cipherMode;
        }
        syncDeviceInfo(false);
        return true;
    }

    @Override
    public byte[] sign(byte[] input) throws SecurityKeyException {
        try {
            return signInternal(input, this.cipherState.level);
        } catch (SecurityKeyException e) {
            if (!isSwitchableError(e.getErrorCode()) || !switchCipherMode(3)) {
                throw e;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Sign Auto Switch to Soft Mode");
            return signInternal(input, this.cipherState.level);
        }
    }

    @Override
    public byte[] signFast(byte[] input) throws SecurityKeyException {
        try {
            checkEncryptInput(input);
            return signFastInternal(SdkUtils.digest(input).getBytes(), this.cipherState.level, 17, 21321);
        } catch (SecurityKeyException e) {
            if (!isSwitchableError(e.getErrorCode()) || !switchCipherMode(3)) {
                throw e;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Aes Encrypt Auto Switch to Soft Mode");
            checkEncryptInput(input);
            return signFastInternal(SdkUtils.digest(input).getBytes(), this.cipherState.level, 17, 21321);
        }
    }

    @Override
    public boolean signatureVerify(byte[] input, byte[] signature) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        if (input == null || signature == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "signatureVerify input data is null", "invalid input params!", 102);
        } else if (input.length > 204800) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "signatureVerify input data length " + input.length + " max length:" + 204800, "input length > 200k", 141);
        } else if (ensureCipherReady(4)) {
            EncryptedPayload payload = EncryptedPayload.parse(signature);
            // The signature body must be exactly 256 bytes after its header is stripped; any other
            // length throws 142.
            if (payload.data.length != 256) {
                throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "signatureVerify length: " + payload.data.length + " must equals " + 256, "sign length != 256", 142);
            }
            checkKeyVersion(payload, 4, "signatureVerify");
            if (10 == payload.encryptType || 9 == payload.encryptType) {
                // the verified input is the data followed by the raw signature
                byte[] originalData = new byte[(payload.data.length + input.length)];
                System.arraycopy(input, 0, originalData, 0, input.length);
                System.arraycopy(payload.data, 0, originalData, input.length, payload.data.length);
                int retryCount = 0;
                VivoSecurityKeyResult result;
                do {
                    SecurityKeyProxy proxy = (SecurityKeyProxy) this.cipherState.service;
                    String appSignatureHash = proxy.getSignatureKey();
                    String appName = proxy.getPackageName();
                    // 205056 is 204800 input bytes plus the 256-byte signature, the largest
                    // combination the earlier checks allow.
                    if (originalData.length == 0 || originalData.length > 205056) {
                        SdkLogger.error("SecurityKeyProxy", "input data error");
                        result = new VivoSecurityKeyResult(-201);
                    } else {
                        result = proxy.invokeOperate(payload.getCipherMode(), SecurityKeyProxy.OperateType.VERIFY.ordinal(), 0, SecurityKeyProxy.KeyType.VK.ordinal(), appName, payload.keyVersion, null, appSignatureHash, originalData);
                    }
                    retryCount++;
                } while (shouldRetry(21317, retryCount, result));
                if (result.resultCode == 0) {
                    SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "signatureVerify consume time: " + (System.currentTimeMillis() - start));
                    return true;
                }
                logCipherError(result, payload, 4, "signatureVerify");
                throw new SecurityKeyException("sign verify error ", result.resultCode);
            }
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "signatureVerify decrypt type " + payload.encryptType + "is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        } else {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available while v", "not available!", 101);
        }
    }

    @Override
    public boolean signatureVerifyFast(byte[] input, byte[] signature) throws SecurityKeyException {
        byte[] signatureGet;
        try {
            checkEncryptInput(input);
            signatureGet = signFastInternal(SdkUtils.digest(input).getBytes(), this.cipherState.level, 17, 21322);
        } catch (SecurityKeyException e) {
            if (!isSwitchableError(e.getErrorCode()) || !switchCipherMode(3)) {
                throw e;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Aes Encrypt Auto Switch to Soft Mode");
            checkEncryptInput(input);
            signatureGet = signFastInternal(SdkUtils.digest(input).getBytes(), this.cipherState.level, 17, 21322);
        }
        // Both sides are parsed as payloads; signature must be in the same protocol format that
        // signFast produces.
        byte[] data_1 = EncryptedPayload.parse(signatureGet).data;
        byte[] data_2 = EncryptedPayload.parse(signature).data;
        return Arrays.equals(data_1, data_2);
    }

    @Override
    public boolean storeKey(String keyData) throws SecurityKeyException {
        if (TextUtils.isEmpty(keyData)) {
            return false;
        }
        storeKeyData(HexCodec.decode(keyData));
        return true;
    }

    /**
     * Builds an URL-encoded key=value query for a key update. It requires the TEE unique id (key),
     * fullName and shortName to be non-empty and a mask from 1 to 7; otherwise it logs and returns
     * null. Entry order follows the HashMap, not insertion. Example: uid "abc" and pkh "h" give a
     * string such as "uid=abc&pkh=h&..." in map order.
     */
    public String buildUpdateRequest(int keyMask) {
        if (TextUtils.isEmpty(this.cipherState.key) || TextUtils.isEmpty(this.cipherState.fullName) || !(keyMask > 0 && keyMask <= 7) || TextUtils.isEmpty(this.cipherState.shortName)) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Request(update key) params: id=" + this.cipherState.label + ";packageName=" + this.cipherState.hash + ";keyType=" + keyMask + ";appSignHash=" + this.cipherState.shortName);
            return null;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("uid", this.cipherState.key);
        com.android.tools.r8.a_2.o(data, "kt", this.cipherState.fullName, keyMask, "ktp");
        data.put("pkh", this.cipherState.shortName);
        data.put("cc", UpdateKeyTask.getCountryRegion(this.cipherState.context));
        StringBuffer param = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                param.append((String) entry.getKey());
                param.append("=");
                param.append(URLEncoder.encode((String) entry.getValue(), "utf-8"));
                param.append("&");
            }
            // Drops the trailing '&' left by the loop; the map always holds entries, so the buffer
            // is never empty here.
            param.deleteCharAt(param.length() - 1);
            return param.toString();
        } catch (Exception e) {
            SdkLogger.errorWithThrowable("SecurityKey", this.cipherState, "Build request data Error: " + e.getMessage(), e);
            return null;
        }
    }

    // bit set for every key type (1, 2, 4) that has no key yet
    public final int buildKeyMask() {
        // Example: only key type 2 has a version byte, so the mask is 1|4 = 5.
        int maskint = 0;
        if (this.cipherState.getByte(1) == 0) {
            maskint = 0 | 1;
        }
        if (this.cipherState.getByte(2) == 0) {
            maskint |= 2;
        }
        if (this.cipherState.getByte(4) == 0) {
            return maskint | 4;
        }
        return maskint;
    }

    @Override
    public boolean updateKey() throws SecurityKeyException {
        SdkLogger.debugWithRecord("SecurityKey", this.cipherState, "Update all key");
        return fetchKeyUpdate(7, false);
    }

    @Override
    public boolean updateKeyFromBusinessServer(String url) throws SecurityKeyException {
        if (TextUtils.isEmpty(url)) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "updateKeyFromBusinessServer url4GET is empty", "Invalied url", 602);
        }
        if (this.teeSupported) {
            if (SdkUtils.isNetworkConnected(this.cipherState.context)) {
                SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "Platform.updateKeyFromBusinessServer enter");
                storeKeyData(requestKeyWithRetry(0, url, false));
                return true;
            }
            throw com.android.tools.r8.a_2.u("SecurityKey", "updateKeyFromBusinessServer network is not Available", "network is not Available", 157);
        }
        SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Update key fail: device is not supported tee");
        return false;
    }

    /**
     * RSA-encrypts at most 245 bytes with the VK key after checking key type 4 readiness. The
     * ciphertext is wrapped with encrypt type 7, which rsaDecrypt accepts, and the alias for
     * cipherType as token.
     */
    public byte[] rsaEncryptInternal(byte[] input, int cipherType) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        String keyAlias = buildKeyAlias(cipherType);
        if (input == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "rsaEncrypt input data is null", "invalid input params!", 102);
        }
        if (input.length > 245) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "rsaEncrypt input data length:" + input.length + "max length:" + 245, "input length > 245", 130);
        }
        if (!ensureCipherReady(4)) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available while rE", "not available!", 101);
        }
        VivoSecurityKeyResult result;
        int retryCount = 0;
        do {
            result = ((SecurityKeyProxy) this.cipherState.service).encrypt(cipherType, SecurityKeyProxy.EncryptType.RSA.ordinal(), SecurityKeyProxy.KeyType.VK.getId(), null, input);
            retryCount++;
        } while (shouldRetry(21314, retryCount, result));
        if (result.resultCode != 0) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "rsaEncrypt error:" + result.resultCode);
            throw new SecurityKeyException("rsa encrypt error", result.resultCode);
        }
        byte[] signature = result.operateData;
        if (signature == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "rsaEncrypt operateData is null", "rsa encrypt error", 1000);
        }
        int keyVersion = result.keyVersion;
        CryptoEntry entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = keyVersion;
        entry.encryptType = 7;
        entry.body = signature;
        entry.token = keyAlias;
        entry.build();
        signature = entry.encoded;
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "rsaEncrypt consume time: " + (System.currentTimeMillis() - start));
        return signature;
    }

    /**
     * Does no input checks of its own; callers run checkEncryptInput first for size, null and
     * pacing. cipherType picks both the proxy mode and the alias written into the header.
     */
    public byte[] aesEncryptInternal(byte[] input, int cipherType, int encryptionType) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        String keyAlias = buildKeyAlias(cipherType);
        int retryCount = 0;
        VivoSecurityKeyResult result;
        do {
            result = ((SecurityKeyProxy) this.cipherState.service).encryptWithEk(cipherType, input);
            retryCount++;
        } while (shouldRetry(21312, retryCount, result));
        if (result.resultCode != 0) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "aesEncrypt error: " + result.resultCode);
            throw new SecurityKeyException("aes encrypt error", result.resultCode);
        }
        byte[] signature = result.operateData;
        if (signature == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "aesEncrypt operateData is null ", "aes encrypt error", 1000);
        }
        int keyVersion = result.keyVersion;
        CryptoEntry entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = keyVersion;
        entry.encryptType = encryptionType;
        entry.body = signature;
        entry.token = keyAlias;
        entry.build();
        signature = entry.encoded;
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "aesEncrypt consume time: " + (System.currentTimeMillis() - start));
        // Records completion time for the 20 ms pacing in aesDecrypt and checkEncryptInput.
        this.cipherState.startTime = System.currentTimeMillis();
        return signature;
    }

    /**
     * Same flow as aesEncryptInternal; only the action code used for retry reporting, and the log
     * text, differ.
     */
    public byte[] signFastInternal(byte[] input, int cipherType, int encryptionType, int actionType) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        String keyAlias = buildKeyAlias(cipherType);
        int retryCount = 0;
        VivoSecurityKeyResult result;
        do {
            result = ((SecurityKeyProxy) this.cipherState.service).encryptWithEk(cipherType, input);
            retryCount++;
        } while (shouldRetry(actionType, retryCount, result));
        if (result.resultCode != 0) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "signFastImpl error: " + result.resultCode);
            throw new SecurityKeyException("aes encrypt error", result.resultCode);
        }
        byte[] signature = result.operateData;
        if (signature == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "signFastImpl operateData is null ", "aes encrypt error", 1000);
        }
        int keyVersion = result.keyVersion;
        CryptoEntry entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = keyVersion;
        entry.encryptType = encryptionType;
        entry.body = signature;
        entry.token = keyAlias;
        entry.build();
        signature = entry.encoded;
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "signFastImpl consume time: " + (System.currentTimeMillis() - start));
        this.cipherState.startTime = System.currentTimeMillis();
        return signature;
    }

    // a failed call is retried once; action 21322 is not reported to the collector
    public final boolean shouldRetry(int actionType, int retryCount, VivoSecurityKeyResult result) {
        // retryCount is the number of attempts made so far, and the collector receives it with the
        // result code.
        if (actionType != 21322) {
            DataCollector.collectFromInfo(this.cipherState, retryCount, actionType, result.resultCode);
        }
        if (result.resultCode != 0) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Actiontype " + DataCollector.getActionName(actionType) + "error: " + result.resultCode);
            // Example: a failure on attempt 1 (count 1) retries, and a failure on attempt 2 (count
            // 2) stops, so every caller loop makes at most two calls.
            if (retryCount < 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Readiness of key type 1 is checked before the null and size checks, so an unavailable cipher
     * reports 101 even for null input. Oversize input (over 204800 bytes) throws 120.
     */
    public void checkEncryptInput(byte[] input) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        if (ensureCipherReady(1)) {
            // keep at least 20 ms between consecutive AES operations
            if (start > this.cipherState.startTime && start - this.cipherState.startTime < 20) {
                try {
                    Thread.sleep(20 - (start - this.cipherState.startTime));
                } catch (InterruptedException e) {
                    VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                }
            }
            if (input == null) {
                throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "aesEncrypt input data is null", "invalid input params!", 102);
            }
            if (input.length > 204800) {
                throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "aesEncrypt input data length " + input.length + " max length:" + 204800, "input length > 200k", 120);
            }
            return;
        }
        throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available while aE", "not available!", 101);
    }

    @Override
    public byte[] exportKey(int indicatedType) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        boolean hasMethod = false;
        try {
            // setAccessible acts only on the Method object created for this probe; the call itself
            // goes through the proxy below.
            Class.forName("com.vivo.services.cipher.SecurityKeyCipher").getDeclaredMethod("exportKey", int.class).setAccessible(true);
            hasMethod = true;
        } catch (Exception e) {
            // the platform has no exportKey interface
        }
        if (!hasMethod) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "exportKey interface not exist");
            return null;
        } else if (!ensureCipherReady(1)) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "security key cipher is not available while e", "not available!", 101);
        } else if (this.cipherState.level != 2) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "Not support key exported", "not available!", 101);
        } else {
            int retryCount;
            byte[] data = null;
            retryCount = 0;
            VivoSecurityKeyResult futureResult;
            do {
                SecurityKeyProxy securityKeyProxy = (SecurityKeyProxy) this.cipherState.service;
                String signatureHash = securityKeyProxy.getSignatureKey();
                String packageName = securityKeyProxy.getPackageName();
                int i = this.cipherState.level;
                int ordinal = SecurityKeyProxy.OperateType.EXPORT_KEY.ordinal();
                futureResult = securityKeyProxy.invokeOperate(i, ordinal, 0, indicatedType, packageName, 0, null, signatureHash, null);
                retryCount++;
            } while (shouldRetry(21319, retryCount, futureResult));
            if (futureResult.resultCode == 0) {
                data = futureResult.operateData;
                if (data == null) {
                    throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "exportKey operateData is null", "security storage read error", 1000);
                }
            } else {
                SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "exportKey error: " + futureResult.resultCode);
                if (futureResult.resultCode != -16 && futureResult.resultCode != -26) {
                    throw new SecurityKeyException("security storage read error", futureResult.resultCode);
                }
            }
            SdkLogger.debugWithRecord("SecurityKey", this.cipherState, "exportKey consume time: " + (System.currentTimeMillis() - start));
            return data;
        }
    }

    @Override
    public byte[] rsaEncrypt(byte[] input, String privateParams) throws SecurityKeyException {
        int cipherType = this.cipherState.level;
        try {
            JSONObject param = new JSONObject(privateParams);
            cipherType = param.getInt("cipherMode");
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        try {
            return rsaEncryptInternal(input, cipherType);
        } catch (SecurityKeyException e2) {
            if (!isSwitchableError(e2.getErrorCode()) || !switchCipherMode(3)) {
                throw e2;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "rsa Encrypt Auto Switch to Soft Mode");
            return rsaEncryptInternal(input, 3);
        }
    }

    @Override
    public byte[] sign(byte[] input, String privateParams) throws SecurityKeyException {
        int cipherType = this.cipherState.level;
        try {
            JSONObject param = new JSONObject(privateParams);
            cipherType = param.getInt("cipherMode");
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        try {
            return signInternal(input, cipherType);
        } catch (SecurityKeyException e2) {
            if (!isSwitchableError(e2.getErrorCode()) || !switchCipherMode(3)) {
                throw e2;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Sign Auto Switch to Soft Mode");
            return signInternal(input, 3);
        }
    }

    @Override
    public byte[] aesEncrypt(byte[] input, String privateParams) throws SecurityKeyException {
        checkEncryptInput(input);
        int cipherType = this.cipherState.level;
        int encryptType = 5;
        try {
            JSONObject param = new JSONObject(privateParams);
            if (param.has("cipherMode")) {
                cipherType = param.getInt("cipherMode");
            }
            if (param.has("encryptionType")) {
                encryptType = param.getInt("encryptionType");
            }
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        try {
            return aesEncryptInternal(input, cipherType, encryptType);
        } catch (SecurityKeyException e2) {
            if (!isSwitchableError(e2.getErrorCode()) || !switchCipherMode(3)) {
                throw e2;
            }
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Aes Encrypt Auto Switch to Soft Mode");
            return aesEncryptInternal(input, 3, encryptType);
        }
    }

    /**
     * Works only in auto mode (versionCode 1). It sets the level and re-syncs that side; a sync
     * failure returns false without restoring the previous level.
     */
    public final boolean switchCipherMode(int targetLevel) {
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "PlatformCipher internal switch mode of cipher to " + targetLevel);
        if (this.cipherState.versionCode != 1) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Current mode is not auto");
            return false;
        }
        this.cipherState.level = targetLevel;
        try {
            syncDeviceInfo(false);
            return true;
        } catch (SecurityKeyException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            return false;
        }
    }

    /**
     * Compares a TEE payload's key version with the TEE version byte for keyType; soft payloads
     * pass unchecked. On mismatch with autoUpdate, it forces an update of that key type and throws
     * 155 if the update returns false, or 153 if the versions still differ. Without autoUpdate it
     * throws 153 at once. Example: payload version 3 against TEE byte 2 is a mismatch.
     */
    public final void checkKeyVersion(EncryptedPayload payload, int keyType, String tag) throws SecurityKeyException {
        if (payload.getCipherMode() != 2) {
            return;
        }
        if (payload.getCipherMode() == 2 && payload.keyVersion != getKeyVersionByte(this.teeKeyVersion, keyType)) {
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, tag + " key version is not match current:" + this.cipherState.getByte(keyType) + " target:" + payload.keyVersion);
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, tag + " Please check env info. machine's env:" + EncryptedPayload.describeEnv(this.cipherState.getByte(keyType)) + ". but cipher's env:" + EncryptedPayload.describeEnv(payload.keyVersion));
            if (this.autoUpdate) {
                if (!fetchKeyUpdate(keyType, true)) {
                    SdkLogger.errorWithRecord("SecurityKey", this.cipherState, tag + " update key fail");
                    throw new SecurityKeyException("update key fail", 155);
                } else if (payload.keyVersion != getKeyVersionByte(this.teeKeyVersion, keyType)) {
                    SdkLogger.errorWithRecord("SecurityKey", this.cipherState, tag + " key version still not match after sync key with server");
                    throw new SecurityKeyException("security key not match", 153);
                }
            } else {
                throw new SecurityKeyException("security key not match", 153);
            }
        }
    }

    /**
     * Synchronized, so concurrent callers fetch one after another. Updates are allowed only when
     * the country region is "N" or starts with "CN", and only with TEE support. A disconnected
     * network throws 157, which isRetryableErrorCode accepts. True means keys were fetched and
     * stored; storeKeyData throws rather than returning false.
     */
    public final synchronized boolean fetchKeyUpdate(int keyMask, boolean forceUpdate) throws SecurityKeyException {
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "Update key " + keyMask + ", autoUpdateKey " + this.autoUpdate);
        boolean isUpdateAllowed = false;
        if (this.cipherState.context != null) {
            String countryCodeNow = UpdateKeyTask.getCountryRegion(this.cipherState.context);
            SdkLogger.debug("SecurityKey", "countryCode:" + countryCodeNow);
            if (countryCodeNow != null) {
                isUpdateAllowed = "N".equals(countryCodeNow) || countryCodeNow.startsWith("CN");
            }
        }
        if (!isUpdateAllowed) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Not Allowed to Update key from F machine");
            return false;
        } else if (this.teeSupported) {
            if (SdkUtils.isNetworkConnected(this.cipherState.context)) {
                storeKeyData(requestKeyWithRetry(keyMask, null, forceUpdate));
                return true;
            }
            SdkLogger.error("SecurityKey", "updateKey network is not Available");
            throw new SecurityKeyException("network is not Available", 157);
        } else {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Update key fail: device is not supported tee");
            return false;
        }
    }

    /**
     * Makes up to two fetch attempts, reporting each failure to the collector with its attempt
     * number. A second retryable failure sets keyVersion 1, which lets ensureCipherReady retry TEE
     * keys periodically; a non-retryable SecurityKeyException is rethrown at once without touching
     * keyVersion. Any other exception becomes code 171.
     */
    public final byte[] requestKeyWithRetry(int keyMask, String url4GET, boolean forceUpdate) throws SecurityKeyException {
        long start = System.currentTimeMillis();
        int retryCount = 0;
        while (true) {
            retryCount++;
            byte[] data;
            try {
                data = fetchKeyFromServer(keyMask, url4GET, forceUpdate);
            } catch (SecurityKeyException e) {
                DataCollector.collectData(this.cipherState.context, this.cipherState.level, retryCount, 21311, e.getErrorCode(), e.getMessage());
                SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "update key network occur exception:" + e.getErrorCode());
                if (!isRetryableErrorCode(e.getErrorCode()) || retryCount == 2) {
                    if (isRetryableErrorCode(e.getErrorCode())) {
                        this.cipherState.keyVersion = 1;
                    }
                    throw e;
                }
                if (retryCount <= 2) {
                    continue;
                }
                data = null;
            } catch (Exception e2) {
                DataCollector.collectFromInfo(this.cipherState, retryCount, 21311, 1000);
                SdkLogger.errorWithThrowable("SecurityKey", this.cipherState, "update key network occur Error:" + e2.getMessage(), e2);
                throw new SecurityKeyException("update key fail", 171);
            }
            SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "Get key from server consume time: " + (System.currentTimeMillis() - start));
            if (data == null) {
                throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "update key network keyData is null", "update key fail", 172);
            }
            return data;
        }
    }

    /**
     * Runs UpdateKeyTask on a new thread through a FutureTask and waits up to 3000 ms. A timeout
     * maps to 161, which is retryable, and any other wait failure maps to 1000. A task that
     * reports failure rethrows its own error when it has one.
     */
    public final byte[] fetchKeyFromServer(int keyMask, String url4GET, boolean forceUpdate) throws SecurityKeyException {
        FutureTask<?> future = new FutureTask<>(new UpdateKeyTask(this.cipherState, buildUpdateRequest(keyMask), url4GET, forceUpdate, SDKCipherConfig.cacheUpdateKeyResponse, SDKCipherConfig.cacheResponseMaxTime));
        new Thread(future).start();
        KeyResult result;
        try {
            result = (KeyResult) future.get(3000, TimeUnit.MILLISECONDS);
        } catch (TimeoutException e) {
            SdkLogger.errorWithThrowable("SecurityKey", this.cipherState, "update key network timeout:" + e.getMessage(), e);
            throw new SecurityKeyException("update key time out", 161);
        } catch (Exception e2) {
            SdkLogger.errorWithThrowable("SecurityKey", this.cipherState, "update key network error:" + e2.getMessage(), e2);
            throw new SecurityKeyException("update key fail", 1000);
        }
        if (result == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "update key network return null", "update key fail", 1000);
        }
        if (!result.success) {
            if (result.error != null) {
                SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "update key network occur exception");
                throw result.error;
            }
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "update key network occur unkown error", "update key fail", 1000);
        }
        byte[] data = result.data;
        if (data == null) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "update key network keys is null", "update key fail", 1000);
        }
        return data;
    }

    /**
     * Fewer than 32 bytes throws 103. The UPDATE operation always runs in mode 2 with
     * updateKeyMask, whatever mask triggered the fetch. Success re-syncs both sides so the new
     * version bytes and alias take effect. Failure sets keyVersion 2, which stops
     * ensureCipherReady's periodic TEE retry, since that needs 1.
     */
    public boolean storeKeyData(byte[] rawKeys) throws SecurityKeyException {
        if (rawKeys == null || rawKeys.length < 32) {
            throw com.android.tools.r8.a_2.t("SecurityKey", this.cipherState, "storeKey: input keyData error", "update key fail", 103);
        }
        long start = System.currentTimeMillis();
        int retryCount = 0;
        VivoSecurityKeyResult futureResult;
        do {
            SecurityKeyProxy securityKeyProxy = (SecurityKeyProxy) this.cipherState.service;
            int i = this.updateKeyMask;
            String signatureKey = securityKeyProxy.getSignatureKey();
            futureResult = securityKeyProxy.invokeOperate(2, SecurityKeyProxy.OperateType.UPDATE.ordinal(), 0, i, securityKeyProxy.getPackageName(), 0, null, signatureKey, rawKeys);
            retryCount++;
        } while (shouldRetry(21311, retryCount, futureResult));
        if (futureResult.resultCode == 0) {
            syncDeviceInfo(true);
            SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "Save Key consume time: " + (System.currentTimeMillis() - start));
            return true;
        }
        SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "updateKeyV2 error: " + futureResult.resultCode);
        this.cipherState.keyVersion = 2;
        throw new SecurityKeyException("update key fail", futureResult.resultCode);
    }

    /**
     * Accepts 156, 157 and 161 through 172; 158 to 160 are not retryable.
     */
    public final boolean isRetryableErrorCode(int errorCode) {
        return errorCode == 162 || errorCode == 157 || errorCode == 161 || errorCode == 163 || errorCode == 156 || errorCode == 166 || errorCode == 167 || errorCode == 164 || errorCode == 168 || errorCode == 169 || errorCode == 170 || errorCode == 171 || errorCode == 172 || errorCode == 165;
    }

    /**
     * Only errors at TEE level can trigger a move to soft mode: negative proxy codes or retryable
     * update codes. Example: level 2 with -201 gives true; at level 3 it is always false, so each
     * fallback happens at most once.
     */
    public boolean isSwitchableError(int errorCode) {
        if (this.cipherState.level == 2) {
            return errorCode < 0 || isRetryableErrorCode(errorCode);
        } else {
            return false;
        }
    }

    /**
     * Adds environment details only for key-version-mismatch codes. Those details call
     * getKeyVersion and getCurCipherMode, which in auto TEE mode can switch the instance to soft
     * mode, so logging itself can change the active mode.
     */
    public final void logCipherError(VivoSecurityKeyResult result, EncryptedPayload payload, int type, String tag) throws SecurityKeyException {
        int errorCode = result.resultCode;
        StringBuilder sb = new StringBuilder(tag);
        sb.append(" error: ");
        sb.append(errorCode);
        if (SecurityKeyException.keyVersionNotMatched(errorCode)) {
            sb.append(" Please check env info ");
            int keyVersion = getKeyVersion(type);
            StringBuffer versionInfo = new StringBuffer();
            versionInfo.append("{device kt= " + type + ", kv=" + keyVersion);
            versionInfo.append(", mode= ");
            int curCipherMode = getCurCipherMode();
            versionInfo.append(curCipherMode);
            if (curCipherMode == 3) {
                versionInfo.append("-Soft");
            } else if (curCipherMode == 2) {
                versionInfo.append("-TEE, env= ");
                versionInfo.append(EncryptedPayload.describeEnv(getKeyVersion(type)));
            }
            versionInfo.append("}");
            sb.append(versionInfo.toString());
            sb.append(payload.toString());
        }
        SdkLogger.errorWithRecord("SecurityKey", this.cipherState, sb.toString());
    }

    /**
     * realmime is a key type (1, 2 or 4). Without autoUpdate, the answer is just whether that
     * key's version byte is non-zero. With autoUpdate, a present key at TEE level, or in explicit
     * soft mode, is ready. At TEE level, missing keys are fetched and the fetch result returned.
     * At soft level in auto mode the method returns true even when the byte is 0.
     */
    public synchronized boolean ensureCipherReady(int realmime) throws SecurityKeyException {
        if (!this.initialized) {
            syncDeviceInfo(true);
        }
        if (!this.autoUpdate) {
            return this.cipherState.getByte(realmime) != 0;
        }
        if ((this.cipherState.level == 2 || this.cipherState.versionCode == 3) && this.cipherState.getByte(realmime) != 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        int keyMask = buildKeyMask();
        if (this.cipherState.level == 2) {
            SdkLogger.warnWithRecord("SecurityKey", this.cipherState, "Try to get key " + realmime + "again");
            // Records the attempt time so the eight-hour soft-mode retry below measures from it.
            this.cipherState.timeout = now;
            return fetchKeyUpdate(keyMask, false);
        }
        // in auto mode on soft keys, retry TEE keys at most every 8 hours
        boolean needSync = this.cipherState.keyVersion == 1 && this.cipherState.versionCode == 1 && this.cipherState.level == 3;
        // 28800000 ms is 8 hours. Example: the last attempt was 9 hours ago, so TEE keys are tried
        // again; after 2 hours they are not.
        if (needSync && now - this.cipherState.timeout > 28800000L) {
            SdkLogger.debugWithRecord("SecurityKey", this.cipherState, "Auto try to get keyType " + realmime + " again");
            boolean data;
            try {
                // Moves to TEE and syncs so the fetch and buildKeyMask see TEE state; a false or
                // failed fetch restores soft mode and records the time.
                this.cipherState.level = 2;
                syncDeviceInfo(false);
                data = fetchKeyUpdate(buildKeyMask(), false);
            } catch (SecurityKeyException e) {
                if (!isRetryableErrorCode(e.getErrorCode())) {
                    // Non-retryable failures set keyVersion 2, which ends these periodic attempts
                    // because needSync requires 1.
                    this.cipherState.keyVersion = 2;
                }
                data = false;
            }
            if (!data) {
                this.cipherState.timeout = now;
                this.cipherState.level = 3;
                syncDeviceInfo(false);
            }
        }
        return true;
    }

    public final String buildKeyAlias(int cipherType) {
        if (cipherType == 2) {
            return this.cipherState.fullName;
        }
        if (getKeyVersionByte(this.softKeyVersion, 1) >= 2) {
            return "jnisgmain_v2@" + this.cipherState.fullName;
        }
        return "jnisgmain@" + this.cipherState.fullName;
    }

    /**
     * Queries both sides when getAll is set, otherwise only the side of the current level, then
     * chooses one result. In auto mode at TEE level, a missing or switchable TEE result moves the
     * level to 3 and uses the soft result. Any level other than 2 or 3 leaves no result and throws
     * 1000. On success it sets level, label, packed flags, signature hash and alias, and marks the
     * instance initialized.
     */
    public synchronized boolean syncDeviceInfo(boolean getAll) throws SecurityKeyException {
        VivoSecurityKeyResult softResult = null;
        VivoSecurityKeyResult teeResult = null;
        int realCipherMode = this.cipherState.level;
        SdkLogger.infoWithRecord("SecurityKey", this.cipherState, "sync device information getAll=" + getAll + ",realCipherMode=" + realCipherMode);
        if (getAll) {
            teeResult = queryTeeInfo();
            softResult = querySoftInfo();
        } else if (realCipherMode == 2) {
            teeResult = queryTeeInfo();
        } else {
            softResult = querySoftInfo();
        }
        VivoSecurityKeyResult futureResult;
        if (realCipherMode == 2) {
            // A requested mode other than auto keeps the TEE result even when it failed, so the
            // failure code below is thrown instead of falling back.
            if (this.cipherState.versionCode != 1 || (teeResult != null && !isSwitchableError(teeResult.resultCode))) {
                futureResult = teeResult;
            } else {
                this.cipherState.level = 3;
                if (softResult == null) {
                    softResult = querySoftInfo();
                }
                futureResult = softResult;
            }
        } else if (realCipherMode != 3 || softResult == null) {
            futureResult = null;
        } else {
            futureResult = softResult;
        }
        if (futureResult == null) {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Get device information return null,realCipherMode=" + SecurityKeyCipher.modeToString(this.cipherState.level) + ",mCipherMode=" + SecurityKeyCipher.modeToString(this.cipherState.versionCode) + ",getAll=" + getAll);
            throw new SecurityKeyException("init failed!", 1000);
        } else if (futureResult.resultCode == 0) {
            // A unique id of "0000" sets soft level 3 and any other id sets TEE level 2, so the
            // returned id can override the level chosen above.
            if (futureResult.uniqueId.equals("0000")) {
                this.cipherState.level = 3;
            } else {
                this.cipherState.level = 2;
            }
            this.cipherState.label = futureResult.uniqueId;
            if (this.cipherState.label.equals("0000")) {
                SecurityKeyProxy proxy = (SecurityKeyProxy) this.cipherState.service;
                // For the "0000" id, a keystore unique-id method is invoked by name on the proxy's
                // service; a null or empty answer keeps "0000" as the label.
                String str = (String) AdSdkUtils.invokeMethod(proxy.serviceClassName, "vivoKeystoreGetUniqueID", proxy.service, new Class[0], new Object[0]);
                if (str == null) {
                    str = "";
                }
                if (!TextUtils.isEmpty(str)) {
                    this.cipherState.label = str;
                }
            }
            this.cipherState.flags = futureResult.keyVersion;
            // On O_MR1 only, the signature hash comes from the proxy instead of being hex-encoded
            // from the result.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                this.cipherState.shortName = ((SecurityKeyProxy) this.cipherState.service).getSignatureHash();
            } else {
                this.cipherState.shortName = HexCodec.encode(futureResult.appSignHash);
            }
            // The token returned by getToken and used in protocol headers is the alias for the
            // level just settled.
            this.cipherState.hash = buildKeyAlias(this.cipherState.level);
            this.initialized = true;
            return true;
        } else {
            SdkLogger.errorWithRecord("SecurityKey", this.cipherState, "Get device information error: " + futureResult.resultCode + ",realCipherMode=" + SecurityKeyCipher.modeToString(this.cipherState.level) + ",mCipherMode=" + SecurityKeyCipher.modeToString(this.cipherState.versionCode) + ",getAll=" + getAll);
            throw new SecurityKeyException("init failed!", futureResult.resultCode);
        }
    }

    /**
     * Soft-side query with up to two attempts; softKeyVersion changes only on a successful
     * attempt.
     */
    public final VivoSecurityKeyResult querySoftInfo() {
        int retryCount = 0;
        VivoSecurityKeyResult futureResult;
        do {
            futureResult = ((SecurityKeyProxy) this.cipherState.service).getUniqueId(3);
            if (futureResult.resultCode == 0) {
                this.softKeyVersion = futureResult.keyVersion;
            }
            retryCount++;
        } while (shouldRetry(21310, retryCount, futureResult));
        return futureResult;
    }

    /**
     * TEE-side query with up to two attempts. A successful result with a non-empty id also sets
     * teeSupported and cipherState.key, the "uid" sent in update requests.
     */
    public final VivoSecurityKeyResult queryTeeInfo() {
        int retryCount = 0;
        VivoSecurityKeyResult futureResult;
        do {
            futureResult = ((SecurityKeyProxy) this.cipherState.service).getUniqueId(2);
            if (futureResult.resultCode == 0) {
                this.teeKeyVersion = futureResult.keyVersion;
                if (!TextUtils.isEmpty(futureResult.uniqueId)) {
                    this.teeSupported = true;
                    this.cipherState.key = futureResult.uniqueId;
                }
            }
            retryCount++;
        } while (shouldRetry(21310, retryCount, futureResult));
        return futureResult;
    }

    public static boolean isSystemPackage(Context context) {
        // Only the package named "android" counts; other system apps return false.
        if (context.getPackageName().equals("android")) {
            return true;
        }
        return false;
    }

    @Override
    public int getCurCipherMode() {
        try {
            if (this.cipherState.level != 2 || this.cipherState.versionCode != 1) {
                return this.cipherState.level;
            }
            if (!(ensureCipherReady(1) || ensureCipherReady(2) || ensureCipherReady(4))) {
                switchCipherMode(3);
            }
        } catch (SecurityKeyException e) {
            SdkLogger.errorWithThrowable("SecurityKey", this.cipherState, "isKeyReady Fail. Error: " + e.getMessage(), e);
            switchCipherMode(3);
        }
        return this.cipherState.level;
    }

    // one version byte per key type: 1 -> bits 0-7, 2 -> bits 8-15, 4 -> bits 16-23
    public static int getKeyVersionByte(int version, int keyType) {
        // Example: version 0x00030201 gives 1 for key type 1, 2 for type 2 and 3 for type 4; any
        // other type gives 0.
        switch (keyType) {
            case 1:
                return version & 255;
            case 2:
                return (version >> 8) & 255;
            case 4:
                return (version >> 16) & 255;
            default:
                return 0;
        }
    }
}
