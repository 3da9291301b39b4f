/*
 * Builds and drives the teenager reader's overlay menu: a top bar, a main bottom menu, a settings
 * panel, a brightness panel, a chapter progress bar with a popup, and a listen-book entry, all
 * inflated into this layout. The constructor finds every view, loads four shared slide animations,
 * applies skin colors and attaches listeners, and most taps then come back through onClick. Panels
 * are swapped by starting the shared bottomMenuOutAnim on the current panel and leaving a listener
 * on that same animation, so the next panel, or hideMenu, runs when it ends. Chapter moves, the
 * directory, night mode and the listen dialog all cast readModeMenuClickListener to
 * ReaderMenuController and use its session. The view shares initialChapter, currentChapter,
 * chapters and menuShowing across these paths.
 */
package com.vivo.vreader.teenager.reader.reader.page.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.dialog.BasicModeGuideDialog;
import com.vivo.vreader.novel.main.PrivacyGuideActivity;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.page.TextChapter;
import com.vivo.vreader.novel.reader.widget.AdjustChapterProgressSeekBar;
import com.vivo.vreader.novel.reader.widget.ReaderMonsterUiCheckbox;
import com.vivo.vreader.novel.reader.widget.ReaderSelectTextSizeView;
import com.vivo.vreader.novel.reader.widget.ReaderSettingsPageTurnStyleView;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.skins.NovelThemeItem;
import com.vivo.vreader.novel.skins.SkinManager;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.reader.adapter.DirectoryAdapter;
import com.vivo.vreader.teenager.reader.adapter.DirectoryView;
import com.vivo.vreader.teenager.reader.adapter.ScrollToPositionTask;
import com.vivo.vreader.teenager.reader.reader.TeenagerReaderPresenter;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class TeenagerReaderMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Entrance backgrounds indexed by the reader's background style index, five entries to match
     * the five read-mode swatches; updateListenBookBackground picks one and uses entry 0 in night
     * mode.
     */
    public static final int[] listenEntranceBackgrounds = {
            R.drawable.listen_novel_entrance_textview_bg,
            R.drawable.listen_novel_entrance_textview_bg2,
            R.drawable.listen_novel_entrance_textview_bg3,
            R.drawable.listen_novel_entrance_textview_bg4,
            R.drawable.listen_novel_entrance_textview_bg5};
    public TeenagerReaderMenuTopView topMenuView;
    public View middleLayout;
    public LinearLayout bottomMenu;
    public LinearLayout bottomMenuContent;
    public LinearLayout bottomSettingContent;
    public LinearLayout bottomBrightnessMenu;
    public View rootView;
    public ReaderSelectTextSizeView textSizeView;
    /**
     * Five background-style swatches in fixed order, so array position, the tag set in the
     * constructor and the style index all mean the same thing.
     */
    public ImageView[] readModeBgViews;
    public TextView readModeBgText;
    public TextView fontSizeText;
    public TextView directoryText;
    public TextView nightModeText;
    public TextView settingText;
    public TextView brightnessText;
    public AdjustChapterProgressSeekBar chapterProgressSeekBar;
    public LinearLayout chapterMessagePopWindow;
    /**
     * Set by setInitialChapter and read by the back-to-initial button and by
     * updateChapterButtonStates to dim that button when the bar sits on this chapter.
     */
    public int initialChapter; // 初始位置章节
    /**
     * Refreshed from session.chapterIndex before the prev and next handlers use it, and reset to
     * initialChapter by setInitialChapter and by the back-to-initial button.
     */
    public int currentChapter;
    public TextView chapterMessageText;
    public TextView progressPercentText;
    public ImageView backToInitialView;
    public TextView nextChapterText;
    public TextView prevChapterText; 
    
    public TextView brightnessFollowSystemText;
    public ReaderMonsterUiCheckbox brightnessFollowSystemCheckbox;
    public ImageView brightnessHighIcon;
    public ImageView brightnessLowIcon;
    public SeekBar brightnessSeekBar;
    /**
     * Chapter list given by setChapterList; seek-bar progress is used directly as an index into
     * it, and a null or empty list makes the popup text update return early.
     */
    public List<TextChapter> chapters;
    public RelativeLayout listenBookView;
    public Animation bottomMenuInAnim;
    public Animation bottomMenuOutAnim;
    public Animation topMenuInAnim;
    public Animation topMenuOutAnim;
    public ReaderSettingsPageTurnStyleView pageTurnStyleView;
    public View chapterMessagePopLine;
    public View menuSplitLine;
    /**
     * Declared as the empty marker interface, but every use casts it to ReaderMenuController, so
     * any other implementation would throw ClassCastException on those paths.
     */
    public ReadModeMenuClickListener readModeMenuClickListener;
    public Context context;
    /**
     * While true, onKeyUp consumes key releases to close the menu; hideMenu sets it back to false.
     */
    public boolean menuShowing;

    /**
     * Steps run in order: every view is looked up before applySkinColors, which dereferences
     * nearly all of them and reads the chapter seek bar's progress and max.
     */
    public TeenagerReaderMenuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // With attachToRoot true, inflate returns the parent passed in, so rootView is this view
        // and the lookups below search its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.youth_novel_layout_reader_menu, this, true);
        topMenuView = rootView.findViewById(R.id.top_layout);
        topMenuView.setAdapterFullScreen(false);
        middleLayout = rootView.findViewById(R.id.middle_layout);
        bottomSettingContent = rootView.findViewById(R.id.bottom_setting_content);
        bottomBrightnessMenu = rootView.findViewById(R.id.bottom_brightness_menu);
        textSizeView = rootView.findViewById(R.id.select_text_size_view);
        // Filled by index so that swatch i stands for background style i, as
        // updateReadModeSelection expects.
        readModeBgViews = new ImageView[5];
        readModeBgViews[0] = rootView.findViewById(R.id.read_mode_bg_1);
        readModeBgViews[1] = rootView.findViewById(R.id.read_mode_bg_2);
        readModeBgViews[2] = rootView.findViewById(R.id.read_mode_bg_3);
        readModeBgViews[3] = rootView.findViewById(R.id.read_mode_bg_4);
        readModeBgViews[4] = rootView.findViewById(R.id.read_mode_bg_5);

        readModeBgText = rootView.findViewById(R.id.read_mode_bg_text);
        fontSizeText = rootView.findViewById(R.id.font_size_text);
        pageTurnStyleView = rootView.findViewById(R.id.reader_page_turn_style_view);

        directoryText = rootView.findViewById(R.id.direcotry);
        nightModeText = rootView.findViewById(R.id.night_mode);
        settingText = rootView.findViewById(R.id.setting);

        // 章节拖动view
        prevChapterText = rootView.findViewById(R.id.tv_prev_chapter); //上一章
        nextChapterText = rootView.findViewById(R.id.tv_next_chapter); //下一章
        chapterProgressSeekBar = rootView.findViewById(R.id.record_initial_progress_seekBar); //进度条
        chapterMessagePopWindow = rootView.findViewById(R.id.chapter_message_pop_window); //弹窗
        backToInitialView = rootView.findViewById(R.id.iv_back_to_initial); // 返回初始位置
        chapterMessageText = rootView.findViewById(R.id.tv_chapter_message);
        progressPercentText = rootView.findViewById(R.id.tv_progress_percent);
        chapterMessagePopLine = rootView.findViewById(R.id.chapter_message_pop_window_line);
        menuSplitLine = rootView.findViewById(R.id.menu_split_line);

        rootView.findViewById(R.id.progress_layout);
        brightnessText = rootView.findViewById(R.id.brightness);
        bottomMenu = rootView.findViewById(R.id.bottom_menu);

        bottomMenuContent = rootView.findViewById(R.id.bottom_menu_content);
        brightnessLowIcon = rootView.findViewById(R.id.iv_brightness_low);
        brightnessHighIcon = rootView.findViewById(R.id.iv_brightness_high);
        brightnessSeekBar = rootView.findViewById(R.id.brightness_seekbar);
        brightnessFollowSystemText = rootView.findViewById(R.id.brightness_follow_system_text);
        brightnessFollowSystemCheckbox = rootView.findViewById(R.id.brightness_follow_system);

        /* 听书dialog*/
        listenBookView = rootView.findViewById(R.id.listen_book);
        // Taps on the listen entry reach the listen_book branch of onClick, which opens the
        // basic-mode guide dialog.
        listenBookView.setOnClickListener(this);

        // 对所有菜单栏切换加载动画
        topMenuInAnim = AnimationUtils.loadAnimation(context, R.anim.top_menu_in);
        topMenuOutAnim = AnimationUtils.loadAnimation(context, R.anim.top_menu_out);
        bottomMenuInAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_in);
        bottomMenuOutAnim = AnimationUtils.loadAnimation(context, R.anim.bottom_menu_out);

        // Colors the freshly found views and sets prev, next and back-to-initial dimming from the
        // seek bar's current progress.
        applySkinColors();
        textSizeView.setOnItemSelectedListener(new ReaderTextSizeListener(this));
        pageTurnStyleView.setPageTurnStyleChangeListener(new PageTurnStyleSelectListener(this));
        directoryText.setOnClickListener(this);
        nightModeText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        brightnessText.setOnClickListener(this);
        middleLayout.setOnClickListener(this);
        topMenuView.setReadModeTitleClickListener(new MenuTopViewListener(this));

        // Each swatch stores its index as its tag; a view keeps one click listener, so the
        // MenuItemClickListener set last is the one that receives swatch taps, not onClick.
        for (int i = 0, length = readModeBgViews.length; i < length; i++) {
            readModeBgViews[i].setOnClickListener(this);
            readModeBgViews[i].setTag(i);
            readModeBgViews[i].setOnClickListener(new MenuItemClickListener(this));
        }

        // Highlights the swatch for the saved background style so the menu opens showing the
        // current choice.
        updateReadModeSelection(ReaderSettings.getInstance().getBackgroundStyleIndex());

        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
        brightnessFollowSystemCheckbox.setCheckedChangeListener(new FollowSystemToggleListener(this));

        //进度条
        prevChapterText.setOnClickListener(this);
        nextChapterText.setOnClickListener(this);
        backToInitialView.setOnClickListener(this);
        // Prev, next and back-to-initial share onClick, while drag changes on the bar go to
        // ProgressSeekListener.
        chapterProgressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    /**
     * Static entry that lets the helper listener classes reach the private popup update with a
     * chapter index.
     */
    public static void updateProgressPopWindow(TeenagerReaderMenuView teenagerReaderMenuView, int i) {
        teenagerReaderMenuView.setProgressPopWindowText(i);
    }

    /**
     * Moves the bar first, even when there are no chapters, then shows the title and a one-based
     * percentage. With 10 chapters, index 4 gives 5 * 100 / 10 = 50, a whole number, shown as
     * "50%"; with 3 chapters, index 0 gives 33.333, shown as "33.33%". The index must be below
     * chapters.size(), otherwise get throws.
     */
    private void setProgressPopWindowText(final int seekProgress) {
        chapterProgressSeekBar.setProgress(seekProgress);
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        TextChapter mChapter = chapters.get(seekProgress);
        chapterMessageText.setText(mChapter.title);
        // The integer product is divided by a float size, so fractions survive; percent % 1 == 0
        // then picks the no-decimals format only for whole values.
        float percent = (seekProgress + 1) * 100 / ((float) chapters.size());
        String formatString;
        if (percent % 1 == 0) formatString = "%.0f%%";
        else formatString = "%.2f%%";
        progressPercentText.setText(String.format(formatString, percent));
    }

    public final void showChapterMessagePopWindow() {
        if (!chapterMessagePopWindow.isShown()) {  // 只有弹窗不显示的时候才会上报
            NovelReaderUtils.reportEvent("147|019|02|216", null);
        }
        // The listen entry is hidden while the popup is up; showBottomPanels(0) shows it again
        // only in basic mode.
        listenBookView.setVisibility(GONE);
        chapterMessagePopWindow.setVisibility(VISIBLE);
    }

    /**
     * Hides the whole overlay at once with no animation; callers start the slide-out animations
     * themselves, or reach this from hideMenuAnimationListener once bottomMenuOutAnim ends.
     */
    public void hideMenu() {
        menuShowing = false;
        if (null != readModeMenuClickListener) {
            Objects.requireNonNull((ReaderMenuController) readModeMenuClickListener);
        }
        //隐藏弹窗
        chapterMessagePopWindow.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Attached to bottomMenuOutAnim by the middle-layout tap so that the whole menu goes away only
     * after the panel's slide-out has ended.
     */
    public Animation.AnimationListener hideMenuAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            hideMenu();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    // menuType：0 主菜单，1 亮度，2 设置，3 仅底部菜单
    public void hideBottomPanels(int menuType) {
        // Starts the shared out animation on the bottom bar and the chosen panel, then marks them
        // GONE; menuType 0 also hides the chapter popup and listen entry, and any value outside 0
        // to 3 does nothing.
        switch (menuType) {
            case 0:
                bottomMenu.startAnimation(bottomMenuOutAnim);
                bottomMenuContent.startAnimation(bottomMenuOutAnim);
                bottomMenu.setVisibility(GONE);
                bottomMenuContent.setVisibility(GONE);
                //隐藏弹窗&听书
                chapterMessagePopWindow.setVisibility(GONE);
                listenBookView.setVisibility(GONE);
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
                bottomMenu.setVisibility(GONE);
                break;
        }
    }

    /**
     * Slides the top bar out and marks it GONE; used with hideBottomPanels(0) whenever the whole
     * menu closes.
     */
    public void hideTopMenu() {
        topMenuView.startAnimation(topMenuOutAnim);
        topMenuView.setVisibility(GONE);
    }

    /**
     * Recolors every menu element from the active skin through NovelSkinResources, and is called
     * from the constructor and after night mode is toggled.
     */
    public void applySkinColors() {
        bottomMenu.setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_bg_color));
        rootView.findViewById(R.id.bottom_divider).setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(
                        R.color.module_novel_reader_menu_split_line_color));
        rootView.findViewById(R.id.brightness_bottom_divider).setBackgroundColor(
                NovelSkinResources.getThemeOrAppColor(
                        R.color.module_novel_reader_menu_split_line_color));
        directoryText.setCompoundDrawablesWithIntrinsicBounds(null,
                NovelSkinResources.getDrawable(R.drawable.ic_menu_directory), null, null);
        settingText.setCompoundDrawablesWithIntrinsicBounds(null,
                NovelSkinResources.getDrawable(R.drawable.ic_menu_setting), null, null);
        brightnessText.setCompoundDrawablesWithIntrinsicBounds(null,
                NovelSkinResources.getDrawable(R.drawable.module_novel_reader_brightness), null, null);
        directoryText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        nightModeText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        brightnessText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        readModeBgText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        fontSizeText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        settingText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        // The label and icon show the mode a tap switches to: with the black theme active it
        // offers day mode, otherwise night mode.
        if (SkinManager.getInstance().isBlackThemeSelected()) {
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(null,
                    NovelSkinResources.getDrawable(R.drawable.ic_menu_day_or_night_mode_day), null,
                    null);
            nightModeText.setText(getContext().getResources().getString(R.string.day_mode));
        } else {
            nightModeText.setCompoundDrawablesWithIntrinsicBounds(null,
                    NovelSkinResources.getDrawable(R.drawable.ic_menu_day_or_night_mode), null,
                    null);
            nightModeText.setText(getContext().getResources().getString(R.string.night_mode));
        }
        textSizeView.applySkin();
        // Swatch highlight and listen-entry background both follow the saved background style
        // index, so a theme change keeps them in step.
        updateReadModeSelection(ReaderSettings.getInstance().getBackgroundStyleIndex());
        updateListenBookBackground(ReaderSettings.getInstance().getBackgroundStyleIndex());
        topMenuView.applySkin();
        pageTurnStyleView.applySkin();
        brightnessLowIcon
                .setImageDrawable(
                        NovelSkinResources.getDrawable(R.drawable.module_novel_reader_brightness_low));
        brightnessHighIcon.setImageDrawable(
                NovelSkinResources.getDrawable(R.drawable.module_novel_reader_brightness_high));
        brightnessSeekBar.setProgressDrawable(
                NovelSkinResources.getDrawable(R.drawable.module_novel_reader_brightness_seekbar_style));
        brightnessSeekBar.setThumb(
                NovelSkinResources.getDrawable(R.drawable.record_initial_seekbar_thumb));
        brightnessFollowSystemText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        brightnessFollowSystemCheckbox.applyTheme();
        chapterProgressSeekBar.setProgressDrawable(
                NovelSkinResources.getDrawable(R.drawable.record_initial_seekbar_bg));
        chapterProgressSeekBar
                .setThumb(NovelSkinResources.getDrawable(R.drawable.record_initial_seekbar_thumb));
        chapterProgressSeekBar.setInitialThumbColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_record_initial_bar_initial_thumb));
        // These full-color settings for prev and next are overridden by updateChapterButtonStates
        // at the end, which restores the dimmed state at either end of the bar.
        nextChapterText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        prevChapterText.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        backToInitialView.setImageDrawable(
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
        //更新前后一章字体颜色
        updateChapterButtonStates();
    }

    // menuType：0 主菜单，1 亮度，2 设置，3 仅底部菜单
    public void showBottomPanels(int menuType) {
        // Mirror of hideBottomPanels with the in animation and VISIBLE; cases 1 to 3 also clear
        // bottomMenuInAnim's listener, and any other value does nothing.
        switch (menuType) {
            case 0:
                bottomMenu.startAnimation(bottomMenuInAnim);
                bottomMenuContent.startAnimation(bottomMenuInAnim);
                bottomMenuContent.setVisibility(VISIBLE);
                bottomMenu.setVisibility(VISIBLE);
                // The listen entry appears with the main menu only in basic mode, and only when it
                // is not already visible.
                if (PrivacyPolicyPrefs.isBasicMode() && listenBookView.getVisibility() != VISIBLE) {
                    listenBookView.setVisibility(VISIBLE);
                }
                break;
            case 1:
                bottomMenu.startAnimation(bottomMenuInAnim);
                bottomBrightnessMenu.startAnimation(bottomMenuInAnim);
                bottomMenu.setVisibility(VISIBLE);
                bottomBrightnessMenu.setVisibility(VISIBLE);
                // Clears any listener left on the shared in animation so its end triggers nothing
                // extra while this panel arrives.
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
                bottomMenu.setVisibility(VISIBLE);
                bottomMenuInAnim.setAnimationListener(null);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int delay = 50;
        postDelayed(() -> Objects.requireNonNull(this), delay);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Closes the menu and opens the directory: the list is forced into ascending order, so
        // that the current chapter index is also its row position, then that row is selected and
        // scrolled to after 100 ms.
        if (id == R.id.direcotry) {
            hideTopMenu();
            hideBottomPanels(0);
            hideMenu();
            ReadModeMenuClickListener listener = readModeMenuClickListener;
            if (listener != null) {
                DirectoryView directoryView = ((ReaderMenuController)listener).session.headerAdapter;
                if (directoryView != null && directoryView.directoryContainer != null) {
                    directoryView.directoryContainer.setVisibility(VISIBLE);
                    DirectoryAdapter directoryAdapter = directoryView.adapter;
                    // When the list is descending, flipping the flag and reversing items gives
                    // ascending order; e.g. chapters [9..0] become [0..9], so row 4 is chapter 4.
                    if (!directoryAdapter.sortAscending) {
                        directoryAdapter.sortAscending = !directoryAdapter.sortAscending;
                        Collections.reverse(directoryAdapter.items);
                        directoryAdapter.notifyDataSetChanged();
                        directoryView.updateSortLabel();
                    }
                    // The current chapter comes from the presenter behind the directory callback,
                    // which is cast to DirectoryCallbackImpl.
                    int chapterIndex = ((TeenagerReaderPresenter.DirectoryCallbackImpl)directoryView.callback).getPresenter().chapterIndex;
                    directoryView.adapter.selectedPosition = chapterIndex;
                    ListView listView = directoryView.listView;
                    if (listView != null) {
                        listView.postDelayed(new ScrollToPositionTask(directoryView, chapterIndex), 100L);
                    }
                    BaseAdapter baseAdapter = directoryView.adapter;
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (id == R.id.night_mode) {
            if (null != readModeMenuClickListener) {
                ReaderMenuController mListener = (ReaderMenuController)readModeMenuClickListener;
                NovelReaderUtils.reportTypeEvent(SkinState.isNightMode());
                // Entering the black theme stores the current style as the previous one so it can
                // be restored; leaving it re-applies that stored index.
                if (!SkinManager.getInstance().isBlackThemeSelected()) {
                    ReaderSettings.getInstance()
                            .setPreBackgroundStyleIndex(
                                    ReaderSettings.getInstance().getBackgroundStyleIndex());
                    NovelThemeItem blackTheme = SkinManager.getInstance().getBlackTheme();
                    if (blackTheme != null) {
                        // The black theme's itemId is one-based against READ_MODE_COLORS; itemId 5
                        // gives index 4, and out-of-range results are ignored.
                        int colorIndex = (int) blackTheme.itemId - 1;
                        if (colorIndex > -1 && colorIndex < ReaderConstants.READ_MODE_COLORS.length) {
                            mListener.applyColorScheme(colorIndex, false, true);
                        }
                    }
                } else {
                    mListener.applyColorScheme(
                            ReaderSettings.getInstance().getPreBackgroundStyleIndex(), false, true);
                }
            }
            if (SkinManager.getInstance().isBlackThemeSelected()) {
                nightModeText.setCompoundDrawablesWithIntrinsicBounds(null,
                        NovelSkinResources.getDrawable(R.drawable.ic_menu_day_or_night_mode_day), null,
                        null);
                nightModeText.setText(getContext().getResources().getString(R.string.day_mode));
            } else {
                nightModeText.setCompoundDrawablesWithIntrinsicBounds(null,
                        NovelSkinResources.getDrawable(R.drawable.ic_menu_day_or_night_mode), null,
                        null);
                nightModeText.setText(getContext().getResources().getString(R.string.night_mode));
            }
            // After the theme switch the whole menu is recolored, then the top bar, main panel and
            // overlay are all closed.
            applySkinColors();
            hideTopMenu();
            hideBottomPanels(0);
            hideMenu();
        } else if (id == R.id.setting) {
            // Slides the main panel out, and the listener left on bottomMenuOutAnim brings in the
            // settings panel when that slide ends; the listener stays on the shared animation
            // until another click replaces it.
            hideBottomPanels(0);
            hideTopMenu();
            bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBottomPanels(2);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (id == R.id.brightness) {
            // Same chaining as the settings branch, but the brightness panel is shown once the
            // main panel's slide-out ends.
            hideBottomPanels(0);
            hideTopMenu();
            bottomMenuOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showBottomPanels(1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else if (id == R.id.middle_layout) {
            // Closes whichever panel is visible, checking brightness, then settings, then main,
            // and swaps in hideMenuAnimationListener so the whole overlay is hidden at the end of
            // that slide-out; with no panel visible, no slide-out starts.
            if (bottomBrightnessMenu.getVisibility() == VISIBLE) {
                hideBottomPanels(1);
            } else if (bottomSettingContent.getVisibility() == VISIBLE) {
                hideBottomPanels(2);
            } else if (bottomMenuContent.getVisibility() == VISIBLE) {
                hideBottomPanels(0);
                hideTopMenu();
            }
            bottomMenuOutAnim.setAnimationListener(hideMenuAnimationListener);
        } else if (id == R.id.tv_prev_chapter) {
            //上一章
            if (null != readModeMenuClickListener) {
                // Takes the chapter index from the session rather than the local copy, so moves
                // made elsewhere are seen.
                currentChapter = ((ReaderMenuController)readModeMenuClickListener).session.chapterIndex;
            }
            // At index 3 this opens chapter 2; at index 0 nothing happens.
            if (currentChapter > 0) {
                ((ReaderMenuController)readModeMenuClickListener).session.openChapter(currentChapter - 1);
                showChapterMessagePopWindow();
            }
        } else if (id == R.id.tv_next_chapter) {
            //下一章
            if (null != readModeMenuClickListener) {
                // With 10 chapters, index 8 opens chapter 9 and index 9 does nothing; a null list
                // also does nothing.
                currentChapter = ((ReaderMenuController)readModeMenuClickListener).session.chapterIndex;
            }
            //TODO 注意当前章节序号
            if (chapters != null && currentChapter < chapters.size() - 1) {
                ((ReaderMenuController)readModeMenuClickListener)
                        .session.openChapter(currentChapter + 1);
                showChapterMessagePopWindow();
            }
        } else if (id == R.id.iv_back_to_initial) {
            //返回初始位置
            TeenagerReaderMenuView div;
            ((ReaderMenuController)readModeMenuClickListener).session.openChapter(
                    ((div = ((ReaderMenuController)readModeMenuClickListener)
                            .session.menuView) != null) ? div.getInitialChapter() : 0);
            //设置当前章节为初始章节
            chapterProgressSeekBar.setProgress(currentChapter = initialChapter);
        } else if (id == R.id.listen_book) {
            // Opens the basic-mode guide dialog, created on first use.
            showListenDialog();
        }
    }

    /**
     * Keeps the given list reference; later changes to that list are seen by the popup and the
     * next-chapter bound.
     */
    public void setChapterList(List<TextChapter> chapterList) {
        chapters = chapterList;
    }

    /**
     * currentChapter becomes i + 1, e.g. 4 for progress 3; when a listener is set, the prev and
     * next handlers overwrite it from the session before use.
     */
    public void setChapterBarProgress(int i) {
        chapterProgressSeekBar.setProgress(i);
        currentChapter = i + 1;
    }


    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        if (!menuShowing) {
            return super.onKeyUp(i, keyEvent);
        }
        hideMenu();
        return true;
    }

    /**
     * Records where reading started so the back button can return there; the null check allows a
     * call before the bar exists.
     */
    public void setInitialChapter(int i) {
        initialChapter = i;
        currentChapter = i;
        if (chapterProgressSeekBar != null) {
            chapterProgressSeekBar.setProgress(i);
        }
    }

    public int getInitialChapter() {
        return initialChapter;
    }

    public void setReadModeMenuClickListener(ReadModeMenuClickListener listener) {
        readModeMenuClickListener = listener;
    }

    public TeenagerReaderMenuTopView getTopTitleLayout() {
        return topMenuView;
    }

    /**
     * Created once by showListenDialog and reused on later taps.
     */
    public Dialog listenBookDialog;

    /**
     * The callbacks read readModeMenuClickListener when they fire, so a listener set after the
     * dialog was built is still used.
     */
    public final void showListenDialog() {
        if (listenBookDialog == null) {
            listenBookDialog = new BasicModeGuideDialog(getContext(), new BasicModeGuideDialog.GuideListener() {
                @Override
                public void onLinkClick(String url, int start, int end) {
                    // Opens the privacy guide screen for the tapped link, passing the url and the
                    // character span of the link.
                    if (readModeMenuClickListener != null) {
                        Activity act = ((ReaderMenuController)readModeMenuClickListener).session.activity;
                        act.startActivity(PrivacyGuideActivity.createIntent(act, url, start, end));
                    }
                }

                @Override
                public void onConfirm() {
                    // Confirming the guide saves the current reading progress through the session.
                    if (readModeMenuClickListener != null) {
                        ((ReaderMenuController)readModeMenuClickListener)
                                .session.saveReadingProgress();
                    }
                }
            });
        }
        listenBookDialog.show();
    }

    /**
     * Out-of-range indexes are ignored before the night-mode check, so in night mode index 7
     * changes nothing while any valid index shows entry 0.
     */
    public void updateListenBookBackground(int index) {
        if (index >= 0 && index< listenEntranceBackgrounds.length) {
            if (SkinState.isNightMode()) {
                index = 0;
            }
            Drawable drawable = NovelSkinResources.getDrawable(listenEntranceBackgrounds[index]);
            listenBookView.setBackground(drawable);
        }
    }

    /**
     * Dims the prev label at progress 0 and the next label at the bar's max to 30 percent alpha;
     * e.g. with max 9, progress 9 dims next and leaves prev at full color.
     */
    public final void updateChapterButtonStates() {
        final int progress  = chapterProgressSeekBar.getProgress();
        if (progress == 0) {
            prevChapterText.setTextColor(
                    SkinHelper.adjustAlpha(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color), 0.3f));
        } else {
            prevChapterText.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        }
        if (progress == chapterProgressSeekBar.getMax()) {
            nextChapterText.setTextColor(
                    SkinHelper.adjustAlpha(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color), 0.3f));
        } else {
            nextChapterText.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));
        }
        // The back-to-initial icon is dimmed when progress equals initialChapter. With
        // initialChapter 4 it dims at progress 4.
        if (progress == initialChapter) {
            backToInitialView.setAlpha(0.3f);
        } else {
            backToInitialView.setAlpha(1f);
        }
    }

    /**
     * Guards against a null array and indexes outside 0 to 4, then gives only the chosen swatch
     * the checked background, a plain resource in night mode and a skin drawable otherwise; e.g.
     * index 2 marks swatch 2 and clears 0, 1, 3 and 4.
     */
    public void updateReadModeSelection(int index) {
        if (readModeBgViews == null) {
            return ;
        }
        if (index < 0 || index >= readModeBgViews.length) {
            return ;
        }
        int length = readModeBgViews.length;
        for (int i = 0; i < length; i++) {
            if (i == index) {
                if (SkinState.isNightMode()) {
                    readModeBgViews[i].setBackgroundResource(
                            R.drawable.module_novel_reader_menu_bg_checked_night);
                } else {
                    readModeBgViews[i].setBackground(
                            NovelSkinResources.getDrawable(R.drawable.module_novel_reader_menu_bg_checked));
                }
            } else {
                readModeBgViews[i].setBackground(null);
            }
        }
    }

    /**
     * No methods are declared here; callers in this class cast the stored listener to
     * ReaderMenuController to reach its session and applyColorScheme.
     */
    public interface ReadModeMenuClickListener {
    }

}
