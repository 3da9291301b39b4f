/*
 * Binds a list of chapter-end book recommendations to RecyclerView rows, each with a cover, a
 * shortened title, a description, a score and an add-to-shelf button. setBooks replaces the whole
 * list and redraws. onBindViewHolder fills a row, starts a ShelfStateTask on a worker thread to
 * set the button's state, and attaches a BookStoreClickListener to the row and an
 * AddShelfClickListener to the button. Those helpers read the adapter's context and novelType, and
 * ShelfStateTask and AddShelfClickListener change the button only through the static
 * updateAddShelfButton.
 */
package com.vivo.vreader.novel.reader.presenter.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.model.bean.ChapterRecommendBookData;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and changed only by setBooks. Entries may be null, and onBindViewHolder
     * has a separate path for them.
     */
    public final List<ChapterRecommendBookData.BookDigestVO> books = new ArrayList();
    public final Context context;
    /**
     * Sent as reader_novel_type by both click listeners. The class never assigns it, so it stays 0
     * unless set from outside.
     */
    public int novelType;

    public RecommendBookAdapter(Context context2) {
        context = context2;
    }

    /**
     * Keeps enabled, clickable, alpha and label in step. When enabled the button is fully opaque
     * with the add label; when disabled it is at 0.3 alpha with the added label.
     */
    public static void updateAddShelfButton(RecommendBookAdapter adapter, TextView textView, boolean isEnabled) {
        VivoLog.info("NOVEL_ReaderRecommendBookAdapter", "setEnabled() isEnabled = " + isEnabled);
        textView.setEnabled(isEnabled);
        textView.setClickable(isEnabled);
        if (isEnabled) {
            textView.setAlpha(1.0f);
            textView.setText(SkinHelper.getText(R.string.reader_recommend_book_add_shelf));
            return;
        }
        textView.setAlpha(0.3f);
        textView.setText(SkinHelper.getText(R.string.reader_recommend_book_added_shelf));
    }

    /**
     * Clears first, so a null or empty list leaves the adapter empty. The entries are copied into
     * books, so later changes to the caller's list are not seen until setBooks is called again.
     */
    public void setBooks(List<ChapterRecommendBookData.BookDigestVO> list) {
        VivoLog.info("NOVEL_ReaderRecommendBookAdapter", "setData()");
        books.clear();
        if (!GeneralUtils.isListEmpty(list)) {
            books.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i2) {
        // The cast holds because onCreateViewHolder only ever creates BookViewHolder.
        BookViewHolder bookViewHolder = (BookViewHolder) holder;
        ChapterRecommendBookData.BookDigestVO bookDigestVO = books.get(i2);

        // A null entry clears the row's texts and click listeners, then returns early.
        if (bookDigestVO == null) {
            VivoLog.info("NOVEL_ReaderRecommendBookAdapter", "onBindViewHolder() bean = null");
            bookViewHolder.title.setText("");
            bookViewHolder.intro.setText("");
            bookViewHolder.score.setText("");
            // Holders are reused, so the listeners must be removed. Otherwise a recycled row
            // showing a null entry would still open or add the book it showed before.
            holder.itemView.setOnClickListener(null);
            bookViewHolder.addShelfButton.setOnClickListener(null);
            return;
        }
        ImageView imageView = bookViewHolder.cover;
        TextView textView = bookViewHolder.title;
        TextView textView2 = bookViewHolder.intro;
        TextView textView3 = bookViewHolder.score;
        TextView textView4 = bookViewHolder.addShelfButton;
        Drawable drawable = SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default);

        String cover = bookDigestVO.cover;
        String title = bookDigestVO.title;
        String description = bookDigestVO.description;
        String bookId = bookDigestVO.bookId;
        double score = bookDigestVO.score;

        // A new ShelfBook is built on each bind with only id, title and cover set. The same
        // instance is shared by both click listeners for this row.
        ShelfBook book = new ShelfBook();
        book.bookId = bookId;
        book.title = title;
        book.cover = cover;
        Resources resources = context.getResources();
        // With no cover URL, the default drawable is set directly. With a URL, the loader uses
        // that same drawable as placeholder and on error, and rounds the corners by the margin5
        // dimension.
        if (!TextUtils.isEmpty(cover)) {
            ImageLoadRequest roundedCornerTransformation = new ImageLoadRequest<>();
            roundedCornerTransformation.context = AdSdkUtils.getCoreContext();
            roundedCornerTransformation.url = cover;
            roundedCornerTransformation.placeholderResId = R.drawable.ic_bookshelf_cover_default;
            roundedCornerTransformation.errorResId = R.drawable.ic_bookshelf_cover_default;
            roundedCornerTransformation.transformation = new RoundedCornerTransformation(AdSdkUtils.getCoreContext(), SkinHelper.getDimensionPixelSize(R.dimen.margin5));
            roundedCornerTransformation.imageView = imageView;
            ImageLoadHelper.loadImage(roundedCornerTransformation);
        } else {
            imageView.setImageDrawable(drawable);
        }

        // Titles longer than 10 characters keep the first 9 plus an ellipsis, so a 12-character
        // title shows as 10 characters; a title of exactly 10 stays whole. title must be non-null
        // here, since length() is called on it.
        textView.setText(title.length() > 10 ? title.substring(0, 9) + "…" : title);
        textView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_title_color));

        textView2.setText(description);
        textView2.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_intro_color));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The score gets one decimal in the default locale plus a trailing space, e.g. 8.56
        // becomes "8.6 ".
        SpannableString spannableString = new SpannableString(String.format("%.1f", Double.valueOf(score)) + " ");
        AbsoluteSizeSpan dimensionPixelSize = new AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.margin15));
        // 3 is Typeface.BOLD_ITALIC. The flag 33 used below is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        StyleSpan styleSpan = new StyleSpan(3);
        // Both spans cover only the number and its space, so the score label appended next keeps
        // the view's own size and style.
        spannableString.setSpan(dimensionPixelSize, 0, spannableString.length(), 33);
        spannableString.setSpan(styleSpan, 0, spannableString.length(), 33);
        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append(resources.getString(R.string.reader_recommend_book_score));
        textView3.setText(spannableStringBuilder);
        textView3.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_score_color));

        textView4.setBackground(NovelSkinResources.getDrawable(R.drawable.chapter_recommend_book_add_shelf_bg));
        textView4.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.reader_recommend_book_add_shelf_color));

        // The shelf lookup runs again on every bind. Its result arrives later on the main thread,
        // so until then the button keeps the state left by its previous bind.
        VWorkThreadManager.runAsync("WorkerThread", new ShelfStateTask(this, bookId, textView4));
        holder.itemView.setOnClickListener(new BookStoreClickListener(this, bookId, book));
        textView4.setOnClickListener(new AddShelfClickListener(this, bookId, book, textView4));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new BookViewHolder(LayoutInflater.from(context).inflate(R.layout.reader_chapter_recommend_book_item, viewGroup, false));
    }

    /**
     * Looks up the row's five views once per inflated row, so each bind reuses them without
     * searching the view tree again.
     */
    public static class BookViewHolder extends RecyclerView.ViewHolder {

        public final ImageView cover;
        public final TextView intro;
        public final TextView score;
        public final TextView title;
        public final TextView addShelfButton;

        public BookViewHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_book_cover);
            title = (TextView) view.findViewById(R.id.tv_book_title);
            score = (TextView) view.findViewById(R.id.tv_book_score);
            intro = (TextView) view.findViewById(R.id.tv_book_intro);
            addShelfButton = (TextView) view.findViewById(R.id.tv_add_shelf);
        }
    }
}
