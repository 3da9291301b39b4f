/*
 * Provides one shared, stateless Action instance, INSTANCE, with a no-argument invoke that reads
 * DailyDialogManager.openFromInfo.
 */
package com.vivo.vreader.novel.cashtask.utils;

import com.vivo.vreader.common.Action;
import com.vivo.vreader.novel.cashtask.bean.NovelDailyDialogOpenFromInfo;

public final class OpenFromInfoCallback implements Action {

    public static final OpenFromInfoCallback INSTANCE = new OpenFromInfoCallback();

    @Override public final void invoke() {
        NovelDailyDialogOpenFromInfo openFromInfo = DailyDialogManager.openFromInfo;
    }
}
