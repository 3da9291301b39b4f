/*
 * Clears the third-app store when it is first created and when it is downgraded from version 1.
 * Both paths cast to MmkvSpStore, so any other store type throws ClassCastException.
 */
package com.vivo.vreader.sp.inner;

import com.vivo.vreader.common.sp.MmkvSpStore;
import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

public class OpenThirdAppPrefsCallback extends SpFactory.ClearOnUpgradeCallback {
    @Override
    public void onCreate(SpStore mmkvSpStore) {
        ((MmkvSpStore) mmkvSpStore).clearAll();
    }

    @Override
    public void onDowngrade(SpStore mmkvSpStore, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            ((MmkvSpStore) mmkvSpStore).clearAll();
        }
    }
}
