/*
 * A reading-mode menu overlay combining the title bar, a text-size selector, five background
 * swatches and a bottom row with directory, night mode, exit and add-to-bookshelf. show() sets
 * menuShowing, fills the text-size items and selection from preferences and makes the view
 * visible. hide() clears the flag, tells the presenter through onMenuHidden and sets the view to
 * GONE. onClick dispatches on the view id and reaches the presenter by casting menuClickListener
 * to ReadModePresenter.MenuListener and using its owner. Bookshelf state is read by casting
 * bookshelfClient to ReadModePresenter.BookshelfClientImpl. Both are set after construction, so
 * until then a click only hides the menu or does nothing.
 */
package com.vivo.vreader.novel.readermode.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.adsdk.utils.ThemeSelectorUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.content.base.datareport.DataAnalyticsMapUtil;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.readermode.model.ReadModeTitleFormatter;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;
import com.vivo.vreader.novel.readermode.presenter.AddBookshelfCallback;
import com.vivo.vreader.novel.readermode.presenter.DirectoryAnimatorListener;
import com.vivo.vreader.novel.readermode.presenter.DirectoryAnimatorUpdateListener;
import com.vivo.vreader.novel.readermode.presenter.LoadDirectoryTask;
import com.vivo.vreader.novel.readermode.presenter.ReadModeDirectoryPresenter;
import com.vivo.vreader.novel.readermode.presenter.ReadModePresenter;
import com.vivo.vreader.novel.readermode.utils.ReadModeSp;
import com.vivo.vreader.novel.readermode.view.ReadModeTitleView;
import com.vivo.vreader.novel.skins.NovelSkinManager;
import com.vivo.vreader.novel.ui.widget.SelectTextSizeView;

/**
 * As a BookshelfStateListener it can be told when the bookshelf state changes, and it then redraws
 * the bookshelf icon.
 */
