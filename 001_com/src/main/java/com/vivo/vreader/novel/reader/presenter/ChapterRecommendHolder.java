/*
 * Drives the recommended-books card shown on a reader page. initViews finds the card's views,
 * builds the list adapter and picks the title from reader preferences. bindData feeds the adapter
 * from a TextPage's recommendation data and chapter, and onClick handles the change and more
 * buttons. The book id and novel type cached by bindData are what the click handlers use, so
 * clicks act on the last bound page. refreshSkin recolours the views and rebinds the list, and
 * needs initViews to have created them first.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.vreader.R;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.comment.model.bean.response.BaseBean;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.ChapterRecommendModel;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.adapter.RecommendBookAdapter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.ui.view.ReaderDataCallback;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.HashMap;

public class ChapterRecommendHolder extends PrimaryPresenter implements View.OnClickListener {

    /**
     * onClick casts this to ReaderDataCallback to reach the reader's presenter, so the listener
     * passed in must be of that type.
     */
    public final ChapterRecommendListener listener;

    public View recommendLayout;
    public TextView titleView;
    public TextView changeView;
    public TextView moreView;
    public RecyclerView bookList;
    public View lineView;
    public View errorLayout;
    public ImageView errorImage;
    public TextView errorHint;
    public RecommendBookAdapter adapter;
    /**
     * Set by bindData from the page's chapter, and null when the page has no chapter; the change
     * button passes it to openChapter.
     */
    public String bookId;
    /**
     * Novel type of the last bound chapter, also copied into the adapter and reported with the
     * more click. It keeps its previous value when a page without a chapter is bound.
     */
    public int novelType;

    public interface ChapterRecommendListener {
    }

    public ChapterRecommendHolder(View view, ChapterRecommendListener chapterRecommendListener) {
        super(view);
        this.listener = chapterRecommendListener;
    }

    @Override
    public void bindData(Object obj) {
        // Any object other than a TextPage is ignored, leaving the previous books and ids in
        // place.
        if (obj instanceof TextPage) {
            TextPage textPage = (TextPage) obj;
            BaseBean baseBean = textPage.recommendData;
            TextChapter textChapter = textPage.chapter;
            if (textChapter != null) {
                this.bookId = textChapter.bookId;
                int i = textChapter.bookType;
                this.novelType = i;
                // The adapter keeps its own copy of the type, so both are updated together here.
                this.adapter.novelType = i;
            } else {
                this.bookId = null;
            }
            if (baseBean != null) {
                // The response's data field is cast to ChapterRecommendBookData.Data, so
                // recommendData must carry that payload; a null bean clears the list through
                // setBooks(null).
                this.adapter.setBooks(((ChapterRecommendBookData.Data) baseBean.data).bookList);
            } else {
                this.adapter.setBooks(null);
            }
        }
    }

    @Override
    public void initViews(View view) {
        this.recommendLayout = findView(R.id.recommend_layout);
        this.titleView = (TextView) findView(R.id.tv_title);
        this.changeView = (TextView) findView(R.id.tv_change);
        this.bookList = (RecyclerView) findView(R.id.book_list);
        this.lineView = findView(R.id.line);
        this.moreView = (TextView) findView(R.id.tv_more);
        this.errorLayout = findView(R.id.error_layout);
        this.errorImage = (ImageView) findView(R.id.error_img);
        this.errorHint = (TextView) findView(R.id.error_hint);
        this.changeView.setOnClickListener(this);
        this.moreView.setOnClickListener(this);
        SpStore prefs = ReaderConfigPrefs.readerConfigPref;
        String title = prefs.getString("key_chapter_recommend_book_title", "");
        // The primary title is used only when personal recommendation is on and a non-empty title
        // is stored; otherwise the secondary stored title is shown, which defaults to an empty
        // string.
        if (NovelUtils.isPersonalRecommendOpen() && !TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        } else {
            this.titleView.setText(prefs.getString("key_chapter_recommend_book_second_title", ""));
        }
        // The adapter must exist before refreshSkin runs at the end, because refreshSkin calls
        // notifyDataSetChanged on it.
        this.adapter = new RecommendBookAdapter(this.context);
        this.bookList.setLayoutManager(new LinearLayoutManager(this.context));
        this.bookList.setAdapter(this.adapter);
        // Passing false lets parent views keep intercepting touches that start on the list.
        this.bookList.requestDisallowInterceptTouchEvent(false);
        refreshSkin();
    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        this.errorImage.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_no_books));
        this.errorHint.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_error_hint_color));
        this.titleView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_title_color));
        this.changeView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_title_color));
        this.moreView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_title_color));
        this.lineView.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_line_color));
        Drawable drawable = NovelSkinResources.getDrawable(R.drawable.reader_chapter_recommend_book_go_icon);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.moreView.setCompoundDrawables(null, null, drawable, null);
        this.recommendLayout.setBackground(NovelSkinResources.getDrawable(R.drawable.chapter_recommend_book_bg));
        // Rebinds every item so the rows are redrawn after the skin change.
        this.adapter.notifyDataSetChanged();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_change) {
            int i = this.novelType;
            HashMap hashMap = new HashMap();
            com.android.tools.r8.a_2.w0(i, hashMap, "reader_novel_type", "352|003|01|216", hashMap);
            ChapterRecommendListener chapterRecommendListener = this.listener;
            String str = this.bookId;
            ChapterRecommendModel.RecommendCallback recommendCallback = new ChapterRecommendModel.RecommendCallback() {
            };
            // The change request goes through the reader's presenter; when none is attached the
            // request is skipped.
            ReaderControlView readerControlView = ((ReaderDataCallback) chapterRecommendListener).reader.presenter;
            if (readerControlView != null) {
                // openChapter receives the cached book id, which is null if no chapter was bound,
                // and an empty callback, so no result is handled here.
                readerControlView.openChapter(str, recommendCallback);
            }
        } else if (id == R.id.tv_more) {
            int i2 = this.novelType;
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put("reader_novel_type", String.valueOf(i2));
            // Reports the more click with the novel type as a string, e.g. type 2 becomes "2".
            NovelReaderUtils.reportEvent("352|005|01|216", hashMap2);
            Bundle bundle = new Bundle();
            // The is_finish_activity flag travels in the bundle of the intent that opens the
            // bookshelf activity.
            bundle.putBoolean("is_finish_activity", true);
            AdSdkUtils.startActivity(this.context, NovelBookshelfActivity.createIntentWithBundle(this.context, "25", null, -1, "2", null, bundle));
        }
    }
}
