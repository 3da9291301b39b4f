/*
 * Contract for chunked file writers: queue chunks with write, end the session with stop, and read
 * the byte count with getSize.
 */
package com.vivo.speechsdk.core.internal.store;

public interface IFileStore{


    void write(ByteInfo byteInfo);

    IFileStoreListener getFileStoreListener();

    void setFileStoreListener(IFileStoreListener listener);

    int getSize();

    void stop(boolean immediate);

}
