/*
 * Dismisses the task host's activity toast popup on any click and does nothing else.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

public final class ClickDismissListener implements View.OnClickListener {
    public final ReaderTaskHost owner;

    @Override
    public final void onClick(View view) {
        this.owner.mActivityToast.dismiss(); // 使popupwindow消失
    }

    public ClickDismissListener(ReaderTaskHost readerTaskHost) {
        this.owner = readerTaskHost;
    }
}
