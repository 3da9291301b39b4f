/*
 * Holds the state of a recommended-books dialog: its context, listener, report source, recommended
 * books and the views of three book slots. The slot click listeners read recommendBooks by index
 * 0, 1 and 2, call openBookAndReport with that book's id and dismiss dialog, so both must be set
 * before a slot is clicked. openBookAndReport starts the reader for a book and logs a delayed
 * trace event; loadCover fills a slot's cover or falls back to the default drawable.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.listen.bean.RecommendInfoBean;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendBooksDialog {
    public RecommendDialogListener listener;
    public View rootView; // root view
    /**
     * Starts empty, but the constructor overwrites it with whatever is passed, null included.
     */
    public String source = ""; // 上报参数source
    /**
     * Slot listeners index this list directly, so it needs an entry for every slot that can be
     * clicked.
     */
    public List<RecommendInfoBean> recommendBooks = new ArrayList<>();
    public Context context; // 上下文
    /**
     * Dismissed by the slot click listeners after they open a book; must be set before they run.
     */
    public BrowserAlertDialog dialog; // dialog对象

    public RelativeLayout item1Layout; // layout1 容器
    public TextView item1Title; // layout1 书名
    public ImageView item1Cover; // layout1 封面
    public ImageView item1Icon; // layout1 descri icon
    public TextView item1Subtitle; // layout1 descri

    public RelativeLayout item2Layout; // layout2 容器
    public TextView item2Title; // layout2 书名
    public ImageView item2Cover; // layout2 封面
    public ImageView item2Icon; // layout2 descri icon
    public TextView item2Subtitle; // layout2 descri

    public RelativeLayout item3Layout; // layout3 容器
    public TextView item3Title; // layout3 书名
    public ImageView item3Cover; // layout3 封面
    public ImageView item3Icon; // layout3 descri icon
    public TextView item3Subtitle; // layout3 descri


    public RecommendBooksDialog(Context context, RecommendDialogListener l, String sc) {
        this.context = context;
        listener = l;
        source = sc;
    }


    /**
     *
     * @param bookId 点击书籍的 id
     *
     * @Description 点击书籍之后直接打开阅读器
     */
    public static void openBookAndReport(RecommendBooksDialog dialog, String bookId) {
        // The start point uses chapter order 0, content marked valid and a page count of 16.
        ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
        builder.bookId = bookId;
        builder.chapterOrder = 0;
        builder.contentValid = true;
        builder.pageCount = 16;
        ChapterInfo bean = builder.build();

        ReaderActivity.startReader(dialog.context, bean);

        // 埋点上报
        HashMap<String, String> values = new HashMap<>();
        // The trace records the book id and the current personal-recommend setting.
        values.put("book_id", bookId);
        values.put("recommended_switch", NovelUtils.getPersonalRecommendValue());
        DataReportUtil.reportTraceDelayed("155|006|01|216", 1, values);
    }

    /**
     * @Description 加载封面
     * @param url 封面的图片路径
     */
    public final void loadCover(String url, ImageView container) {
        // An empty or null url, or a null container, skips loading; the default cover is set only
        // when a container exists.
        if (TextUtils.isEmpty(url) || container == null) {
            if (container != null) {
                container.setImageDrawable(SkinHelper.getDrawable(R.drawable.ic_recommend_books_dialog_cover_default));
            }
            return;
        }

        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = container.getContext();
        request.url = url;
        // The same default drawable is shown if the remote load fails.
        request.errorResId = R.drawable.ic_recommend_books_dialog_cover_default;
        request.imageView = container;
        ImageLoadHelper.loadImage(request);
    }

    public interface RecommendDialogListener {
    }
}
