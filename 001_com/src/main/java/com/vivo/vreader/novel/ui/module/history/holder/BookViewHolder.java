/*
 * Holds the views of one book row in the history list. They are looked up once when the holder is
 * created, so each later bind can set them directly without searching the view tree again.
 */
package com.vivo.vreader.novel.ui.module.history.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;

public class BookViewHolder extends RecyclerView.ViewHolder {

    /**
     * Selection mark image of the row, taken from the history_select view.
     */
    public ImageView selectCheck;
    public ImageView cover;
    //书籍标签
    public ImageView label;

    //书名
    public TextView bookName;
    //作者
    public TextView author;
    //已读到
    public TextView readerChapter;
    //最新章节
    public TextView latestChapter;
    public TextView startReadTag;
    //阅读到标签
    public TextView readToTag;
    //最新章节标签
    public TextView newestTag;
    public TextView titleInCover;
    //播放动画
    public BrowserLottieAnimationView lottieView;
    //书籍背景
    public ViewGroup bookBgLayout;

    /**
     * Each field takes the view with the matching id from the row layout. findViewById returns
     * null for an id the inflated layout lacks, so binding code must match the layout used.
     */
    public BookViewHolder(View itemView) {
        super(itemView);
        selectCheck = itemView.findViewById(R.id.history_select);
        cover = itemView.findViewById(R.id.iv_cover);
        label = itemView.findViewById(R.id.iv_label);
        bookName = itemView.findViewById(R.id.history_book_name);
        author = itemView.findViewById(R.id.history_author);
        readerChapter = itemView.findViewById(R.id.history_reader_chapter);
        latestChapter = itemView.findViewById(R.id.history_latest_chapter);
        startReadTag = itemView.findViewById(R.id.history_is_start_read);
        titleInCover = itemView.findViewById(R.id.tv_title_in_cover);
        readToTag = itemView.findViewById(R.id.history_is_read_to);
        newestTag = itemView.findViewById(R.id.history_is_newest);
        lottieView = itemView.findViewById(R.id.lottie_play);
        bookBgLayout = itemView.findViewById(R.id.rl_book_bg);
    }
}
