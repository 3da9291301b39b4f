/*
 * Abstract float getter and setter on a T; the name argument is ignored.
 */
package com.vivo.springkit.wrapper;

public abstract class PropertyWrapper<T> {
    public abstract float getValue(T t);

    public abstract void setValue(T t, float f);

    public PropertyWrapper(String name) {
    }
}
