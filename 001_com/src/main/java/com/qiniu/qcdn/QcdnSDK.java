/*
 * Static JNI entry points into a native library that is loaded once, when the class initializes;
 * Proxy drives all of them.
 */
package com.qiniu.qcdn;

public class QcdnSDK {

    static {
        System.loadLibrary("q2cdn_jni");
    }

    public native static void setWorkspace(String path);

    public native static int start();
    public native static void stop();

    public native static void onNetWorkChanged();


    public native static String getVodUrl(String url, String expireAt);


    public native static void setToken(int token);

}
