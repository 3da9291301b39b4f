package com.vivo.popcorn.mp4;

public interface ProxyListener extends CacheListener{
    /** The total size of the movie read from the seed header. */
    void onSizeKnown(long fileSize);

    void onError(Exception e, Object moreInfo);

    /** False once the fetch that listens has stopped or its sink is closed. */
    boolean canWrite();
}
