/*
 * Encrypts and decrypts data with AES-256 in GCM mode, using keys that are generated and held
 * inside the Android Keystore under an alias the caller chooses. encrypt first creates or replaces
 * the key, then prepends the IV the cipher picked to the ciphertext; decrypt splits off the first
 * 12 bytes as the IV and uses a 128-bit tag. The string variants add Base64 around these and turn
 * failures into an empty string. A single static KeyStore is loaded lazily by init and shared by
 * all methods, with no locking.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;

public class KeyStoreUtil {
    private static final String TAG = "com.vivo.network.okhttp3.vivo.utils.KeyStoreUtil";

    private static final int AES_KEY_SIZE = 256;
    private static final String AES_TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * Ciphers are requested from this provider by name; if it is absent, getInstance throws
     * NoSuchProviderException, which is a GeneralSecurityException.
     */
    private static final String ANDROID_KEY_STORE_CIPHER_PROVIDER = "AndroidKeyStoreBCWorkaround";
    private static final String ANDROID_KEY_STORE_PROVIDER = "AndroidKeyStore";
    private static final String KEY_STORE_INSTANCE_NAME = "AndroidKeyStore";
    /**
     * Null until the first call that runs init; after that it is shared by every method.
     */
    private static KeyStore mKeyStore;

    public static byte[] decrypt(byte[] data, String alias) throws GeneralSecurityException {
        // Expects the layout that encryptWithAES produces: IV first, then ciphertext with tag. If
        // data is shorter than 12 bytes, the second copyOfRange throws IllegalArgumentException,
        // which decryptByKeyStoreOrBase64 catches.
        byte[] iv = Arrays.copyOfRange(data, 0, 12);
        byte[] realData = Arrays.copyOfRange(data, 12, data.length);
        return decryptWithAES(realData, alias, iv);
    }

    public static String decryptByKeyStoreOrBase64(String base64Data, String alias) {
        byte[] encryptedByKeyStoreData = Base64.decode(base64Data, Base64.DEFAULT);
        String string = "";
        try {
            byte[] original = decrypt(encryptedByKeyStoreData, alias);
            // Decodes with the default charset, matching data.getBytes() in
            // encryptByKeyStoreOrBase64.
            string = new String(original);
        } catch (GeneralSecurityException e) {
            // 解密失败时返回空字符串
        } catch (IllegalArgumentException e) {
        }
        return string;
    }

    /**
     * If getKey finds no usable entry for the alias, this returns an empty array instead of
     * throwing, so the string variant yields "".
     */
    private static byte[] decryptWithAES(byte[] encryptedData, String alias, byte[] iv) throws GeneralSecurityException {
        KeyStore.Entry entry = getKey(alias);
        if (null != entry) {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, ANDROID_KEY_STORE_CIPHER_PROVIDER);
            // With a 128-bit tag, a wrong key or altered data makes doFinal throw
            // AEADBadTagException, a GeneralSecurityException.
            cipher.init(Cipher.DECRYPT_MODE, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), new javax.crypto.spec.GCMParameterSpec(128, iv));
            return cipher.doFinal(encryptedData);
        }
        return new byte[0];
    }

    /**
     * Swallows every failure, including keystore load errors, so deleting a missing alias or using
     * an unavailable store is silent.
     */
    public static void deleteKey(String alias) {
        try {
            if (null == mKeyStore) {
                init();
            }
            mKeyStore.deleteEntry(alias);
        } catch (Exception e) {
        }
    }

    /**
     * When isRefreshKey is true, any key already under the alias is deleted before encrypting.
     * Data encrypted earlier under that alias can then no longer be decrypted.
     */
    public static byte[] encrypt(byte[] data, String alias, boolean isRefreshKey) throws GeneralSecurityException {
        if (!generateKey(alias, isRefreshKey)) {
            throw new GeneralSecurityException("Key generation failed for alias: " + alias);
        }
        return encryptWithAES(data, alias);
    }

    public static String encryptByKeyStoreOrBase64(String data, String alias) {
        String base64Data = "";
        try {
            // Passes true to refresh the key, so each call replaces the alias key and only the
            // latest ciphertext for that alias stays decryptable.
            base64Data = Base64.encodeToString(encrypt(data.getBytes(), alias, true), Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            // 加密失败时返回空字符串
        }
        return base64Data;
    }

    private static byte[] encryptWithAES(byte[] data, String alias) throws GeneralSecurityException {
        KeyStore.Entry entry = getKey(alias);
        if (null != entry) {
            Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION, ANDROID_KEY_STORE_CIPHER_PROVIDER);
            // No IV is supplied, so the keystore cipher chooses one itself; getIV reads it back so
            // it can be stored in front of the output.
            cipher.init(Cipher.ENCRYPT_MODE, ((KeyStore.SecretKeyEntry) entry).getSecretKey());
            byte[] encryptIv = cipher.getIV();
            byte[] encrypt = cipher.doFinal(data);
            // With a 12-byte IV, as decrypt expects, a 5-byte input gives 12 + 5 + 16 tag bytes =
            // 33 bytes.
            byte[] encryptData = new byte[encryptIv.length + encrypt.length];
            System.arraycopy(encryptIv, 0, encryptData, 0, encryptIv.length);
            System.arraycopy(encrypt, 0, encryptData, encryptIv.length, encrypt.length);
            return encryptData;
        }
        return new byte[0];
    }

    /**
     * Creates a 256-bit AES key only if the alias is absent, limited to GCM, no padding, and both
     * encrypt and decrypt. The parameter hides the static field of the same name.
     */
    private static void generateAESKeyIfNeed(KeyStore mKeyStore, String alias) throws KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        mKeyStore.size();
        if (!mKeyStore.containsAlias(alias)) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE_PROVIDER);
            keyGenerator.init(new KeyGenParameterSpec.Builder(alias,  KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setKeySize(AES_KEY_SIZE).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
            keyGenerator.generateKey();
        }
        mKeyStore.size();
    }

    /**
     * Turns any failure into a false return instead of throwing; encrypt converts that false into
     * a GeneralSecurityException.
     */
    public static boolean generateKey(String alias, boolean isRefreshKey) {
        boolean isSuccess = true;
        try {
            if (null == mKeyStore) {
                init();
            }
            if (isRefreshKey && mKeyStore.containsAlias(alias)) {
                deleteKey(alias);
            }
            generateAESKeyIfNeed(mKeyStore, alias);
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Returns only private-key or secret-key entries. Absence, any other entry type, or an
     * exception gives null, which the AES helpers treat as having no key.
     */
    public static KeyStore.Entry getKey(String alias) {
        try {
            if (null == mKeyStore) {
                init();
            }
            KeyStore.Entry entry = mKeyStore.getEntry(alias, null);
            if (!(entry instanceof KeyStore.PrivateKeyEntry) && !(entry instanceof KeyStore.SecretKeyEntry)) {
                return null;
            }
            return entry;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The null check here and in the callers makes repeated calls no-ops once the store has been
     * loaded with a null parameter.
     */
    private static void init() throws KeyStoreException, CertificateException, IOException, NoSuchAlgorithmException {
        if (null == mKeyStore) {
            mKeyStore = KeyStore.getInstance(KEY_STORE_INSTANCE_NAME);
            mKeyStore.load(null);
        }
    }
}
