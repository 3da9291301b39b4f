/*
 * Reads and writes a version-4 crypto header, a length-prefixed binary record holding a key token,
 * crypto type, flags and seven byte arrays. doParse walks this.header, reading each length just
 * before the bytes it covers and checking bounds before every copy, then stores each piece in the
 * public fields. serialize runs the other way: it lays the same fields out at the same offsets,
 * fills the CRC32 slot last, keeps the result in header, appends any suffix and caches the full
 * output in encoded. Both methods share one offset arithmetic, so a layout change in one must be
 * mirrored in the other.
 */
package com.vivo.seckeysdk.protocol;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.seckeysdk.utils.SecurityKeyException;
import com.vivo.seckeysdk.utils.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

import vivo.util.VLog;

public class CryptoEntryV4 extends CryptoEntry {
    /**
     * doParse fills these fields, and serialize reads them. iv, cipherKey, salt and mac must be
     * non-null before serializing, because serialize reads their lengths directly, while the last
     * three fall back to empty arrays.
     */
    public byte[] cipherKey;
    public byte[] extraData;
    public byte[] iv;
    public byte[] mac;
    public byte[] payload;
    public byte[] salt;
    public byte[] trailer;

    public CryptoEntryV4() {
    }

    public CryptoEntryV4(byte[] data, boolean z) throws SecurityKeyException {
        super(data, z);
    }

    public CryptoEntryV4(boolean z) {
        super(z);
    }

