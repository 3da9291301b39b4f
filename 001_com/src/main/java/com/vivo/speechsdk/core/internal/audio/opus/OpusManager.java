/*
 * Process-wide wrapper around one native Opus encoder and one decoder, reached through a single
 * shared instance. Callers initialise each side with a sample rate, then encode 16-bit PCM samples
 * or decode Opus bytes, and finally destroy. Encode and decode return null when their side is not
 * initialised or the input is null. Init and destroy lock the manager, while encode and decode
 * lock only their own holder object. The destroy methods also take that holder lock, so destroying
 * waits for a running encode or decode to finish.
 */
package com.vivo.speechsdk.core.internal.audio.opus;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OpusManager {

    private static final String TAG = "OpusManager";

    public static final int OUT_TYPE_PCM = 0;
    public static final int OUT_TYPE_OPUS = 1;

    public static final int SAMPLE_RATE_16K = 16000;
    public static final int SAMPLE_RATE_24K = 24000;
    public static final int SAMPLE_RATE_32K = 32000;
    public static final int SAMPLE_RATE_48K = 48000;

    /**
     * Static and set by the first init of each side; later init calls with another rate are
     * ignored until that side is destroyed.
     */
    private static int mDefEncodeSampleRate = SAMPLE_RATE_16K;
    private static int mDefDecodeSampleRate = SAMPLE_RATE_16K;

    private final OpusEncoderHolder mOpusEncoder = new OpusEncoderHolder();
    private final OpusDecoderHolder mOpusDecoder = new OpusDecoderHolder();

    private final AtomicBoolean mEncoderHasInit = new AtomicBoolean(false);
    private final AtomicBoolean mDecoderHasInit = new AtomicBoolean(false);

    /**
     * Holder idiom: the JVM creates the single instance on first access to this class, and class
     * initialisation makes that creation thread-safe.
     */
    public static class OpusHolder {
        private static final OpusManager mOpusManager = new OpusManager();

        private OpusHolder() {

        }
    }

    private OpusManager() {

    }

    public static OpusManager getInstance() {
        return OpusHolder.mOpusManager;
    }

    public final void init() {
        init(SAMPLE_RATE_16K, SAMPLE_RATE_16K);
    }

    /**
     * 初始化编解码器
     */
    public final synchronized void init(int enSampleRate, int deSampleRate) {
        initEncoder(enSampleRate);
        initDecoder(deSampleRate);
    }

    /**
     * 初始化编码器
     */
    public final synchronized void initEncoder(int enSampleRate) {
        // Repeated calls do nothing while the encoder is initialised, so the first rate wins;
        // initEncoder(16000) followed by initEncoder(48000) keeps 16000.
        if (!mEncoderHasInit.get()) {
            mDefEncodeSampleRate = enSampleRate;
            Opus.initOpusEncoder(enSampleRate);
            // The flag is set only after the native init returns, so if that call throws, the
            // encoder stays marked uninitialised.
            mEncoderHasInit.set(true);
        }
    }

    /**
     * 初始化解码器
     */
    public final synchronized void initDecoder(int deSampleRate) {
        if (!mDecoderHasInit.get()) {
            mDefDecodeSampleRate = deSampleRate;
            Opus.initOpusDecoder(deSampleRate);
            mDecoderHasInit.set(true);
        }
    }

    /**
     * 执行编码
     *
     * @param pcmData pcm数据
     * @return opus数据
     */
    public final byte[] encode(short[] pcmData) {
        synchronized (mOpusEncoder) {
            byte[] resultBuffer = null;
            // The flag is checked under the holder lock, and destroyEncoder clears it under the
            // same lock, so a destroyed encoder is not called.
            if (pcmData != null && mEncoderHasInit.get()) {
                resultBuffer = mOpusEncoder.encode(pcmData, mDefEncodeSampleRate);
            }
            return resultBuffer;
        }
    }

    /**
     * 执行解码
     *
     * @param decodeData opus 数据
     * @return PCM 数据
     */
    public final byte[] decode(byte[] decodeData) {
        return decode(decodeData, 0, 0);
    }

    public final byte[] decode(byte[] codeData, int offset, int length) {
        synchronized (mOpusDecoder) {
            byte[] resultBuffer = null;
            if (codeData != null && mDecoderHasInit.get()) {
                resultBuffer = mOpusDecoder.decodePro(codeData, mDefDecodeSampleRate, offset, length);
            }
            return resultBuffer;
        }
    }

    /**
     * Thin forwarders to the native calls; each instance also serves as the lock object for its
     * side.
     */
    public static class OpusEncoderHolder {
        private OpusEncoderHolder() {

        }

        public byte[] encode(short[] buffer, int length) {
            return Opus.encode(buffer, length);
        }
    }

    public static class OpusDecoderHolder {
        private OpusDecoderHolder() {

        }

        public byte[] decode(byte[] buffer, int length) {
            return Opus.decode(buffer, length);
        }

        public byte[] decodePro(byte[] buffer, int length, int offset, int playLen) {
            return Opus.decodePro(buffer, length, offset, playLen);
        }
    }

    /**
     * 释放编解码器资源
     */
    public final synchronized void destroy() {
        // Runs with the manager lock held; each destroy step then takes its holder lock as well.
        destroyEncoder();
        destroyDecoder();
    }

    /**
     * 释放编码器资源
     */
    public final synchronized void destroyEncoder() {
        synchronized (mOpusEncoder) {
            if (mEncoderHasInit.get()) {
                Opus.destroyEncoder();
                // Clearing the flag lets a later initEncoder record a new rate and initialise the
                // native encoder again.
                mEncoderHasInit.set(false);
            }
        }
    }

    /**
     * 释放解码器资源
     */
    public final synchronized void destroyDecoder() {
        synchronized (mOpusDecoder) {
            if (mDecoderHasInit.get()) {
                Opus.destroyDecoder();
                mDecoderHasInit.set(false);
            }
        }
    }

}
