/*
 * Mutable box for one float, zero when built without an argument.
 */
package com.vivo.springkit.wrapper;

public final class FloatWrapper {
    public float value;

    public FloatWrapper() {
        this.value = 0.0f;
    }

    public FloatWrapper(float f) {
        this.value = f;
    }
}
