/*
 * Opens the cover page of the book shown in the directory header when that header is tapped. It
 * wraps the bound book id in a ShelfBook inside NovelOpenParams, adds extras flagged
 * is_finish_activity, and starts NovelCoverActivity through startActivitySafely.
 */
package com.vivo.vreader.novel.directory.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;

public class BookCoverClickListener implements View.OnClickListener {
    public final NovelDirectoryView directoryView;

    public BookCoverClickListener(NovelDirectoryView directoryView) {
        this.directoryView = directoryView;
    }

    @Override
    public void onClick(View v) {
        // 打开书籍封面页
        Bundle extras = new Bundle();
        extras.putBoolean("is_finish_activity", true);
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "7";
        // Only the id is filled in. It comes from bindBook, and the header is GONE for type-2
        // books, so it cannot be tapped then.
        params.shelfBook = new ShelfBook(0, directoryView.bookId, null, 0L);
        params.extras = extras;
        Intent intent = NovelCoverActivity.createIntent(directoryView.context, params);
        AdSdkUtils.startActivitySafely(directoryView.context, intent);
    }
}
