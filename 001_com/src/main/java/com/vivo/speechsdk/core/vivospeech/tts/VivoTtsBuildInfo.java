/*
 * Compile-time constants for the release build, with VERSION_CODE and VERSION_NAME returned by
 * VivoTtsSpeechCore's version getters.
 */
package com.vivo.speechsdk.core.vivospeech.tts;

public final class VivoTtsBuildInfo {

    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE = "com.vivo.speechsdk.core.vivospeech.tts";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1068;
    public static final String VERSION_NAME = "1.0.6.8";

}
