/*
 * Fills the shared ReadModePresenter state from the views in rootView and from a bound
 * ReaderModeItem, and routes taps, skin changes and lifecycle calls from the hosting page. The
 * constructor wires the menu, the directory and the original-page opener; bind then sets the book
 * fields, shelf state, title, HTML body, stored text size and colours. Text size and background
 * are read from ReadModeSp under the same keys that TextSizeSelectedListener and BgClickListener
 * write. The menu dialog is registered as a bookshelf-state listener so onAddedToBookshelf reaches
 * it, and onDestroy drops every listener.
 */
package com.vivo.vreader.novel.readermode.presenter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.readermode.model.ReaderModeItem;
import com.vivo.vreader.novel.readermode.utils.ReadModeSp;
import com.vivo.vreader.novel.readermode.widget.ReadModeMenuNewDialog;

/**
 * The reader-mode page (ReaderModeActivity): the page's title and text in the chosen size and
 * background, the bar that opens the menu, the menu (with its title bar) and the directory.
 */
public class ReaderModePresenter extends ReadModePresenter {
    /** The page itself: leaving it, and how long it was read. */
    public interface Callback {
        void onExit();

        long getReadDuration();
    }

    /** Asks before the original web page is opened. */
    public interface PageCallback {
        void showOriginalPageDialog(String url, boolean isNightMode);
    }

    /** Text sizes of the menu's size choices, in sp. */
    public static final int[] TEXT_SIZES_SP = {15, 17, 19, 22};

    public final Context hostContext;
    public final Callback callback;
    public final PageCallback pageCallback;
    public final FrameLayout windowContent;
    public final String sessionId;
    public long createTime;
    public boolean isMultiWindow;
    public View readModeBar;
    public ReadModeDirectoryPresenter settingsPresenter;
    public TextView titleText;
    public TextView contentText;
    public String bookName;
    public String authorName;

    public ReaderModePresenter(View rootView, Context hostContext, Callback callback, PageCallback pageCallback,
                               FrameLayout windowContent, String sessionId) {
        super(hostContext, rootView);
        this.hostContext = hostContext;
        this.callback = callback;
        this.pageCallback = pageCallback;
        this.windowContent = windowContent;
        this.sessionId = sessionId;
        // contentView is the view the directory's hide makes clickable again.
        contentView = rootView.findViewById(R.id.read_mode_scroll);
        titleText = rootView.findViewById(R.id.read_mode_title_text);
        contentText = rootView.findViewById(R.id.read_mode_content_text);
        readerView = new ReaderView(rootView, titleText, contentText);
        readModeBar = rootView.findViewById(R.id.read_mode_bar);
        menuDialog = rootView.findViewById(R.id.read_mode_menu);
        // The directory keeps this presenter as its owner: LoadDirectoryTask reads pageModel,
        // which stays null until bind, and hide reads the contentView set above.
        directoryPresenter = new ReadModeDirectoryPresenter(this, (ViewGroup) rootView.findViewById(R.id.read_mode_directory_panel));
        // settingsPresenter and directoryPresenter refer to the same object.
        settingsPresenter = directoryPresenter;
        originalOpener = new OriginalOpener() {
            @Override
            public void openOriginal(String url, boolean inBookshelf) {
                // The inBookshelf argument is not passed on; only the URL and the current
                // night-mode state reach the page's dialog.
                ReaderModePresenter.this.pageCallback.showOriginalPageDialog(url, SkinState.isNightMode());
            }
        };
        menuDialog.setReadModeMenuClickListener(new MenuListener(this));
        menuDialog.setBookshelfClient(new BookshelfClientImpl(this));
        // Registering the menu here lets onAddedToBookshelf update it once AddBookshelfCallback
        // reports a row id of 0 or more.
        bookshelfStateListeners.add(menuDialog);
        View.OnClickListener showMenu = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        };
        readModeBar.setOnClickListener(showMenu);
        // Tapping either the bar or the page text opens the menu.
        contentText.setOnClickListener(showMenu);
    }

    public void bind(ReaderModeItem item) {
        pageModel = item;
        pageId = item.getPageId();
        ShelfBook book = item.getShelfBook();
        // Without a ShelfBook, bookId, bookName, authorName and inBookshelf keep whatever values
        // they already held.
        if (book != null) {
            bookId = book.bookId;
            bookName = book.getBookName();
            authorName = book.getAuthor();
            // The book counts as on the shelf when BookshelfModel finds an entry with the same id
            // and type.
            inBookshelf = BookshelfModel.getInstance().findBookByIdAndType(book.bookId, book.bookType) != null;
        }
        titleText.setText(item.getTitle());
        String html = item.getUrl();
        // The value of getUrl is parsed as HTML for the body; a null or empty value shows empty
        // text.
        contentText.setText(TextUtils.isEmpty(html) ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // Index 2 is used when nothing is stored, which applyTextSize maps to 19 sp.
        applyTextSize(((SpImpl) ReadModeSp.SP).preferences.getInt("key_read_mode_text_size_index", 2));
        onSkinChanged();
    }

    public void applyTextSize(int index) {
        // The index is clamped to the table: 7 becomes 3 (22 sp) and -1 becomes 0 (15 sp).
        int size = TEXT_SIZES_SP[Math.max(0, Math.min(index, TEXT_SIZES_SP.length - 1))];
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public final void showMenu() {
        // The bar stays hidden while the menu is open, and onMenuHidden shows it again.
        readModeBar.setVisibility(View.GONE);
        menuDialog.show();
    }

    @Override
    public void onMenuHidden() {
        readModeBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void exitReadMode() {
        callback.onExit();
    }

    @Override
    public void onSkinChanged() {
        // Night mode passes -1, which ReaderView maps to the night colours; otherwise the stored
        // background index is used, 0 when none is stored.
        readerView.setReaderModeBackgroundColor(SkinState.isNightMode() ? -1
                : ((SpImpl) ReadModeSp.SP).preferences.getInt("key_read_mode_web_bg_index", 0));
        menuDialog.refreshTheme();
    }

    /** Back on the page (menu and directory closed) leaves reader mode. */
    public void handleBack() {
        exitReadMode();
    }

    public void setMultiWindowMode(boolean inMultiWindowMode) {
        isMultiWindow = inMultiWindowMode;
    }

    /** The page's own window mode again (with its status bar), after a multi-window session. */
    public void restoreFullScreen() {
        StatusBarUtils.setFullScreen(hostContext, false);
    }

    public void onResume() {
        // The screen is kept on only between onResume and onPause.
        rootView.setKeepScreenOn(true);
    }

    public void onPause() {
        rootView.setKeepScreenOn(false);
    }

    public void onStop() {
        // Closes an open menu when the page stops, so it is not still open when the page comes
        // back.
        if (menuDialog.isMenuShowing()) {
            menuDialog.hide();
        }
    }

    public void onDestroy() {
        // Clearing the listeners means a later onAddedToBookshelf no longer reaches the menu
        // dialog.
        bookshelfStateListeners.clear();
        directoryPresenter.hide();
    }
}
