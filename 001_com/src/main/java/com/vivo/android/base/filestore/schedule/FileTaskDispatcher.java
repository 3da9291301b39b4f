/*
 * Routes runnables to one of five serial worker threads, chosen by the tag's hash and created on
 * first use, so tasks sharing a tag run in posting order; the instance is built once with
 * double-checked locking.
 */
package com.vivo.android.base.filestore.schedule;

public class FileTaskDispatcher {
    public SerialTaskThread[] threads = new SerialTaskThread[5];
    public volatile static FileTaskDispatcher instance;

    public static FileTaskDispatcher getInstance() {
        if (instance == null) {
            synchronized (FileTaskDispatcher.class) {
                if (instance == null) {
                    instance = new FileTaskDispatcher();
                }
            }
        }
        return instance;
    }

    public synchronized void post(String tag, Runnable r) {
        // A null tag uses slot 0; otherwise the remainder lies in -4..4 and abs maps it to 0..4,
        // e.g. hash -7 gives remainder -2 and slot 2.
        int offset = tag == null ? 0 : Math.abs(tag.hashCode() % this.threads.length);
        SerialTaskThread serialTaskThread = threads[offset];
        if (serialTaskThread == null) {
            // The 60000 ms timeout lets an unused thread quit after a minute idle.
            serialTaskThread = new SerialTaskThread("cache-file-thread-" + offset, 60 * 1000);
            threads[offset] = serialTaskThread;
        }
        serialTaskThread.post(r);
    }
}
