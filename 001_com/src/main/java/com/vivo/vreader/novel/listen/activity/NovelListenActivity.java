/*
 * Runs a full-screen listening page for the book and chapter currently held by the ListenManager
 * singleton. onCreate reads the launch extras and the manager's current book and chapter, and
 * closes the page if either is missing. It then builds the views and registers this page as a
 * state, declaim and sleep-timer listener. Playback callbacks update the chapter title, the
 * previous/next buttons and the play/pause button, which shows a delayed spinning indicator while
 * the state is 1. onDestroy undoes each registration made in onCreate, and onNewIntent tears down
 * presenters and dialogs before running initView again on the same page.
 */
package com.vivo.vreader.novel.listen.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.AdToast;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.common.utils.VWorkThreadManager;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.declaim.data.DeclaimItem;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogParams;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatModel;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.listen.activity.presenter.LikeRecommendPresenter;
import com.vivo.vreader.novel.listen.activity.presenter.ListenInventivePresenter;
import com.vivo.vreader.novel.listen.activity.presenter.ParagraphCompletedRunnable;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.listen.manager.ListenTimerManager;
import com.vivo.vreader.novel.listen.manager.SleepTimerManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.StatusBarHelper;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 听书UI界面
 */
public class NovelListenActivity extends BaseFullScreenPage
        implements DeclaimListener, ListenManager.ListenStateListener,SleepTimerManager.SleepTimerListener {
    /**
     * Sleep-timer lengths in minutes; the first entry is -1 rather than a length of time.
     */
    public static final int[] SLEEP_TIMER_MINUTES = {
            -1,
            15,
            30,
            60,
            90
    };

    /**
     * Playback speeds. initView matches the stored speed against this array by exact float
     * equality and uses the matching index into the speek_speed label array, so the two must list
     * speeds in the same order. For example, a stored 1.5f gives index 4, and an unlisted 1.1f
     * falls back to 6 / 2 = 3, the 1.25f label.
     */
    public static final float[] SPEED_OPTIONS = {
            0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f
    };

    /**
     * onSkinChanged re-skins this dialog and onNewIntent dismisses it when showing;
     * onListenStopped only drops the reference.
     */
    public AlertDialog dialog = null;
    /**
     * Filled from the speek_speed resource array in initView, and cleared first so a second
     * initView from onNewIntent does not duplicate the labels.
     */
    public ArrayList<String> speedItems = new ArrayList<>();
    /**
     * Filled from the novel_reader_speek_time resource array in initView, and cleared first for
     * the same reason as speedItems.
     */
    public ArrayList<String> timeItems = new ArrayList<>();
    /**
     * Fixed-size list from Arrays.asList, indexed with a SPEED_OPTIONS index, so the resource
     * array needs at least six entries.
     */
    public List<String> speedList;

    public ShelfBook shelfBook;
    /**
     * Chooses between the open-bookshelf and add-to-bookshelf look in updateBookshelfButton; only
     * a successful add in addToBookshelf sets it to true here.
     */
    public boolean addedToShelf;
    /**
     * Speaker type from ListenDataManager. A value of 0 shows the male-voice label, and the value
     * is reported as tone_colour for button type "1".
     */
    public int voiceType;
    /**
     * Reported as "1" or "2" for button type "4". onListenStopped closes the page only while this
     * is true.
     */
    public boolean buttonStatusOn = true;

    public TextView timeLeftText;
    public TextView speedText;
    public TextView chooseVoiceView;
    public ImageView bookshelfIcon;
    public TextView bookshelfText;
    public TitleViewNew titleView;
    public ImageButton prevButton;
    public ImageButton nextButton;
    public CheckBox startPauseButton;
    /**
     * Launch source from the intent, default 1, sent as page_source in the page reports.
     */
    public int fromSource;
    /**
     * Non-null only while the loading spinner runs; updatePlayButton cancels it and clears it when
     * any other state arrives.
     */
    public Animation rotateAnimation;
    public ImageView bookCoverBg, bookCoverView;
    public ListenInventivePresenter controlPresenter;
    public TextView chapterTitleView;
    public View bookInfoView;
    public ListenBookInfo listenBookInfo;
    public ListenChapterInfo listenChapterInfo;
    public LikeRecommendPresenter guessLikePresenter;
    public LinearLayout guessContainer;
    public TextView guessYouLikeText;
    public AlertDialog shelfDialog;
    public AddShelfFloatViewPresenter addShelfGuideView;
    public BaseDirectoryPresenter directoryPresenter;
    /**
     * Read from the reader_show_bot_listen extra, default false.
     */
    public boolean showBotListen;

    /**
     * A null context makes this a no-op. The extras are read back by loadIntentData under the same
     * keys.
     */
    public static void start(Context context, int fromSource, boolean showBotListen) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NovelListenActivity.class);
        intent.putExtra("from_source", fromSource);
        intent.putExtra("reader_show_bot_listen", showBotListen);
        AdSdkUtils.startActivitySafely(context, intent);
    }

    /**
     * Takes the book and chapter from the ListenManager singleton, not from the intent. It returns
     * false when the book, its ShelfBook or the current chapter is null, and both callers then
     * finish the page before touching any view.
     */
    public final boolean loadIntentData(Intent intent) {
        fromSource = intent.getIntExtra("from_source", 1);
        showBotListen = intent.getBooleanExtra("reader_show_bot_listen", false);

        listenChapterInfo = ListenManager.getInstance().getCurrentChapter();
        listenBookInfo = ListenManager.getInstance().currentBook;
        if (listenBookInfo == null || listenBookInfo.book == null || listenChapterInfo == null) {
            return false;
        }
        shelfBook = listenBookInfo.book;

        // shelfBook is the same object held by listenBookInfo, so turning type 0 into 3 changes
        // the book every holder of that object sees.
        if(shelfBook.bookType  == 0){
            shelfBook.bookType = 3;
        }

        return true;
    }


    /**
     * Needs loadIntentData to have returned true, because shelfBook is dereferenced below, and the
     * content view to be set. It runs from both onCreate and onNewIntent, so each run builds new
     * presenters and click listeners over the same views.
     */
    public final void initView() {
        titleView = findViewById(R.id.book_comment_title_view_new);
        NetworkUtilities.isInMultiWindowMode(this);
        titleView.refresh();
        titleView.setVisibility(View.VISIBLE);
        titleView.setShowBottomDivider(false);
        titleView.setRightImageViewDrawable(null);
        titleView.hideRightButton();
        titleView.setOnSkinChangeStyle(1);
        titleView.setLeftButtonText("");
        titleView.setLeftButtonDrawable(getResources().getDrawable(R.drawable.listen_back_title_normal));
        titleView.showCenterTitle();
        titleView.setLeftButtonClickListener(new CloseClickListener(this));

        bookCoverBg = findViewById(R.id.book_cover_bg);
        guessContainer = findViewById(R.id.guess_you_like_container);
        guessYouLikeText = findViewById(R.id.guess_you_like);
        // The flag defaults to true when unset, and picks the heading text for the recommendation
        // block.
        boolean enable = PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
        guessYouLikeText.setText(enable ? "猜你喜欢" : "大家都在看");
        bookInfoView = findViewById(R.id.book_info_view);
        bookCoverView = bookInfoView.findViewById(R.id.book_cover);
        bookCoverView.setOnClickListener(new ReportClickListener(this));
        TextView bookNameText = bookInfoView.findViewById(R.id.book_name);
        chapterTitleView = bookInfoView.findViewById(R.id.chapter_title);

        // The corner radius comes from the core context's resources, not this activity's, and is
        // applied as a rounded outline before the cover loads.
        int width = AdSdkUtils.getCoreContext().getResources().getDimensionPixelOffset(R.dimen.listen_book_current_corner_radius);
        NovelReaderUtils.setRoundOutline(bookCoverView, width);
        //设置原始封面图
        com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest request =
                new com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest<>();
        request.context = AdSdkUtils.getCoreContext();
        // The default cover drawable serves as both placeholder and error image, so a missing or
        // failing URL still shows a cover.
        request.url = shelfBook.cover;
        request.placeholderResId = R.drawable.ic_bookshelf_cover_default;
        request.errorResId = R.drawable.ic_bookshelf_cover_default;
        request.imageView = bookCoverView;
        request.listener = new ListenCoverLoadListener(this);
        com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper.loadImage(request);

        chapterTitleView.setText(listenChapterInfo != null ? listenChapterInfo.getTitle() : "");
        bookNameText.setText(shelfBook.title);
        bookNameText.setOnClickListener(new DelegateClickListener(this));

        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("page_source", String.valueOf(fromSource));
        eventMap.put("novel_id", shelfBook != null ? shelfBook.bookId : "");
        eventMap.put("type", "1");
        DataReportUtil.reportTraceDelayed("350|002|02|216", 1, eventMap);

        // The presenter is bound to the time-left container and the current book before its
        // callback is attached.
        controlPresenter = new ListenInventivePresenter(findViewById(R.id.ll_time_left));
        controlPresenter.bind(listenBookInfo);
        controlPresenter.listener = new ListenPresenterCallback(this);

        prevButton = findViewById(R.id.pre_imagebtn);
        nextButton = findViewById(R.id.next_imagebtn);
        startPauseButton = findViewById(R.id.start_or_pause);
        // Each control gets its own listener object holding this page, so the click handling lives
        // in those classes.
        startPauseButton.setOnClickListener(new SwitchCheckListener(this));
        prevButton.setOnClickListener(new PlayClickListener(this));
        nextButton.setOnClickListener(new ResumeClickListener(this));

        Drawable drawable = SkinHelper.getDrawable(R.drawable.listen_icon_start_list);
        ImageView playlistImg = findViewById(R.id.playlist_img);
        playlistImg.setBackground(drawable);
        TextView playListText = findViewById(R.id.play_list_text);
        playListText.setText(R.string.novel_directory);
        playListText.setTextColor(SkinHelper.getColor(R.color.listen_landing_page_text_color));

        Drawable timeDrawable = SkinHelper.getDrawable(R.drawable.listen_icon_time);
        ImageView timeImg = findViewById(R.id.time_img);
        timeImg.setBackground(timeDrawable);
        timeLeftText = findViewById(R.id.text_time);
        timeLeftText.setTextColor(SkinHelper.getColor(R.color.listen_landing_page_text_color));

        Drawable speedDrawable = SkinHelper.getDrawable(R.drawable.listen_icon_speak);
        ImageView speedImg = findViewById(R.id.speed_img);
        speedImg.setBackground(speedDrawable);
        speedText = findViewById(R.id.speek_text);
        speedText.setTextColor(SkinHelper.getColor(R.color.listen_landing_page_text_color));

        bookshelfIcon = findViewById(R.id.voice_img);
        bookshelfText = findViewById(R.id.voice_text);
        bookshelfText.setTextColor(SkinHelper.getColor(R.color.listen_landing_page_text_color));
        // Sets the icon from the current addedToShelf value; onResume starts an async shelf check
        // and sets the button again.
        updateBookshelfButton();
        RelativeLayout textVoice = findViewById(R.id.frame_voice);
        RelativeLayout textSpeed = findViewById(R.id.frame_speed);
        RelativeLayout textTime = findViewById(R.id.frame_time);
        RelativeLayout textPlaylist = findViewById(R.id.frame_playlist);
        textPlaylist.setOnClickListener(new ChapterDirectoryClickListener(this));
        textTime.setOnClickListener(new TimerDialogClickListener(this));
        textSpeed.setOnClickListener(new SpeedDialogClickListener(this));
        textVoice.setOnClickListener(new BookshelfClickListener(this));

        TextView viewOriginalText = findViewById(R.id.view_original_text);
        viewOriginalText.setOnClickListener(new OpenReaderClickListener(this));

        chooseVoiceView = findViewById(R.id.choose_voice);
        LinearLayout changeVoice = findViewById(R.id.listen_vocal);
        changeVoice.setOnClickListener(new VoiceToggleClickListener(this));
        // Type 0 shows the male-voice label. Any other type shows the female-voice label and hides
        // the whole switch when ListenDataManager.isMaleVoice() returns false.
        voiceType = ListenDataManager.getSpeakerType();
        if (voiceType == 0) {
            chooseVoiceView.setText(R.string.novel_listen_details_male_voice);
        } else {
            chooseVoiceView.setText(R.string.novel_listen_details_female_voice);

            if(!ListenDataManager.isMaleVoice()){
                changeVoice.setVisibility(View.GONE);
            }
        }

        LinearLayout moreListen = findViewById(R.id.go_more);
        DataReportUtil.reportTraceDelayed("350|007|02|216", 1, null);
        moreListen.setOnClickListener(new TrailerClickListener(this));

        //定时弹框
        List<String> times = Arrays.asList(getResources().getStringArray(R.array.novel_reader_speek_time));
        // Cleared before adding so repeated initView runs keep one copy of each label.
        timeItems.clear();
        timeItems.addAll(times);

        speedList = Arrays.asList(getResources().getStringArray(R.array.speek_speed));
        if (speedList != null) {
            speedItems.clear();
            speedItems.addAll(speedList);
        }

        // Unmatched speeds fall back to the middle index, 3, so the text always shows a label from
        // the list.
        float speed = ListenDataManager.getReadSpeed();
        int speedIndex = SPEED_OPTIONS.length / 2;
        for (int i = 0; i < SPEED_OPTIONS.length; i++) {
            if (speed == SPEED_OPTIONS[i]) {
                speedIndex = i;
                break;
            }
        }
        speedText.setText(speedList.get(speedIndex));

        SleepTimerManager sleepTimerManager = SleepTimerManager.getInstance();
        // Only index 1 sets the finish-chapter text here. Other indexes keep whatever text the
        // view already has until the countdown and reset runnables posted from onTick and
        // onStateChanged replace it.
        int countTime = sleepTimerManager.selectedTimerIndex;
        if (countTime == 1) {
            timeLeftText.setText(getResources().getText(R.string.reader_listen_finish_chapter));
        }

        View guessRecycler = findViewById(R.id.guess_like_recycler);
        guessLikePresenter = new LikeRecommendPresenter(this, guessRecycler);
        // voiceCallback is assigned at field initialisation, before onCreate, so it is already set
        // when the presenter receives it.
        guessLikePresenter.listener = voiceCallback;
        guessLikePresenter.bind(shelfBook);

        // The guide is built once per page while the float config is valid; onNewIntent nulls it
        // so the next initView can build a fresh one.
        if (addShelfGuideView == null && AddBookShelfFloatModel.SingletonHolder.INSTANCE.isConfigValid()) {
            addShelfGuideView = new AddShelfFloatViewPresenter(findViewById(R.id.float_view_container),
                    shelfBook.bookId, new AddShelfGuideCondition(this),
                    "1");
        }

        eventMap = new HashMap<>();
        eventMap.put("page_source", String.valueOf(fromSource));
        eventMap.put("novel_id", shelfBook != null ? shelfBook.bookId : "");
        eventMap.put("type", "1");
        DataReportUtil.reportTraceDelayed("350|001|02|216", 1, eventMap);
    }

    /**
     * 打开封面
     */
    public final void openCover() {
        // Opens the cover page with jump page "7". It passes a new ShelfBook that carries only the
        // book id, and sets is_finish_activity to true in the extras.
        Bundle arguments = new Bundle();
        arguments.putBoolean("is_finish_activity", true);
        NovelOpenParams openParam = new NovelOpenParams();
        openParam.novelJumpPage = "7";
        openParam.shelfBook = new ShelfBook(0, listenBookInfo.book.bookId, null, 0L);
        openParam.extras = arguments;
        AdSdkUtils.startActivitySafely(this, NovelCoverActivity.createIntent(this, openParam));
    }

    public LikeRecommendPresenter.RecommendListener voiceCallback = new ListenActivityCallback(this);

    /** Lets the recommendation list show or hide this page's "guess you like" block. */
    public static class ListenActivityCallback implements LikeRecommendPresenter.RecommendListener {
        public final NovelListenActivity activity;

        public ListenActivityCallback(NovelListenActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * A missing book makes this a no-op. On success the callback shows a toast, sets addedToShelf,
     * posts a ShelfChangedEvent and then posts the guide hiding and button refresh to the main
     * thread. On failure nothing changes, so the button keeps its add look.
     */
    public void addToBookshelf() {
        if (shelfBook == null) {
            return;
        }

        ReaderPresenter.ShelfAddCallback addCallback = new ReaderPresenter.ShelfAddCallback() {
            @Override
            public void onSuccess() {
                AdToast.show(R.string.successfully_added_listen_bookshelf_new_toast);
                addedToShelf = true;
                EventBus.getDefault().post(new BookshelfFragment.ShelfChangedEvent());
                ThreadManager.getInstance().postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (addShelfGuideView != null) {
                            addShelfGuideView.setViewVisibility(View.GONE);
                        }
                        updateBookshelfButton();
                    }
                });
            }

            @Override
            public void onFailure() {
            }
        };
        // A book with a latest chapter name and a positive update time has updateState reset to 0
        // before the worker runs.
        if (!TextUtils.isEmpty(shelfBook.latestChapterName) && shelfBook.updateTime > 0) {
            shelfBook.updateState = 0;
        }
        // The shelf work runs through LoadShelfStatusRunnable on the named worker thread, with
        // false and the callback above.
        VWorkThreadManager.runAsync("WorkerThread",
                new LoadShelfStatusRunnable(this, false, addCallback));
    }

    /**
     * Finds the cancel button inside the dialog's decor view and treats its parent as the bottom
     * panel. A null dialog, or one without that button, returns quietly. Any exception while
     * re-skinning is printed and dropped, so a dialog with a different layout cannot crash a skin
     * change.
     */
    public final void refreshDialogSkin(AlertDialog dialog) {
        if (dialog == null) return;
        try {
            Button closeButton = (Button) dialog.getWindow().getDecorView().findViewById(R.id.speek_btn_cancel);
            if (closeButton == null) return;
            ViewGroup bottomContainer = (ViewGroup) closeButton.getParent();
            RecyclerView recyclerView = bottomContainer.findViewById(R.id.speed_recy);

            bottomContainer.setBackground(SkinHelper.getDrawable(R.drawable.shape_menu_radius));
            closeButton.setTextColor(SkinHelper.getColor(R.color.global_dialog_text_color_6));

            // Rebinding every row lets the list items pick up the new skin colours.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the page when there is no book. The button update is posted to the main thread
     * because playback callbacks call this method. The chapter list is checked after posting, so
     * an empty list finishes the page even though the posted update still runs.
     */
    public final void updateControlState() {
        if (listenBookInfo == null) {
            finish();
            return;
        }

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // hasPrevious and hasNext are read when the runnable runs on the main thread, not
                // when it was posted.
                boolean hasPrev = ListenManager.getInstance().hasPrevious();
                boolean hasNext = ListenManager.getInstance().hasNext();
                if (hasPrev) {
                    prevButton.setBackground(SkinHelper.getDrawable(R.drawable.listen_last));
                    prevButton.setEnabled(true);
                } else {
                    prevButton.setBackground(SkinHelper.getDrawable(R.drawable.listen_unlast));
                    prevButton.setEnabled(false);
                }

                if (hasNext) {
                    nextButton.setBackground(SkinHelper.getDrawable(R.drawable.listen_next));
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setBackground(SkinHelper.getDrawable(R.drawable.listen_unnext));
                    nextButton.setEnabled(false);
                }
            }
        });

        if (GeneralUtils.isListEmpty(listenBookInfo.allListenChapterInfo)) {
            finish();
        }
    }

    /**
     * Sends the given key as name, with the book id or an empty string when there is no book.
     */
    public final void reportClickEvent(String page_key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", page_key);
        map.put("novel_id", shelfBook != null ? shelfBook.bookId : "");
        DataReportUtil.reportTraceDelayed("350|004|01|216", 1, map);
    }

    /**
     * Needs initView to have run, because titleView and guessLikePresenter are used without a null
     * check. Both dialog fields may be null, which refreshDialogSkin handles. The directory is
     * re-skinned only once it has been created.
     */
    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        refreshDialogSkin(shelfDialog);
        refreshDialogSkin(dialog);
        titleView.updateSkin();
        guessLikePresenter.refreshSkin();
        if (directoryPresenter != null) {
            directoryPresenter.view.applySkin();
        }
    }

    /**
     * Only types "1" and "4" add an extra field. For example, "4" with buttonStatusOn true sends
     * button_status "1", and "1" adds tone_colour from voiceType.
     */
    public final void reportButtonEvent(String button_type) {
        HashMap<String, String> eventMap = new HashMap<>();
        if ("1".equals(button_type)) {
            eventMap.put("tone_colour", String.valueOf(voiceType));
        }

        if ("4".equals(button_type)) {
            eventMap.put("button_status", buttonStatusOn ? "1" : "2");
        }

        eventMap.put("button_type", button_type);
        eventMap.put("novel_id", shelfBook != null ? shelfBook.bookId : "");
        eventMap.put("type", "1");
        DataReportUtil.reportTraceDelayed("350|003|01|216", 1, eventMap);
    }

    /**
     * Builds a bottom-anchored dialog around the given view with the skin background. The rom
     * attribute marks it not cancelable, yet it still closes on an outside touch. Dimension values
     * are cast to int, so fractions are dropped.
     */
    public AlertDialog createDialog(View view) {
        view.setBackgroundColor(SkinHelper.getColor(R.color.global_bg));
        BrowserAlertDialog.BrowserAlertDialogBuilder dialogBuilder = new BrowserAlertDialog.BrowserAlertDialogBuilder(this);
        DialogParams params = dialogBuilder.params;
        params.view = view;
        params.checkable = false;
        DialogRomAttribute romAttribute = new DialogRomAttribute();
        romAttribute.cancelable = false;
        dialogBuilder.romAttribute(romAttribute);

        final AlertDialog alertDialog = dialogBuilder.create();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(SkinHelper.getDrawable(R.drawable.shape_menu_radius));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = (int) getResources().getDimension(R.dimen.dialog_margin_bottom);
        window.getDecorView().setPadding((int)getResources().getDimension(R.dimen.dialog_margin_left), 0,
                (int)getResources().getDimension(R.dimen.dialog_margin_left), (int) getResources().getDimension(R.dimen.dialog_margin_bottom));
        window.setAttributes(lp);
        window.getAttributes().windowAnimations = R.style.Animation;
        window.setGravity(Gravity.BOTTOM);
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }

    /**
     * Uses the system display metrics rather than this activity's. The cast truncates, so 3 dp at
     * density 2.75 gives 8.25 and returns 8.
     */
    public static int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Needs initView to have found bookshelfIcon and bookshelfText, since it dereferences both.
     */
    public final void updateBookshelfButton() {

        if (addedToShelf) {
            bookshelfIcon.setBackground(SkinHelper.getDrawable(R.drawable.listen_ic_title_open_bookshelf));
            bookshelfText.setText(R.string.reader_mode_open_bookshelf);
        } else {
            bookshelfIcon.setBackground(SkinHelper.getDrawable(R.drawable.listen_ic_title_add_bookshelf));
            bookshelfText.setText(R.string.reader_add_bookshelf);
        }
    }

    /**
     * Re-reads the manager's current chapter, shows an empty title when there is none, and then
     * refreshes the previous/next buttons.
     */
    public final void refreshChapterInfo() {
        listenChapterInfo = ListenManager.getInstance().getCurrentChapter();
        chapterTitleView.setText(listenChapterInfo != null ? listenChapterInfo.getTitle() : "");
        updateControlState();
    }

    /**
     * Only logs, and only once the control presenter exists.
     */
    @Override
    public void onListenIdle() {
        if (controlPresenter != null) {
            VivoLog.log("ListenControlPresenter", "onDeclaimCreate");
        }
    }

    /**
     * When reading ends, this page closes, unless its own pause ended it (buttonStatusOn false):
     * the page stays for play. The dialog fields are dropped without calling dismiss.
     */
    @Override
    public void onListenStopped() {
        if (controlPresenter != null) {
            VivoLog.log("ListenControlPresenter", "onDeclaimDestroy");
        }
        if (buttonStatusOn) finish();
        dialog = null;
        shelfDialog = null;
    }

    /**
     * Every progress tick goes to onChapterChanged, which does nothing in this class.
     */
    @Override
    public void onProgress(DeclaimItem chapterInfo, long current, long total) {
        onChapterChanged();
    }

    /**
     * Only logs the progress value, and only once the control presenter exists.
     */
    @Override
    public void onPlayStart(DeclaimItem declaimItem, int progress) {
        if (controlPresenter != null) {
            VivoLog.log("ListenControlPresenter", "onCurrentProgressChanged " + progress);
        }
    }

    /**
     * While a listen timer runs and has not timed out, ParagraphCompletedRunnable for the control
     * presenter is posted 800 ms later. Otherwise the pause is only logged.
     */
    @Override
    public void onPlayPause(DeclaimItem chapterInfo, int paragraphIndex) {
        if (controlPresenter != null) {
            VivoLog.log("ListenControlPresenter", "onCurrentParagraphCompleted " + paragraphIndex);
            if (ListenTimerManager.getInstance().timerRunning
                    && !ListenTimerManager.getInstance().isTimeUp()) {
                ThreadManager.getInstance().postDelayed(new ParagraphCompletedRunnable(controlPresenter), 800L);
            }
        }
    }

    public void onChapterChanged() {

    }

    /**
     * The item is cast to ListenChapterInfo, so it must be that type or null. A null item keeps
     * the old title but still clears listenChapterInfo, and then onResume skips updatePlayButton.
     */
    @Override
    public void onPlayStop(DeclaimItem chapterInfo, int state) {
        listenChapterInfo = (ListenChapterInfo) chapterInfo;
        if (listenChapterInfo != null) {
            chapterTitleView.setText(listenChapterInfo.getTitle());
        }

        updateControlState();
        // Refreshes the play button for every stop event, using the state the manager passes in.
        updatePlayButton(state);

        if (controlPresenter != null) {
            VivoLog.log("ListenControlPresenter", "onStateChanged " + state);
        }
    }

    /**
     * State 2 shows the button checked, and any state other than 1 or 2 shows it unchecked, with
     * the same drawable in both cases.
     */
    public final void updatePlayButton(int state) {
        if (startPauseButton == null) {
            return;
        }
        VivoLog.log("NOVEL_NovelListenActivity", "updatePlayButton by state => " + state);

        // state 1: loading, show the rotating indicator after a short delay
        if (state != 1) {
            // Removing the pending spinner start means a state that leaves 1 within 100 ms never
            // shows the spinner. For example, 1 and then 2 after 50 ms goes straight to the
            // checked button.
            if (rotateRunnable != null) {
                ThreadManager.getInstance().removeCallbacks(rotateRunnable);
            }

            if (rotateAnimation != null) {
                rotateAnimation.cancel();
                rotateAnimation = null;
            }
            Drawable drawable;
            if (state != 2) {
                drawable = SkinHelper.getDrawable(R.drawable.listen_video_check);
                startPauseButton.setBackground(drawable);
                startPauseButton.setChecked(false);
            } else {
                drawable = SkinHelper.getDrawable(R.drawable.listen_video_check);
                startPauseButton.setBackground(drawable);
                startPauseButton.setChecked(true);
            }
        } else {
            // The spinner starts only after a 100 ms delay, so short loads skip the indicator.
            ThreadManager.getInstance().postDelayed(rotateRunnable, 100L);
        }
    }

    /**
     * Swaps in the loading drawable and starts the rotation with a linear interpolator. The
     * animation is stored in rotateAnimation so updatePlayButton can cancel it.
     */
    public final Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            Drawable drawable = SkinHelper.getDrawable(R.drawable.listen_landing_page_load);
            startPauseButton.setBackground(drawable);
            rotateAnimation = AnimationUtils.loadAnimation(NovelListenActivity.this, R.anim.rote_animation);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
            startPauseButton.startAnimation(rotateAnimation);
        }
    };

    @Override
    public void onBackPressed() {
        // Back first closes a showing directory panel, and leaves the page only when nothing was
        // dismissed.
        if (directoryPresenter != null && directoryPresenter.dismissIfShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The directory's views are recycled on a configuration change so they are rebuilt for the
        // new configuration.
        if (directoryPresenter != null) {
            directoryPresenter.recycleViews();
        }
    }

    /**
     * loadIntentData runs before setContentView, so a page without book data finishes without
     * inflating a layout or registering with any manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(!loadIntentData(getIntent())){
            finish();
            return;
        }

        setContentView(R.layout.activity_novel_reader);

        ListenManager.getInstance().addStateListener(this);
        ListenManager.getInstance().addDeclaimListener(this);
        // onDestroy clears this reference only while it still points at this page, so a later
        // page's reference is kept.
        ListenManager.getInstance().listenActivity = this;
        SleepTimerManager.getInstance().listeners.add(this);

        initView();

        BookshelfReaderActivityManager.getInstance().addActivity(this);
    }

    /**
     * Undoes each registration made in onCreate, then releases the directory, the control
     * presenter and the pending spinner start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ListenManager.getInstance().removeStateListener(this);
        ListenManager.getInstance().removeDeclaimListener(this);
        if (ListenManager.getInstance().listenActivity == this) {
            ListenManager.getInstance().listenActivity = null;
        }
        SleepTimerManager.getInstance().listeners.remove(this);

        BookshelfReaderActivityManager.getInstance().removeActivity(this);

        if (directoryPresenter != null) {
            directoryPresenter.onDestroy();
        }

        // Clears the stored recommendation list so the next page fetches its own.
        ListenDataManager.putSpString("guessYouLikeList", null);

        if (rotateRunnable != null) {
            ThreadManager.getInstance().removeCallbacks(rotateRunnable);
        }

        if (controlPresenter != null) {
            controlPresenter.onDestroy();
        }

        if (addShelfGuideView != null) {
            addShelfGuideView.setViewVisibility(View.GONE);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

        if (titleView != null) {
            titleView.refresh();
        }

        if (directoryPresenter != null) {
            NovelDirectoryView directoryView = directoryPresenter.view;
            directoryView.adjustTopSpaceHeight();
            directoryView.listController.updateSelection();
        }
    }

    /**
     * Reuses this page for new launch data. Listener registrations from onCreate stay in place,
     * while presenters, dialogs and the shelf guide are torn down before initView rebuilds them.
     * Failing data closes the page.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(!loadIntentData(intent)){
            finish();
            return;
        }

        if (directoryPresenter != null) {
            directoryPresenter.onDestroy();
        }

        ListenDataManager.putSpString("guessYouLikeList", null);

        if (rotateRunnable != null) {
            ThreadManager.getInstance().removeCallbacks(rotateRunnable);
        }

        if (controlPresenter != null) {
            controlPresenter.onDestroy();
        }

        // Dialogs are dismissed when showing, but their references are kept until new ones replace
        // them.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (shelfDialog != null && shelfDialog.isShowing()) {
            shelfDialog.dismiss();
        }

        if (addShelfGuideView != null) {
            addShelfGuideView.setViewVisibility(View.GONE);
            addShelfGuideView = null;
        }

        initView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume starts the async shelf check, makes the status bar transparent, rebuilds the
     * previous/next buttons and sets the play button from the stored chapter status.
     */
    @Override
    public void onResume() {
        super.onResume();

        VWorkThreadManager.runAsync("WorkerThread", new ShelfStatusRunnable(this));

        StatusBarUtils.setStatusBarColor(this, StatusBarHelper.transparentBlack);

        updateControlState();

        if (listenChapterInfo != null) {
            updatePlayButton(listenChapterInfo.getStatus());
        }

        updateBookshelfButton();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (guessLikePresenter != null) {
            TimeSource.INSTANCE.now();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Timer ticks may arrive off the main thread, so the remaining milliseconds are handed to
     * CountdownRunnable on the main thread.
     */
    @Override
    public void onTick(long millis) {
        ThreadManager.getInstance().postToMainThread(new CountdownRunnable(this, millis));
    }

    /**
     * Each state change posts PlayTimeResetRunnable to the main thread; the state value itself is
     * not passed on.
     */
    @Override
    public void onStateChanged(int state) {
        ThreadManager.getInstance().postToMainThread(new PlayTimeResetRunnable(this));
    }

}
