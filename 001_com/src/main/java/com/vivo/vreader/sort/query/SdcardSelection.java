/*
 * Adds a condition that keeps rows whose _data path lies under the storage root or under /sdcard.
 */
package com.vivo.vreader.sort.query;

import android.os.Environment;

import java.io.File;

public class SdcardSelection extends ChainedSelection {
    /**
     * Two levels above the external storage directory, computed once when the class loads;
     * /storage/emulated/0 gives /storage.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory().getParentFile().getParent();

    public SdcardSelection(Selection previousSelection) {
        super(previousSelection);
    }

    @Override
    public String buildCondition() {
        StringBuilder sql = new StringBuilder();
        sql.append("(").append("( ").append("_data").append(" like '").append(externalRoot).append(File.separator).append("%' ) OR ( ").append("_data").append(" like '");
        sql.append("/sdcard").append(File.separator).append("%' ))");
        return sql.toString();
    }
}
