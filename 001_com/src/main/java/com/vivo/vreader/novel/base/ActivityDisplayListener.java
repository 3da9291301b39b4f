/*
 * Binds a DisplayHelper display listener to the BaseNavActivity whose initDisplayListener creates
 * it.
 */
package com.vivo.vreader.novel.base;

import com.vivo.vreader.novel.utils.DisplayHelper;

public class ActivityDisplayListener extends DisplayHelper.DisplayListener {
    public final BaseNavActivity activity;

    public ActivityDisplayListener(BaseNavActivity activity) {
        this.activity = activity;
    }
}
