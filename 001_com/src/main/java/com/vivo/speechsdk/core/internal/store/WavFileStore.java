/*
 * Stores audio as a WAV file. Before any data is written, onWriteBegin writes a 44-byte RIFF
 * header unless the file already begins with "RIFF". After the last chunk, onWriteEnd patches the
 * RIFF size at offset 4 and the data size at offset 40. When a header already exists, the stored
 * sizes are read back and increased by this session's bytes; otherwise they are computed from
 * scratch. Format fields come from AudioFormat, defaulting to 16-bit mono at 16000 Hz, and every
 * multi-byte field is little-endian.
 */
package com.vivo.speechsdk.core.internal.store;

import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class WavFileStore extends AbsFileStore {

    private static final String CHUNK_ID = "RIFF";

    private static final int SUB_CHUNK1_SIZE = 16;

    private static final String FORMAT = "WAVE";

    private static final String SUB_CHUNK1_ID = "fmt ";

    private static final short FORMAT_PCM = 1;

    private static final String SUB_CHUNK2_ID = "data";

    /**
     * Length of the canonical PCM header: 12 bytes of RIFF descriptor, a 24-byte fmt chunk and an
     * 8-byte data chunk header.
     */
    private static final int WAVE_HEADER_SIZE = 44;


    public static final int PCM_8BIT = 8;
    public static final int PCM_16BIT = 16;

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface FormatType {
    }

    public static final int CHANNEL_MOMO = 1;

    public static final int CHANNEL_STEREO = 2;

    @Target({ElementType.PARAMETER, ElementType.FIELD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface  ChannelType {
    }



    private static final int DEF_SAMPLE_RATE = 16000;

    private static final String TAG = "WavFileStore";

    private short mAudioEncoding = PCM_16BIT;

    private short mChannelCount = CHANNEL_MOMO;

    private int mSampleRate = DEF_SAMPLE_RATE;

    /**
     * Set by writeHead. The two size writers use it to choose between adding to the stored sizes
     * and computing fresh ones.
     */
    private boolean mWavHeadExists = false;

    public WavFileStore(String filePath, boolean append,AudioFormat audioFormat) {
        this(filePath,append,null,audioFormat);
    }

    public WavFileStore(String filePath, boolean append, IFileStoreListener fileStoreListener, AudioFormat audioFormat) {
        super(filePath, append, fileStoreListener);

        if (audioFormat != null) {
            // The short casts are lossless for the bit-depth and channel constants declared above.
            this.mAudioEncoding = (short) audioFormat.mAudioEncoding;
            this.mChannelCount = (short) audioFormat.mChannelCount;
            this.mSampleRate = audioFormat.mSampleRate;
        }

    }

    @Override
    public int getSize() {
        // Reports this session's data bytes plus the 44 header bytes.
        return super.getSize() + WAVE_HEADER_SIZE;
    }

    /**
     * Offset 4 holds the RIFF chunk size, which is the file length minus 8.
     */
    private int getExistsChunk1Size() throws IOException {
        mAccessFile.seek(4);
        return readInt();
    }


    /**
     * Offset 40 holds the data chunk size, which is the number of audio bytes.
     */
    private int getExistsChunk2Size() throws IOException {
        mAccessFile.seek(40);
        return readInt();
    }


    /**
     * Reads four bytes at the current position as a little-endian int, low byte first. For
     * example, the bytes 0x24, 0x7D, 0, 0 give 0x7D24 = 32036.
     */
    private int readInt() throws IOException {

        int ret = mAccessFile.read() << 0;

        ret = ret + (mAccessFile.read() << 8);

        ret = ret + (mAccessFile.read() << 16);

        ret = ret + (mAccessFile.read() << 24);

        return ret;
    }

    /**
     * Only the length and the first four bytes are compared. The existing fmt fields are not
     * checked against this store's settings.
     */
    private boolean wavHeadExists() throws IOException {
        if (mAccessFile.length() < WAVE_HEADER_SIZE) {
            return false;
        }
        mAccessFile.seek(0);
        byte b1 = mAccessFile.readByte();
        byte b2 = mAccessFile.readByte();
        byte b3 = mAccessFile.readByte();
        byte b4 = mAccessFile.readByte();
        return b1 == CHUNK_ID.charAt(0)
                && b2 == CHUNK_ID.charAt(1)
                && b3 == CHUNK_ID.charAt(2)
                && b4 == CHUNK_ID.charAt(3);
    }

    /**
     * RandomAccessFile.write(int) keeps only the low 8 bits, so the two calls emit the low byte
     * and then the high byte.
     */
    private void write2Byte(short v) throws IOException {
        mAccessFile.write(v >> 0);
        mAccessFile.write(v >> 8);
    }


    private void write4Byte(int v) throws IOException {
        mAccessFile.write(v >> 0);
        mAccessFile.write(v >> 8);
        mAccessFile.write(v >> 16);
        mAccessFile.write(v >> 24);
    }

    /**
     * Writes the low byte of each char, which is exact for the ASCII tags used here.
     */
    private void writeChars(String value) throws IOException {
        for (int i = 0; i < value.length(); i++) {
            mAccessFile.write(value.charAt(i));
        }
    }


    /**
     * Fresh header example: with 32000 data bytes, 44 − 8 + 32000 = 32036. Appending 16000 bytes
     * to a file whose stored value is 32036 gives 48036.
     */
    private void writeChunk1Size() throws IOException {
        int size = 0;
        if (mWavHeadExists) {
            size = getExistsChunk1Size();
            mAccessFile.seek(4);
            size = size + super.getSize();
        } else {
            mAccessFile.seek(4);
            size = WAVE_HEADER_SIZE - 8 + super.getSize();
        }
        write4Byte(size);
    }

    /**
     * Either the data bytes of this session, or those bytes added to the size already stored at
     * offset 40.
     */
    private void writeChunk2Size() throws IOException {
        int size = 0;
        if (mWavHeadExists) {
            int existsSize = getExistsChunk2Size();
            mAccessFile.seek(40);
            size = existsSize + super.getSize();
        } else {
            mAccessFile.seek(40);
            size = super.getSize();
        }

        write4Byte(size);
    }

    private void writeHead() throws IOException {

        // Without append the file was truncated before this point, so only an appended file can
        // keep an existing header.
        mWavHeadExists = wavHeadExists();

        if (!mWavHeadExists) {

            mAccessFile.seek(0);

            // chunk id
            writeChars(CHUNK_ID);

            // chunk size
            write4Byte(0);

            writeChars(FORMAT);

            writeChars(SUB_CHUNK1_ID);

            // 16 is the fmt body size for plain PCM.
            write4Byte(SUB_CHUNK1_SIZE);

            // Audio format code 1 means uncompressed PCM.
            write2Byte(FORMAT_PCM);

            write2Byte(mChannelCount);

            write4Byte(mSampleRate);

            // Byte rate example: 16 / 8 × 16000 × 1 = 32000 bytes per second.
            write4Byte(mAudioEncoding / 8 * mSampleRate * mChannelCount);

            // Block align, the bytes per sample frame: 16 × 1 / 8 = 2 for 16-bit mono.
            write2Byte((short) (mAudioEncoding * mChannelCount / 8));

            write2Byte(mAudioEncoding);

            writeChars(SUB_CHUNK2_ID);

            // Placeholder for the data size; onWriteEnd overwrites it once the byte count is
            // known.
            write4Byte(0);

        }
    }

    @Override
    public void onWriteEnd() {
        try {
            writeChunk1Size();
            writeChunk2Size();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }


    @Override
    public void onWriteBegin() {
        try {
            writeHead();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * WavFileStore's constructor reads these private fields directly. The constructor takes the
     * sample rate first, before encoding and channel count.
     */
    public static class AudioFormat {
        private int mAudioEncoding = PCM_16BIT;

        private int mChannelCount = CHANNEL_MOMO;

        private int mSampleRate;

        public AudioFormat(int sampleRate, int audioEncoding, int channelCount) {
            this.mAudioEncoding = audioEncoding;
            this.mChannelCount = channelCount;
            this.mSampleRate = sampleRate;
        }


        /**
         * Starts from 16-bit mono at 16000 Hz, so callers set only the values that differ.
         */
        public static class Builder {
            private int mAudioEncoding = PCM_16BIT;

            private int mChannelCount = CHANNEL_MOMO;

            /**
             * Defaults to 16000 Hz unless set.
             */
            private int mSampleRate = DEF_SAMPLE_RATE;

            public Builder() {

            }

            public Builder setSampleRate(int sampleRate) {
                this.mSampleRate = sampleRate;
                return this;
            }

            public Builder setAudioEncoding(@FormatType int audioEncoding) {
                this.mAudioEncoding = audioEncoding;
                return this;
            }


            public Builder setChannelCount(@ChannelType int channelCount) {
                this.mChannelCount = channelCount;
                return this;
            }

            public AudioFormat build() {
                AudioFormat audioFormat = new AudioFormat(mSampleRate, mAudioEncoding, mChannelCount);
                return audioFormat;
            }

        }


    }


}