public class ReadModeMenuNewDialog extends LinearLayout implements
        View.OnClickListener, ReadModePresenter.BookshelfStateListener {
    public ReadModeTitleView topTitleLayout;
    public SelectTextSizeView textSizeView;

    public View middleLayout;
    /**
     * Five swatches; each one's array index equals its view tag and the value stored under
     * key_read_mode_web_bg_index.
     */
    public ImageView[] bgImages;
    public TextView directoryView;
    public TextView nightModeView;
    public TextView exitView;
    public FrameLayout topSpace;
    public ImageView addBookshelfImage;
    /**
     * Set by show() and cleared by hide(); onKeyUp uses it to decide whether to consume a key.
     */
    public boolean menuShowing;

    public LinearLayout bottomMenu;
    public BookshelfClient bookshelfClient;

    public Context context;

    public View rootView;

    public MenuClickListener menuClickListener;

    public interface MenuClickListener {
    }

    public interface BookshelfClient {
    }

    public ReadModeMenuNewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_read_mode_menu_new, this, true);

        topTitleLayout = rootView.findViewById(R.id.top_layout);
        // The embedded title bar starts as not full screen; the call also runs its padding
        // decision immediately.
        topTitleLayout.setAdapterFullScreen(false);
        middleLayout = rootView.findViewById(R.id.middle_layout);
        textSizeView = rootView.findViewById(R.id.select_text_size_view);
        bgImages = new ImageView[5];
        bgImages[0] = (ImageView) rootView.findViewById(R.id.read_mode_bg_1);
        bgImages[1] = (ImageView) rootView.findViewById(R.id.read_mode_bg_2);
        bgImages[2] = (ImageView) rootView.findViewById(R.id.read_mode_bg_3);
        bgImages[3] = (ImageView) rootView.findViewById(R.id.read_mode_bg_4);
        bgImages[4] = (ImageView) rootView.findViewById(R.id.read_mode_bg_5);
        directoryView = (TextView) rootView.findViewById(R.id.direcotry);
        nightModeView = (TextView) rootView.findViewById(R.id.night_mode);
        exitView = (TextView) rootView.findViewById(R.id.exit_read_mode);
        topSpace = rootView.findViewById(R.id.top_space);
        addBookshelfImage = rootView.findViewById(R.id.iv_add_bookshelf);
        bottomMenu = rootView.findViewById(R.id.bottom_menu);

        // Runs before any bookshelf client is set, so the add-to-bookshelf icon is shown until
        // onBookshelfStateChanged, refreshTheme or show redraws it.
        refreshTheme();

        textSizeView.setOnItemSelectedListener(new TextSizeSelectedListener(this));
        directoryView.setOnClickListener(this);
        nightModeView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        topSpace.setOnClickListener(this);
        addBookshelfImage.setOnClickListener(this);
        topTitleLayout.setReadModeTitleClickListener(new ReadModeTitleClickAdapter(this));
        middleLayout.setOnClickListener(this);

        // Each swatch first gets this dialog as its listener, but the BgClickListener set right
        // after replaces it, so swatch taps never reach onClick. The tag carries the swatch index.
        for (int i = 0, count = bgImages.length; i < count; ++i) {
            bgImages[i].setOnClickListener(this);
            bgImages[i].setTag(i);
            bgImages[i].setOnClickListener(new BgClickListener(this));
        }
        // The highlight starts from the saved background index, defaulting to the first swatch.
        updateBgSelection(((SpImpl) ReadModeSp.SP).preferences
                .getInt("key_read_mode_web_bg_index", 0));
    }

    /**
     * A static entry point to updateBgSelection; indexes outside 0 to 4 are ignored.
     */
    public static void selectBg(ReadModeMenuNewDialog dialog, int index) {
        dialog.updateBgSelection(index);
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void refreshTheme() {
        bottomMenu.setBackgroundColor(SkinResourceUtils.getColor(R.color.bottom_tool_dialog_bg));
        rootView.findViewById(R.id.bottom_divider).setBackgroundColor(SkinResourceUtils.getColor(R.color.read_mode_menu_dialog_bottom_divider_color));
        directoryView.setCompoundDrawablesWithIntrinsicBounds(null, ThemeSelectorUtils.createMenuBitmapDrawableSelector(context, R.drawable.ic_menu_directory_reader_mode), null, null);
        exitView.setCompoundDrawablesWithIntrinsicBounds(null, ThemeSelectorUtils.createMenuBitmapDrawableSelector(context, R.drawable.ic_read_mode_exit), null, null);
        directoryView.setTextColor(ThemeSelectorUtils.createMenuColorListSelector(context));
        nightModeView.setTextColor(ThemeSelectorUtils.createMenuColorListSelector(context));
        exitView.setTextColor(ThemeSelectorUtils.createMenuColorListSelector(context));
        // In night mode the toggle offers day mode, using the day icon and text, and the reverse
        // in day mode.
        if (NovelSkinManager.getInstance().isNightMode()) {
            nightModeView.setCompoundDrawablesWithIntrinsicBounds(null, ThemeSelectorUtils.createMenuBitmapDrawableSelector(context, R.drawable.ic_menu_toggle_daymode), null, null);
            nightModeView.setText(this.getContext().getResources().getString(R.string.day_mode));
        } else {
            nightModeView.setCompoundDrawablesWithIntrinsicBounds(null, ThemeSelectorUtils.createMenuBitmapDrawableSelector(context, R.drawable.ic_menu_toggle_nightmode), null, null);
            nightModeView.setText(this.getContext().getResources().getString(R.string.night_mode));
        }
        textSizeView.applySkin();
        // The saved swatch is re-highlighted because the highlight drawable depends on night mode.
        updateBgSelection(((SpImpl) ReadModeSp.SP).preferences
                .getInt("key_read_mode_web_bg_index", 0));
        updateBookshelfIcon();

        topTitleLayout.applyTheme();
    }

    public final void updateBookshelfIcon() {
        // The icon shows "in bookshelf" only when a client is set and its owner is in the
        // bookshelf; with no client it shows the add icon.
        if (bookshelfClient != null
                && ((ReadModePresenter.BookshelfClientImpl) bookshelfClient).owner.inBookshelf) {
            addBookshelfImage.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.is_in_bookshelf));
        } else {
            addBookshelfImage.setImageDrawable(SkinResourceUtils.getDrawable(R.drawable.add_to_bookshelf));
        }
    }

    public void show() {
        menuShowing = true;
        String[] textSizeChoices = getContext().getResources().getStringArray(R.array.pref_text_size_choices);
        // All four text-size entries use the same dimension, so the choices are drawn at one size.
        int[] textSizes = new int[]{
                getContext().getResources().getDimensionPixelSize(R.dimen.read_mode_menu_dialog_short_textsize_textsize),
                getContext().getResources().getDimensionPixelSize(R.dimen.read_mode_menu_dialog_short_textsize_textsize),
                getContext().getResources().getDimensionPixelSize(R.dimen.read_mode_menu_dialog_short_textsize_textsize),
                getContext().getResources().getDimensionPixelSize(R.dimen.read_mode_menu_dialog_short_textsize_textsize)};
        textSizeView.setItems(textSizeChoices, textSizes);
        String defaultHint = getContext().getResources().getString(R.string.default_font_hint);
        // The default-font hint is appended to the third choice after the array has been passed to
        // setItems; index 2 is also the default selection read below.
        textSizeChoices[2] = textSizeChoices[2] + defaultHint;
        textSizeView.setTextSizeSelection(((SpImpl) ReadModeSp.SP).preferences
                .getInt("key_read_mode_text_size_index", 2));
        // The bookshelf icon is refreshed on every show, since the state may have changed while
        // the menu was hidden.
        updateBookshelfIcon();
        this.setVisibility(VISIBLE);
    }

    public ReadModeTitleView getTopTitleLayout() {
        return topTitleLayout;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.direcotry) {
            // The menu is hidden before the directory opens, and the content view is made
            // non-clickable while it is shown.
            hide();
            if (menuClickListener != null) {
                //目录
                ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                listener.owner.contentView.setClickable(false);
                ReadModeDirectoryPresenter directoryPresenter = listener.owner.directoryPresenter;
                if (directoryPresenter != null) {
                    ValueAnimator showAnimator = directoryPresenter.showAnimator;
                    // The show animation is built once (0 to 1 over 250 ms, decelerating) and
                    // cached on the directory presenter. It is not restarted while it is already
                    // running; otherwise the panel is moved left by its width and animated in.
                    if (showAnimator == null || !showAnimator.isStarted()) {
                        if (directoryPresenter.showAnimator == null) {
                            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                            animator.addUpdateListener(new DirectoryAnimatorUpdateListener(directoryPresenter));
                            animator.addListener(new DirectoryAnimatorListener(directoryPresenter));
                            animator.setDuration(250L);
                            animator.setInterpolator(new DecelerateInterpolator());
                            directoryPresenter.showAnimator = animator;
                        }
                        directoryPresenter.mView.setTranslationX(-directoryPresenter.panelWidth);
                        directoryPresenter.showAnimator.start();
                    }
                    // The directory load task is submitted on every directory tap, even when the
                    // animation was already running.
                    DownloadNotifyManager.getInstance().execute(new LoadDirectoryTask(directoryPresenter));
                }
            }
        } else if (viewId == R.id.night_mode) {
            hide();
            if (menuClickListener != null) {
                ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                listener.owner.toggleNightMode();
                // After the toggle, if the app is now in day mode, the reader background is set
                // again from the saved swatch index.
                if (!SkinModeHelper.isNightMode()) {
                    listener.owner.readerView.setReaderModeBackgroundColor(((SpImpl) ReadModeSp.SP).preferences
                            .getInt("key_read_mode_web_bg_index", 0));
                }
                DataReport.report("025|003|01|216", 1, null);
            }
        } else if (viewId == R.id.exit_read_mode) {
            hide();
            if (menuClickListener != null) {
                ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                listener.owner.exitReadMode();
            }
        } else if (viewId == R.id.top_space) {
            // Tapping the top space or, below, the middle area closes the menu without any other
            // action.
            hide();
        } else if (viewId == R.id.iv_add_bookshelf) {
            if (menuClickListener != null) {
                // When already in the bookshelf according to the client, the menu hides and the
                // presenter handles the tap. Otherwise, if the presenter's owner is not in the
                // bookshelf, an add request is sent with AddBookshelfCallback while the menu stays
                // open.
                if (bookshelfClient != null && ((ReadModePresenter.BookshelfClientImpl) bookshelfClient).owner.inBookshelf) {
                    hide();
                    ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                    listener.onInBookshelfClick();
                } else {
                    ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
                    if (!listener.owner.inBookshelf) {
                        DataReport.report("025|007|01|216", 1,
                                DataAnalyticsMapUtil.get().putString("url", listener.owner.getUrl()));

                        OcpcHelper.addToBookshelf(listener.owner.getUrl(), listener.owner.bookId, listener.owner.chapterId, listener.owner.getTitle(),
                                ReadModeTitleFormatter.format(listener.owner.getTitle(), ""), new AddBookshelfCallback(listener));
                    }
                }
            }
        } else if (viewId == R.id.middle_layout) {
            hide();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        // While the menu is showing, any key release hides it and is consumed, so the key reaches
        // no other handler.
        if (menuShowing) {
            hide();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public void setBookshelfClient(BookshelfClient bookshelfClient) {
        this.bookshelfClient = bookshelfClient;
    }

    public void setReadModeMenuClickListener(MenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    public final void updateBgSelection(int index) {
        // A null array or an index outside 0 to 4 leaves the current highlight unchanged. For
        // example, 5 is ignored, and 2 highlights the third swatch and clears the other four.
        if (null == this.bgImages || index < 0 || index >= bgImages.length) {
            return;
        }
        for (int i = 0, count = bgImages.length; i < count; ++i) {
            if (i == index) {
                // The highlight shape is chosen from the night-mode state at the time of the call,
                // so a mode switch needs another call here.
                if (SkinModeHelper.isNightMode()) {
                    bgImages[i].setBackgroundResource(
                            R.drawable.shape_read_mode_tools_bg_night);
                } else {
                    bgImages[i].setBackgroundResource(
                            R.drawable.shape_read_mode_tools_bg);
                }
            } else {

                bgImages[i].setBackground(null);
            }
        }
    }

    public void hide() {
        menuShowing = false;
        // The presenter is notified on every call, even when the menu is already hidden.
        if (menuClickListener != null) {
            ReadModePresenter.MenuListener listener = (ReadModePresenter.MenuListener) menuClickListener;
            listener.owner.onMenuHidden();
        }
        ReadModeMenuNewDialog.this.setVisibility(GONE);
    }

    @Override
    public void onBookshelfStateChanged(long bookshelfId) {
        updateBookshelfIcon();
    }
}
