package com.torviria.core.blur;

/**
 * 模糊回调: receives the top and bottom blur fractions a scroll strategy computes.
 */
public interface BlurCallback extends ScrollBlurListener { // 模糊回调接口

}
