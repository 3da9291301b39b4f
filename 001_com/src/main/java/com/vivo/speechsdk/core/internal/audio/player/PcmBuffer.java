/*
 * Holds streamed PCM audio in a fixed-size shared-memory file and lets a player read it back from
 * a tracked position. A producer appends chunks after the data already written, optionally mirrors
 * each chunk into a file store, and records AudioInfo entries that map byte spans to text spans.
 * getPlayBufferInfo looks up the entry that covers the current read offset. save attaches a file
 * store after writing has started, replays the bytes already written, and later writes keep
 * streaming to it.
 */
package com.vivo.speechsdk.core.internal.audio.player;

import android.os.MemoryFile;

import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.core.internal.store.ByteInfo;
import com.vivo.speechsdk.core.internal.store.IFileStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class PcmBuffer implements IBuffer {

    private static final String TAG = "PcmBuffer";

    /**
     * Capacity in seconds of audio; for 16-bit, 16000 Hz mono this gives 2 * 16000 * 1 * 1800 =
     * 57,600,000 bytes.
     */
    private static final int DEFAULT_MIN_BUFFER_SEC = 1800;
    private static final int SAVE_FILE_BUF_SIZE = 4096;
    private MemoryFile mBuffer;
    private final ArrayList<AudioInfo> mAudioInfos;
    private IFileStore mFileStore;
    private volatile boolean mIsLast;
    private int mLastIndex;
    /**
     * Bytes written so far; this is also where the next write lands and the upper bound for reads.
     */
    private AtomicInteger mTotalWriteBufferSize = new AtomicInteger();
    /**
     * Read position; each read moves it to the read's source offset plus the bytes read.
     */
    private AtomicInteger mReadOffset = new AtomicInteger();

    public PcmBuffer(int sampleRate, int bitSize, int channel) throws IOException {
        this(sampleRate, bitSize, channel, null);
    }

    public PcmBuffer(int sampleRate, int bitSize, int channel, IFileStore fileStore) throws IOException {
        int bufferSize = getBufferSize(sampleRate, bitSize, channel);
        LogUtil.d(TAG, "Memory Buffer Size " + bufferSize);
        mBuffer = new MemoryFile(null, bufferSize);
        mAudioInfos = new ArrayList<AudioInfo>();
        mFileStore = fileStore;
    }

    private int getBufferSize(int sampleRate, int bitSize, int channel) {
        // Integer division drops any partial byte, so a bitSize of 12 counts as 1 byte per sample.
        return (bitSize / 8) * sampleRate * channel * DEFAULT_MIN_BUFFER_SEC;
    }

    @Override
    public void write(byte[] buffer, int bufSize, int index, boolean isLast) {
        IOException exception = null;
        try {
            // Set before writing, so the last-chunk flag is recorded even when the buffer is null
            // or the write fails.
            mIsLast = isLast;
            if (buffer != null && mBuffer != null) {
                // Writes at the current total, and the total advances only after the bytes are in
                // place, so reads clamped to it cover only written bytes.
                mBuffer.writeBytes(buffer, 0, mTotalWriteBufferSize.get(), bufSize);
                mTotalWriteBufferSize.addAndGet(bufSize);
            }
        } catch (IOException e) {
            exception = e;
        }
        // The file store receives a record even when the memory write failed; a null buffer still
        // sends a record with just the flag and index.
        if (mFileStore != null) {
            ByteInfo byteInfo = ByteInfo.obtain();
            if (buffer != null) {
                // copyOf pads with zeros when bufSize exceeds the array length.
                byteInfo.data = Arrays.copyOf(buffer, bufSize);
                byteInfo.length = bufSize;
            }
            // A failed memory write forces the record's last flag to true before the exception is
            // rethrown.
            byteInfo.isLast = exception != null ? true : isLast;
            byteInfo.percent = index;
            mFileStore.write(byteInfo);
        }
        if (exception != null) {
            // The IOException leaves unwrapped although the method declares none; the outer throw
            // is never reached because sneakyThrow throws first.
            throw PcmBuffer.<RuntimeException>sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic casts are erased at run time, so this cast has no effect and the checked
        // exception is thrown unchanged.
        throw (T) thrown;
    }

    @Override
    public void writeAudioInfo(int bufferSize, int textEnd, int textStart, int percent) {
        synchronized (mAudioInfos) {
            AudioInfo info = new AudioInfo();
            if (mLastBuffer == null) {
                info.mStartBufferIndex = 0;
                info.mEndBufferIndex = bufferSize;
                info.mStartTextIndex = 0;
                info.mEndTextIndex = textEnd;
                info.mPercent = percent;
            } else {
                info.mStartBufferIndex = mLastBuffer.mEndBufferIndex;
                info.mEndBufferIndex = info.mStartBufferIndex + bufferSize;
                info.mPercent = percent;
                if (mLastBuffer.mEndTextIndex == textEnd) {
                    info.mStartTextIndex = mLastBuffer.mStartTextIndex;
                    info.mEndTextIndex = mLastBuffer.mEndTextIndex;
                } else {
                    info.mStartTextIndex = mLastBuffer.mEndTextIndex;
                    info.mEndTextIndex = textEnd;
                }
            }
            mLastBuffer = info;
            mAudioInfos.add(info);
        }
    }

    /**
     * Most recent entry, the base for the next span; like the list, it is accessed under the
     * mAudioInfos lock.
     */
    private AudioInfo mLastBuffer;

    /**
     * The caller must hold the mAudioInfos lock. The method finds an entry whose inclusive range
     * start..end contains key, and returns null for an empty list or a key past the last end. At a
     * shared boundary such as 3200, between 0–3200 and 3200–6400, the first probe decides: with
     * two entries mid is 0, so the earlier span is returned.
     */
    private AudioInfo binarySearch(int key) {
        int low = 0;
        int high = mAudioInfos.size() - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            AudioInfo midVal = mAudioInfos.get(mid);
            int cmp = Integer.compare(midVal.mEndBufferIndex, key);
            if (cmp < 0) {
                low = mid + 1;
            } else if (Integer.compare(midVal.mStartBufferIndex, key) <= 0) {
                return midVal;
            } else {
                high = mid - 1;
            }
        }
        return null;
    }

    @Override
    public int getSize() {
        return mTotalWriteBufferSize.get();
    }

    @Override
    public int getPosition() {
        return mReadOffset.get();
    }

    @Override
    public void setPosition(int readOffset) {
        mReadOffset.set(readOffset);
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Reads from the current position into the whole array; a null array reads nothing and
        // returns 0.
        return buffer != null ? read(buffer, mReadOffset.get(), buffer.length) : 0;
    }

    @Override
    public int read(byte[] buffer, int offset, int readSize) throws IOException {
        if (mBuffer != null && buffer != null) {
            // Clamps to written data; with 6000 bytes written, offset 4096 and size 4096 give
            // avail 1904, so 1904 bytes are read.
            int avail = mTotalWriteBufferSize.get() - offset;
            if (avail < readSize) {
                readSize = avail;
            }
            mBuffer.readBytes(buffer, offset, 0, readSize);
            // An explicit offset acts as a seek; afterwards the position is offset plus the bytes
            // read.
            mReadOffset.set(offset);
            mReadOffset.addAndGet(readSize);
            return readSize;
        }
        return 0;
    }

    @Override
    public void reset() {
        mReadOffset.set(0);
    }

    @Override
    public void release() {
        // Closes the memory file and zeroes the counters and chunk info, so getSize and
        // getPosition then return 0.
        if (mBuffer != null) {
            mBuffer.close();
        }
        if (mAudioInfos != null) {
            mAudioInfos.clear();
        }
        mTotalWriteBufferSize.set(0);
        mReadOffset.set(0);
        mIsLast = false;
    }

    @Override
    public boolean isBuffering() {
        // True until a write carries the last-chunk flag, and true again after release.
        return !mIsLast;
    }

    @Override
    public AudioInfo getPlayBufferInfo() {
        synchronized (mAudioInfos) {
            return binarySearch(mReadOffset.get());
        }
    }

    @Override
    public void save(IFileStore ifs) {
        // Only the first store is kept; if one was set by the constructor or an earlier save, this
        // returns at once.
        if (mFileStore != null) {
            return;
        }
        // Stored before the copy, so later writes stream to this store even when nothing was
        // buffered yet.
        mFileStore = ifs;
        if (mBuffer != null && mTotalWriteBufferSize.get() != 0) {
            if (mFileStore == null) {
                return;
            }
            try {
                byte[] data = new byte[SAVE_FILE_BUF_SIZE];
                int size = mTotalWriteBufferSize.get();
                int totalRead = 0;
                int read = 0;
                // Copies in pieces of at most 4096 bytes; 10000 buffered bytes go out as 4096,
                // 4096 and 1808.
                while (totalRead < size) {
                    int needRead = size - totalRead;
                    if (needRead > SAVE_FILE_BUF_SIZE) {
                        read = SAVE_FILE_BUF_SIZE;
                    } else {
                        read = needRead;
                    }
                    int byteRead = mBuffer.readBytes(data, totalRead, 0, read);
                    ByteInfo byteInfo = ByteInfo.obtain();
                    byteInfo.data = Arrays.copyOf(data, byteRead);
                    byteInfo.length = byteRead;
                    mFileStore.write(byteInfo);
                    totalRead += byteRead;
                }
                // An empty record with isLast set marks the end of the saved data.
                ByteInfo byteInfo = ByteInfo.obtain();
                byteInfo.isLast = true;
                mFileStore.write(byteInfo);
            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
    }

}
