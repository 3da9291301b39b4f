/*
 * Builds the half-reader book info panel, which shows a book's cover, its title and a
 * label/description pair. The constructor inflates one of two layouts, chosen by a styled boolean
 * attribute, then looks up the child views and sets their fonts, alpha and click handling. bind
 * fills the panel from a HalfReaderBookInfo and picks one of three label styles. applyTheme
 * reapplies skin resources to the parts bind does not style. Clicks reach the Callback given to
 * setCallback through BookInfoClickListener.
 */
package com.vivo.vreader.novel.halfreader.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.Styleables;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.glide.ImageReport.RoundedCornerTransformation;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.VivoFontHelper;
import com.vivo.browser.common.BrowserSettings;
import com.vivo.vreader.novel.bean.PrimaryTagInfo;
import com.vivo.vreader.novel.bean.SecondaryTagInfo;
import com.vivo.vreader.novel.bean.TertiaryTagInfo;
import com.vivo.vreader.novel.halfreader.bean.HalfBookInfoBean;
import com.vivo.vreader.novel.halfreader.bean.HalfReaderBookInfo;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BookInfoLayout extends FrameLayout {

    /**
     * Receives the panel's clicks: onClickContext for the text or cover area, onClickChange for
     * the change button.
     */
    public interface Callback {

        void onClickContext();

        void onClickChange();
    }

    public final Context context;

    /**
     * Read once from the first attribute of the BookInfoLayout styleable, defaulting to false. It
     * picks the inner layout variant and stays fixed for the view's lifetime.
     */
    public final boolean inner;

    public View coverLayout;
    public ImageView cover;
    public TextView name;
    public TextView label;
    public TextView desc;

    public View titleLayout;
    public TextView changeBook;

    /**
     * May stay null. The click listener checks it before every call, so clicks that arrive before
     * setCallback are ignored.
     */
    public Callback callback;

    public BookInfoLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BookInfoLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The four-argument FrameLayout constructor used here requires API level 21 or higher.
        super(context, attributeSet, defStyleAttr, 0);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attributeSet,
                Styleables.BookInfoLayout,
                defStyleAttr, 0);
        inner = ta.getBoolean(0, false);
        // Recycling returns the TypedArray to the framework pool, so no attribute may be read from
        // it after this line.
        ta.recycle();
        // Both layout variants must contain every id looked up below. The click wiring
        // dereferences txtLayout, coverLayout and changeBook directly.
        LayoutInflater.from(context).inflate(inner ?
                R.layout.module_novel_layout_half_reader_book_info_inner
                : R.layout.module_novel_layout_half_reader_book_info
                , this);
        coverLayout = findViewById(R.id.book_cover_layout);
        cover = findViewById(R.id.book_cover);
        name = findViewById(R.id.book_name);
        label = findViewById(R.id.book_label);
        desc = findViewById(R.id.book_desc);
        titleLayout = findViewById(R.id.book_title_layout);
        changeBook = findViewById(R.id.change_book);
        // Held only as a local, because it is needed just for the alpha and click setup below.
        View txtLayout = findViewById(R.id.book_txt_layout);

        VivoFontHelper.applyFont(name, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(label, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(desc, 55, Typeface.DEFAULT);
        VivoFontHelper.applyFont(changeBook, 65, Typeface.DEFAULT);

        // Uses the same radius dimension as the RoundedCornerTransformation in bind, so the view
        // outline and the loaded bitmap's corners match.
        NovelReaderUtils.setRoundedOutline(cover,
                SkinHelper.getDimensionPixelOffset(R.dimen.half_reader_cover_radius));
        AdSdkUtils.setViewAlpha(changeBook, 0.3f);
        AdSdkUtils.setViewAlpha(coverLayout, 0.6f);
        AdSdkUtils.setViewAlpha(txtLayout, 0.6f);

        // One listener instance serves all three clickable views and tells them apart by view id.
        BookInfoClickListener clickListener = new BookInfoClickListener(this);

        txtLayout.setOnClickListener(clickListener);
        coverLayout.setOnClickListener(clickListener);
        changeBook.setOnClickListener(clickListener);
    }

    /**
     * Both bookInfo and its bookInfo bean are dereferenced without a check, so neither may be
     * null. The label state is chosen in priority order: isNeedRefresh wins over hasLoaded, which
     * wins over the tag fallback.
     */
    public void bind(HalfReaderBookInfo bookInfo) {
        HalfBookInfoBean b = bookInfo.bookInfo;
        name.setText(b.getTitle());
        // Throws NullPointerException when BrowserSettings.instance is null, which stops bind
        // before the cover is loaded.
        Objects.requireNonNull(BrowserSettings.instance);
        ImageLoadRequest request = new ImageLoadRequest<>();
        // The loader gets the application context instead of this view's context.
        request.context = AdSdkUtils.getAppContext();
        request.url = b.getCover();
        request.imageView = cover;
        request.errorResId = R.drawable.half_reader_book_cover_loading_bg;
        request.transformation = new RoundedCornerTransformation(AdSdkUtils.getAppContext(),
                SkinHelper.getDimensionPixelOffset(R.dimen.half_reader_cover_radius));
        ImageLoadHelper.loadImage(request);
        // Shelf state: the label shows the on-shelf string, and desc shows a statistic derived
        // from readNumber.
        if (bookInfo.isNeedRefresh) {
            label.setText(R.string.on_book_shelf);
            desc.setText(NovelUtils.getStatText(1, b.readNumber));
            label.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_shelf_bg));
            desc.setTextColor(SkinHelper.getColor(R.color.half_reader_shelf_color));
            desc.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_shelf_desc_bg));
        } else if (bookInfo.hasLoaded) {
            label.setText(R.string.recent_read);
            desc.setText(bookInfo.chapterTitle);
            label.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_recent_bg));
            desc.setTextColor(SkinHelper.getColor(R.color.half_reader_recent_color));
            desc.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_recent_desc_bg));
        } else {
            // Collect secondary tags first, then fill up with tertiary and primary ones until two are available
            List<String> tags = new ArrayList<>();
            SecondaryTagInfo secondaryTagInfo = b.getSecondaryTagInfo();
            if (secondaryTagInfo != null && secondaryTagInfo.tagList != null) {
                tags.addAll(secondaryTagInfo.tagList);
            }
            // Tertiary info adds at most one tag, and only when the secondary tags gave fewer than
            // two. For example, secondary [A] plus tertiary B gives [A, B], and the primary tags
            // are never consulted.
            if (tags.size() < 2) {
                TertiaryTagInfo tertiaryTagInfo = b.getTertiaryTagInfo();
                if (tertiaryTagInfo != null && !TextUtils.isEmpty(tertiaryTagInfo.tag)) {
                    tags.add(tertiaryTagInfo.tag);
                }
            }
            // Primary tags are appended as a whole list, so the list can grow past two entries,
            // but only the first two are ever shown.
            if (tags.size() < 2) {
                PrimaryTagInfo primaryTagInfo = b.getPrimaryTagInfo();
                if (primaryTagInfo != null && primaryTagInfo.tagList != null) {
                    tags.addAll(primaryTagInfo.tagList);
                }
            }
            // With only one tag, the label shows it and desc falls back to a statistic derived
            // from popularity.
            if (tags.size() > 0) {
                label.setText(tags.get(0));
                if (tags.size() > 1) {
                    desc.setText(tags.get(1));
                } else {
                    desc.setText(NovelUtils.getStatText(3, b.popularity));
                }
            } else {
                // An empty categoryLabel runs no setText, so the label keeps whatever text an
                // earlier bind left in it.
                if (!TextUtils.isEmpty(b.categoryLabel)) {
                    // split drops trailing empty strings. "A,B,C" shows B and "A" shows A, while
                    // "," yields an empty array and clears the label.
                    String[] strings = b.categoryLabel.split(",");
                    if (strings.length > 1) {
                        label.setText(strings[1]);
                    } else if (strings.length > 0) {
                        label.setText(strings[0]);
                    } else {
                        label.setText("");
                    }
                }
                desc.setText(NovelUtils.getStatText(3, b.popularity));
            }

            // Runs for both the tag case and the category case, giving both the default label
            // styling.
            label.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_label_bg));
            desc.setTextColor(SkinHelper.getColor(R.color.half_reader_label_color));
            desc.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_label_desc_bg));
        }
    }

    /**
     * Label and desc colors are not touched here. They are set in bind, so after a theme change
     * they keep their old skin until bind runs again.
     */
    public void applyTheme() {
        titleLayout.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_info_bg));
        coverLayout.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_book_cover_bg));
        changeBook.setBackground(SkinHelper.getDrawable(R.drawable.half_reader_change_bg));
        changeBook.setTextColor(SkinHelper.getColor(R.color.vui_color_brand));
        name.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
    }

    /**
     * Replaces any earlier callback. Passing null stops click dispatch.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
