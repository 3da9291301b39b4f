/*
 * Creates the value on the first get using double-checked locking; if create returns null, nothing
 * is cached and the next call runs create again.
 */
package com.vivo.popcorn.base;

public abstract class LazyValue<T> {
    public volatile T value;

    public T get() {
        if (value == null) {
            synchronized(this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    public abstract T create();
}
