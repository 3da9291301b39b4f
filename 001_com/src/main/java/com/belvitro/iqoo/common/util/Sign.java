/*
 * Builds signatures of the form "version|number" from a key prefix and a list of values. Callers
 * get the proxy held in sign, so ISign.getSign calls land in invoke. invoke picks the prefix from
 * KEYS by version, or takes the caller's own key for version "3". It then joins the values after
 * removing four-byte UTF-8 sequences and passes the text to MD5Hash. MD5Hash folds the MD5 digest
 * into a 32-bit unsigned decimal number.
 */
package com.belvitro.iqoo.common.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sign implements ISign, InvocationHandler {
    /**
     * Maps version strings to key prefixes; VivoSign.checkSign rejects any version that is not a
     * key here.
     */
    public static Map<String, String> KEYS = new HashMap<String, String>() {
        public static final long serialVersionUID = 1;

        {
            put("1", "SIGN_KEY_1_PLACEHOLDER");
            put("2", "SIGN_KEY_2_PLACEHOLDER");
        }
    };
    /**
     * Must stay above sign: static fields initialise in order, and sign reads target's class and
     * interfaces, so swapping them would fail with a null target.
     */
    public static InvocationHandler target = new Sign();
    /**
     * A dynamic proxy over ISign whose only handler is invoke, so getSign on this instance never
     * runs Sign.getSign directly.
     */
    public static ISign sign = ((ISign) Proxy.newProxyInstance(target.getClass().getClassLoader(), target.getClass().getInterfaces(), target));

    // Either the plain hex digest, or a numeric checksum folded from the reversed hex digest
    public static String MD5Hash(String string, Boolean upper) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(string.getBytes("utf-8"));
            byte[] bArr = messageDigest.digest();
            StringBuffer stringBuffer = new StringBuffer();
            int length = bArr.length;
            for (int i = 0; i < length; i++) {
                // Bytes below 16 get a leading zero, so the hex text is always 32 characters; the
                // fixed substring below depends on that length.
                if (Integer.toHexString(bArr[i] & 255).length() == 1) {
                    stringBuffer.append("0");
                    stringBuffer.append(Integer.toHexString(bArr[i] & 255));
                } else {
                    stringBuffer.append(Integer.toHexString(bArr[i] & 255));
                }
            }
            // With false, the result is the 32-character lowercase hex digest.
            if (!upper) {
                return stringBuffer.toString();
            }
            // Reverses the hex text and keeps the 17 characters at indexes 7 to 23.
            String hexStr = stringBuffer.reverse().toString().substring(7, 24);
            long intValue = 0;
            long intValue2 = 0;
            // The first 7 hex digits form a value of at most 0x0FFFFFFF.
            for (int i2 = 0; i2 < 7; i2++) {
                intValue2 = (((long) Integer.parseInt(hexStr.substring(i2, i2 + 1), 16)) + (16 * intValue2));
            }
            // The remaining 10 digits can reach 2^40 - 1, which is why a long is used.
            for (int i3 = 7; i3 < hexStr.length(); i3++) {
                intValue = (((long) Integer.parseInt(hexStr.substring(i3, i3 + 1), 16)) + (16 * intValue));
            }
            // Keeps the low 32 bits of the sum. For example, 1 plus 0xFFFFFFFF gives 0x100000000,
            // which masks to 0 and returns "0".
            return new Long((intValue + intValue2) & 4294967295L).toString();
        } catch (Exception e) {
            return "0";
        }
    }

    public static ISign getInstance() {
        ISign instance = sign;
        if (instance == null && instance instanceof Sign) {
            sign = new Sign();
        }
        return sign;
    }

    /**
     * Prefixes every value with a colon, so ["a", null] becomes ":a:" before hashing. A null array
     * hashes the empty string.
     */
    public String getSign(String key, String[] strings, String selfKey) {
        StringBuffer queryStr = new StringBuffer();
        if (strings != null) {
            for (String str : strings) {
                if (str == null) {
                    str = "";
                }
                queryStr.append(":");
                queryStr.append(str);
            }
        }
        return MD5Hash(queryStr.toString(), true);
    }

    /**
     * Removes characters that UTF-8 encodes in four bytes, such as those outside the Basic
     * Multilingual Plane, and keeps all other bytes.
     */
    public String getUtf8OnlyString(String str) {
        try {
            List<Byte> bytes = new ArrayList<>();
            byte[] strBytes = str.getBytes("utf-8");
            int length = strBytes.length;
            for (int i = 0; i < length; i++) {
                byte b = strBytes[i];
                // A lead byte of the form 11110xxx starts a four-byte sequence, which is skipped
                // whole when four bytes remain. For example, "a", a four-byte character, then "b"
                // encode to 6 bytes and come back as "ab".
                if ((b & 248) != 240 || length - i < 4) {
                    bytes.add(Byte.valueOf(b));
                } else {
                    i += 3;
                }
            }
            byte[] bArr = new byte[bytes.size()];
            for (int i2 = 0; i2 < bArr.length; i2++) {
                bArr[i2] = bytes.get(i2).byteValue();
            }
            return new String(bArr, "utf-8");
        } catch (Exception e) {
            // On failure, including null input, the result is the empty string.
            return "";
        }
    }

    // Calls to ISign.getSign on the proxy end up here
    @Override
    public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
        // Receives the getSign arguments: args[0] is the version, args[1] the value array and
        // args[2] the own key.
        StringBuffer key = new StringBuffer();
        // The version used when the first argument is not a String.
        String strVersion = "2";
        // With fewer than two arguments nothing is appended, so the empty string is hashed.
        if (args != null && args.length > 1) {
            Object[] values = new Object[0];
            if (args[0] instanceof String) {
                strVersion = (String) args[0];
            }
            if (args[1] instanceof Object[]) {
                values = (Object[]) args[1];
            }
            String strKey = KEYS.get(strVersion);
            // Version "3" signs with the caller's own key instead of a KEYS entry. A version
            // missing from KEYS appends "null", as StringBuffer does for a null String.
            key.append("3".equals(strVersion) ? (String) args[2] : strKey);
            for (Object obj1 : values) {
                if (obj1 == null) {
                    obj1 = "";
                }
                key.append(":");
                key.append(getUtf8OnlyString(obj1.toString()));
            }
        }
        // For version "2", the key K and values x, y give "2|" followed by MD5Hash of "K:x:y".
        return new StringBuilder().append(strVersion).append("|").append(MD5Hash(key.toString(), (Boolean) true)).toString();
    }
}