    /*
     * Header layout: total length (2), CRC32 of everything from offset 10 (8), version (2),
     * key token length (1), key token, crypto type (2), flags (1), then iv, cipher key, salt
     * and mac each behind a 1-byte length, and extra data, payload and trailer each behind
     * a 4-byte length.
     */
    @Override
    public void doParse() throws SecurityKeyException {
        SdkLogger.info("SecurityKey", "CryptoEntryV4 doParse Enter!");
        // The version is checked before any header byte is read, so another version fails with
        // code 181 rather than being misread with this layout.
        int version = getVersion();
        if (version != 4) {
            throw new SecurityKeyException("Unsupported version of:" + version + " for this Header + " + CryptoEntryV4.class, 181);
        }
        SdkLogger.info("SecurityKey", "CryptoEntryV4 doParse getHeaderBytes!");
        byte[] headerBytes = this.header;
        // Thirteen bytes is the fixed prefix: 2 for total length, 8 for CRC, 2 for version and 1
        // for the token length at offset 12. Every later check likewise guards the copy after it,
        // so a short header raises code 150 instead of an index exception from System.arraycopy.
        if (headerBytes.length < 13) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        Integer tokenLength = AdSdkUtils.bytesToInt(new byte[]{headerBytes[12]});
        byte[] tokenBytes = new byte[tokenLength.intValue()];
        if (headerBytes.length < tokenLength.intValue() + 13) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, 13, tokenBytes, 0, tokenLength.intValue());
        try {
            // If decoding throws, the error is only logged and keyToken keeps whatever value it
            // had before.
            this.keyToken = new String(tokenBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        byte[] cryptoTypeBytes = new byte[2];
        if (headerBytes.length < tokenLength.intValue() + 13 + 2) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        // From here on, each offset is the token length plus a constant plus all earlier variable
        // lengths. For example, a 2-byte token puts crypto type at 15, flags at 17, the iv length
        // at 18 and iv data from 19.
        System.arraycopy(headerBytes, tokenLength.intValue() + 13, cryptoTypeBytes, 0, 2);
        this.cryptoType = AdSdkUtils.bytesToInt(cryptoTypeBytes);
        byte[] flagsBytes = new byte[1];
        if (headerBytes.length < tokenLength.intValue() + 15 + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 15, flagsBytes, 0, 1);
        this.flags = AdSdkUtils.bytesToInt(flagsBytes);
        byte[] ivLengthBytes = new byte[1];
        if (headerBytes.length < tokenLength.intValue() + 16 + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 16, ivLengthBytes, 0, 1);
        Integer ivLength = AdSdkUtils.bytesToInt(ivLengthBytes);
        byte[] ivBytes = new byte[ivLength.intValue()];
        // Each one-byte length can describe at most 255 bytes, and the check compares the end of
        // that field against the header length before the copy.
        if (headerBytes.length < tokenLength.intValue() + 17 + ivLength.intValue()) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 17, ivBytes, 0, ivLength.intValue());
        this.iv = ivBytes;
        byte[] cipherKeyLengthBytes = new byte[1];
        if (headerBytes.length < tokenLength.intValue() + 17 + ivLength.intValue() + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        // The cipher key length byte sits right after the iv, which is why the base offset grows
        // from 17 to 18 for the key data.
        System.arraycopy(headerBytes, tokenLength.intValue() + 17 + ivLength.intValue(), cipherKeyLengthBytes, 0, 1);
        Integer cipherKeyLength = AdSdkUtils.bytesToInt(cipherKeyLengthBytes);
        byte[] cipherKeyBytes = new byte[cipherKeyLength.intValue()];
        if (headerBytes.length < tokenLength.intValue() + 18 + ivLength.intValue() + cipherKeyLength.intValue()) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 18 + ivLength.intValue(), cipherKeyBytes, 0, cipherKeyLength.intValue());
        this.cipherKey = cipherKeyBytes;
        byte[] saltLengthBytes = new byte[1];
        if (headerBytes.length < tokenLength.intValue() + 18 + ivLength.intValue() + cipherKeyLength.intValue() + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 18 + ivLength.intValue() + cipherKeyLength.intValue(), saltLengthBytes, 0, 1);
        Integer saltLength = AdSdkUtils.bytesToInt(saltLengthBytes);
        byte[] saltBytes = new byte[saltLength.intValue()];
        if (headerBytes.length < tokenLength.intValue() + 19 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue()) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 19 + ivLength.intValue() + cipherKeyLength.intValue(), saltBytes, 0, saltLength.intValue());
        this.salt = saltBytes;
        byte[] macLengthBytes = new byte[1];
        if (headerBytes.length < tokenLength.intValue() + 19 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 19 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue(), macLengthBytes, 0, 1);
        Integer macLength = AdSdkUtils.bytesToInt(macLengthBytes);
        byte[] macBytes = new byte[macLength.intValue()];
        // The mac is the last field with a one-byte length. The next three fields use 4-byte
        // lengths, so their constants step by 4 (24, 28, 32) instead of 1.
        if (headerBytes.length < tokenLength.intValue() + 20 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue()) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 20 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue(), macBytes, 0, macLength.intValue());
        this.mac = macBytes;
        byte[] extraDataLengthBytes = new byte[4];
        if (headerBytes.length < tokenLength.intValue() + 20 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + 4) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 20 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue(), extraDataLengthBytes, 0, 4);
        Integer extraDataLength = AdSdkUtils.bytesToInt(extraDataLengthBytes);
        // extraDataOffset is the first byte after the 4-byte length. Because the test compares the
        // length with the bytes remaining from that offset, a huge value is caught without adding
        // it to the offset, and a negative decoded value is rejected explicitly.
        int extraDataOffset = tokenLength.intValue() + 24 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue();
        if (extraDataLength.intValue() < 0 || extraDataLength.intValue() > headerBytes.length - extraDataOffset) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] extraDataBytes = new byte[extraDataLength.intValue()];
        System.arraycopy(headerBytes, tokenLength.intValue() + 24 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue(), extraDataBytes, 0, extraDataLength.intValue());
        this.extraData = extraDataBytes;
        byte[] payloadLengthBytes = new byte[4];
        if (headerBytes.length < tokenLength.intValue() + 24 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue() + 4) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 24 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue(), payloadLengthBytes, 0, 4);
        Integer payloadLength = AdSdkUtils.bytesToInt(payloadLengthBytes);
        // The payload offset adds the extra data length, so any length error earlier in the record
        // moves every later read.
        int payloadOffset = tokenLength.intValue() + 28 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue();
        if (payloadLength.intValue() < 0 || payloadLength.intValue() > headerBytes.length - payloadOffset) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] payloadBytes = new byte[payloadLength.intValue()];
        System.arraycopy(headerBytes, tokenLength.intValue() + 28 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue(), payloadBytes, 0, payloadLength.intValue());
        this.payload = payloadBytes;
        byte[] trailerLengthBytes = new byte[4];
        if (headerBytes.length < tokenLength.intValue() + 28 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue() + payloadLength.intValue() + 4) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(headerBytes, tokenLength.intValue() + 28 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue() + payloadLength.intValue(), trailerLengthBytes, 0, 4);
        Integer trailerLength = AdSdkUtils.bytesToInt(trailerLengthBytes);
        // No check requires the trailer to end at the header's last byte. Any bytes after it are
        // left unread.
        int trailerOffset = tokenLength.intValue() + 32 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue() + payloadLength.intValue();
        if (trailerLength.intValue() < 0 || trailerLength.intValue() > headerBytes.length - trailerOffset) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] trailerBytes = new byte[trailerLength.intValue()];
        System.arraycopy(headerBytes, tokenLength.intValue() + 32 + ivLength.intValue() + cipherKeyLength.intValue() + saltLength.intValue() + macLength.intValue() + extraDataLength.intValue() + payloadLength.intValue(), trailerBytes, 0, trailerLength.intValue());
        this.trailer = trailerBytes;
    }

    @Override
    public byte[] serialize() throws SecurityKeyException {
        // Once encoded is set, it is returned as-is. Field changes made afterwards do not appear
        // in this method's output.
        byte[] cached = this.encoded;
        if (cached != null) {
            return cached;
        }
        // A keyToken that AdSdkUtils.hasNonWhitespace rejects fails with code 181 before any bytes
        // are built.
        if (!AdSdkUtils.hasNonWhitespace(this.keyToken)) {
            throw new SecurityKeyException("keyToken must have value", 181);
        }
        byte[] versionBytes = AdSdkUtils.shortToBytes((short) 4);
        String keyTokenValue = this.keyToken;
        // If encoding throws, tokenBytes stays empty. The zero-length token is then written with a
        // length byte of 0.
        byte[] tokenBytes = new byte[0];
        try {
            tokenBytes = keyTokenValue.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            VLog.e("SecurityKey", "Error: " + e.getMessage(), e);
        }
        // The token length must fit in the single byte written at offset 12, so 255 bytes is the
        // largest accepted.
        if (tokenBytes.length >= 256) {
            throw new SecurityKeyException("keyToken.length cannot >=256", 181);
        }
        byte[] tokenLengthBytes = {(byte) tokenBytes.length};
        byte[] cryptoTypeBytes = AdSdkUtils.shortToBytes((short) this.cryptoType);
        byte[] flagsBytes = {(byte) this.flags};
        // These casts keep only the low 8 bits, so iv, cipherKey, salt and mac must each be
        // shorter than 256 bytes for doParse to read them back with the same length.
        byte[] ivLengthBytes = {(byte) this.iv.length};
        byte[] cipherKeyLengthBytes = {(byte) this.cipherKey.length};
        byte[] saltLengthBytes = {(byte) this.salt.length};
        byte[] macLengthBytes = {(byte) this.mac.length};
        // Null arrays are replaced in the fields themselves, so after serializing, the object
        // holds empty arrays rather than null.
        byte[] extraDataBytes = this.extraData;
        if (extraDataBytes == null) {
            extraDataBytes = new byte[0];
            this.extraData = extraDataBytes;
        }
        byte[] payloadBytes = this.payload;
        if (payloadBytes == null) {
            payloadBytes = new byte[0];
            this.payload = payloadBytes;
        }
        byte[] trailerBytes = this.trailer;
        if (trailerBytes == null) {
            trailerBytes = new byte[0];
            this.trailer = trailerBytes;
        }
        byte[] extraDataLengthBytes = AdSdkUtils.intToBytes(extraDataBytes.length);
        byte[] payloadLengthBytes = AdSdkUtils.intToBytes(payloadBytes.length);
        byte[] trailerLengthBytes = AdSdkUtils.intToBytes(trailerBytes.length);
        // With the 2-byte short and 4-byte int encodings the copies below assume, this sums to 32
        // plus all variable lengths. For example, a 2-byte token, a 16-byte iv and every other
        // array empty give 50 bytes, which matches the trailer offset of token+32+… ending exactly
        // at the buffer end.
        int totalLength = versionBytes.length + 10 + 1 + tokenBytes.length + cryptoTypeBytes.length + 1 + 1
                + this.iv.length + 1 + this.cipherKey.length + 1 + this.salt.length + 1 + this.mac.length
                + extraDataLengthBytes.length + this.extraData.length + payloadLengthBytes.length + this.payload.length
                + trailerLengthBytes.length + this.trailer.length;
        byte[] buffer = new byte[totalLength];
        // The short cast keeps only the low 16 bits of totalLength, so the stored value equals the
        // real length only while the header stays within that range.
        byte[] totalLengthBytes = AdSdkUtils.shortToBytes((short) totalLength);
        System.arraycopy(totalLengthBytes, 0, buffer, 0, 2);
        // Bytes 2 to 9 stay zero here; the CRC is written only after every later field is in
        // place, because it covers all of them.
        System.arraycopy(versionBytes, 0, buffer, 10, 2);
        System.arraycopy(tokenLengthBytes, 0, buffer, 12, 1);
        // These offsets match the ones doParse reads, step for step, so a header written here
        // parses back into the same field values.
        System.arraycopy(tokenBytes, 0, buffer, 13, tokenBytes.length);
        System.arraycopy(cryptoTypeBytes, 0, buffer, tokenBytes.length + 13, 2);
        System.arraycopy(flagsBytes, 0, buffer, tokenBytes.length + 15, 1);
        System.arraycopy(ivLengthBytes, 0, buffer, tokenBytes.length + 16, 1);
        System.arraycopy(this.iv, 0, buffer, tokenBytes.length + 17, this.iv.length);
        System.arraycopy(cipherKeyLengthBytes, 0, buffer, tokenBytes.length + 17 + this.iv.length, 1);
        System.arraycopy(this.cipherKey, 0, buffer, tokenBytes.length + 18 + this.iv.length, this.cipherKey.length);
        System.arraycopy(saltLengthBytes, 0, buffer, tokenBytes.length + 18 + this.iv.length + this.cipherKey.length, 1);
        System.arraycopy(this.salt, 0, buffer, tokenBytes.length + 19 + this.iv.length + this.cipherKey.length, this.salt.length);
        System.arraycopy(macLengthBytes, 0, buffer, tokenBytes.length + 19 + this.iv.length + this.cipherKey.length + this.salt.length, 1);
        System.arraycopy(this.mac, 0, buffer, tokenBytes.length + 20 + this.iv.length + this.cipherKey.length + this.salt.length, this.mac.length);
        System.arraycopy(extraDataLengthBytes, 0, buffer, tokenBytes.length + 20 + this.iv.length + this.cipherKey.length + this.salt.length + this.mac.length, 4);
        System.arraycopy(this.extraData, 0, buffer, tokenBytes.length + 24 + this.iv.length + this.cipherKey.length + this.salt.length + this.mac.length, this.extraData.length);
        System.arraycopy(payloadLengthBytes, 0, buffer, tokenBytes.length + 24 + this.iv.length + this.cipherKey.length + this.salt.length + this.mac.length + this.extraData.length, 4);
        System.arraycopy(this.payload, 0, buffer, tokenBytes.length + 28 + this.iv.length + this.cipherKey.length + this.salt.length + this.mac.length + this.extraData.length, this.payload.length);
        System.arraycopy(trailerLengthBytes, 0, buffer, tokenBytes.length + 28 + this.iv.length + this.cipherKey.length + this.salt.length + this.mac.length + this.extraData.length + this.payload.length, 4);
        System.arraycopy(this.trailer, 0, buffer, tokenBytes.length + 32 + this.iv.length + this.cipherKey.length + this.salt.length + this.mac.length + this.extraData.length + this.payload.length, this.trailer.length);
        // The checksum covers everything from offset 10 to the end of the header, that is version
        // onward. It leaves out the length and CRC slots and any suffix.
        byte[] checkedBytes = new byte[totalLength - 10];
        System.arraycopy(buffer, 10, checkedBytes, 0, totalLength - 10);
        CRC32 crc32 = new CRC32();
        crc32.update(checkedBytes);
        // CRC32.getValue returns the unsigned 32-bit checksum as a long, which longToBytes turns
        // into the 8 bytes written at offset 2.
        System.arraycopy(AdSdkUtils.longToBytes(crc32.getValue()), 0, buffer, 2, 8);
        // header holds only the framed record without the suffix, which is the form doParse
        // expects to read.
        this.header = buffer;
        byte[] suffixBytes = this.suffix;
        // The suffix is appended after the header but is not counted in the stored total length or
        // covered by the CRC.
        if (suffixBytes != null) {
            byte[] combined = new byte[totalLength + suffixBytes.length];
            System.arraycopy(buffer, 0, combined, 0, totalLength);
            System.arraycopy(suffixBytes, 0, combined, totalLength, suffixBytes.length);
            buffer = combined;
        }
        // Caching the combined bytes makes later calls return this exact array, suffix included.
        this.encoded = buffer;
        return buffer;
    }
}
