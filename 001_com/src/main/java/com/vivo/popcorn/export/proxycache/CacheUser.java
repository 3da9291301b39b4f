package com.vivo.popcorn.export.proxycache;

/** What a caller sees of one proxy cache entry. */
public interface CacheUser {
  long totalSize();

  long length();

  boolean complete();

  String path();

  PreloadTask preload();

  CacheUser setUri(String uri);
}
