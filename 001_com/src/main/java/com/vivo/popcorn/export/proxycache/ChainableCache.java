/*
 * Adds nothing to CacheUser; ProxyCacheEntry binds T to itself.
 */
package com.vivo.popcorn.export.proxycache;

public interface ChainableCache<T extends ChainableCache> extends CacheUser {
}
