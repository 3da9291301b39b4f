package com.torviria.core.blur;

/** Told whether the background blur of a view stands (true) or not (false). */
public interface BlurResultListener {
    void onBlurResult(boolean enabled);
}
