/*
 * Builds and reads a version-3 crypto header: a byte block holding a key token, a key version, an
 * encryption type and three extension blobs, each variable part preceded by a one-byte length.
 * encode() takes the inherited fields and writes them in that order. It puts the total length and
 * a CRC32 of everything from byte 10 onward at the front, stores the block as headerBytes, appends
 * bodyBytes when present and caches the whole result in encodedBytes. parse() walks headerBytes at
 * the same offsets encode() writes. It checks that each field fits before copying it and fills
 * keyToken, keyVersion, encryptType and the extend fields.
 */
package com.vivo.seckeysdk.protocol;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import vivo.util.VLog;

public class CryptoHeader extends CryptoEntry {
    /**
     * Extension blobs that must each stay under 256 bytes to encode, because each length is
     * written as one byte; encode() replaces null with an empty array, so after encoding they are
     * non-null.
     */
    public byte[] extend1;
    public byte[] extend2;
    public byte[] extend3;

    public CryptoHeader() {
    }

    public CryptoHeader(boolean flag) {
        super(flag);
    }

    public CryptoHeader(byte[] data, boolean flag) throws SecurityKeyException {
        super(data, flag);
    }

    @Override
    public void parse() throws SecurityKeyException {
        // Only version 3 is accepted, the same value encode() writes at bytes 10-11.
        int version = getVersion();
        if (version != 3) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + "
                    + String.valueOf(CryptoHeader.class), 181);
        }
        byte[] data = this.headerBytes;
        // Byte 12 holds the token length, so at least 13 bytes are needed before reading it; each
        // nested branch checks that the next field fits, and any shortfall ends in the same error
        // code 150.
        if (data.length >= 13) {
            byte[] tokenLengthByte = new byte[1];
            tokenLengthByte[0] = data[12];
            Integer tokenLength = AdSdkUtils.bytesToInt(tokenLengthByte);
            byte[] tokenBytes = new byte[tokenLength.intValue()];
            // Example: a 3-byte token occupies bytes 13-15, so the block needs at least 16 bytes.
            if (data.length >= tokenLength.intValue() + 13) {
                System.arraycopy(data, 13, tokenBytes, 0, tokenLength);
                try {
                    // If UTF-8 decoding failed the error is only logged, keyToken keeps its
                    // previous value and parsing continues.
                    this.keyToken = new String(tokenBytes, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
                }
                byte[] keyVersionBytes = new byte[2];
                // With t as the token length, the key version is the two bytes at 13+t and 14+t.
                if (data.length >= tokenLength.intValue() + 13 + 2) {
                    System.arraycopy(data, tokenLength.intValue() + 13, keyVersionBytes, 0, 2);
                    this.keyVersion = AdSdkUtils.bytesToInt(keyVersionBytes);
                    byte[] typeBytes = new byte[1];
                    // The key version ends at tokenLength + 15, so the type byte and the first
                    // extend length byte need two bytes more.
                    if (data.length >= tokenLength.intValue() + 15 + 2) {
                        System.arraycopy(data, 15 + tokenLength.intValue(), typeBytes, 0, 1);
                        this.encryptType = AdSdkUtils.bytesToInt(typeBytes);
                        byte[] ext1LengthByte = new byte[1];
                        // The ext1 length byte at 16+t is already covered by the check above.
                        ext1LengthByte[0] = data[tokenLength.intValue() + 16];
                        Integer ext1Length = AdSdkUtils.bytesToInt(ext1LengthByte);
                        byte[] ext1Bytes = new byte[ext1Length.intValue()];
                        // ext1 fills 17+t through 16+t+e1, and the ext2 length byte follows at
                        // 17+t+e1, so 18+t+e1 bytes are required.
                        if (data.length >= ext1Length.intValue() + tokenLength.intValue() + 18) {
                            System.arraycopy(data, tokenLength.intValue() + 17, ext1Bytes, 0, ext1Length);
                            this.extend1 = ext1Bytes;
                            byte[] ext2LengthByte = new byte[1];
                            ext2LengthByte[0] = data[ext1Length.intValue() + tokenLength.intValue() + 17];
                            Integer ext2Length = AdSdkUtils.bytesToInt(ext2LengthByte);
                            byte[] ext2Bytes = new byte[ext2Length.intValue()];
                            // Same pattern: ext2 sits at 18+t+e1 and the ext3 length byte at
                            // 18+t+e1+e2, hence 19+t+e1+e2 bytes.
                            if (data.length >= ext2Length.intValue() + ext1Length.intValue() + tokenLength.intValue() + 19) {
                                System.arraycopy(data, tokenLength.intValue() + 18 + ext1Length.intValue(), ext2Bytes, 0, ext2Length);
                                this.extend2 = ext2Bytes;
                                byte[] ext3LengthByte = new byte[1];
                                ext3LengthByte[0] = data[ext1Length.intValue() + tokenLength.intValue() + ext2Length.intValue() + 18];
                                Integer ext3Length = AdSdkUtils.bytesToInt(ext3LengthByte);
                                byte[] ext3Bytes = new byte[ext3Length.intValue()];
                                // ext3 starts at 19+t+e1+e2; with a 3-byte token and all
                                // extensions empty the minimum is 22 bytes, the size encode()
                                // produces for that case.
                                if (data.length >= ext3Length.intValue() + ext2Length.intValue() + ext1Length.intValue() + tokenLength.intValue() + 19) {
                                    System.arraycopy(data, tokenLength.intValue() + 19 + ext1Length.intValue() + ext2Length.intValue(), ext3Bytes, 0, ext3Length);
                                    this.extend3 = ext3Bytes;
                                    return;
                                }
                                throw new SecurityKeyException("crypto header problem", 150);
                            }
                            throw new SecurityKeyException("crypto header problem", 150);
                        }
                        throw new SecurityKeyException("crypto header problem", 150);
                    }
                    throw new SecurityKeyException("crypto header problem", 150);
                }
                throw new SecurityKeyException("crypto header problem", 150);
            }
            throw new SecurityKeyException("crypto header problem", 150);
        }
        throw new SecurityKeyException("crypto header problem", 150);
    }

    @Override
    public byte[] encode() throws SecurityKeyException {
        // While encodedBytes stays set, the cached bytes are returned and later changes to the
        // fields do not show up in the result.
        byte[] cached = this.encodedBytes;
        if (cached != null) {
            return cached;
        }
        // The token must pass AdSdkUtils.hasNonWhitespace, otherwise the final throw reports that
        // keyToken must have a value.
        if (AdSdkUtils.hasNonWhitespace(this.keyToken)) {
            byte[] versionBytes = AdSdkUtils.shortToBytes((short) 3);
            String token = this.keyToken;
            byte[] tokenBytes = new byte[0];
            try {
                tokenBytes = token.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
            }
            // The token length is stored in a single byte, so only tokens of 0 to 255 bytes fit.
            if (tokenBytes.length >= 256) {
                throw new SecurityKeyException("keyToken.length cannot >=256", 181);
            }
            byte[] tokenLengthBytes = {(byte) tokenBytes.length};
            // keyVersion and encryptType are narrowed to a short and a byte, so any higher bits
            // are dropped.
            byte[] keyVersionBytes = AdSdkUtils.shortToBytes((short) this.keyVersion);
            byte[] typeBytes = {(byte) this.encryptType};
            // Null extensions are stored back as empty arrays, which changes the object and writes
            // a zero length byte for each.
            if (this.extend1 == null) {
                this.extend1 = new byte[0];
            }
            if (this.extend2 == null) {
                this.extend2 = new byte[0];
            }
            if (this.extend3 == null) {
                this.extend3 = new byte[0];
            }
            byte[] ext1 = this.extend1;
            if (ext1.length < 256) {
                byte[] ext2 = this.extend2;
                if (ext2.length < 256) {
                    byte[] ext3 = this.extend3;
                    if (ext3.length < 256) {
                        byte[] ext1LengthBytes = {(byte) ext1.length};
                        byte[] ext2LengthBytes = {(byte) ext2.length};
                        byte[] ext3LengthBytes = {(byte) ext3.length};
                        // The fixed part is 19 bytes (2 length, 8 CRC, 2 version, token length, 2
                        // key version, type and three extension lengths) plus the variable parts;
                        // a 3-byte token with empty extensions gives 22, and the maximum of
                        // 19+255*4=1039 still fits the short length field.
                        int length = versionBytes.length + 10 + 1 + tokenBytes.length + keyVersionBytes.length + 1 + 1 + ext1.length + 1 + ext2.length + 1 + ext3.length;
                        byte[] result = new byte[length];
                        // The CRC covers everything from byte 10 on, that is all but the length
                        // and CRC fields; in the 22-byte example that is 12 bytes.
                        int crcLength = length - 10;
                        byte[] crcInput = new byte[crcLength];
                        // Layout: total length (2), CRC32 (8), then the checksummed body
                        System.arraycopy(AdSdkUtils.shortToBytes((short) length), 0, result, 0, 2);
                        System.arraycopy(versionBytes, 0, result, 10, 2);
                        System.arraycopy(tokenLengthBytes, 0, result, 12, 1);
                        System.arraycopy(tokenBytes, 0, result, 13, tokenBytes.length);
                        System.arraycopy(keyVersionBytes, 0, result, tokenBytes.length + 13, 2);
                        System.arraycopy(typeBytes, 0, result, tokenBytes.length + 15, 1);
                        System.arraycopy(ext1LengthBytes, 0, result, tokenBytes.length + 16, 1);
                        byte[] ext1Data = this.extend1;
                        System.arraycopy(ext1Data, 0, result, tokenBytes.length + 17, ext1Data.length);
                        System.arraycopy(ext2LengthBytes, 0, result, this.extend1.length + tokenBytes.length + 17, 1);
                        byte[] ext2Data = this.extend2;
                        System.arraycopy(ext2Data, 0, result, this.extend1.length + tokenBytes.length + 18, ext2Data.length);
                        System.arraycopy(ext3LengthBytes, 0, result, this.extend1.length + tokenBytes.length + 18 + this.extend2.length, 1);
                        byte[] ext3Data = this.extend3;
                        System.arraycopy(ext3Data, 0, result, tokenBytes.length + this.extend1.length + 19 + this.extend2.length, ext3Data.length);
                        // The CRC is computed only after every field has been written, then stored
                        // in bytes 2-9 as the 8 bytes from longToBytes.
                        System.arraycopy(result, 10, crcInput, 0, crcLength);
                        CRC32 crc32 = new CRC32();
                        crc32.update(crcInput);
                        System.arraycopy(AdSdkUtils.longToBytes(crc32.getValue()), 0, result, 2, 8);
                        // headerBytes holds only the header, while the cached encodedBytes also
                        // carries bodyBytes directly after it when a body is present.
                        this.headerBytes = result;
                        byte[] payload = this.bodyBytes;
                        if (payload != null) {
                            byte[] combined = new byte[(payload.length + result.length)];
                            System.arraycopy(result, 0, combined, 0, result.length);
                            System.arraycopy(payload, 0, combined, result.length, payload.length);
                            result = combined;
                        }
                        this.encodedBytes = result;
                        return result;
                    }
                    // The size checks run in the order ext1, ext2, ext3, so the first oversized
                    // extension decides which message is thrown.
                    throw new SecurityKeyException("extend3.length cannot >=256", 181);
                }
                throw new SecurityKeyException("extend2.length cannot >=256", 181);
            }
            throw new SecurityKeyException("extend1.length cannot >=256", 181);
        }
        throw new SecurityKeyException("keyToken must have value", 181);
    }
}
