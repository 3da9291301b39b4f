/*
 * Closeable stream over cached bytes that reports its downloaded count and segment; ranged read
 * and seekTo default to returning -1, while flush and setRange default to doing nothing.
 */
package com.vivo.popcorn.cache;

import com.vivo.popcorn.base.seg.Segment;

import java.io.Closeable;
import java.io.IOException;

public interface CacheStream extends Closeable {
   int read(byte[] bytes) throws IOException;

   default int read(byte[] bytes, int offset, int length) throws IOException {
      return -1;
   }

   long getDownloaded();

   Segment getSegment();

   void putExtra(String key, Object value);

   default void flush() {
   }

   default void setRange(Segment segment) {
   }

   default long seekTo(long position, long length) throws IOException {
      return -1L;
   }
}
