/*
 * One read interval: network id, connection id, request key, start and end times in milliseconds,
 * and the bytes moved; records built by merging overlapping intervals use 0, 0 and an empty key.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

/**
 * 数据传输信息记录的基本单位封装
 */
public class TransferInfo {
    public int connectionType = 0;
    public int connectionId = 0;
    public String requestUniqueKey = "";
    public long transferStartTime = 0;
    public long transferEndTime = 0;
    public long bytesTransfererd = 0;

    public TransferInfo(int connectionType, int connectionId, String requestUniqueKey,
                        long startTime, long endTime, long bytes) {
        this.connectionType = connectionType;
        this.connectionId = connectionId;
        this.requestUniqueKey = requestUniqueKey;
        transferStartTime = startTime;
        transferEndTime = endTime;
        bytesTransfererd = bytes;
    }
}
