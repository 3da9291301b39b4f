/*
 * A single-method callback that carries a boolean blur state; VBlurLinearLayout swaps backgrounds
 * on it.
 */
package com.torviria.core.blur;

/**
 * 后底的状态监听
 */
public interface BlurStateListener {

    void onStateChanged(boolean enabled);
}
