/*
 * Decodes and validates a Base64 protocol package: a binary header carrying a length, a CRC32 over
 * the rest, a version, a cipher mode and a run of fields each prefixed by a one-byte length. The
 * constructor checks the length and the CRC. parseHeader then walks the fields in order, checking
 * the version, the expected tag and the package name, and stores the mode, crypto tag and body in
 * public fields. buildForConstructor and buildForMethod decode the Base64 text and choose the tag
 * and the package rule. getCipherMode builds through buildForMethod, keeps results in the static
 * caches map keyed by the encoded text, and returns only the mode. Invalid input surfaces as
 * SecurityKeyException with a numeric code.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.SecurityKeyCipher;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

import vivo.util.VLog;

public class SecurityLevelProtocolPackage {
    /**
     * Keyed by the Base64 text, not the decoded bytes; getCipherMode adds an entry only after a
     * successful build, and nothing here removes entries.
     */
    public static HashMap<String, SecurityLevelProtocolPackage> caches = new HashMap<String, SecurityLevelProtocolPackage>();
    public Context mContext;
    public String pkgName;
    /**
     * Read by parseHeader from bytes 14 to 17 and returned by getCipherMode.
     */
    public int mode;
    // true:检测有效性
    public boolean isCheckCRC = true;
    /**
     * Decoded package bytes; parseHeader reads every field from this array by fixed and
     * length-derived offsets.
     */
    public byte[] entry = null;
    /**
     * Stays empty when the header ends right after the key field.
     */
    public String cryptoTag = "";
    /**
     * Stays a zero-length array when the header ends before the body field, so readers get an
     * empty array rather than null.
     */
    public byte[] body = new byte[0];

    public enum ProtectionThreadMode {
        NONE, SDK_PROTECTION, APP_PROTECTION, END
    }

    public SecurityLevelProtocolPackage(Context context, String pkgName, byte[] entry, boolean isCheckCRC, String tag) throws SecurityKeyException {
        super();
        // Empty input is rejected with code 1000 before any field is read; input shorter than the
        // four-byte length field is rejected with code 181.
        if (null == entry || entry.length == 0) {
            throw new SecurityKeyException("Entry body must not be empty", 1000);
        }

        mContext = context;
        this.pkgName = pkgName;
        this.entry = entry;
        this.isCheckCRC = isCheckCRC;

        // 校验entry
        if (entry.length < 4) {
            throw new SecurityKeyException("Illegal " + "header length" + ":" + entry.length, 181);
        }
        byte[] lengthArr = new byte[4];
        System.arraycopy(entry, 0, lengthArr, 0, 4);
        // The first four bytes hold a total length, which must be positive and no larger than the
        // decoded array. Longer arrays are still accepted, and the CRC still covers every byte to
        // the end.
        int length = AdSdkUtils.bytesToInt(lengthArr);
        if (length > 0) {
            if (this.entry.length < length) {
                throw new SecurityKeyException(
                        "Header length great than entry length,entry length:" + this.entry.length + ","
                                + "header length" + ":" + length, 181);
            }

            if (this.isCheckCRC) {
                // Bytes 4 to 11 hold the expected value, and CRC32 runs over every byte from
                // offset 12 to the end; for a 40-byte entry that is 28 bytes.
                if (this.entry.length < 4 + 8) {
                    throw new SecurityKeyException("crypto header problem", 150);
                }
                boolean checked = true;
                byte[] crcArr = new byte[8];
                byte[] checkbody = new byte[this.entry.length - 4 - 8];
                System.arraycopy(this.entry, 4, crcArr, 0, 8);
                System.arraycopy(this.entry, 4 + 8, checkbody, 0, this.entry.length - 4 - 8);
                long key1 = AdSdkUtils.bytesToLong(crcArr);
                CRC32 crc32 = new CRC32();
                crc32.update(checkbody);
                long key2 = crc32.getValue();
                if (key1 != key2) {
                    checked = false;
                }
                // A mismatch throws code 1000, the same code used for empty input.
                if (!checked) {
                    throw new SecurityKeyException("header data verify failed，expect the CRC for " + key1 + " but get" + key2, 1000);
                }
            }
        } else {
            // entry invalid
            throw new SecurityKeyException("Illegal " + "header length" + ":" + length, 181);
        }

        // SecurityKeyException from parseHeader still propagates out of the constructor; only the
        // encoding exception is caught, and UTF-8 is a charset every Java platform must support.
        try {
            parseHeader(tag);
        } catch (UnsupportedEncodingException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
    }

    public static int getCipherMode(Context context, String entry) {
        // 4 is the mode returned when the package can't be built; failed builds are not cached, so
        // the same text is decoded and checked again on the next call.
        int mode = 4;
        try {
            SecurityLevelProtocolPackage pkg = SecurityLevelProtocolPackage.caches.get(entry);
            if (pkg == null) {
                // Built with a null package name, so the header's package must equal the app's own
                // package name.
                pkg = SecurityLevelProtocolPackage.buildForMethod(context, null, entry);
                SecurityLevelProtocolPackage.caches.put(entry, pkg);
            }
            mode = pkg.mode;
            SdkLogger.info("SecurityKey", "resetVivoCipher buildProtocolPackageForMethod cipherMode=" + mode + ",mode=" + SecurityKeyCipher.modeToString(mode));
        } catch (SecurityKeyException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        return mode;
    }

    public static SecurityLevelProtocolPackage buildForConstructor(Context context, String pkgName, String entry) throws SecurityKeyException {
        SecurityLevelProtocolPackage dataJson = null;
        try {
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is
            // rethrown as SecurityKeyException with code -1000; validation errors from the
            // constructor pass through unchanged.
            byte[] input = Base64.decode(entry, Base64.NO_PADDING | Base64.NO_WRAP);
            // Uses the tag "forConstructor" and the caller's package name; when that name is
            // non-empty, parseHeader matches it by prefix rather than equality.
            dataJson = new SecurityLevelProtocolPackage(context, pkgName, input, true, "forConstructor");
        } catch (IllegalArgumentException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }

        return dataJson;
    }

    public static SecurityLevelProtocolPackage buildForMethod(Context context, String pkgName, String entry) throws SecurityKeyException {
        SecurityLevelProtocolPackage dataJson = null;
        try {
            byte[] input = Base64.decode(entry, Base64.NO_PADDING | Base64.NO_WRAP);
            // The pkgName parameter is not forwarded and null is passed instead, so the header's
            // package is compared with the Context's package name, and the tag must be
            // "forMethod".
            dataJson = new SecurityLevelProtocolPackage(context, null, input, true, "forMethod");
        } catch (IllegalArgumentException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
        return dataJson;
    }

    /**
     * Parses the header: length(4), crc(8), version(2), mode(4), followed by
     * one-byte length prefixed tag, package name, key, crypto tag, body and padding.
     */
    public void parseHeader(String tag) throws SecurityKeyException, UnsupportedEncodingException {
        byte header[] = entry;

        // The first 14 bytes (length 4, CRC 8, version 2) must be present before the version is
        // read, even when the constructor skipped the CRC check.
        if (header.length < 14) {
            throw new SecurityKeyException("crypto header problem", 150);
        }

        byte[] versionArr = new byte[2];
        System.arraycopy(entry, 12, versionArr, 0, 2);
        int version = AdSdkUtils.bytesToInt(versionArr);
        if (version != 1) {
            throw new SecurityKeyException("Unsupported version of:" + version
                    + " for this Header + " + SecurityLevelProtocolPackage.class, 181);
        }

        // 19 bytes are needed so that the mode (bytes 14 to 17) and the tag length byte at offset
        // 18 are all present.
        if (header.length < 19) {
            throw new SecurityKeyException("crypto header problem", 150);
        } else {
            byte[] modeArr = new byte[4];
            System.arraycopy(header, 14, modeArr, 0, 4);
            mode = AdSdkUtils.bytesToInt(modeArr);
        }

        byte[] tagLengthArr = new byte[1];
        tagLengthArr[0] = header[18];
        Integer tagLength = AdSdkUtils.bytesToInt(tagLengthArr);

        String headerTag;
        // Each bounds check also covers the next field's length byte. With tagLength 3, the tag
        // fills bytes 19 to 21 and the package length byte sits at 22, so at least 23 bytes (20 +
        // 3) are required.
        if (tagLength < 0 || header.length < 20 + tagLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        } else {
            byte[] headerTagArr = new byte[tagLength];
            System.arraycopy(header, 19, headerTagArr, 0, tagLength);
            headerTag = new String(headerTagArr, "UTF-8");
        }

        // The tag must exactly match the one chosen by the builder, so a package built with
        // "forConstructor" is rejected by buildForMethod, and the reverse also holds.
        if (!tag.equals(headerTag)) {
            throw new SecurityKeyException("Unsupported tag=" + headerTag
                    + " for this Header + " + SecurityLevelProtocolPackage.class, 181);
        }

        byte[] pkgLengthArr = new byte[1];
        pkgLengthArr[0] = header[19 + tagLength];
        Integer pkgLength = AdSdkUtils.bytesToInt(pkgLengthArr);

        String entryPkgName;
        if (pkgLength < 0 || header.length < 21 + tagLength + pkgLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        } else {
            byte[] entryPkgNameArr = new byte[pkgLength];
            System.arraycopy(header, 20 + tagLength, entryPkgNameArr, 0, pkgLength);
            entryPkgName = new String(entryPkgNameArr, "UTF-8");
        }

        String appPkgName = mContext.getPackageName();
        boolean checkErr = false;
        // 入参
        if (!TextUtils.isEmpty(pkgName)) {
            // Prefix match: a caller package "a.b.c" accepts a header naming "a.b".
            checkErr = !pkgName.startsWith(entryPkgName);
            if (checkErr) {
                throw new SecurityKeyException("Unsupported " + "protocol_packageName" + " of:" + entryPkgName
                        + " for this Header + " + SecurityLevelProtocolPackage.class + ",expected to be " + pkgName + ", but "
                        + entryPkgName, 181);
            }
        } else {
            // Without a caller package, the header's package must equal the app's package name
            // exactly.
            checkErr = !appPkgName.equals(entryPkgName);
            if (checkErr) {
                throw new SecurityKeyException("Unsupported " + "protocol_packageName" + " of:" + entryPkgName
                        + " for this Header + " + SecurityLevelProtocolPackage.class
                        + ",expected to be app_packageName=" + appPkgName + ", but "
                        + entryPkgName, 181);
            }
        }

        byte[] tmpLengthArr = new byte[1];
        tmpLengthArr[0] = header[20 + tagLength + pkgLength];
        Integer keyLength = AdSdkUtils.bytesToInt(tmpLengthArr);

        byte[] keyArr;
        // Worked example: tagLength 3, pkgLength 5 and keyLength 2 put the key at bytes 29 to 30,
        // so at least 31 bytes are required.
        if (keyLength < 0 || header.length < 21 + tagLength + pkgLength + keyLength) {
            throw new SecurityKeyException("crypto header problem", 150);
        } else {
            keyArr = new byte[keyLength];
            int keyIndex = 21 + tagLength + pkgLength;
            System.arraycopy(header, keyIndex, keyArr, 0, keyLength);
        }

        new String(keyArr, "UTF-8");
        // The fields after the key are optional: if the array ends right after the key, parsing
        // stops and cryptoTag and body keep their defaults; in the example above, a 31-byte header
        // stops here.
        if ((21 + tagLength + pkgLength + keyLength) >= header.length) {
            return;
        }

        tmpLengthArr = new byte[1];
        tmpLengthArr[0] = header[21 + tagLength + pkgLength + keyLength];
        Integer cryptoTagLength = AdSdkUtils.bytesToInt(tmpLengthArr);

        byte[] cryptoTagArr;
        // The crypto tag follows the same pattern: its length byte comes right after the key, and
        // this check ensures the tag bytes fit inside the array.
        if (cryptoTagLength < 0 || header.length < 22 + tagLength + pkgLength + keyLength + cryptoTagLength) {
            throw new SecurityKeyException("crypto header problem", 150);

        } else {
            cryptoTagArr = new byte[cryptoTagLength];
            System.arraycopy(header, 22 + tagLength + pkgLength + keyLength, cryptoTagArr, 0, cryptoTagLength);
        }
        cryptoTag = new String(cryptoTagArr, "UTF-8");
        // Returns early when the array ends exactly after the crypto tag, leaving body as the
        // empty default.
        if ((22 + tagLength + pkgLength + keyLength + cryptoTagLength) >= header.length) {
            return;
        }

        tmpLengthArr = new byte[1];
        tmpLengthArr[0] = header[22 + tagLength + pkgLength + keyLength + cryptoTagLength];
        Integer cryptoBodyLength = AdSdkUtils.bytesToInt(tmpLengthArr);

        byte[] cryptoBodyArr;
        // The body length byte follows the crypto tag, and the body bytes must fit inside the
        // array or code 150 is thrown.
        if (cryptoBodyLength < 0 || header.length < 23 + tagLength + pkgLength + keyLength + cryptoTagLength + cryptoBodyLength) {
            throw new SecurityKeyException("crypto header problem", 150);

        } else {
            cryptoBodyArr = new byte[cryptoBodyLength];
            System.arraycopy(header, 23 + tagLength + pkgLength + keyLength + cryptoTagLength, cryptoBodyArr, 0, cryptoBodyLength);
        }
        // body is assigned before the padding is examined; a later padding error still throws, so
        // the constructor fails and no object is produced.
        this.body = cryptoBodyArr;
        if ((23 + tagLength + pkgLength + keyLength + cryptoTagLength + cryptoBodyLength) >= header.length) {
            return;
        }

        tmpLengthArr = new byte[1];
        tmpLengthArr[0] = header[23 + tagLength + pkgLength + keyLength + cryptoTagLength + cryptoBodyLength];
        Integer padLength = AdSdkUtils.bytesToInt(tmpLengthArr);

        // Padding must also fit inside the array; a length byte pointing past the end throws code
        // 150 even though every earlier field parsed.
        if (padLength < 0 || header.length < 24 + tagLength + pkgLength + keyLength + cryptoTagLength + cryptoBodyLength + padLength) {
            throw new SecurityKeyException("crypto header problem", 150);

        } else {
            byte[] padArr = new byte[padLength];
            System.arraycopy(header, 24 + tagLength + pkgLength + keyLength + cryptoTagLength + cryptoBodyLength,
                    padArr, 0, padLength);
        }

    }
}
