/*
 * Shows one downloaded book as a list row with a cover, title, downloaded chapter count, file size
 * and a selection tick. setData binds a DownloadBean and starts the cover load through
 * BookCoverTarget; setSelectStatus switches selection mode. A click either toggles the bean's
 * selection flag or, outside selection mode, opens the reader for that book and reports the click,
 * with viewClickListener told in between. setData does not redraw the tick, so the icon follows
 * the bean only once setSelectStatus or refreshSelectIcon runs with a bean bound.
 */
package com.vivo.vreader.novel.download.activity.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.FileSizeFormatter;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.widget.RoundImageView;

import java.util.HashMap;
import java.util.Objects;

public class NovelDownloadBookView extends LinearLayout implements View.OnClickListener {
    /**
     * Book bound by setData; while it is null, clicks and refreshSelectIcon do nothing.
     */
    public DownloadBean downloadBean;
    public RoundImageView coverView;
    public ImageView selectIcon;
    public TextView titleView;
    public TextView countsView;
    public TextView sizeView;
    public View divider;
    public ImageView backgroundView;
    /** 是否处于选择模式 */
    public boolean selectMode = false;
    /**
     * Extra listener told of each row click that gets past the checks in onClick, after any
     * selection toggle.
     */
    public OnClickListener viewClickListener;

    public NovelDownloadBookView(Context context) {
        super(context);
        initView();
    }

    public NovelDownloadBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NovelDownloadBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the row layout into this view and caches its children; applySkin must run after the
     * lookups because it uses them.
     */
    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.novel_download_item, this, true);
        setOrientation(HORIZONTAL);
        setPadding((int) getResources().getDimension(R.dimen.padding20), (int) getResources().getDimension(R.dimen.padding10),
                (int) getResources().getDimension(R.dimen.padding20), (int) getResources().getDimension(R.dimen.padding10));

        coverView = (RoundImageView) findViewById(R.id.book_cover);
        selectIcon = (ImageView) findViewById(R.id.delete_select);
        titleView = (TextView) findViewById(R.id.download_book_name);
        countsView = (TextView) findViewById(R.id.download_counts);
        sizeView = (TextView) findViewById(R.id.download_size);
        divider = findViewById(R.id.divider);
        backgroundView = findViewById(R.id.d_book_bg);

        // The row itself takes clicks; onClick ignores clicks from views with another id.
        setOnClickListener(this);

        applySkin();
    }


    /**
     * Re-reads text colours, divider colour and cover background from the current skin; calling it
     * again picks up a skin change.
     */
    public void applySkin() {
        titleView.setTextColor(SkinHelper.getColor(R.color.novel_download_book_name_color));
        countsView.setTextColor(SkinHelper.getColor(R.color.novel_download_book_desc_color));
        sizeView.setTextColor(SkinHelper.getColor(R.color.novel_download_book_desc_color));
        divider.setBackgroundColor(SkinHelper.getColor(R.color.novel_download_book_desc_color));
        backgroundView.setBackground(SkinHelper.getDrawable(R.drawable.novel_banner_book_pic_bg));
    }

    /**
     * 更新选中按钮的显示, 取决于：1，是否在选择模式；2, 是否被选中
     */
    public final void refreshSelectIcon() {
        // Without a bound bean there is no selection state to show, so the icon is left as it is.
        if (downloadBean == null) {
            return;
        }
        if (selectMode) {
            selectIcon.setVisibility(VISIBLE);
            if (downloadBean.isHasSelect()) {
                selectIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_select_icon));
            } else {
                selectIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            }
        } else {
            selectIcon.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != getId()) {
            return;
        }

        if (downloadBean == null) {
            return;
        }

        // In selection mode a click flips the bean's selected flag and redraws the tick, e.g. an
        // unselected book becomes selected.
        if (selectMode) {
            boolean selectState = downloadBean.isHasSelect();
            downloadBean.setHasSelect(!selectState);
            refreshSelectIcon();
        }

        // The listener runs after the toggle, so it sees the new selection state.
        if (viewClickListener != null) {
            viewClickListener.onClick(v);
        }

        // Selection mode never opens the reader or reports the click.
        if (selectMode) {
            return;
        }

        // Builds chapter info that carries only the book id and opens the reader with it.
        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = downloadBean.getBookId();
        ChapterInfo chapterInfo = builder.build();
        chapterInfo.pageCount = 22;
        ReaderActivity.startReader(getContext(), chapterInfo);

        // 上报点击事件
        if (downloadBean != null) {
            // Reports the click with the book id under the key bookid.
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("bookid", downloadBean.getBookId());
            NovelReaderUtils.reportEvent("514|001|01|216", extMap);
        }
    }

    public void setData(DownloadBean bookBean) {
        // A null bean is ignored and whatever was bound before stays.
        if (bookBean == null) {
            return;
        }
        downloadBean = bookBean;
        // 设置封面
        String coverUrl = bookBean.getCoverUrl();
        Drawable c = SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default);
        Objects.requireNonNull(BrowserSettings.getInstance());

        // With a cover URL the image loads asynchronously into BookCoverTarget and falls back to
        // the default cover on error; an empty or null URL shows the default cover at once.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoadRequest requestBuilder = new ImageLoadRequest<>();
            requestBuilder.context = getContext();
            requestBuilder.url = coverUrl;
            requestBuilder.errorResId = R.drawable.ic_bookshelf_cover_default;
            requestBuilder.target = new BookCoverTarget(this, coverView);
            requestBuilder.imageView = coverView;
            ImageLoadHelper.loadImage(requestBuilder);
        } else {
            coverView.setImageDrawable(c);
        }

        // 书名
        titleView.setText(bookBean.getTitle());

        // 已下载章节数
        countsView.setText(getResources().getString
                (R.string.reader_download_counts, String.valueOf(bookBean.getDownloadCounts())));
        // 下载文件大小
        sizeView.setText(FileSizeFormatter.formatFileSize(AdSdkUtils.getCoreContext(),
                bookBean.getDownloadSize()));
    }

    /**
     * Enters or leaves selection mode and redraws the tick; with no bean bound, only the mode is
     * stored.
     */
    public void setSelectStatus(boolean select) {
        selectMode = select;
        refreshSelectIcon();
    }

    public void setViewClickListener(OnClickListener listener) {
        this.viewClickListener = listener;
    }
}
