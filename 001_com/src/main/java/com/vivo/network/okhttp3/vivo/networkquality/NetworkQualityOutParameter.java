/*
 * Holds one speed result: speed in KB/s, look-back in ms, and connection and stream counts; -1 in
 * a field means it was not computed, and the two-argument constructor sets both counts to -1.
 */
package com.vivo.network.okhttp3.vivo.networkquality;

/**
 * 带宽（网速）的计算结果信息封装
 */
public class NetworkQualityOutParameter {
    public float networkSpeed = -1;// 当前网速，单位KB/s
    public int time = -1;//回溯时间，单位毫秒
    public int connectionCount = -1;//请求时间内链接数量
    public int streamCount = -1;//请求时间内链接池中流的数量

    public NetworkQualityOutParameter(float networkSpeed, int time){
        this.networkSpeed = networkSpeed;
        this.time = time;
        this.connectionCount = -1;
        this.streamCount = -1;
    }

    public NetworkQualityOutParameter(float networkSpeed, int time, int connectionCount, int streamCount){
        this.networkSpeed = networkSpeed;
        this.time = time;
        this.connectionCount = connectionCount;
        this.streamCount = streamCount;
    }
}
