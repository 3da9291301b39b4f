package com.vivo.popcorn.cache2;

// 缓存存储，接口
public interface CacheStore {
}
