/*
 * Static JNI bindings to a native Opus codec library, which is loaded once when the class
 * initialises. Encoder and decoder each have their own init and destroy calls.
 */
package com.vivo.speechsdk.core.internal.audio.opus;

public class Opus {
    private static final String TAG = "Opus";

    public static final int DATA_TYPE_PCM = 0;
    public static final int DATA_TYPE_OPUS = 1;

    static {
        // If the library cannot be loaded, class initialisation fails and no method here can be
        // used.
        System.loadLibrary("vopus");
    }

    public static native void init(int enSampleRate, int deSampleRate);

    public static native void initOpusEncoder(int sampleRate);

    public static native void initOpusDecoder(int sampleRate);

    public static native byte[] encode(short[] pcmData, int pcmSize);

    public static native byte[] decode(byte[] pcmData, int pcmSize);

    public static native byte[] decodePro(byte[] pcmData, int codeDataSize, int offset, int decodeLen);

    public static native void destroy();

    public static native void destroyEncoder();

    public static native void destroyDecoder();

}
