/*
 * Provides the two crypto helpers used for the chapter service. One decrypts Base64 content with
 * AES-CBC, using the key and IV from NovelUtils.yuewenParams. The other signs requests with
 * HMAC-SHA256 and returns lowercase hex. Both catch every exception, log it and return null
 * instead of throwing.
 */
package com.vivo.vreader.novel.utils;

import com.vivo.vreader.novel.reader.model.bean.YuewenParams;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class YuewenCrypto {
    
    /**
     * AES/CBC/NoPadding 解密
     */
    public static String decrypt(String cipherTextBase64) {

        // Returns null until the parameters have been set, and uses whatever contentKey and
        // contentIv hold at call time.
        YuewenParams params = NovelUtils.yuewenParams;
        if (params == null) {
            return null;
        }

        try {
            //Base64解码
            byte[] encrypted = Base64Decoder.decode(cipherTextBase64);

            //创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            
            //初始化密钥
            Key keySpec = new SecretKeySpec(params.contentKey.getBytes(StandardCharsets.UTF_8), "AES");
            
            //指定向量并初始化为解密模式
            AlgorithmParameterSpec ivSpec = new javax.crypto.spec.IvParameterSpec(params.contentIv.getBytes(StandardCharsets.UTF_8));
            // The UTF-8 bytes of contentKey must be 16, 24 or 32 long and those of contentIv 16
            // long, or init throws and null is returned.
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

            //解密
            byte[] decrypted = cipher.doFinal(encrypted);
            // With NoPadding the decoded input must be a whole number of 16-byte blocks, or
            // doFinal throws. Any filler bytes the sender added stay in the returned string.
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * HMAC-SHA256 签名，返回十六进制字符串
     */
    public static String hmacSha256Hex(String timestamp, String nonce, String appKey) {
        try {
            // The message is nonce then timestamp, the reverse of the parameter order: nonce "ab"
            // and timestamp "17" sign "ab17".
            byte[] data = (nonce + timestamp).getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = appKey.getBytes(StandardCharsets.UTF_8);

            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(data);

            StringBuilder hexStringBuilder = new StringBuilder();
            for (int i = 0; rawHmac != null && i < rawHmac.length; i++) {
                // Masking with 0xFF maps a negative byte to 0..255, so -1 becomes "ff". A single
                // digit such as "a" gets a leading 0, giving 64 hex characters for the 32-byte
                // digest.
                String hex = Integer.toHexString(0xFF & rawHmac[i]);
                if (hex.length() == 1) {
                    hexStringBuilder.append('0');
                }
                hexStringBuilder.append(hex);
            }
            return hexStringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
