/*
 * Audio byte store that a player reads from a movable position. It is written in chunks tagged
 * with an index and a last-chunk flag, records audio info per chunk, reports whether it is still
 * buffering, and can copy its contents to a file store.
 */
package com.vivo.speechsdk.core.internal.audio.player;

import com.vivo.speechsdk.core.internal.store.IFileStore;

import java.io.IOException;

public interface IBuffer {

    int read(byte[] driver, int offset, int size) throws IOException;

    int read(byte[] driver) throws IOException;

    void write(byte[] source, int length, int index, boolean isLastData);

    void writeAudioInfo(int index, int start, int end, int percent);

    int getPosition();

    /**
     * 获取 Buffer 数据总大小
     *
     * @return Buffer size
     */
    int getSize();

    void setPosition(int readOffset);

    void reset();

    void release();

    boolean isBuffering();

    /**
     * 保存缓存数据
     */
    void save(IFileStore fileStore);

    AudioInfo getPlayBufferInfo();

}
