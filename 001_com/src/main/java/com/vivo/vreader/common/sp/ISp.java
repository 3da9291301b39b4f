package com.vivo.vreader.common.sp;

/**
 * The app's key-value store under the name some callers use (see BaseSp).
 */
public interface ISp extends BaseSp {
}
