package com.vivo.speechsdk.core.portinglayer.bean;

/**
 * One packet of synthesized audio: the bytes, their length, the packet status (0 first, 1 middle,
 * 2 last), its slice number and the text progress (offset of total characters).
 */
public class TtsInfo {
    private final byte[] data;
    private final int length;
    private final int status;
    private final int slice;
    private final int offset;
    private final int total;

    public TtsInfo(byte[] data, int length, int status, int slice, int offset, int total) {
        this.data = data;
        this.length = length;
        this.status = status;
        this.slice = slice;
        this.offset = offset;
        this.total = total;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public int getStatus() {
        return status;
    }

    public int getSlice() {
        return slice;
    }

    public int getOffset() {
        return offset;
    }

    public int getTotal() {
        return total;
    }
}
