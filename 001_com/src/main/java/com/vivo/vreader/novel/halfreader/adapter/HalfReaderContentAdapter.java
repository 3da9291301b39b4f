/*
 * Renders the half-screen reader's list as one of three row kinds: plain body text, a bold chapter
 * title or a book-info card. The constructor reads the reader settings once (font file, text size,
 * line space) and derives every size from them, so settings changed later only show up in a new
 * adapter. getItemViewType maps each ListItem to 0, 1 or 2. onCreateViewHolder builds and styles a
 * fresh view for that kind, and onBindViewHolder only fills in text or binds book data. Set
 * callback before the first book-info row is created, because it is handed to the card at
 * creation.
 */
package com.vivo.vreader.novel.halfreader.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.ui.widget.BaseListAdapter;
import com.vivo.vreader.novel.halfreader.view.BookInfoLayout;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;

import java.io.File;

public class HalfReaderContentAdapter extends BaseListAdapter {
    /**
     * Body text size in pixels; every other size and spacing below is derived from it.
     */
    public final int baseTextSize;
    public final int titleTextSize;
    public final int bodyLineSpacing;
    public final int titleLineSpacing;
    public final int bodyBottomPadding;
    public final int titleBottomPadding;
    public final int readMode;
    /**
     * Chosen once from night mode and applied by onBindViewHolder to every text row, body rows as
     * well as titles.
     */
    public int titleTextColor;
    public Typeface typeface;
    /**
     * Holds only the most recently created card; each new type-2 holder replaces it.
     */
    public BookInfoLayout bookInfoLayout;
    public BookInfoLayout.Callback callback;

    public HalfReaderContentAdapter(Context context, int readMode) {
        super(context);
        this.readMode = readMode;
        String fontSelectPath = ReaderSettings.getInstance().getFontSelectPath();
        // The custom font is loaded only when the path is non-empty and the file exists; otherwise
        // typeface stays null and rows keep the default font.
        if (!TextUtils.isEmpty(fontSelectPath)) {
            File file = new File(fontSelectPath);
            if (file.exists()) {
                typeface = Typeface.createFromFile(file);
            }
        }
        float lineSpace = ReaderSettings.getInstance().getLineSpace();
        // At the default size index the size comes from that index's dimension resource in
        // TEXT_SIZE_RES_IDS; otherwise the settings supply the pixel value directly.
        if (ReaderSettings.getInstance().getTextSizeIndex()
                == ReaderSettings.getInstance().defaultTextSizeIndex) {
            baseTextSize = (int) SkinHelper.getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[
                    ReaderSettings.getInstance().defaultTextSizeIndex]);
        } else {
            baseTextSize = ReaderSettings.getInstance().getTextSizePixels();
        }
        // Example: baseTextSize 40 and lineSpace 0.5 give titleTextSize 48, bodyLineSpacing 20,
        // titleLineSpacing 24, bodyBottomPadding 40 and titleBottomPadding 36; each int cast
        // truncates.
        titleTextSize = (int) (baseTextSize * 1.2F);
        bodyLineSpacing = (int) (baseTextSize * lineSpace);
        titleLineSpacing = (int) (titleTextSize * lineSpace);
        bodyBottomPadding = bodyLineSpacing * 2;
        titleBottomPadding = (int) (titleLineSpacing * 1.5);
        // Picked once here, so a later skin change does not recolor this adapter's rows.
        titleTextColor = SkinHelper.getColor(SkinState.isNightMode() ? R.color.module_novel_read_mode_title_text_color_night : R.color.module_novel_read_mode_title_text_color1);
    }

    @Override
    public int getItemViewType(int i) {
        // A null item falls back to body type 0, and isBookInfo takes precedence over isTitle.
        ListItem listItem = (ListItem) getItem(i);
        if (listItem == null) {
            return 0;
        }
        if (listItem.isBookInfo) {
            return 2;
        }
        return listItem.isTitle ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder viewHolder = (ContentViewHolder) holder;
        VivoLog.debug("HalfReaderContentAdapter", "onBindViewHolder:" + position);
        ListItem item = (ListItem) getItem(position);
        // Book-info rows rebind their data and reapply the theme on every bind; text rows get
        // their text and titleTextColor.
        if (item.isBookInfo && item.bookInfo != null) {
            viewHolder.bookInfoLayout.bind(item.bookInfo);
            viewHolder.bookInfoLayout.applyTheme();
        }
        else {
            viewHolder.textView.setText(item.text);
            viewHolder.textView.setTextColor(titleTextColor);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ContentViewHolder contentViewHolder;
        if (viewType == 2) {
            // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, with the same horizontal
            // margin as the text rows' side padding.
            bookInfoLayout = new BookInfoLayout(context, null);
            ViewGroup.MarginLayoutParams layoutParams =
                    new ViewGroup.MarginLayoutParams(-1, -2);
            layoutParams.leftMargin = layoutParams.rightMargin =
                    SkinHelper.getDimensionPixelOffset(R.dimen.half_reader_content_margin_hor);
            bookInfoLayout.setLayoutParams(layoutParams);
            // The callback is passed only here, so assigning callback later does not reach cards
            // that already exist.
            bookInfoLayout.setCallback(callback);
            contentViewHolder = new ContentViewHolder(bookInfoLayout);
        } else {
            contentViewHolder = new ContentViewHolder(new TextView(context));
            if (typeface != null) {
                contentViewHolder.textView.setTypeface(typeface);
            }
            TextPaint paint = contentViewHolder.textView.getPaint();
            // Anti-aliasing is on, and font padding is off so that the added line spacing alone
            // sets the gaps between lines.
            contentViewHolder.textView.getPaint().setAntiAlias(true);
            contentViewHolder.textView.setIncludeFontPadding(false);
            if (viewType == 1) {
                // FILL_AND_STROKE plus fake bold thickens titles whatever the loaded typeface.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setFakeBoldText(true);
                contentViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                // setLineSpacing adds this many pixels per line with a multiplier of 1.
                contentViewHolder.textView.setLineSpacing(titleLineSpacing, 1.0f);
                // Top padding is 0 in readMode 2 and the margin_top dimension otherwise; the
                // bottom padding keeps titles apart from the body that follows.
                contentViewHolder.textView.setPadding(
                        SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_margin_hor),
                        readMode == 2 ? 0 :
                                SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_margin_top),
                        SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_margin_hor),
                        titleBottomPadding);
            } else {
                contentViewHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
                contentViewHolder.textView.setLineSpacing(bodyLineSpacing, 1.0f);
                // Body rows have no top padding; their bottom padding of two line spacings
                // separates paragraphs.
                contentViewHolder.textView.setPadding(
                        SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_margin_hor), 0,
                        SkinHelper.getDimensionPixelSize(R.dimen.half_reader_content_margin_hor),
                        bodyBottomPadding);
            }
        }
        return contentViewHolder;
    }

    /**
     * Exactly one of textView and bookInfoLayout is non-null, decided by which constructor built
     * the holder.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;
        public final BookInfoLayout bookInfoLayout;

        public ContentViewHolder(TextView view) {
            super(view);
            textView = view;
            bookInfoLayout = null;
        }

        public ContentViewHolder(BookInfoLayout layout) {
            super(layout);
            textView = null;
            bookInfoLayout = layout;
        }
    }
}
