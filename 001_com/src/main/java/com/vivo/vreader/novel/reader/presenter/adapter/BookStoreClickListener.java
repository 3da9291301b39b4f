package com.vivo.vreader.novel.reader.presenter.adapter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.NovelReaderUtils;

import java.util.HashMap;

public class BookStoreClickListener implements View.OnClickListener {

    public final RecommendBookAdapter adapter;

    public final String bookId;

    public final ShelfBook book;

    public BookStoreClickListener(RecommendBookAdapter bookAdapter, String str, ShelfBook shelfBook) {
        adapter = bookAdapter;
        bookId = str;
        book = shelfBook;
    }

    @Override
    public void onClick(View view) {
        int i = adapter.novelType;
        String str = bookId;
        HashMap<String, String> params = new HashMap<>();
        params.put("reader_novel_type", String.valueOf(i));
        params.put("novel_id", TextUtils.isEmpty(str) ? "" : str);
        NovelReaderUtils.reportEvent("352|002|01|216", params);
        RecommendBookAdapter recommendBookAdapter = adapter;
        ShelfBook shelfBook = book;
        VivoLog.info("NOVEL_ReaderRecommendBookAdapter", "jumpToBookStore()");
        // The book is not added to the URL: only page_style is appended as a query parameter. The
        // book reaches the opened page through novelOpenParams.shelfBook.
        Uri.Builder buildUpon = Uri.parse("https://h5.reader.example/story/appstory/storyDetail?").buildUpon();
        buildUpon.appendQueryParameter("page_style", String.valueOf(3));
        Bundle bundle = new Bundle();
        // These extras are keyed is_finish_activity (true) and is_can_go_reader (false). What they
        // do is decided by the activity that reads them.
        bundle.putBoolean("is_finish_activity", true);
        bundle.putBoolean("is_can_go_reader", false);
        NovelOpenParams novelOpenParams = new NovelOpenParams();
        novelOpenParams.novelJumpPage = "7";
        novelOpenParams.h5Url = buildUpon.toString();
        novelOpenParams.extras = bundle;
        novelOpenParams.shelfBook = shelfBook;
        AdSdkUtils.startActivitySafely(recommendBookAdapter.context, NovelBookshelfActivity.createIntent(recommendBookAdapter.context, novelOpenParams));
    }
}
