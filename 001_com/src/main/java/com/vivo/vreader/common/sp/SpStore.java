package com.vivo.vreader.common.sp;

/**
 * The app's key-value store (see BaseSp), as SpFactory opens it.
 */
public interface SpStore extends ISp, CommonSp, PrefStore, Prefs {

    interface OnSpChangeListener extends BaseSp.OnSpChangeListener {
    }
}
