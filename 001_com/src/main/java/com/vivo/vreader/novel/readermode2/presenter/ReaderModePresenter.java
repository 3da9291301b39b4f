/*
 * Binds a ReaderModeItem's title and HTML body into a scrolling layout, colours it for day or
 * night, and shows the battery level; the host activity drives it through lifecycle calls and key
 * and touch hooks. Taps on the original-page and bookshelf buttons go out through the
 * constructor's callbacks and read whichever item is bound at the moment of the tap. Page turns
 * scroll by one visible height less one text line. Text size comes from ReaderSettings, both at
 * bind and on configuration changes. This class only stores enterTime, inMultiWindowMode, resumed
 * and batteryLevel.
 */
package com.vivo.vreader.novel.readermode2.presenter;

import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;

/**
 * The reader-mode page of a web novel chapter: the page's title and text in a scrolling view
 * that turns a screen at a time, the battery level, and the original-page and bookshelf buttons
 * (handed to the activity through the callbacks).
 */
public class ReaderModePresenter {
    /** Back closes the page. */
    public interface FinishCallback {
        void onFinish();
    }

    public interface OriginalPageCallback {
        void showOriginalPageDialog(String url, boolean isNightMode);
    }

    public interface BookshelfCallback {
        void openBookshelf(String bookId);
    }

    public final View rootView;
    public final FinishCallback finishCallback;
    public final OriginalPageCallback originalPageCallback;
    public final BookshelfCallback bookshelfCallback;
    public final ScrollView scrollView;
    public final TextView titleView;
    public final TextView contentView;
    public final TextView batteryView;
    public ReaderModeItem item;
    public long enterTime;
    public boolean inMultiWindowMode;
    public String batteryLevel;
    public boolean resumed;

    public ReaderModePresenter(View rootView, FinishCallback finishCallback,
                               OriginalPageCallback originalPageCallback, BookshelfCallback bookshelfCallback) {
        this.rootView = rootView;
        this.finishCallback = finishCallback;
        this.originalPageCallback = originalPageCallback;
        this.bookshelfCallback = bookshelfCallback;
        scrollView = rootView.findViewById(R.id.reader_mode_scroll);
        titleView = rootView.findViewById(R.id.reader_mode_title);
        contentView = rootView.findViewById(R.id.reader_mode_content);
        batteryView = rootView.findViewById(R.id.reader_mode_battery);
        rootView.findViewById(R.id.reader_mode_original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no item bound (before bind, after binding something else, or after
                // onDestroy), the tap does nothing.
                if (item != null) {
                    originalPageCallback.showOriginalPageDialog(item.getCurrentUrl(), SkinState.isNightMode());
                }
            }
        });
        rootView.findViewById(R.id.reader_mode_bookshelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is still called, with null, when no item is bound or the item has
                // no shelf book.
                String bookId = item == null || item.getShelfBook() == null ? null : item.getShelfBook().bookId;
                bookshelfCallback.openBookshelf(bookId);
            }
        });
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    /** Shows the page the item holds (its text is HTML); anything else shows nothing. */
    public void bind(Parcelable data) {
        // A null or differently typed Parcelable clears item, so the buttons stop acting on an
        // earlier page, while the views keep their old text.
        item = data instanceof ReaderModeItem ? (ReaderModeItem) data : null;
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        String html = item.getUrl();
        contentView.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // The size is applied in pixels as ReaderSettings gives it, not in sp.
        applyTextSize();
    }

    public final void applyTextSize() {
        contentView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                ReaderSettings.getInstance().getTextSizePixels());
    }

    public void setIsInMultiWindowMode(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
    }

    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        this.inMultiWindowMode = inMultiWindowMode;
    }

    public void setBatteryLevel(String level) {
        // Only stores the level; refreshBattery also writes it to batteryView.
        batteryLevel = level;
    }

    public void refreshBattery(String level) {
        batteryLevel = level;
        // The level is formatted into the reader_mode_battery string resource.
        batteryView.setText(rootView.getResources().getString(R.string.reader_mode_battery, level));
    }

    public void onTouchDown() {
    }

    /** The page has no popups of its own. */
    public boolean isPopupShowing() {
        // Returns false every time, so callers never treat this page as having an open popup.
        return false;
    }

    public void onBackPressed() {
        finishCallback.onFinish();
    }

    public void onConfigChanged() {
        applyTextSize();
    }

    public boolean isVolumeKeyTurnPageEnabled() {
        return ReaderSettings.getInstance().isTurnPageByVolume();
    }

    /** Scrolls back one screen (less a line, so the reader keeps the context). */
    public void turnToPrevPage() {
        scrollView.smoothScrollBy(0, -pageStep());
    }

    public void turnToNextPage() {
        scrollView.smoothScrollBy(0, pageStep());
    }

    public final int pageStep() {
        // Example: a 1800 px tall view with 60 px lines scrolls 1740 px, so the last line of one
        // screen becomes the first of the next. Before layout the height is 0, and the max keeps
        // the step at 0 instead of a negative value that would scroll the wrong way.
        return Math.max(scrollView.getHeight() - contentView.getLineHeight(), 0);
    }

    public void onSkinChanged() {
        // Night mode picks the night colour pair; otherwise the day pair is used, and all three
        // text views take the same text colour.
        boolean night = SkinState.isNightMode();
        rootView.setBackgroundColor(rootView.getResources().getColor(night
                ? R.color.reader_mode_bg_night : R.color.reader_mode_bg_day, null));
        int text = rootView.getResources().getColor(night
                ? R.color.reader_mode_text_night : R.color.reader_mode_text_day, null);
        titleView.setTextColor(text);
        contentView.setTextColor(text);
        batteryView.setTextColor(text);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Clearing item turns both button taps into no-ops, or a null book id for the bookshelf,
        // after destruction.
        item = null;
    }
}
