/*
 * Wraps a native cipher library behind the key-cipher interface, offering AES and RSA encryption
 * and decryption, signing and verification, and random-key and fixed-key AES modes. Each operation
 * follows the same path. It first checks that the native library loaded, then fills a
 * NativeRequest, calls SDKCipherNative.execute at most twice through shouldRetry, and turns a
 * non-zero error into SecurityKeyException. Encrypt and sign results are wrapped in a CryptoEntry
 * protocol package, and decrypt results are returned raw. Two cached instances, one for debug mode
 * and one for normal mode, share a single KeyConfig. initNative must fill that config (key
 * versions, package name, token name) before any other method reads it.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.protocol.CryptoEntryV1;
import com.vivo.seckeysdk.protocol.CryptoEntryV3;
import com.vivo.seckeysdk.protocol.CryptoEntryV4;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class NativeSecurityKeyCipher implements ISecurityKeyCipher {


    /**
     * Cache indexed by debug flag: slot 1 holds the debug-mode instance and slot 0 the normal one.
     */
    public static final NativeSecurityKeyCipher[] INSTANCES = new NativeSecurityKeyCipher[2];
    /**
     * Shared with the sibling instance when both modes are created, so changes made through one
     * instance are seen by the other.
     */
    public KeyConfig config = null;
    /**
     * When true, shouldRetry reports every native attempt to DataCollector; otherwise nothing is
     * collected.
     */
    public final boolean debugMode;

    public NativeSecurityKeyCipher(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Only the first instance created runs initNative. A second instance for the other mode reuses
     * the existing config object and skips native setup. If initNative fails, the slot stays empty
     * and null is returned, so the next call retries initialization.
     */
    public static synchronized NativeSecurityKeyCipher getInstance(Context context, boolean debugMode) {

        if (INSTANCES[debugMode ? 1 : 0] != null) {
            return INSTANCES[debugMode ? 1 : 0];
        }
        NativeSecurityKeyCipher instance = new NativeSecurityKeyCipher(debugMode);

        if (INSTANCES[debugMode ? 0 : 1] == null) {
            instance.config = new KeyConfig();
            instance.config.context = context;
            if (instance.initNative()) {
                INSTANCES[debugMode ? 1 : 0] = instance;
            }
        } else {
            instance.config = INSTANCES[debugMode ? 0 : 1].config;
            INSTANCES[debugMode ? 1 : 0] = instance;
        }

        return INSTANCES[debugMode ? 1 : 0];
    }

    @Override
    public byte[] exportKey(int mode) throws SecurityKeyException {
        // Unsupported here; always throws with code 152.
        throw com.android.tools.r8.a_2.u("SecurityKey", "exportKey not supported", "operate mode not match", 152);
    }


    @Override
    public String getUpdateKeyString() throws SecurityKeyException {
        // Key updates, auto-update and key storage are unsupported. The getters and setters below
        // report false, and the string and store methods throw code 601.
        throw new SecurityKeyException("Not Supported.", 601);
    }

    @Override
    public boolean isAutoUpdateKey() {
        return false;
    }

    @Override
    public boolean setAutoUpdateKey(boolean isAuto) {
        return false;
    }

    @Override
    public boolean updateKey() throws SecurityKeyException {
        return false;
    }

    @Override
    public byte[] aesDecrypt(byte[] input) throws SecurityKeyException {
        // Accepts only payload types 5, 3, 4, 17 and 15; any other type is logged and rejected
        // with code 154 before the native library is called.
        checkSoLoaded();
        EncryptedPayload encryptedPayload = EncryptedPayload.parse(input);
        if (encryptedPayload.encryptType != 5 && encryptedPayload.encryptType != 3 && encryptedPayload.encryptType
                != 4 && encryptedPayload.encryptType != 17 && encryptedPayload.encryptType != 15) {
            SdkLogger.error("SecurityKey", "aesDecrypt decrypt type " + encryptedPayload.encryptType + " is not supported");
            throw new SecurityKeyException("encrypt type of data is not supported", 154);
        }
        // Config slot 1 holds the newest AES key version this instance knows. For example, a
        // payload with keyVersion 3 against a slot value of 2 is refused with code 183.
        int sdkKeyVersion = this.config.getByteAt(1);
        if (encryptedPayload.keyVersion > sdkKeyVersion) {
            String errorMsg = "aesDecrypt  not supported for pkg.KeyVersion(" + encryptedPayload.keyVersion + ") > sdk_currentKeyVersion(" + sdkKeyVersion + ")";
            String errorDesc = "decrypt  keyversion  of the data is greater than the currently supported version";
            throw com.android.tools.r8.a_2.u("SecurityKey", errorMsg, errorDesc, 183);
        }
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        req.setKeyVersion(encryptedPayload.keyVersion);
        req.setData(encryptedPayload.body);
        // The loop runs at most twice. The first failure gives retry=1, so shouldRetry returns
        // true; the second gives retry=2, so the loop stops. A success ends it after one call.
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, 21313, retry, response));

        // A null response after both attempts maps to -1000, so the null check below is reached
        // only when err is 0.
        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesDecrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesDecrypt output is null", "unknown error!", -1000);
        }

        return response.getOutput();
    }

    @Override
    public byte[] aesEncrypt(byte[] input) throws SecurityKeyException {
        // Type 5 is written only into the package header; the native call itself always uses the
        // AES encrypt type.
        int type = 5;
        int version = this.config.getByteAt(1);
        return this.encryptWithKey(input, type, version);
    }

    @Override
    public byte[] aesEncrypt(byte[] input, String encryptPolicy) throws SecurityKeyException {
        int encryptType = 5;
        // Malformed JSON is only logged, and encryption falls back to type 5. A policy without
        // "encryptionType" also keeps 5.
        try {
            JSONObject jUpdate = new JSONObject(encryptPolicy);
            if (jUpdate.has("encryptionType")) {
                encryptType = jUpdate.getInt("encryptionType");
            }
        } catch (JSONException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        int version = this.config.getByteAt(1);
        return this.encryptWithKey(input, encryptType, version);
    }

    @Override
    public byte[] rsaDecrypt(byte[] input) throws SecurityKeyException {
        // Unlike aesDecrypt, there is no check on the payload's encrypt type; only the key version
        // is compared, against config slot 2.
        checkSoLoaded();
        EncryptedPayload pkg = EncryptedPayload.parse(input);
        int sdkKeyVersion = this.config.getByteAt(2);
        if (pkg.keyVersion > sdkKeyVersion) {
            String errorMsg = "rsaDecrypt  not supported for pkg.KeyVersion(" + pkg.keyVersion + ") > sdk_currentKeyVersion(" + sdkKeyVersion + ")";
            String errorDesc = "decrypt  keyversion  of the data is greater than the currently supported version";
            throw com.android.tools.r8.a_2.u("SecurityKey", errorMsg, errorDesc, 183);
        }
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        req.setKeyVersion(pkg.keyVersion);
        req.setData(pkg.body);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, 21315, retry, response));

        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "rsaDecrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "rsaDecrypt output is null", "unknown error!", -1000);
        }
        return response.getOutput();
    }

    @Override
    public byte[] rsaEncrypt(byte[] input) throws SecurityKeyException {
        // Always uses the newest RSA version from config slot 2.
        int version = this.config.getByteAt(2);
        return this.rsaEncryptWithVersion(input, version);
    }


    @Override
    public boolean signatureVerify(byte[] data, byte[] signature) throws SecurityKeyException {
        EncryptedPayload encryptedPayload;
        NativeResponse response;
        checkSoLoaded();
        encryptedPayload = EncryptedPayload.parse(signature);
        int keyVersion = encryptedPayload.keyVersion;
        // Signature key versions are bounded by config slot 4.
        int sdkKeyVersion = this.config.getByteAt(4);
        if (keyVersion > sdkKeyVersion) {
            String errorMsg = "signatureVerify  not supported for pkg.KeyVersion(" + keyVersion + ") > sdk_currentKeyVersion(" + sdkKeyVersion + ")";
            String errorDesc = "decrypt  keyversion  of the data is greater than the currently supported version";
            throw com.android.tools.r8.a_2.u("SecurityKey", errorMsg, errorDesc, 183);
        }
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.VERIFY.ordinal());
        req.setEncryptType(0);
        req.setKeyVersion(keyVersion);
        // The native verify expects the data followed immediately by the signature body. For
        // example, 10 data bytes and a 256-byte signature body give a 266-byte buffer.
        byte[] d = new byte[data.length + encryptedPayload.body.length];
        System.arraycopy(data, 0, d, 0, data.length);
        System.arraycopy(encryptedPayload.body, 0, d, data.length, encryptedPayload.body.length);
        req.setData(d);

        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, 21317, retry, response));

        // Native failure after retries yields false instead of an exception. Parse and version
        // errors above still throw.
        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "sign fail:" + err);
            return false;
        }
        return true;
    }

    public byte[] encryptWithRandomKey(byte[] input) throws SecurityKeyException {
        checkSoLoaded();
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.AES_RANDOM.ordinal());
        //默认使用12字节iv
        byte[] iv = randomBytes(12);
        req.setIV(iv);
        req.setData(input);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(8, 21312, retry, response));

        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesRandomKeyEncrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesRandomKeyEncrypt output is null", "aes encrypt error", -3);
        }

        String packageName = "randomkey_v1@" + this.config.packageName;
        byte[] body = response.getOutput();
        byte[] aad = response.getAdditionalData();
        byte[] gmac = response.getGaloisMAC();
        byte[] eccPublicKey = response.getEccPublicKey();
        // The V4 entry stores AAD in cipherKey, the GMAC in salt and the ECC public key in mac.
        // decryptRandomKey reads the same fields back in the same mapping, so both sides must
        // change together.
        CryptoEntryV4 entry = (CryptoEntryV4) AdSdkUtils.createCryptoEntry(4, false);
        entry.packageName = packageName;
        entry.keyVersion = 5;
        entry.encryptType = 18;
        entry.body = body;
        entry.iv = iv;
        entry.cipherKey = aad;
        entry.salt = gmac;
        entry.mac = eccPublicKey;
        entry.encode();

        return entry.packedData;
    }

    public byte[] encryptWithFixedKey(byte[] input) throws SecurityKeyException {
        checkSoLoaded();
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        // 16-byte key byte array.
        byte[] keyBytes = randomBytes(16);// 生成密钥byte数组
        // The native fixed-key mode takes the 16 key bytes followed by the plaintext. For example,
        // a 100-byte input becomes a 116-byte buffer.
        byte[] d = new byte[keyBytes.length + input.length];
        System.arraycopy(keyBytes, 0, d, 0, keyBytes.length);
        System.arraycopy(input, 0, d, keyBytes.length, input.length);
        req.setData(d);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(6, 21312, retry, response));

        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesEncryptByFixed fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesEncryptByFixed output is null", "unknown error!", -1000);
        }

        String packageName = "fixedKey@" + this.config.packageName;
        byte[] body = response.getOutput();

        CryptoEntryV3 entry = (CryptoEntryV3) AdSdkUtils.createCryptoEntry(3, false);
        entry.keyVersion = 1;
        entry.encryptType = 16;
        entry.body = body;
        entry.packageName = packageName;
        // The key bytes travel in extend1 so decryptFixedKey can prepend them again.
        entry.extend1 = keyBytes;
        entry.encode();
        return entry.packedData;
    }

    /**
     * The version written into the package comes from the native response, not from the keyVersion
     * requested. The package name is derived from that same response version.
     */
    public byte[] signWithVersion(byte[] data, int keyVersion) throws SecurityKeyException{
        checkSoLoaded();
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.SIGN.ordinal());
        req.setEncryptType(0);
        req.setData(data);
        req.setKeyVersion(keyVersion);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, 21316, retry, response));

        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "sign fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "sign output is null", "unknown error!", -1000);
        }
        String packageName = this.config.getLibraryName(response.getKeyVersion());
        int version = response.getKeyVersion();
        byte[] body = response.getOutput();
        CryptoEntryV1 entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = version;
        entry.encryptType = 9;
        entry.body = body;
        entry.packageName = packageName;
        entry.encode();
        return entry.packedData;
    }

    @Override
    public byte[] signFast(byte[] input) throws SecurityKeyException {
        int version = this.config.getByteAt(1);
        // The SHA-256 result is a String whose bytes are encrypted. Verification must hash the
        // same way for the bodies to match.
        String hash = SdkUtils.sha256(input);
        return this.encryptWithKeyRetry(hash.getBytes(), 17, version, 21321);
    }

    @Override
    public boolean signatureVerifyFast(byte[] origin, byte[] signature) throws SecurityKeyException{
        // Verification re-encrypts the hash with the signature's own key version and compares
        // ciphertext bodies byte for byte. A match is possible only if the native encryption
        // produces the same body for the same input and version.
        String hash = SdkUtils.sha256(origin);
        EncryptedPayload payload = EncryptedPayload.parse(signature);
        int version = payload.keyVersion;
        byte[] signed = payload.body;
        byte[] encryptedHash = this.encryptWithKeyRetry(hash.getBytes(), 17, version, 21322);

        byte[] encryptedHashBytes = EncryptedPayload.parse(encryptedHash).body;
        return Arrays.equals(signed, encryptedHashBytes);
    }

    @Override
    public int getCurCipherMode() {
        // keyCount is set to 4 by initNative.
        return this.config.keyCount;
    }

    @Override
    public boolean setCipherMode(int cipherMode) {
        // Only modes 3 and 4 pass. Any other value logs and returns false without touching the
        // config.
        switch (cipherMode) {
            case 3:
            case 4:
                break;
            default:
                SdkLogger.error("SecurityKey", "setCipherMode not supported:" + cipherMode);
                return false;
        }

        this.updateToken();
        return true;
    }

    @Override
    public int getKeyVersion(int encryptType) {
        return this.config.getByteAt(encryptType);
    }

    @Override
    public byte[] getProtocolHeader(int encryptType) throws SecurityKeyException {
        checkSoLoaded();
        int ver = 0;
        // Types 5, 15 and 17 read slot 1, and types 6 and 10 read slot 2. Type 16 is fixed at
        // version 1, and any other type leaves ver at 0.
        switch (encryptType) {
            case 5:
            case 15:
                ver = this.config.getByteAt(1);
                break;
            case 6:
            case 10:
                ver = this.config.getByteAt(2);
                break;
            case 16:
                ver = 1;
                break;
            case 17:
                ver = this.config.getByteAt(1);
                break;
        }
        // Type 16 gets a V3 header carrying a fresh random key on every call. All other types get
        // a V1 header named after the library name for their version.
        if (encryptType == 16) {
            String packageName = "fixedKey@" + this.config.packageName;
            byte[] keyBytes = randomBytes(16);// 生成密钥byte数组
            CryptoEntryV3 fe = (CryptoEntryV3) AdSdkUtils.createCryptoEntry(3, false);
            fe.keyVersion = 1;
            fe.encryptType = encryptType;
            fe.packageName = packageName;
            fe.extend1 = keyBytes;
            fe.encode();
            return fe.headerData;
        }
        String packageName = this.config.getLibraryName(ver);
        CryptoEntryV1 fe = AdSdkUtils.createCryptoEntry(1, false);
        fe.keyVersion = ver;
        fe.encryptType = encryptType;
        fe.packageName = packageName;
        fe.encode();
        return fe.headerData;
    }

    @Override
    public boolean storeKey(String keyConfig) throws SecurityKeyException {
        throw new SecurityKeyException("Not Supported.", 601);
    }


    @Override
    public String getUniqueId() {
        // keyAlias is filled by initNative.
        return this.config.keyAlias;
    }


    public final boolean initNative() {
        if (this.config == null || this.config.context == null) {
            SdkLogger.error("SecurityKey", "Configure or context is null!");
            return false;
        }

        // The class flag is set before the load check, so it is set even when the native library
        // did not load.
        SDKCipherNative.initClass = true;

        if (!SDKCipherNative.isLoadSoOK) {
            SdkLogger.error("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!");
            return true;
        }

        // Native init receives the application context rather than the caller's context.
        if (!SDKCipherNative.init(this.config.context.getApplicationContext())) {
            SdkLogger.error("SecurityKey", "SDKCipherNative init fail!");
            return false;
        }

        NativeResponse response;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.GET_UNIQUE_ID.ordinal());
        req.setEncryptType(0);
        // One native query supplies both the key versions (stored as packedValue, read later
        // through getByteAt) and a public-key hash.
        response = SDKCipherNative.execute(req);

        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "SDKCipherNative get fail:" + err);
            return false;
        }

        String keyAlias = "unknown";
        if (TextUtils.isEmpty(keyAlias)) {
            keyAlias = "Unknown";
        }

        this.config.keyAlias = keyAlias;
        this.config.packedValue = response.getKeyVersion();
        HexCodec.encode(response.getPubicKeyHash());

        String packageName = this.config.context.getPackageName();
        if (packageName == null) {
            SdkLogger.error("SecurityKey", "sdk cipher packageName fail");
            return false;
        }
        // keyCount 4 makes updateToken choose a prefixed library name.
        this.config.keyCount = 4;
        this.config.packageName = packageName;
        this.config.tag = packageName;

        if (TextUtils.isEmpty(packageName)) {
            this.config.tag = "unknown";
        } else {
            // The tag is the last dot-separated segment of the package name; for example,
            // "com.example.app" gives "app". A name with no dot is kept whole.
            int index = packageName.lastIndexOf('.');
            if (index != -1) {
                this.config.tag = packageName.substring(index + 1);
            }
        }
        if (this.config.tag.length() > 16) {
            this.config.tag = this.config.tag.substring(0, 15);
        }

        // Must run after packageName is stored, because the token name is built from it.
        this.updateToken();

        return true;

    }

    /**
     * Returns true, meaning "call again", only when the response is null or has a non-zero error
     * and fewer than two attempts have been made. Nulls are reported to DataCollector with code
     * 1000. Action 21322, used by signatureVerifyFast, is never reported.
     */
    public boolean shouldRetry(int cipherMode, int operateType, int retryTimes, NativeResponse response) {
        if (response == null) {
            if (debugMode && operateType != 21322) {
                DataCollector.collect(this.config.context, cipherMode, retryTimes, operateType, 1000);
            }
            SdkLogger.error("SecurityKey", "Actiontype " + DataCollector.getActionName(operateType) + "return null");
            return (retryTimes < 2);
        }
        if (debugMode && operateType != 21322) {
            DataCollector.collect(this.config.context, cipherMode, retryTimes, operateType, response.getErr());
        }
        if (response.getErr() == 0) {
            return false;
        }
        SdkLogger.error("SecurityKey", "Actiontype " + DataCollector.getActionName(operateType) + "error: " + response.getErr());
        return (retryTimes < 2);
    }

    /**
     * Same as encryptWithKey except that the caller chooses the action code reported during
     * retries. The native call always uses the AES encrypt type; encryptType only labels the
     * package header.
     */
    public final byte[] encryptWithKeyRetry(byte[] input, int encryptType, int keyVersion, int actionType) throws SecurityKeyException {
        checkSoLoaded();
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        req.setData(input);
        req.setKeyVersion(keyVersion);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, actionType, retry, response));
        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesEncrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesEncrypt output is null", "unknown error!", -1000);
        }

        // Version and package name come from the version the native side actually used, which may
        // differ from the keyVersion requested.
        String packageName = this.config.getLibraryName(response.getKeyVersion());
        int version = response.getKeyVersion();
        byte[] body = response.getOutput();

        CryptoEntryV1 entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = version;
        entry.encryptType = encryptType;
        entry.body = body;
        entry.packageName = packageName;
        entry.encode();

        return entry.packedData;
    }

    public final byte[] encryptWithKey(byte[] input, int encryptType, int keyVersion) throws SecurityKeyException {
        checkSoLoaded();
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.AES.ordinal());
        req.setData(input);
        req.setKeyVersion(keyVersion);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, 21312, retry, response));
        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesEncrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesEncrypt output is null", "unknown error!", -1000);
        }

        String packageName = this.config.getLibraryName(response.getKeyVersion());
        int version = response.getKeyVersion();
        byte[] body = response.getOutput();

        CryptoEntryV1 entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = version;
        entry.encryptType = encryptType;
        entry.body = body;
        entry.packageName = packageName;
        entry.encode();

        return entry.packedData;
    }

    /**
     * Packages are labelled with encrypt type 7 whatever the input; the retry loop reports action
     * 21314.
     */
    public byte[] rsaEncryptWithVersion(byte[] input, int keyVersion) throws SecurityKeyException {
        checkSoLoaded();
        NativeResponse response;
        int retry = 0;
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.ENCRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.RSA.ordinal());
        req.setData(input);
        req.setKeyVersion(keyVersion);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(4, 21314, retry, response));

        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "rsaEncrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "rsaEncrypt output is null", "unknown error!", -1000);
        }
        String packageName = this.config.getLibraryName(response.getKeyVersion());
        int version = response.getKeyVersion();
        byte[] body = response.getOutput();

        CryptoEntryV1 entry = AdSdkUtils.createCryptoEntry(1, false);
        entry.keyVersion = version;
        entry.encryptType = 7;
        entry.body = body;
        entry.packageName = packageName;
        entry.encode();
        return entry.packedData;
    }


    @Override
    public byte[] rsaEncrypt(byte[] input, String keyAlias) throws SecurityKeyException{
        // keyAlias does not take part; the newest RSA version from slot 2 is always used.
        int version = this.config.getByteAt(2);
        return this.rsaEncryptWithVersion(input, version);
    }

    @Override
    public byte[] sign(byte[] input, String keyAlias) throws SecurityKeyException {
        // Signing uses the RSA version slot 2, not the signature slot 4 that signatureVerify
        // checks against.
        int version = this.config.getByteAt(2);
        return this.signWithVersion(input, version);
    }

    @Override
    public byte[] sign(byte[] input) throws SecurityKeyException{
        int version = this.config.getByteAt(2);
        return this.signWithVersion(input, version);
    }

    @Override
    public String getToken() {
        // Returns the library name built by updateToken.
        return this.config.libraryName;
    }

    public final void updateToken() {
        if (this.config.keyCount == 4
                || this.config.keyCount == 1
                || this.config.keyCount == 3) {
            if (this.getKeyVersion(1) == 1) {
                this.config.libraryName = "jnisgmain@" + this.config.packageName;
            } else {
                this.config.libraryName = "jnisgmain_v2@" + this.config.packageName;
            }
        } else {
            this.config.libraryName = this.config.packageName;
        }
    }

    /**
     * Called first by every native-backed operation, so a missing library fails fast with code 182
     * instead of reaching the native calls.
     */
    public final void checkSoLoaded() throws SecurityKeyException{
        if (!SDKCipherNative.isLoadSoOK) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "SDKCipherNative libvivoseckey.so is load failed, please check!", "libvivoseckey.so is load failed,please check!", 182);
        }
    }

    public byte[] randomBytes(int length) {
        // A new SecureRandom is created per call; the returned array is filled completely.
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[length];
        random.nextBytes(salt);
        return salt;
    }

    public byte[] decryptRandomKey(byte[] encryptedData) throws SecurityKeyException {
        checkSoLoaded();
        // Each field the native decrypt needs is checked before the call. A missing package name
        // or header field throws code 150, and a missing body throws code 151.
        CryptoEntryV4 entry = (CryptoEntryV4) AdSdkUtils.parseCryptoEntry(encryptedData);
        if (TextUtils.isEmpty(entry.packageName)) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackageV4 packageName is empty!", "crypto header problem", 150);
        }
        byte[] cipherText = entry.body;
        if (cipherText == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackageV4 body is null!", "crypto body problem", 151);
        }
        byte[] iv = entry.iv;
        if (iv == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackageV4 IV is null!", "crypto header problem", 150);
        }
        byte[] aad = entry.cipherKey;
        if (aad == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackageV4 AAD is null!", "crypto header problem", 150);
        }
        byte[] gmac = entry.salt;
        if (gmac == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackageV4 GMAC is null!", "crypto header problem", 150);
        }
        byte[] iEccPublicKeyBytes = entry.mac;
        if (iEccPublicKeyBytes == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackageV4 eccPubKey is null!", "crypto header problem", 150);
        }
        NativeResponse response;
        int retry = 0;
        // The key version is taken from the package, which encryptWithRandomKey always sets to 5.
        int keyVersion = entry.keyVersion;
        NativeRequest request = new NativeRequest();
        request.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        request.setEncryptType(SDKCipherNative.EncryptType.AES_RANDOM.ordinal());
        request.setKeyVersion(keyVersion);
        request.setIV(iv);
        request.setAdditionalData(aad);
        request.setGaloisMAC(gmac);

        request.setEccPublicKey(iEccPublicKeyBytes);
        request.setData(cipherText);
        do {
            response = SDKCipherNative.execute(request);
            retry++;
        } while (shouldRetry(8, 21313, retry, response));
        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesRandomKeyDecrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesRandomKeyDecrypt output is null", "aes decrypt error", -3);
        }
        return response.getOutput();
    }

    public byte[] decryptFixedKey(byte[] encryptedData) throws SecurityKeyException {
        checkSoLoaded();
        CryptoEntryV3 entry = (CryptoEntryV3) AdSdkUtils.parseCryptoEntry(encryptedData);
        if (TextUtils.isEmpty(entry.packageName)) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackage packageName is empty!", "crypto header problem", 150);
        }
        byte[] body = entry.body;
        if (body == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "buildProtocolPackage body is null!", "crypto body problem", 151);
        }
        NativeResponse response;
        int retry = 0;
        int keyVersion = entry.keyVersion;
        byte[] keyBody = entry.extend1;
        if (keyBody == null) {
            throw new SecurityKeyException("aes decrypt error", -10);
        }
        new String(keyBody);
        // The stored key must be at least 16 bytes, matching the 16 random bytes produced by
        // encryptWithFixedKey; shorter or missing keys throw code -10.
        if (keyBody.length <= 15) {
            throw new SecurityKeyException("aes decrypt error", -10);
        }
        NativeRequest req = new NativeRequest();
        req.setOperateType(SDKCipherNative.OperateType.DECRYPT.ordinal());
        req.setEncryptType(SDKCipherNative.EncryptType.AES_FIXED.ordinal());
        req.setKeyVersion(keyVersion);
        // Rebuilds the same key-then-data layout that encryptWithFixedKey sent to the native side.
        byte[] d = new byte[keyBody.length + body.length];
        System.arraycopy(keyBody, 0, d, 0, keyBody.length);
        System.arraycopy(body, 0, d, keyBody.length, body.length);
        req.setData(d);
        do {
            response = SDKCipherNative.execute(req);
            retry++;
        } while (shouldRetry(6, 21313, retry, response));
        int err = response != null ? response.getErr() : -1000;
        if (err != 0) {
            SdkLogger.error("SecurityKey", "aesDecrypt fail:" + err);
            throw new SecurityKeyException(err);
        }
        if (response.getOutput() == null) {
            throw com.android.tools.r8.a_2.u("SecurityKey", "aesDecrypt output is null", "unknown error!", -1000);
        }
        return response.getOutput();
    }
}
