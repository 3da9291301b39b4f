/*
 * Builds the in-reader menu overlay: a top bar, four swappable bottom panels (main, brightness,
 * settings, font picker), a chapter progress bar with a pop-up, listen-book entrances and a
 * configurable action icon. The constructor inflates the layout into this view, wires each control
 * to this class or to small helper listeners, and applies the current skin. Bottom panels swap
 * through two shared animations, and each click replaces their listeners so that one panel's exit
 * animation starts the next panel's entrance. Behavior depends on a BookshelfClient supplied by
 * the host and on a ReadModeMenuClickListener, which is cast to ReaderMenuListener for navigation,
 * night mode and status bar callbacks.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataAnalyticsMapUtil;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.importText.FileSortUtil.BookTypeUtils;
import com.vivo.vreader.novel.listen.NovelDeclaimBallLayout;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.DeclaimBallManager;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderSettingActivity;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.novel.reader.model.bean.MenuActionConfig;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderMenuListener;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.MenuActionManager;

import java.util.HashMap;
import java.util.List;

/**
 * 阅读页内菜单
 */
public class ReaderMenuView extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_MODE = 0;

    public Context context;
    /**
     * Menu actions go out through this callback. onClick and hideMenu cast it to
     * ReaderMenuListener, so the object set here must be of that type for the directory, night
     * mode, chapter and back-to-initial clicks to work.
     */
    public ReadModeMenuClickListener readModeMenuClickListener;
    /**
     * Source of book state supplied by the host. It may be null: setBookshelfClient then returns
     * early and several methods skip their work. The listen-book, action-entrance and next-chapter
     * clicks call it directly, so it must be set before those clicks.
     */
    public BookshelfClient bookshelfClient;
    //顶部layout
    public ReaderMenuTopView topMenuView;
    //底部菜单layout
    public LinearLayout bottomMenu, bottomMenuContent, bottomBrightnessMenu, bottomSettingContent,
            bottomSelectFontMenu;
    public ImageView actionEntranceIcon;
    public TextView brightnessText;
    public View menuRootView, middleLayout;
    public ReaderSettingsPageTurnStyleView pageTurnStyleView;
    public ReaderSelectTextSizeView textSizeView;
    public ReaderSelectFontView selectFontView;
    public ImageView selectFontBack, brightnessLowIcon, brightnessHighIcon;
    public SeekBar brightnessSeekBar;
    public TextView readModeBgText, fontSizeText, typefaceText, chooseFontText,
            directoryText, nightModeText, settingText, followSystemText, moreSettingsText;
    /**
     * Five read-mode background swatches. Each index equals the background style index used by
     * updateReadModeBgSelection and by readModeBgResIds.
     */
    public ImageView[] readModeBgImages;
    public ReaderMonsterUiCheckbox followSystemCheckbox;
    /**
     * These are loaded once in the constructor and shared by every show and hide call. A listener
     * set on one of them therefore also applies the next time any panel uses it.
     */
    public Animation topMenuInAnim, topMenuOutAnim, bottomMenuInAnim, bottomMenuOutAnim;

    public float touchDownX = 0;
    public float touchDownY = 0;

    public AdjustChapterProgressSeekBar chapterProgressSeekBar;
    public LinearLayout chapterMessagePopWindow;
    public NovelDeclaimBallLayout listenSuspensionLayout;
    /**
     * hideMenu clears this flag. While it is true, onKeyUp uses every key release to close the
     * menu.
     */
    public boolean popShowing;
    public TextView chapterMessageText, progressPercentText, nextChapterText, prevChapterText;
    public ImageView backToInitialButton;
    /**
     * currentChapterIndex is one above the 0-based seek bar position (setChapterBarProgress adds
     * 1), and initialChapter uses the same numbering. This is why updateProgressButtonsState
     * compares the progress with initialChapter - 1.
     */
    public int currentChapterIndex, initialChapter;
    /**
     * Chapters shown in the progress pop-up. setProgressPopWindowText uses the seek bar progress
     * directly as an index into this list.
     */
    public List<TextChapter> chapterList;
    public View chapterMessagePopLine, menuSplitLine, progressLayout;

    public View listenBookRedDot;
    public RelativeLayout listenBookLayout;

    /**
     * A listen-book click sets this to false, and it then stays false, because setRedDotShow only
     * changes it while it is still true.
     */
    public boolean redDotVisible = true;

    public TouchEventListener touchEventListener;

    /**
     * 更多层级pop相关
     */
    public View menuPopLayout, menuPopInnerLayout;
    public RecyclerView menuList;
    public ReaderMenuAdapter menuAdapter;

    /**
     * Attached to bottomMenuInAnim only when the main bottom panel (type 0) is shown. At the start
     * it hides listen entrances that do not apply; at the end it shows the entrances and the
     * action icon that do apply.
     */
    public Animation.AnimationListener bottomMenuAnimListener =
            new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            onListenAnimStart();
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onMenuAnimEnd();

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * 书城听书背景图
     */
    public int[] readModeBgResIds = new int[] {R.drawable.listen_novel_entrance_textview_bg,
            R.drawable.listen_novel_entrance_textview_bg2,R.drawable.listen_novel_entrance_textview_bg3,
            R.drawable.listen_novel_entrance_textview_bg4, R.drawable.listen_novel_entrance_textview_bg5,};

    public ReaderMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot set to true, inflate returns the root passed in, so menuRootView is
        // this view and its findViewById calls search the inflated children.
        menuRootView = LayoutInflater.from(context).inflate(R.layout.module_novel_layout_reader_menu,
                this, true);
        topMenuView = menuRootView.findViewById(R.id.top_layout);
        topMenuView.setAdapterFullScreen(false);
        middleLayout = menuRootView.findViewById(R.id.middle_layout);
        bottomSettingContent = menuRootView.findViewById(R.id.bottom_setting_content);
        bottomBrightnessMenu = menuRootView.findViewById(R.id.bottom_brightness_menu);
        textSizeView = menuRootView.findViewById(R.id.select_text_size_view);
        readModeBgImages = new ImageView[5];
        readModeBgImages[0] = (ImageView) menuRootView.findViewById(R.id.read_mode_bg_1);
        readModeBgImages[1] = (ImageView) menuRootView.findViewById(R.id.read_mode_bg_2);
        readModeBgImages[2] = (ImageView) menuRootView.findViewById(R.id.read_mode_bg_3);
        readModeBgImages[3] = (ImageView) menuRootView.findViewById(R.id.read_mode_bg_4);
        readModeBgImages[4] = (ImageView) menuRootView.findViewById(R.id.read_mode_bg_5);
        readModeBgText = menuRootView.findViewById(R.id.read_mode_bg_text);
        fontSizeText = menuRootView.findViewById(R.id.font_size_text);
        typefaceText = menuRootView.findViewById(R.id.select_typeface);
        chooseFontText = menuRootView.findViewById(R.id.choose_font);
        pageTurnStyleView = menuRootView.findViewById(R.id.reader_page_turn_style_view);
        directoryText = menuRootView.findViewById(R.id.direcotry);
        nightModeText = menuRootView.findViewById(R.id.night_mode);
        settingText = menuRootView.findViewById(R.id.setting);
        prevChapterText = menuRootView.findViewById(R.id.tv_prev_chapter);
        nextChapterText = menuRootView.findViewById(R.id.tv_next_chapter);
        chapterProgressSeekBar = menuRootView.findViewById(R.id.record_initial_progress_seekBar);
        chapterMessagePopWindow = menuRootView.findViewById(R.id.chapter_message_pop_window);
        listenSuspensionLayout = menuRootView.findViewById(R.id.listen_suspension_layout);
        backToInitialButton = menuRootView.findViewById(R.id.iv_back_to_initial);
        chapterMessageText = menuRootView.findViewById(R.id.tv_chapter_message);
        progressPercentText = menuRootView.findViewById(R.id.tv_progress_percent);
        chapterMessagePopLine = menuRootView.findViewById(R.id.chapter_message_pop_window_line);
        menuSplitLine = menuRootView.findViewById(R.id.menu_split_line);
        progressLayout = menuRootView.findViewById(R.id.progress_layout);
        actionEntranceIcon = menuRootView.findViewById(R.id.iv_reader_action_entrance);

        brightnessText = menuRootView.findViewById(R.id.brightness);
        bottomMenu = menuRootView.findViewById(R.id.bottom_menu);
        bottomMenuContent = menuRootView.findViewById(R.id.bottom_menu_content);
        brightnessLowIcon = menuRootView.findViewById(R.id.iv_brightness_low);
        brightnessHighIcon = menuRootView.findViewById(R.id.iv_brightness_high);
        brightnessSeekBar = menuRootView.findViewById(R.id.brightness_seekbar);
        followSystemText = menuRootView.findViewById(R.id.brightness_follow_system_text);
        followSystemCheckbox = menuRootView.findViewById(R.id.brightness_follow_system);
        bottomSelectFontMenu = menuRootView.findViewById(R.id.bottom_select_font_menu);
        selectFontView = menuRootView.findViewById(R.id.reader_select_font_view);
        selectFontBack = menuRootView.findViewById(R.id.select_font_back);
        moreSettingsText = menuRootView.findViewById(R.id.tv_more_settings);
        // Clicks on the floating listen ball go to a ListenBallActionListener that holds this
        // menu.
        listenSuspensionLayout.setOnBallClickListener(new ListenBallActionListener(this));



        // 更多层级pop相关
        menuPopLayout = menuRootView.findViewById(R.id.menu_pop_layout);
        menuPopLayout.setClickable(false);
        menuPopInnerLayout = menuPopLayout.findViewById(R.id.menu_pop_inner_layout);
        menuList = menuPopLayout.findViewById(R.id.menu_list);
        // The adapter's click bridge holds this view, and MenuItemClickBridgeParams reads
        // bookshelfClient back through the bridge to build the click report.
        menuAdapter = new ReaderMenuAdapter(context, new MenuItemClickBridge(this));
        menuList.setAdapter(menuAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        menuList.setLayoutManager(layoutManager);



        listenBookLayout = menuRootView.findViewById(R.id.listen_book);
        listenBookRedDot = menuRootView.findViewById(R.id.listen_book_red_dot);
        listenBookLayout.setOnClickListener(this);
        actionEntranceIcon.setOnClickListener(this);

        // Runs only while no custom brightness has been stored yet: the stored value is seeded
        // from the current system brightness, so the brightness panel starts from a real value.
        if (!ReaderConfigPrefs.readerConfigPref.contains("key_custom_brightness_value")) {
            ReaderSettings.getInstance().setCustomBrightness(
                    NovelReaderUtils.getSystemBrightness(context));
        }
        // The stored font index is used directly as an index into FONT_NAMES, so it must lie
        // within that array.
        typefaceText.setText(ReaderConstants.FONT_NAMES[
                ReaderSettings.getInstance().getFontSelectIndex()]);
        topMenuInAnim = AnimationUtils.loadAnimation(context, R.anim.top_menu_in);
        topMenuOutAnim = AnimationUtils.loadAnimation(context, R.anim.top_menu_out);
        bottomMenuInAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_in);
        bottomMenuOutAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_out);
        // The skin is applied before the listeners are attached. At this point no client is set,
        // so the progress button check inside applySkin is not skipped.
        applySkin();

        textSizeView.setOnItemSelectedListener(new TextSizeSelectListener(this));
        selectFontView.setOnItemSelectedListener(new FontSelectListener(this));
        pageTurnStyleView.setPageTurnStyleChangeListener(new PageTurnStyleListenerImpl(this));
        directoryText.setOnClickListener(this);
        nightModeText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        brightnessText.setOnClickListener(this);
        topMenuView.setReadModeTitleClickListener(new ReaderMenuTopListener(this));

        middleLayout.setOnTouchListener(new ReaderMenuTouchListener(this));

        // Each swatch is tagged with its index from 0 to 4 and given a ReadModeBgClickListener
        // bound to this menu.
        for (int i = 0, length = readModeBgImages.length; i < length; i++) {
            readModeBgImages[i].setOnClickListener(this);
            readModeBgImages[i].setTag(i);
            readModeBgImages[i].setOnClickListener(new ReadModeBgClickListener(this));
        }

        // The selection highlight and the listen-entrance background both start from the stored
        // background style index.
        updateReadModeBgSelection(ReaderSettings.getInstance().getBackgroundStyleIndex());
        updateListenBookBackground(ReaderSettings.getInstance().getBackgroundStyleIndex());
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        followSystemCheckbox.setCheckedChangeListener(new SystemFollowSwitchListener(this));

        moreSettingsText.setOnClickListener(this);
        typefaceText.setOnClickListener(this);
        selectFontBack.setOnClickListener(this);

        prevChapterText.setOnClickListener(this);
        nextChapterText.setOnClickListener(this);
        backToInitialButton.setOnClickListener(this);
        chapterProgressSeekBar.setOnSeekBarChangeListener(new ReaderMenuFontSeekListener(this));
    }

    /**
     * Callbacks from the menu to the reader. onClick and hideMenu also require the implementation
     * to be a ReaderMenuListener.
     */
    public interface ReadModeMenuClickListener {
        void onSkinSelected(int i, boolean z, boolean isManualClick);

        void onBrightnessChanged(boolean z, int brightness, boolean isManualClick);

        void onProgressChanged(int i);
    }

    /**
     * Static entry point for helpers that hold a menu reference. It moves the seek bar and updates
     * the pop-up text for the chosen chapter index.
     */
    public static void updateProgressPopText(ReaderMenuView menuView, int chooseIndex) {
        menuView.setProgressPopWindowText(chooseIndex);
    }

    /**
     * Places the more-items pop-up below the status bar, with a top margin of status bar height
     * plus 10 dp in pixels. For example, a 72 px status bar with 10 dp equal to 30 px gives a
     * margin of 102 px.
     */
    public static void updateMenuTopMargin(ReaderMenuView menuView) {
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) menuView.menuPopLayout.getLayoutParams();
        int topMargin = menuView.topMenuView.getStatusBarHeight()
                + NovelUtils.dpToPx(menuView.context, 10.0F);
        layoutParams.topMargin = topMargin;
        menuView.menuPopLayout.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when the client disables the chapter bar. Otherwise it moves the seek bar and,
     * if chapters are loaded, shows the chapter title and a percentage of (index + 1) * 100 /
     * size. Index 1 of 4 gives 50 and prints 50%; index 0 of 3 gives 33.333 and prints 33.33%.
     */
    private void setProgressPopWindowText(int temProgress) {
        if (null != bookshelfClient && !bookshelfClient.isChapterBarEnabled()){
            return;
        }
        chapterProgressSeekBar.setProgress(temProgress);
        if (chapterList == null || chapterList.size() == 0) {
            return;
        }
        // temProgress is read here as a position in chapterList, so it has to be below the list
        // size.
        TextChapter textChapter = chapterList.get(temProgress);
        chapterMessageText.setText(textChapter.title);
        float percent = (temProgress + 1) * 100.0f / chapterList.size();
        // 整数百分比不显示小数
        progressPercentText.setText(String.format(percent % 1.0f == 0.0f ? "%.0f%%" : "%.2f%%", percent));
    }

    /**
     * The exposure event is reported only when the pop-up goes from not shown to shown, so
     * repeated calls while it is visible report once.
     */
    public final void showChapterMessagePop() {
        if (!chapterMessagePopWindow.isShown()) {
            NovelReaderUtils.reportEvent("147|019|02|216", null);
        }
        chapterMessagePopWindow.setVisibility(VISIBLE);
    }

    /**
     * On success the progress resets to 0 and the button state follows whether the client marks
     * the book as downloadable; because of the short-circuit, the client is read only on success.
     * Otherwise the button is disabled and shows the progress, so 40 appends (40%) to the label.
     */
    public void setDownloadProgress(boolean isSuccess, int progress) {
        boolean downloadEnable = isSuccess && bookshelfClient.isDownloadable();
        if(isSuccess){
            topMenuView.downloadProgress = 0;
            topMenuView.setDownloadType(downloadEnable);
        } else {
            topMenuView.downloadProgress = progress;
            topMenuView.downloadText.setEnabled(false);
            topMenuView.downloadText.setText(SkinHelper.getString(R.string.reader_add_bookshelf_and_download)
                    + "(" + progress + "%)");
        }
    }


    public ReaderMenuTopView getTopTitleLayout(){
        return topMenuView;
    }

    /**
     * type selects the panel: 0 is the main bottom content, 1 brightness, 2 settings and 3 the
     * font picker. Each case starts the shared exit animation and hides the views at once; any
     * other value does nothing. Type 0 also hides the chapter pop-up and the listen ball and
     * pauses the listen entrances.
     */
    public void hideBottomMenu(int type) {
        switch (type) {
            case 0:
                bottomMenu.startAnimation(bottomMenuOutAnim);
                bottomMenuContent.startAnimation(bottomMenuOutAnim);
                bottomMenu.setVisibility(GONE);
                bottomMenuContent.setVisibility(GONE);
                chapterMessagePopWindow.setVisibility(GONE);
                listenSuspensionLayout.setVisibility(GONE);
                pauseListenBook();
                break;
            case 1:
                bottomMenu.startAnimation(bottomMenuOutAnim);
                bottomBrightnessMenu.startAnimation(bottomMenuOutAnim);
                bottomMenu.setVisibility(GONE);
                bottomBrightnessMenu.setVisibility(GONE);
                break;
            case 2:
                bottomMenu.startAnimation(bottomMenuOutAnim);
                bottomSettingContent.startAnimation(bottomMenuOutAnim);
                bottomMenu.setVisibility(GONE);
                bottomSettingContent.setVisibility(GONE);
                break;
            case 3:
                bottomMenu.startAnimation(bottomMenuOutAnim);
                bottomSelectFontMenu.startAnimation(bottomMenuOutAnim);
                bottomMenu.setVisibility(GONE);
                bottomSelectFontMenu.setVisibility(GONE);
                break;
            default:
        }

    }

    /**
     * Hides the listen-book entrance and the action icon and pauses the rotation animator of the
     * floating ball. The ball's own visibility is left as it is here.
     */
    public void pauseListenBook() {
        listenBookLayout.setVisibility(GONE);
        listenSuspensionLayout.rotateAnimator.pause();
        actionEntranceIcon.setVisibility(GONE);
    }

    /**
     * Uses the same type codes as hideBottomMenu. Because bottomMenuInAnim is shared, type 0
     * installs bottomMenuAnimListener and every other type clears it, so the listen and
     * action-entrance logic runs only when the main panel enters.
     */
    public void showBottomMenu(int type) {
        switch (type) {
            case 0:
                bottomMenu.startAnimation(bottomMenuInAnim);
                bottomMenuContent.startAnimation(bottomMenuInAnim);
                bottomMenuContent.setVisibility(VISIBLE);
                bottomMenu.setVisibility(VISIBLE);
                bottomMenuInAnim.setAnimationListener(bottomMenuAnimListener);
                break;
            case 1:
                bottomMenu.startAnimation(bottomMenuInAnim);
                bottomBrightnessMenu.startAnimation(bottomMenuInAnim);
                bottomMenu.setVisibility(VISIBLE);
                bottomBrightnessMenu.setVisibility(VISIBLE);
                bottomMenuInAnim.setAnimationListener(null);
                break;
            case 2:
                bottomMenu.startAnimation(bottomMenuInAnim);
                bottomSettingContent.startAnimation(bottomMenuInAnim);
                bottomMenu.setVisibility(VISIBLE);
                bottomSettingContent.setVisibility(VISIBLE);
                bottomMenuInAnim.setAnimationListener(null);
                break;
            case 3:
                bottomMenu.startAnimation(bottomMenuInAnim);
                bottomSelectFontMenu.startAnimation(bottomMenuInAnim);
                bottomMenu.setVisibility(VISIBLE);
                bottomSelectFontMenu.setVisibility(VISIBLE);
                bottomMenuInAnim.setAnimationListener(null);
                break;
            default:
                break;
        }
    }

    /**
     * 书籍的书架类型是否改变
     */
    public void updateBookshelfType() {
        // The top bar's bookshelf state is refreshed only when a client is set.
        if (bookshelfClient != null) {
            topMenuView.setTvBookshelfType(bookshelfClient.isInBookshelf());
        }
    }

    /**
     * Also hides the more-items pop-up that sits under the top bar, and refreshes the top bar's
     * more icon.
     */
    public void hideTopMenu() {
        topMenuView.startAnimation(topMenuOutAnim);
        topMenuView.setVisibility(GONE);
        menuPopLayout.setVisibility(GONE);
        topMenuView.updateMoreIcon();
    }

    /**
     * Used after the settings screen is opened. As the settings panel slides out it hides the
     * listen entrance and the action icon, and when the animation ends it closes the whole menu.
     */
    public Animation.AnimationListener moreSettingsAnimListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            listenBookLayout.setVisibility(GONE);
            actionEntranceIcon.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hideMenu();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Dispatches by view id. A panel switch hides the current panel and installs a new listener on
     * the shared bottomMenuOutAnim, so the next panel appears when the exit animation ends.
     */
    @Override
    public void onClick(final View v) {
        // The menu is closed first. goDirectory is then posted as a later main-thread message;
        // with no listener the menu just closes.
        if (v.getId() == R.id.direcotry) {
            hideTopMenu();
            hideBottomMenu(0);
            hideMenu();
            if (null == readModeMenuClickListener) {
                return;
            }
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    ((ReaderMenuListener) readModeMenuClickListener).goDirectory();
                }
            });
        } else if (v.getId() == R.id.night_mode) {
            // Night mode is toggled through the listener, and then the menu closes.
            if (null != readModeMenuClickListener) {
                ((ReaderMenuListener) readModeMenuClickListener).changeDayOrNight();
            }
            hideTopMenu();
            hideBottomMenu(0);
            hideMenu();
        } else if (v.getId() == R.id.setting) {
            hideBottomMenu(0);
            hideTopMenu();
            // The listener is installed after startAnimation, and its callbacks fire once the
            // animation runs on a later frame. When the exit ends, the settings panel (type 2)
            // slides in.
            bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    pauseListenBook();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBottomMenu(2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            DataReportUtil.reportTraceDelayed("147|007|01|216", 1, null);
            NovelReaderUtils.reportToCashTask("147|007|01|216", null);
        } else if (v.getId() == R.id.brightness) {
            hideBottomMenu(0);
            hideTopMenu();
            // Follows the same chain as settings but ends with the brightness panel (type 1).
            bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    pauseListenBook();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBottomMenu(1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (v.getId() == R.id.select_typeface) {
            // Goes from settings to the font picker: the settings panel (2) slides out and the
            // font panel (3) slides in.
            hideBottomMenu(2);
            bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    pauseListenBook();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBottomMenu(3);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            NovelReaderUtils.reportEvent("147|022|01|216", null);
        } else if (v.getId() == R.id.select_font_back) {
            // Goes back from the font picker to the settings panel, in the reverse order of the
            // chain above.
            hideBottomMenu(3);
            bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    pauseListenBook();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBottomMenu(2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else if (v.getId() == R.id.tv_more_settings) {
            // Opens the full settings screen and then slides the settings panel out.
            // moreSettingsAnimListener closes the menu when that animation ends.
            Intent intent = new Intent(context, ReaderSettingActivity.class);
            AdSdkUtils.startActivitySafely(context, intent);
            hideBottomMenu(2);
            bottomMenuOutAnim.setAnimationListener(moreSettingsAnimListener);
            DataReportUtil.reportTraceDelayed("147|013|01|216", 1, null);
            NovelReaderUtils.reportToCashTask("147|013|01|216", null);
        } else if (v.getId() == R.id.tv_prev_chapter) {
            NovelReaderUtils.reportEvent("147|017|01|216",
                    DataAnalyticsMapUtil.get().putString("name", "1"));
            // Moves one chapter back in the one-based index and asks the listener to jump there,
            // then shows the chapter pop-up.
            currentChapterIndex -= 1;
            ((ReaderMenuListener) readModeMenuClickListener).onChapterChanged(currentChapterIndex);
            showChapterMessagePop();
        } else if (v.getId() == R.id.tv_next_chapter) {
            NovelReaderUtils.reportEvent("147|017|01|216",
                    DataAnalyticsMapUtil.get().putString("name", "2"));
            // On the intro page the index stays the same, so the listener receives the current
            // index; on other pages it moves one forward. bookshelfClient must be set for this
            // path.
            if (bookshelfClient.getPageType() != null && bookshelfClient.getPageType() == PageType.PAGE_INTRO) {
            } else {
                currentChapterIndex += 1;
            }
            ((ReaderMenuListener) readModeMenuClickListener).onChapterChanged(currentChapterIndex);
            showChapterMessagePop();
        } else if (v.getId() == R.id.iv_back_to_initial) {
            NovelReaderUtils.reportEvent("147|020|01|216",
                    null);
            // Returns to where reading started. If the presenter has a saved record, it shows the
            // chapter recommendation for that record's chapter with the source tag process_bar.
            // The index resets to initialChapter even when there is no record.
            ReaderPresenter presenter = ((ReaderMenuListener) readModeMenuClickListener).presenter;
            final BookRecord record = presenter.readRecord;
            if (record != null) {
                presenter.contentPresenter.showChapterRecommend(record.chapterOrder, record, "process_bar");
            }
            currentChapterIndex = initialChapter;
        } else if (v.getId() == R.id.listen_book) {
            // Hands the click to the client, hides the red dot for good (see redDotVisible) and
            // reports the book id with enter_type 2.
            bookshelfClient.onListenBookClick();
            redDotVisible = false;
            listenBookRedDot.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            map.put("novel_id", bookshelfClient.getBookId());
            map.put("enter_type", "2");
            NovelReaderUtils.reportEvent("147|048|01|216", map);
        } else if (v.getId() == R.id.iv_reader_action_entrance) {
            // Opens the configured link when there is one, then reports the click with the book id
            // and the current config id. The config id is null when no config is loaded;
            // onMenuAnimEnd chooses the config.
            MenuActionConfig linkConfig = MenuActionManager.getInstance().menuActionConfig;
            String link = linkConfig == null ? null : linkConfig.getLink();
            if (!TextUtils.isEmpty(link)) {
                NovelJumpUtils.jumpToNovelPage(context, link);
            }
            String bookId = bookshelfClient.getBookId();
            MenuActionConfig resourceConfig = MenuActionManager.getInstance().menuActionConfig;
            HashMap<String, String> map = new HashMap<>();
            map.put("novel_id", bookId);
            map.put("resource_id", resourceConfig != null ? resourceConfig.getConfigId() : null);

            DataReportUtil.reportTraceDelayed("147|072|01|216",
                    1, map);
            NovelReaderUtils.reportToCashTask("147|072|01|216", map);
        }
    }


    public void setReadModeMenuClickListener(
            ReadModeMenuClickListener readModeMenuClickListener) {
        this.readModeMenuClickListener = readModeMenuClickListener;
    }

    /**
     * A null client is stored and the method returns early, which leaves the earlier menu items
     * and visibility in place. Otherwise the menu item list is rebuilt from the client's ids (an
     * empty list when it returns null). The chapter bar and split line show only when the client
     * enables the chapter bar.
     */
    public void setBookshelfClient(BookshelfClient bookshelfClient) {
        this.bookshelfClient = bookshelfClient;
        if (null == bookshelfClient) {
            return;
        }
        topMenuView.setExitVisible(bookshelfClient.isExitVisible());
        topMenuView.setMenuVisible(bookshelfClient.isMenuVisible());

        List<Integer> menuItemIds = bookshelfClient.getMenuItemIds();
        menuAdapter.menuItems.clear();
        if (menuItemIds != null) {
            menuAdapter.menuItems.addAll(menuItemIds);
        }
        menuAdapter.notifyDataSetChanged();
        menuAdapter.bookId = bookshelfClient.getBookId();
        progressLayout.setVisibility(bookshelfClient.isChapterBarEnabled() ? View.VISIBLE : View.GONE);
        menuSplitLine.setVisibility(bookshelfClient.isChapterBarEnabled() ? View.VISIBLE : View.GONE);
        chapterProgressSeekBar.setBookshelfClient(bookshelfClient);
        topMenuView.setShowDownloadButton(bookshelfClient.isShowDownloadButton());
    }

    /**
     * Closes the whole menu: clears popShowing, lets the listener refresh the status bar, hides
     * the pop-ups and sets this view to GONE. The bottom panels inside keep their own visibility.
     */
    public void hideMenu() {
        popShowing = false;
        if (readModeMenuClickListener != null) {
            ((ReaderMenuListener) readModeMenuClickListener).refreshStatusBar();
        }
        chapterMessagePopWindow.setVisibility(GONE);
        if (menuPopLayout.getVisibility() == VISIBLE) {
            menuPopLayout.setVisibility(GONE);
        }
        topMenuView.updateMoreIcon();
        setVisibility(GONE);
    }

    /**
     * Moves the seek bar to a 0-based position and stores an index one higher, so progress 4 gives
     * currentChapterIndex 5. Nothing happens when the chapter bar is disabled.
     */
    public void setChapterBarProgress(int progress) {
        if (null != bookshelfClient && !bookshelfClient.isChapterBarEnabled()){
            return;
        }
        chapterProgressSeekBar.setProgress(progress);
        currentChapterIndex = progress + 1;
    }

    public void setChapterList(List<TextChapter> chapterList) {
        this.chapterList = chapterList;
    }

    /**
     * Sets both the starting point used by back-to-initial and the current index.
     */
    public void setInitialChapter(int initialChapter) {
        this.initialChapter = initialChapter;
        currentChapterIndex = initialChapter;
    }

    /**
     * Runs when the main bottom panel starts entering. It hides the listen-book entrance when the
     * book type does not support listening or this book is already the one being listened to. It
     * hides the floating ball when nothing is being listened to.
     */
    public void onListenAnimStart() {
        if (null == bookshelfClient) {
            return;
        }
        ListenChapterInfo listenChapterInfo = ListenManager.getInstance().getListenChapterInfo();
        boolean isEqual = listenChapterInfo != null &&
                TextUtils.equals(listenChapterInfo.getBookId(),
                        bookshelfClient.getBookId());
        if (!BookTypeUtils.isListenSupported(bookshelfClient.getBookType()) || isEqual) {
            listenBookLayout.setVisibility(GONE);
        }
        if (listenChapterInfo == null) {
            listenSuspensionLayout.setVisibility(GONE);
        }
    }

    /**
     * Runs when the main bottom panel finishes entering and shows again what onListenAnimStart may
     * have hidden. The listen entrance appears, with an exposure report, when the book supports
     * listening and is not the one playing. The floating ball appears with its cover and play
     * state when a listen session exists.
     */
    public void onMenuAnimEnd() {

        if (null != bookshelfClient) {
            ListenChapterInfo listenChapterInfo = ListenManager.getInstance().getListenChapterInfo();
            if (BookTypeUtils.isListenSupported(bookshelfClient.getBookType())) {
                boolean isEqual = listenChapterInfo != null && TextUtils.equals(listenChapterInfo.getBookId(),
                        bookshelfClient.getBookId());
                if (!isEqual) {
                    listenBookLayout.setVisibility(VISIBLE);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("novel_id", bookshelfClient.getBookId());
                    NovelReaderUtils.reportEvent("147|048|02|216", map);
                }
            }
            if (listenChapterInfo != null) {
                listenSuspensionLayout.updateCover();
                listenSuspensionLayout.setVisibility(View.VISIBLE);
                DeclaimBallManager.getInstance().reportBallShow();
                listenSuspensionLayout.setPlaying(ListenManager.getInstance().playing);
            }
        }

        // The action icon is considered only when all of these hold: the floating ball is not
        // visible, the book type is 1, the page is neither the announcement page nor the intro
        // page, and the chapter is not a locked chapter in scroll mode. Otherwise the icon is
        // hidden.
        if (null != bookshelfClient && listenSuspensionLayout.getVisibility() != View.VISIBLE
                && bookshelfClient.getBookType() == 1
                && bookshelfClient.getPageType() != PageType.PAGE_ANNOUNCEMENT
                && bookshelfClient.getPageType() != PageType.PAGE_INTRO
                && !(ReaderSettings.getInstance().scrollTurn
                && bookshelfClient.isChapterLocked())) {
            MenuActionManager manager = MenuActionManager.getInstance();
            // The context's hash code identifies the page. The config therefore advances at most
            // once per page, and reopening the menu on the same page reuses the same config.
            int hashCode = context.hashCode();
            final String picUrl;
            if (!GeneralUtils.isListEmpty(manager.menuActionConfigs)) {
                // 每个页面只切换一次配置，按顺序轮换
                if (manager.pageIndex != hashCode) {
                    manager.pageIndex = hashCode;
                    // The rotation wraps around. With 3 configs and selectedIndex 3 on a new page,
                    // the index resets to 0, config 0 is used and selectedIndex becomes 1 for the
                    // next page.
                    if (manager.menuActionConfigs.size() <= manager.selectedIndex) {
                        manager.selectedIndex = 0;
                    }
                    manager.menuActionConfig = manager.menuActionConfigs.get(manager.selectedIndex);
                    manager.selectedIndex++;
                }
                final MenuActionConfig config = manager.menuActionConfig;
                picUrl = config == null ? null : config.getPicture();
            } else {
                picUrl = null;
            }
            // The icon is hidden when there are no configs, no current config or no picture URL.
            if (TextUtils.isEmpty(picUrl)) {
                actionEntranceIcon.setVisibility(GONE);
                return;
            }

            // The old drawable is cleared first so the earlier image does not show while the new
            // one loads. CoverLoadTarget receives the loaded result along with this menu, and
            // DiskCacheStrategy.SOURCE keeps the downloaded source data in Glide's disk cache.
            actionEntranceIcon.setImageDrawable(null);
            Glide.with(context).load(picUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new CoverLoadTarget(this));
        } else {
            actionEntranceIcon.setVisibility(GONE);
        }
    }

    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.touchEventListener = touchEventListener;
    }

    /**
     * This can only turn the dot flag off: once redDotVisible is false, a later call with true
     * leaves it false.
     */
    public void setRedDotShow(boolean isShow) {
        if (redDotVisible) {
            redDotVisible = isShow;
        }
    }

    /**
     * An index outside 0 to 4 is ignored; otherwise the entrance gets the skin drawable at that
     * index.
     */
    public void updateListenBookBackground(int modeSelected) {
        if (readModeBgResIds == null || modeSelected < 0 || modeSelected >= readModeBgResIds.length) {
            return;
        }
        for (int i = 0; i < readModeBgResIds.length; i++) {
            if (i == modeSelected) {
                listenBookLayout.setBackground(NovelSkinResources.getDrawable(readModeBgResIds[i]));
            }
        }
    }

    /**
     * Highlights the selected swatch and clears the background of the others. In night mode the
     * highlight uses a fixed resource instead of the skin drawable. An index out of range changes
     * nothing.
     */
    public void updateReadModeBgSelection(int modeSelected) {
        if (readModeBgImages == null || modeSelected < 0 ||
                modeSelected >= readModeBgImages.length) {
            return;
        }
        for (int i = 0, length = readModeBgImages.length; i < length; i++) {
            if (i == modeSelected) {
                if (SkinState.isNightMode()) {
                    readModeBgImages[i].setBackgroundResource(R.drawable.module_novel_reader_menu_bg_checked_night);
                } else {
                    readModeBgImages[i].setBackground(NovelSkinResources.getDrawable(
                            R.drawable.module_novel_reader_menu_bg_checked));
                }
            } else {
                readModeBgImages[i].setBackground(null);
            }
        }
    }

    /**
     * Reads every color and drawable again from the current skin. The constructor calls it, and it
     * can be called again after the skin changes.
     */
    public void applySkin() {
        bottomMenu.setBackgroundColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_bg_color));
        menuRootView.findViewById(R.id.bottom_divider).setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(
                        R.color.module_novel_reader_menu_split_line_color));
        menuRootView.findViewById(R.id.brightness_bottom_divider).setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(
                        R.color.module_novel_reader_menu_split_line_color));
        directoryText.setCompoundDrawablesWithIntrinsicBounds(null,
                NovelSkinResources.getDrawable(R.drawable.ic_menu_directory),
                null, null);
        settingText.setCompoundDrawablesWithIntrinsicBounds(null,
                NovelSkinResources.getDrawable(R.drawable.ic_menu_setting),
                null, null);
        brightnessText.setCompoundDrawablesWithIntrinsicBounds(null,
                NovelSkinResources.getDrawable(R.drawable.module_novel_reader_brightness),
                null, null);

        directoryText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        nightModeText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        brightnessText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        readModeBgText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        fontSizeText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        typefaceText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        typefaceText.setBackground(NovelSkinResources.getDrawable(
                R.drawable.shape_reader_text_size_bg));
        chooseFontText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        settingText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));

        // The night-mode button shows the mode it switches to: with the black theme selected it
        // reads day mode with the day icon, otherwise night mode.
        if (SkinManager.getInstance().isBlackThemeSelected()) {
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(null,
                    NovelSkinResources.getDrawable(R.drawable.ic_menu_day_or_night_mode_day),
                    null, null);
            nightModeText.setText(getContext().getResources().getString(R.string.day_mode));
        } else {
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(null,
                    NovelSkinResources.getDrawable(R.drawable.ic_menu_day_or_night_mode),
                    null, null);
            nightModeText.setText(getContext().getResources().getString(R.string.night_mode));
        }

        // In night mode the entrance uses the first background whatever the style index is.
        if(SkinState.isNightMode()){
            listenBookLayout.setBackground(SkinHelper.getDrawable(R.drawable.listen_novel_entrance_textview_bg));
        } else {
            updateListenBookBackground(ReaderSettings.getInstance().getBackgroundStyleIndex());
        }

        textSizeView.applySkin();
        selectFontView.fontAdapter.notifyDataSetChanged();
        updateReadModeBgSelection(ReaderSettings.getInstance().getBackgroundStyleIndex());
        topMenuView.applySkin();
        typefaceText.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                NovelSkinResources.getDrawable(R.drawable.reader_more_font),
                null);
        pageTurnStyleView.applySkin();

        selectFontBack.setImageDrawable(NovelSkinResources.getDrawable(
                R.drawable.reader_select_font_back));

        brightnessLowIcon.setImageDrawable(NovelSkinResources.getDrawable(
                R.drawable.module_novel_reader_brightness_low));
        brightnessHighIcon.setImageDrawable(NovelSkinResources.getDrawable(
                R.drawable.module_novel_reader_brightness_high));
        brightnessSeekBar.setProgressDrawable(NovelSkinResources.getDrawable(
                R.drawable.module_novel_reader_brightness_seekbar_style));
        brightnessSeekBar.setThumb(NovelSkinResources.getDrawable(
                R.drawable.record_initial_seekbar_thumb));
        followSystemText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        followSystemCheckbox.applyTheme();

        moreSettingsText.setTextColor(NovelSkinResources.getThemeOrAppColor(
                R.color.module_novel_reader_menu_text_color));
        moreSettingsText.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                NovelSkinResources.getDrawable(R.drawable.reader_more_font),
                null);

        chapterProgressSeekBar.setProgressDrawable(NovelSkinResources.getDrawable(
                R.drawable.record_initial_seekbar_bg));
        chapterProgressSeekBar.setThumb(NovelSkinResources.getDrawable(
                R.drawable.record_initial_seekbar_thumb));
        chapterProgressSeekBar.setInitialThumbColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_record_initial_bar_initial_thumb));

        nextChapterText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        prevChapterText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        backToInitialButton.setImageDrawable(
                NovelSkinResources.getDrawable(R.drawable.back_to_inital));
        chapterMessageText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_pop_window_text_color));
        progressPercentText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_pop_window_text_color));
        chapterMessagePopLine.setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_pop_window_line_color));
        menuSplitLine.setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_split_line_color));
        chapterMessagePopWindow.setBackground(
                NovelSkinResources.getDrawable(R.drawable.module_novel_reader_progress_pop_window_bg));
        // Sets the dimming of the prev, next and back buttons again, using the new skin colors.
        updateProgressButtonsState();

        menuPopInnerLayout.setBackground(NovelSkinResources.getDrawable(
                R.drawable.reader_menu_pop_layout_bg));
        if (null != menuAdapter) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Dims buttons to 30 percent: prev at the first chapter (progress 0), next at the seek bar
     * maximum, and back-to-initial when the bar is on the starting chapter, for example
     * initialChapter 5 with progress 4. Nothing happens when the chapter bar is disabled.
     */
    public final void updateProgressButtonsState() {
        if (null != bookshelfClient && !bookshelfClient.isChapterBarEnabled()){
            return;
        }
        int chooseIndex = chapterProgressSeekBar.getProgress();
        if (chooseIndex == 0) {
            prevChapterText.setTextColor(SkinHelper.adjustAlpha(
                    NovelSkinResources.getThemeOrAppColor(
                            R.color.module_novel_reader_menu_text_color), 0.3F));
        } else {
            prevChapterText.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        }
        if (chooseIndex == chapterProgressSeekBar.getMax()) {
            nextChapterText.setTextColor(SkinHelper.adjustAlpha(
                    NovelSkinResources.getThemeOrAppColor((R.color.module_novel_reader_menu_text_color)), 0.3F));
        } else {
            nextChapterText.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        }
        if (chooseIndex == initialChapter - 1) {
            backToInitialButton.setAlpha(0.3F);
        } else {
            backToInitialButton.setAlpha(1.0F);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Waits 50 ms before recomputing the pop-up margin, so the status bar height is read after
        // the configuration change.
        ThreadManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMenuTopMargin(ReaderMenuView.this);
            }
        }, 50L);

    }

    /**
     * While popShowing is set, any key release closes the menu and is consumed; otherwise the
     * default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (popShowing) {
            hideMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * A type with no methods; setTouchEventListener only stores it.
     */
    public interface TouchEventListener {
    }

    /**
     * Book state the menu asks the host for. getBookId, getBookType, getPageType,
     * isChapterBarEnabled and isDownloadable decide what the menu shows, and the default methods
     * return false or null unless they are overridden.
     */
    public interface BookshelfClient {

        /**
         * 书籍是否在书架
         * @return 是否在书架
         */
        boolean isInBookshelf();

        /**
         * 右上角菜单是否可见
         * @return 可见性
         */
        boolean isMenuVisible();

        /**
         * 退出按钮是否可见
         * @return 可见性
         */
        boolean isExitVisible();

        /**
         * 当前的书籍类型
         * @return 书籍类型
         *
         */
        int getBookType();

        int getChapterSize();

        /**
         * 获取书籍id
         * @return 书籍id
         */
        String getBookId();

        default boolean isFreeReading() {
            return false;
        }

        default boolean isAdFree() {
            return false;
        }

        boolean isNightMode();

        int getChapterCount();

        boolean isChapterLocked();

        boolean isDownloadable();

        PageType getPageType();

        List<Integer> getMenuItemIds();

        void onListenBookClick();

        boolean isShowDownloadButton();

        boolean isChapterBarEnabled();

        default String getBookName() {
            return null;
        }
    }

}
