package com.vivo.vreader.common.utils;

public abstract class LazyValue <T> {
    // volatile so the double-checked locking in getValue() is safe
    public volatile T value;

    public abstract T create();

    /**
     * create() runs at most once while it returns non-null; a null result is not stored, so the
     * next call runs create() again.
     */
    public final T getValue() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }
}
