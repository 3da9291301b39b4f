/*
 * Opens a recommended book in the reader when its view is clicked, then reports the click through
 * HuoshanSkitApi together with the bound skit.
 */
package com.vivo.vreader.skit.viewholder;

import android.text.TextUtils;
import android.view.View;

import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.RecommendBook;

import java.util.Objects;

public final class BookClickListener implements View.OnClickListener {
    public final SkitViewHolder holder;
    public final RecommendBook recommendBook;
    public final HuoshanSkitBean skitBean;

    public BookClickListener(SkitViewHolder skitViewHolder, RecommendBook recommendBook, HuoshanSkitBean huoshanSkitBean) {
        this.holder = skitViewHolder;
        this.recommendBook = recommendBook;
        this.skitBean = huoshanSkitBean;
    }

    @Override
    public final void onClick(View view) {
        SkitViewHolder skitViewHolder = this.holder;
        RecommendBook recommendBook = this.recommendBook;
        HuoshanSkitBean huoshanSkitBean = this.skitBean;
        // Throws NullPointerException when the listener has no holder, before any navigation.
        Objects.requireNonNull(skitViewHolder);
        // TextUtils.isEmpty treats null and an empty string alike, so a book without an id neither
        // opens nor is reported.
        if (TextUtils.isEmpty(recommendBook.bookId))
            return;
        // Only bookId comes from the recommendation; pageCount and isPaid are fixed values.
        ChapterInfo.ChapterInfoBuilder chapterInfoBuilder = new ChapterInfo.ChapterInfoBuilder();
        chapterInfoBuilder.bookId = recommendBook.bookId;
        chapterInfoBuilder.pageCount = 46;
        chapterInfoBuilder.isPaid = true;
        ChapterInfo chapterInfo = chapterInfoBuilder.build();
        ReaderActivity.startReader(skitViewHolder.itemView.getContext(), chapterInfo);
        HuoshanSkitApi.reportRecommendBook(true, recommendBook, huoshanSkitBean);
    }
}
