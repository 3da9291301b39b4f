package com.torviria.core.blur;

/**
 * 模糊回调
 */
public interface BlurCallback { // 模糊回调接口

}
