/*
 * Contract for reading a cached value asynchronously and writing it back.
 */
package com.vivo.android.base.filestore;

public interface FileCallback<T> {

    interface Receiver<T> {
    }

    void read(Receiver<T> receiver);
    void write(T data);
}
