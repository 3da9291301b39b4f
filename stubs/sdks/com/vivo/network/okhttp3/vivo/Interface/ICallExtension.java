package com.vivo.network.okhttp3.vivo.Interface;

/** Stand-in for an addition of the network SDK's OkHttp fork (the fork is not served; requests run on the served OkHttp 3): per-call switches of a running call. */
public interface ICallExtension {
    void setKeepAliveEnable(boolean enable);
}
