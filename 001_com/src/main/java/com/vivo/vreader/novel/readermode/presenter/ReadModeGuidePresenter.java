package com.vivo.vreader.novel.readermode.presenter;

import android.view.View;

/**
 * The first-visit guide laid over the reader-mode page (how to open the menu); the page hides it
 * on a tap.
 */
public class ReadModeGuidePresenter {
    public View view;

    public ReadModeGuidePresenter(View view) {
        this.view = view;
    }

    public void bind(Object data) {
        view.setVisibility(View.VISIBLE);
    }

    public View getView() {
        return view;
    }

    public void onDestroy() {
        view.setOnClickListener(null);
    }
}
