/*
 * Click listener for a retry view that passes the click to the owning ReaderContentGuide's
 * callback as onGuideClick(false).
 */
package com.vivo.vreader.novel.reader.presenter;

import android.view.View;

import com.vivo.vreader.novel.utils.SafeClickListener;

public class ReaderRetryClickListener extends SafeClickListener {

    public final ReaderContentGuide owner;

    public ReaderRetryClickListener(ReaderContentGuide owner) {
        this.owner = owner;
    }

    @Override
    public void onSafeClick(View v) {
        owner.callback.onGuideClick(false);
    }
}
