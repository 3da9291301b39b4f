/*
 * Click handler that finishes the listening activity it was built with, which closes the page.
 */
package com.vivo.vreader.novel.listen.activity;

import android.view.View;

/**
 * 点击后关闭听书页面
 */
public class CloseClickListener implements View.OnClickListener {
    public final NovelListenActivity activity;

    public CloseClickListener(NovelListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
