/*
 * Writes raw chunks with no framing. Both hooks are empty, so the file holds exactly the queued
 * bytes, either appended or written after truncation.
 */
package com.vivo.speechsdk.core.internal.store;

public class PcmFileStore extends AbsFileStore {


    public PcmFileStore(String filePath, boolean append) {
        super(filePath, append);
    }

    public PcmFileStore(String filePath, boolean append, IFileStoreListener fileStoreListener) {
        super(filePath,append, fileStoreListener);
    }

    @Override
    public void onWriteBegin() {

    }

    @Override
    public void onWriteEnd() {

    }
}
