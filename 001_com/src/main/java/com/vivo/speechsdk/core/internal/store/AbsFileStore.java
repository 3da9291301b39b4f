/*
 * Writes queued ByteInfo chunks to one file asynchronously. write and stop put chunks on a
 * blocking queue and start the single consumer, mSaveRunnale, the first time either is called. The
 * consumer prepares the file and calls onWriteBegin, then writes chunks in queue order until one
 * marked isLast arrives, and then calls onWriteEnd. The listener gets a progress update after each
 * chunk, onError if any exception occurs, and onCompleted with the outcome in every case.
 * mAppendSize counts the bytes handled in this session and is what getSize returns.
 */
package com.vivo.speechsdk.core.internal.store;

import com.vivo.speechsdk.base.thread.DefaultThreadCachePool;
import com.vivo.speechsdk.base.utils.FileUtils;
import com.vivo.speechsdk.base.utils.LogUtil;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes queued chunks on one pool thread started by the first write or stop, so a subclass is
 * fully built before its hooks run. Subclasses add file framing through onWriteBegin and
 * onWriteEnd.
 */
public abstract class AbsFileStore implements IFileStore {


    /**
     * 异常
     */
    public static final int ERR_WRITE_FAILED = 1000;

    private static final String TAG = "AbsFileStore";

    /**
     * Public so that subclass hooks can seek and write on the same open file; it is assigned only
     * on the pool thread.
     */
    public RandomAccessFile mAccessFile;

    private String mFilePath;
    private IFileStoreListener mFileStoreListener;


    private LinkedBlockingQueue<ByteInfo> mByteInfos;


    private boolean mAppend;

    /**
     * Written only by the consumer thread and read by getSize and handleProgress.
     */
    private int mAppendSize;

    private volatile boolean mStop = false;

    /**
     * Ensures the consumer is submitted once; it is never reset, so each store handles one write
     * session.
     */
    private final AtomicBoolean mStarted = new AtomicBoolean();

    public AbsFileStore(String filePath, boolean append, IFileStoreListener fileStoreListener) {
        this.mFilePath = filePath;
        this.mAppend = append;
        this.mFileStoreListener = fileStoreListener;
        mByteInfos = new LinkedBlockingQueue<>();
    }

    public AbsFileStore(String filePath, boolean append) {
        this(filePath, append, null);
    }

    private Runnable mSaveRunnale = new Runnable() {
        @Override
        public void run() {

            // Stays true unless the catch block runs, so onCompleted(false) is reported only after
            // an exception.
            boolean success = true;
            try {
                File file = new File(mFilePath);

                // mFilePath must have a parent directory; getParentFile() is dereferenced here
                // without a null check.
                if (!file.getParentFile().exists()) {
                    try {
                        file.getParentFile().mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                // "rw" does not truncate, so without append the existing contents are cleared
                // first.
                mAccessFile = new RandomAccessFile(mFilePath, "rw");
                // Mode "rw" keeps existing bytes. Truncating before onWriteBegin means a subclass
                // header check sees an empty file unless append is set.
                if (!mAppend) {
                    mAccessFile.setLength(0);
                }
                onWriteBegin();
                if (mAppend) {
                    // The seek comes after onWriteBegin, so a header written at offset 0 is in
                    // place before data is added at the end of the file.
                    mAccessFile.seek(mAccessFile.length());
                }
                while (true) {
                    // take() blocks the pool thread until a chunk arrives; the loop exits only
                    // after a chunk marked isLast.
                    ByteInfo byteInfo = mByteInfos.take();

                    if (byteInfo != null) {
                        if (byteInfo.data != null && byteInfo.length > 0) {
                            mAccessFile.write(byteInfo.data, byteInfo.offset, byteInfo.length);
                        }
                        // A stop marker adds nothing here, because obtain returns an instance
                        // whose length is 0.
                        mAppendSize += byteInfo.length;

                        // Progress is reported after the byte count is updated, so the percentage
                        // includes this chunk.
                        handleProgress(byteInfo);

                        boolean isLast = byteInfo.isLast;

                        // The chunk goes back to the shared pool, so a caller must not touch a
                        // ByteInfo after passing it to write.
                        ByteInfo.recycle(byteInfo);

                        if (!isLast) {
                            continue;
                        }
                    }
                    onWriteEnd();
                    break;
                }

            } catch (Exception e) {
                LogUtil.e(TAG, e.getMessage());
                if (mFileStoreListener != null) {
                    mFileStoreListener.onError(ERR_WRITE_FAILED,
                            TAG + " write file failed | " + e.getMessage());
                }
                success = false;
                // finally still runs after this return, so onError is followed by
                // onCompleted(false).
                return;
            } finally {
                FileUtils.closeQuietly(mAccessFile);
                if (mFileStoreListener != null) {
                    mFileStoreListener.onCompleted(success);
                }
            }


        }


    };

    /**
     * Picks the percentage source. A total of 0 forwards the chunk's own percent field, a positive
     * total derives the percentage from the bytes written so far, and a negative total reports
     * nothing.
     */
    private void handleProgress(ByteInfo byteInfo) {
        if (byteInfo.total == 0) {
            if (mFileStoreListener != null) {
                mFileStoreListener.onProgress(byteInfo.percent);
            }
        } else {
            if (mFileStoreListener != null && byteInfo.total > 0) {
                // Example: with total 3200 and 800 bytes written, (800 × 100.0) / 3200 gives 25.
                // At 3200 bytes or more the result is clamped to 100.
                int percent = mAppendSize >= byteInfo.total ? 100 :
                        (int) ((mAppendSize * 100.0) / byteInfo.total);
                mFileStoreListener.onProgress(percent);
            }

        }

    }

    public abstract void onWriteBegin();

    public abstract void onWriteEnd();

    @Override
    public IFileStoreListener getFileStoreListener() {
        return mFileStoreListener;
    }

    @Override
    public void setFileStoreListener(IFileStoreListener listener) {
        mFileStoreListener = listener;
    }

    @Override
    public int getSize() {
        return mAppendSize;
    }

    @Override
    public void stop(boolean immediate) {

        // The end marker is a pooled instance with no data and length 0, so the consumer only
        // finishes the file.
        ByteInfo byteInfo = ByteInfo.obtain();
        byteInfo.isLast = true;
        if (immediate){
            // An immediate stop discards chunks still queued, so the file ends with whatever has
            // already been written.
            mByteInfos.clear();
        }
        // The marker is queued before start(), so a stop with no prior write still runs the
        // consumer and produces a framed, empty file.
        mByteInfos.offer(byteInfo);
        start();
    }


    @Override
    public void write(ByteInfo byteInfo) {
        if (byteInfo != null) {
            mByteInfos.offer(byteInfo);
            start();
        }
    }

    private void start() {
        // compareAndSet lets only one of several concurrent callers submit the consumer, keeping
        // every write on one thread and in queue order.
        if (mStarted.compareAndSet(false, true)) {
            DefaultThreadCachePool.getInstance().execute(mSaveRunnale);
        }
    }



}
