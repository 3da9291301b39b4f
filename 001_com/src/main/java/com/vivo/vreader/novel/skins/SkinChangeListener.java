/*
 * Callback that SkinManager invokes on each registered listener after a successful skin switch.
 */
package com.vivo.vreader.novel.skins;

public interface SkinChangeListener {

    /**
     * 皮肤改变回调
     */
    void onSkinChanged2();
}
