package com.vivo.seckeysdk.utils;

/** The input of one native cipher call (SDKCipherNative.execute); NativeResponse is its result. */
public class NativeRequest {
}
