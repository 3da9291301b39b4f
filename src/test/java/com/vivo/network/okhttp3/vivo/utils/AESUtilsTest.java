/*
 * Compares AESUtils with a reference javax.crypto AES/CBC/PKCS5Padding cipher that uses KEY as the
 * key and IV as the IV. encrypt must return the ciphertext as uppercase hex, and decrypt must
 * accept it as Base64.
 */
package com.vivo.network.okhttp3.vivo.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC with the key and the IV passed in that order, as a partner's cipher uses them. */
@RunWith(RobolectricTestRunner.class)
public class AESUtilsTest {

    /**
     * Both are 16 ASCII characters, giving a 16-byte AES-128 key and the 16-byte IV that CBC needs
     * for AES's block size.
     */
    private static final String KEY = "0123456789abcdef";
    private static final String IV = "fedcba9876543210";

    private static byte[] partnerEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void encryptsAndDecryptsWithTheKeyAsKeyAndTheIvAsIv() throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : partnerEncrypt("chapter 12")) {
            // The mask turns a negative byte such as -1 into 255, so %02X prints FF rather than a
            // sign-extended value. Single digits are zero-padded.
            hex.append(String.format("%02X", b & 0xFF));
        }
        assertEquals(hex.toString(), AESUtils.encrypt("chapter 12", KEY, IV));
        String data = Base64.encodeToString(partnerEncrypt("chapter 12"), Base64.DEFAULT);
        assertEquals("chapter 12", AESUtils.decrypt(data, KEY, IV));
    }
}
