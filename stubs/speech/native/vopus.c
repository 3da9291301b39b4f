/*
 * Stand-in for the speech SDK's native Opus library (libvopus.so, which no registry serves):
 * the JNI functions of com.vivo.speechsdk.core.internal.audio.opus.Opus that the app calls.
 * There is no codec here: the text-to-speech stand-in server sends 16-bit PCM in its frames
 * (as for the Speex stand-in), so decoding hands each frame back unchanged. The build
 * (build/prepare.py) compiles it with gcc and the JDK's JNI headers into target/native.
 */
#include <jni.h>

static int encoder_rate;
static int decoder_rate;

/* A new Java byte[] holding the first len bytes of data (NULL when data is NULL). */
static jbyteArray copy_frame(JNIEnv *env, jbyteArray data, jint len) {
    if (data == NULL) {
        return NULL;
    }
    jsize size = (*env)->GetArrayLength(env, data);
    if (len < 0 || len > size) {
        len = size;
    }
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out == NULL || len == 0) {
        return out;
    }
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL) {
        return NULL;
    }
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT void JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_init(JNIEnv *env, jclass cls, jint en_rate, jint de_rate) {
    encoder_rate = en_rate;
    decoder_rate = de_rate;
}

JNIEXPORT void JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_initOpusEncoder(JNIEnv *env, jclass cls, jint rate) {
    encoder_rate = rate;
}

JNIEXPORT void JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_initOpusDecoder(JNIEnv *env, jclass cls, jint rate) {
    decoder_rate = rate;
}

/* The first size bytes of the frame, as PCM; null before the decoder is initialised. */
JNIEXPORT jbyteArray JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_decode(JNIEnv *env, jclass cls, jbyteArray data, jint size) {
    return decoder_rate == 0 ? NULL : copy_frame(env, data, size);
}

/* The whole frame, as PCM (OpusManager passes the sample rate, the output format and the frame's
 * stream status in the other arguments; a pass-through needs none of them). */
JNIEXPORT jbyteArray JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_decodePro(JNIEnv *env, jclass cls, jbyteArray data,
        jint code_size, jint offset, jint decode_len) {
    return decoder_rate == 0 ? NULL : copy_frame(env, data, -1);
}

JNIEXPORT void JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_destroyEncoder(JNIEnv *env, jclass cls) {
    encoder_rate = 0;
}

JNIEXPORT void JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_destroyDecoder(JNIEnv *env, jclass cls) {
    decoder_rate = 0;
}

JNIEXPORT void JNICALL
Java_com_vivo_speechsdk_core_internal_audio_opus_Opus_destroy(JNIEnv *env, jclass cls) {
    encoder_rate = 0;
    decoder_rate = 0;
}
