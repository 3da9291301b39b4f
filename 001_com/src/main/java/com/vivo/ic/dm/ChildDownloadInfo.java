/*
 * Mutable holder for one slice of a download: its byte range, progress, status, resume flag, open
 * file and error, all as public fields with no checks.
 */
package com.vivo.ic.dm;

import java.io.RandomAccessFile;

public class ChildDownloadInfo {
    public long downloadId;
    public int threadId;
    public String fileName;
    public Exception error;
    public RandomAccessFile file;

    public long startBytes;
    public long endBytes;
    public long currentBytes = 0;
    public long totalBytes = 0;

    public int status;
    public boolean resume;

    @Override
    public String toString() {
        // Labels use an m prefix, and fileName, error and file are left out of the text.
        return "ChildDownloadInfo{" +
                "mDownloadId=" + downloadId +
                ", mTid=" + threadId +
                '\'' +
                ", mStartBytes=" + startBytes +
                ", mEndBytes=" + endBytes +
                ", mTotalBytes=" + totalBytes +
                ", mCurrentBytes=" + currentBytes +
                ", mStatus=" + status +
                ", mResume=" + resume +
                '}';
    }
}
