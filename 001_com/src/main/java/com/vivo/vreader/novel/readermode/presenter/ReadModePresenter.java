package com.vivo.vreader.novel.readermode.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.skin.data.BaseThemeItem;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.novelbookmark.NovelBookmarkManager;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;
import com.vivo.vreader.novel.readermode.widget.ReadModeMenuNewDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web page read in reader mode: its page (pageModel), the book and chapter it belongs to, the
 * shelf state, and what the menu, title bar and directory act on (night mode, background, leaving,
 * the original page, bookmarks).
 */
public class ReadModePresenter {
    /** Told when the page's book was added to the shelf (with its shelf row). */
    public interface BookshelfStateListener {
        void onBookshelfStateChanged(long bookshelfId);
    }

    /** Opens the page's original web page. */
    public interface OriginalOpener {
        void openOriginal(String url, boolean inBookshelf);
    }

    /** What the menu and the title bar's buttons do. */
    public static class MenuListener implements ReadModeMenuNewDialog.MenuClickListener {
        public final ReadModePresenter owner;

        public MenuListener(ReadModePresenter owner) {
            this.owner = owner;
        }

        public void onBack() {
            owner.exitReadMode();
        }

        /** The book is on the shelf already: the shelf opens. */
        public void onInBookshelfClick() {
            owner.openBookshelf();
        }
    }

    public static class BookshelfClientImpl implements ReadModeMenuNewDialog.BookshelfClient {
        public final ReadModePresenter owner;

        public BookshelfClientImpl(ReadModePresenter owner) {
            this.owner = owner;
        }
    }

    /** The page's reading area: its background and text colours follow the chosen background. */
    public static class ReaderView {
        public static final int[] BACKGROUNDS = {R.color.module_novel_read_mode_bg_color1,
                R.color.module_novel_read_mode_bg_color2, R.color.module_novel_read_mode_bg_color3,
                R.color.module_novel_read_mode_bg_color4, R.color.module_novel_read_mode_bg_color5};
        public static final int[] TEXTS = {R.color.module_novel_read_mode_title_text_color1,
                R.color.module_novel_read_mode_title_text_color2, R.color.module_novel_read_mode_title_text_color3,
                R.color.module_novel_read_mode_title_text_color4, R.color.module_novel_read_mode_title_text_color5};
        public final View view;
        public final TextView[] texts;

        public ReaderView(View view, TextView... texts) {
            this.view = view;
            this.texts = texts;
        }

        /** index 0..4; -1 is night mode. */
        public void setReaderModeBackgroundColor(int index) {
            boolean night = index < 0;
            int i = Math.max(0, Math.min(index, BACKGROUNDS.length - 1));
            view.setBackgroundColor(view.getResources().getColor(night
                    ? R.color.module_novel_read_mode_bg_color_night : BACKGROUNDS[i], null));
            int text = view.getResources().getColor(night
                    ? R.color.module_novel_read_mode_title_text_color_night : TEXTS[i], null);
            for (TextView textView : texts) {
                textView.setTextColor(text);
            }
        }
    }

    public final Context mContext;
    public final View rootView;
    public View contentView;
    public ReaderView readerView;
    public ReadModeDirectoryPresenter directoryPresenter;
    public ReadModeMenuNewDialog menuDialog;
    public NovelBookmarkManager bookmarkManager;
    public ReaderModeItem pageModel;
    public boolean inBookshelf;
    public String bookId;
    public String chapterId;
    public long pageId;
    public OriginalOpener originalOpener;
    public final List<BookshelfStateListener> bookshelfStateListeners = new CopyOnWriteArrayList<>();

    public ReadModePresenter(Context context, View rootView) {
        this.mContext = context;
        this.rootView = rootView;
    }

    public static OriginalOpener getOriginalOpener(ReadModePresenter presenter) {
        return presenter.originalOpener;
    }

    public String getUrl() {
        return pageModel == null ? null : pageModel.getCurrentUrl();
    }

    public String getTitle() {
        return pageModel == null ? null : pageModel.getTitle();
    }

    /** Switches the app between night mode and the skin before it, as the user's own choice. */
    public void toggleNightMode() {
        SkinManager manager = SkinManager.instance;
        if (manager == null) {
            return;
        }
        manager.setUserChangeNightModeManual(true);
        if (SkinState.isNightMode()) {
            SkinState.changeSkin(manager.getBeforeNightModeTheme(), false);
        } else {
            BaseThemeItem night = manager.readThemeItem("NightMode");
            if (night != null) {
                SkinState.saveBeforeNightMode(false);
                SkinState.changeSkin(night, false);
            }
        }
        onSkinChanged();
    }

    public void onSkinChanged() {
    }

    /** Leaves reader mode (the page decides how). */
    public void exitReadMode() {
    }

    /** The menu was closed. */
    public void onMenuHidden() {
    }

    public void onAddedToBookshelf(long bookshelfId) {
        inBookshelf = true;
        for (BookshelfStateListener listener : bookshelfStateListeners) {
            listener.onBookshelfStateChanged(bookshelfId);
        }
    }

    public void openBookshelf() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_finish_activity", true);
        ShelfBook book = bookId == null ? null : new ShelfBook(bookId);
        Intent intent = NovelBookshelfActivity.createIntentWithBundle(mContext, "11", book, -1, "7", null, bundle);
        mContext.startActivity(intent);
    }
}
