package com.vivo.vreader.novel.readermode.presenter;

import android.text.TextUtils;

import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.readermode.model.ReadModeTitleFormatter;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists, off the main thread, the chapters known for the page: its own chapter, and the next one
 * when the page links to it; the directory shows them on the main thread.
 */
public class LoadDirectoryTask implements Runnable {
    public final ReadModeDirectoryPresenter presenter;

    public LoadDirectoryTask(ReadModeDirectoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        final List<String> chapters = new ArrayList<>();
        ReaderModeItem page = presenter.owner.pageModel;
        if (page != null) {
            chapters.add(ReadModeTitleFormatter.format(page.getTitle(), ""));
            if (!TextUtils.isEmpty(page.getNextUrl())) {
                chapters.add(presenter.mView.getResources().getString(R.string.read_mode_next_chapter));
            }
        }
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                presenter.setChapters(chapters);
            }
        });
    }
}
