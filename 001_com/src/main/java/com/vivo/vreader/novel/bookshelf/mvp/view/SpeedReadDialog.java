/*
 * Shows a bookshelf prompt that offers to resume the last book. It fills the given root view with
 * the cover, title and last chapter, makes it visible, and starts a countdown that hides it when
 * it runs out. The four-argument constructor reads the countdown length from BookshelfSp and turns
 * on listening mode for special-type books. The three-argument constructor uses a fixed 10 seconds
 * and cpc mode, which changes how clicks are handled and which events are reported. Clicks open
 * the text reader, the listen activity or the local reader, then call hide(false). The close
 * button and countdown expiry call hide(true), which notifies dismissListener. setPageVisible
 * pauses and resumes the countdown.
 */
package com.vivo.vreader.novel.bookshelf.mvp.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.novel.bookshelf.fragment.utils.CountDownUtil;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.ui.LocalCoverProvider;
import com.vivo.vreader.novel.listen.data.ListenBookInfo;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.helper.ListenStatHelper;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.activity.ReaderLocalActivity;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.bean.BookRecord;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;
import com.vivo.vreader.teenager.reader.TeenagerReaderActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 极速阅读引导弹窗
 */
public class SpeedReadDialog implements View.OnClickListener, CountDownUtil.CountDownListener {
    private static final String TAG = "NOVEL_SpeedReadDialog";
    /** 上次阅读到第几章 */
    public TextView lastReadChapter;
    /** 书名 */
    public TextView bookTitle;
    /** 书封面 */
    public ImageView bookCover;
    /**
     * Overlay on top of the cover; only its background is set, in applySkin.
     */
    public View bookCoverLayer;
    /** 继续阅读按钮 */
    public TextView readButton;
    /** 关闭按钮 */
    public ImageView closeButton;
    /** 视图容器 */
    public View rootView;
    /** 网文书名 */
    public TextView webBookName;
    /** 标签图标 */
    public ImageView labelIcon;
    // 听书图标
    public View listenPlayIcon;
    /** Context */
    public Context context;
    /** 计时器 */
    public CountDownUtil countDownTimer;
    /** 上次阅读章节信息 */
    public BookRecord readRecord;
    /** 是否显示听书提示 */
    public boolean isListening;
    /**
     * May be null. show and reportDialogClick then do nothing, but the cpc click paths read
     * shelfBook.bookId directly, so cpc mode expects a book.
     */
    public ShelfBook shelfBook;
    /**
     * Only read on the listen path of reportDialogClick. It stays null in the three-argument
     * constructor.
     */
    public List<ListenChapterInfo> chapterList;
    /** 倒计时时长 */
    public final long showTime;
    /** 当前页是否为 cpc 类型页面 */
    public boolean isCpcMode;
    /**
     * Sent as the "src" parameter of normal-mode events. It stays null unless a caller assigns it.
     */
    public String from;

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Optional; hide calls it only when reportClose is true and basic mode is off.
     */
    public DismissListener dismissListener;
    /**
     * Set once the prompt has been hidden.
     */
    public boolean dismissed;

    public SpeedReadDialog(View rootView, ShelfBook shelfBook, BookRecord readRecord, List<ListenChapterInfo> chapterList) {
        // The default is 5000 ms. A stored value of 0 or less makes show return at once, which
        // disables the prompt.
        showTime = BookshelfSp.SP.getLong("key_speed_read_show_time", 5000);
        this.readRecord = readRecord;
        this.shelfBook = shelfBook;
        // Listening mode is chosen only here. The three-argument constructor leaves it false, so
        // cpc prompts always say "continue reading".
        if (shelfBook != null && shelfBook.isSpecialType()) {
            this.isListening = true;
        }
        this.chapterList = chapterList;
        context = rootView.getContext();
        this.rootView = rootView;
        // This object receives the countdown's callbacks; onFinish hides the prompt.
        countDownTimer = new CountDownUtil(showTime, this);
        initViews();
    }

    public SpeedReadDialog(View rootView, ShelfBook shelfBook, BookRecord readRecord) {
        // Fixed 10 s, with the timer given the same value. chapterList is left null, which is fine
        // because the cpc click path never uses it.
        showTime = 10 * 1000;
        this.readRecord = readRecord;
        this.shelfBook = shelfBook;
        context = rootView.getContext();
        this.rootView = rootView;
        countDownTimer = new CountDownUtil(10*1000, this);
        isCpcMode = true;
        initViews();
    }

    /**
     * Declared final, so a subclass cannot replace this method while both constructors call it.
     */
    public final void initViews() {
        closeButton = rootView.findViewById(R.id.bt_close);
        lastReadChapter = rootView.findViewById(R.id.last_read_chapter);
        bookTitle = rootView.findViewById(R.id.book_title);
        // 设置字体为粗体
        bookTitle.setTypeface(Typeface.DEFAULT_BOLD);
        bookCover = rootView.findViewById(R.id.iv_book);
        bookCoverLayer = rootView.findViewById(R.id.iv_book_layer);
        webBookName = rootView.findViewById(R.id.tv_web_book_name);
        Drawable defaultRes = SkinHelper.getDrawable(R.drawable.ic_bookshelf_cover_default);
        if (shelfBook != null) {
            // bookType 2 takes a bundled cover picked by webNovelCoverType. Other types load
            // shelfBook.cover by URL, using the default cover as placeholder and on error.
            if (shelfBook.bookType != 2) {
                ImageLoadRequest request = new ImageLoadRequest<>();
                request.context = AdSdkUtils.getCoreContext();
                request.url = shelfBook.cover;
                request.placeholderResId = R.drawable.ic_bookshelf_cover_default;
                request.errorResId = R.drawable.ic_bookshelf_cover_default;
                request.imageView = bookCover;
                ImageLoadHelper.loadImage(request);
            } else {
                bookCover.setImageDrawable(SkinHelper.getDrawable(LocalCoverProvider.getInstance().getCoverResId(shelfBook.webNovelCoverType)));
            }
        } else {
            // Without a book, only the default cover is set; show will return early anyway.
            bookCover.setImageDrawable(defaultRes);
        }
        labelIcon = rootView.findViewById(R.id.iv_label);
        readButton = rootView.findViewById(R.id.bt_read);
        listenPlayIcon = rootView.findViewById(R.id.iv_listen_play);
        closeButton.setOnClickListener(this);
        // The root is also clickable. A tap outside the child buttons reaches onClick with the
        // root's id: click area "0" in normal mode, opening the reader in cpc mode.
        rootView.setOnClickListener(this);
        readButton.setOnClickListener(this);
        bookCover.setOnClickListener(this);
        applySkin();
    }

    /**
     * The countdown only runs while the page holding the prompt is visible.
     */
    public void setPageVisible(boolean visible) {
        if (countDownTimer == null) {
            return;
        }
        if (visible) {
            countDownTimer.resume();
        } else {
            countDownTimer.pause();
        }
    }

    public boolean isShowing() {
        VivoLog.info(TAG, "isShow(): ");
        return rootView == null ? false : rootView.getVisibility() == View.VISIBLE;
    }

    public void show() {
        VivoLog.info(TAG, "show(): ");
        if (showTime <= 0) {
            return;
        }
        // Both are required. Otherwise the view keeps its current visibility and the countdown is
        // not started.
        if (shelfBook == null || readRecord == null) {
            return;
        }
        // Type 2 always shows the label icon. Other types show it only when updateState > 0.
        // applySkin picks which drawable the icon holds.
        if (shelfBook.bookType == 2) {
            webBookName.setVisibility(View.VISIBLE);
            labelIcon.setVisibility(View.VISIBLE);
            // The chapter number is readRecord.chapterOrder, formatted into the listen or read
            // wording according to isListening.
            lastReadChapter.setText(SkinHelper.getFormattedString(
                    !isListening ? R.string.speed_read_last_read_chapter : R.string.speed_read_last_listen_chapter,
                    readRecord.chapterOrder));
        } else {
            webBookName.setVisibility(View.GONE);
            lastReadChapter.setText(SkinHelper.getFormattedString(
                    !isListening ? R.string.speed_read_last_read_chapter : R.string.speed_read_last_listen_chapter,
                    readRecord.chapterOrder));
            if (shelfBook.updateState > 0) {
                labelIcon.setVisibility(View.VISIBLE);
            } else {
                labelIcon.setVisibility(View.GONE);
            }
        }
        String customName = shelfBook.customTitle;
        // A non-empty custom title wins over the stored title. Both title views get the same text,
        // though webBookName is only visible for type 2.
        if (TextUtils.isEmpty(customName)) {
            bookTitle.setText(shelfBook.title);
            webBookName.setText(shelfBook.title);
        } else {
            bookTitle.setText(customName);
            webBookName.setText(customName);
        }
        if (isListening) {
            readButton.setText(R.string.novel_browser_history_continue_listening);
            listenPlayIcon.setVisibility(View.VISIBLE);
        } else {
            readButton.setText(R.string.novel_browser_history_continue_reading);
            listenPlayIcon.setVisibility(View.GONE);
        }
        rootView.setVisibility(View.VISIBLE);
        // Started only after the view is visible, so onFinish finds it showing and hides it with
        // hide(true).
        countDownTimer.start();
        // 上报弹窗曝光数据
        if (isCpcMode) {
            VivoLog.info(TAG, "reportCpcDialogExposure.");
            HashMap<String, String> params = new HashMap<>();
            params.put("bookid", shelfBook.bookId);
            NovelReaderUtils.reportEvent("634|001|02|216", params);
        } else {
            VivoLog.info(TAG, "reportDialogExposure(): ");
            NovelReaderUtils.reportEvent("135|019|02|216",
                    buildParams());
        }
    }

    /**
     * reportClose separates user dismissal (close button, countdown end) from hiding after a book
     * was opened, which passes false so the listener is not called.
     */
    public void hide(boolean reportClose) {
        VivoLog.info(TAG, "hide(): ");
        if (rootView == null || countDownTimer == null) {
            return;
        }
        rootView.setVisibility(View.GONE);
        dismissed = true;
        if (dismissListener != null && reportClose && !PrivacyPolicyPrefs.isBasicMode()) {
            dismissListener.onDismiss();
        }
    }

    public void applySkin() {
        SkinColorFilters.applyCurrentImageFilter(bookCover);
        bookCoverLayer.setBackground(SkinHelper.getDrawable(
                R.drawable.module_speed_dialog_guide_cover));
        bookTitle.setTextColor(SkinHelper.getColor(
                R.color.local_novel_directory_view_novel_name_textcolor));
        lastReadChapter.setTextColor(SkinHelper.getColor(R.color.speed_read_last_read_color));
        readButton.setTextColor(SkinHelper.getColor(R.color.speed_read_continue_read_bt_color));
        readButton.setBackground(SkinHelper.getDrawable(R.drawable.speed_read_continue_read_bt_bg));
        closeButton.setImageDrawable(SkinHelper.getDrawable(R.drawable.speed_read_dialog_close));

        // Types 0 and 3 get the update badge, but only when updateState > 0. Type 2 gets the local
        // label. Any other type keeps whatever drawable the icon already had.
        boolean shouldShowLabelIcon = false;
        // With a null book, neither branch below sets a drawable.
        if (shelfBook != null) {
            shouldShowLabelIcon = shelfBook.bookType == 3
                    || shelfBook.bookType == 0;
        }
        if (shouldShowLabelIcon) {
            if (shelfBook.updateState > 0) {
                labelIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.update_reminder));
            }
        } else {
            if (shelfBook != null && shelfBook.bookType == 2) {
                labelIcon.setImageDrawable(SkinHelper.getDrawable(R.drawable.local_novel_label));
            }
        }
        webBookName.setTextColor(SkinHelper.getColor(R.color.novel_web_book_name_text_color));
        rootView.setBackground(SkinHelper.getDrawable(R.drawable.speed_read_dialog_bg));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // In cpc mode the close button reports "0" and hides with notification. Any other tap
        // (root, read button or cover) reports "1" and opens the book: in the teenager reader
        // under basic mode, otherwise in ReaderActivity.
        if (isCpcMode) {
            if (i == R.id.bt_close) {
                reportDpDialogClick("0");
                hide(true);
            } else {
                reportDpDialogClick("1");
                ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                builder.bookId = shelfBook.bookId;
                // Same openFrom and enterScene values as the normal-mode reader launch in
                // reportDialogClick.
                builder.openFrom = 7;
                builder.enterScene = 1;
                ChapterInfo chapter = builder.build();
                if (PrivacyPolicyPrefs.isBasicMode()) {
                    TeenagerReaderActivity.launch(chapter, context);
                } else {
                    ReaderActivity.startReader(context, chapter);
                }
                hide(false);
            }
        } else {
            // Normal mode maps taps to click areas: read button "1", cover "2", anything else (the
            // root) "0". The close button hides without reporting a click event.
            if (i == R.id.bt_close) {
                hide(true);
            } else if (i == R.id.bt_read) {
                reportDialogClick("1");
            } else if (i == R.id.iv_book) {
                reportDialogClick("2");
            } else {
                reportDialogClick("0");
            }
        }
    }

    /**
     * 上报弹窗点击数据
     *
     * @param clickArea 点击区域
     */
    public final void reportDialogClick(String clickArea) {
        VivoLog.info(TAG, "reportDialogClick, clickArea:" + clickArea);
        Map<String, String> params = buildParams();
        params.put("click_area", clickArea);
        NovelReaderUtils.reportEvent("135|019|01|216",
                params);
        // Without a record or book, only the event is sent and the prompt stays visible.
        if (readRecord != null && shelfBook != null) {
            int bookType = shelfBook.bookType;
            // Local books (type 2) always open ReaderLocalActivity, whatever area was tapped.
            if (bookType == 2) {
                // 打开阅读页
                ReaderLocalActivity.start(context, shelfBook.bookId, 7, 1);
            } else if (isListening && !CommonUtils.isListEmpty(chapterList)
                    && readRecord.chapterOrder < chapterList.size() && readRecord.chapterOrder >= 0
                    && ("1".equals(clickArea) || "2".equals(clickArea))) {
                ListenManager.getInstance().setSourceInfo("2", "1", bookType);
                ListenBookInfo data = new ListenBookInfo();
                data.allListenChapterInfo = chapterList;
                data.book = shelfBook;
                data.lineNum = readRecord.lineNum;
                // Picks the chapter whose own order equals the record's; if none matches,
                // listenChapterInfo stays unset.
                for (ListenChapterInfo c : chapterList) {
                    if (c.getChapterOrder() == readRecord.chapterOrder) {
                        data.listenChapterInfo = c;
                        break;
                    }
                }
                ListenStatHelper.setCurrentBook("4", null);
                ListenManager.getInstance().startListenActivity(context, data, 2);
            } else {
                ChapterInfo.ChapterInfoBuilder builder = new ChapterInfo.ChapterInfoBuilder();
                builder.bookId = shelfBook.bookId;
                builder.openFrom = 7;
                builder.enterScene = 1;
                ChapterInfo chapter = builder.build();
                ReaderActivity.startReader(context, chapter);
            }
            // Every branch above launches something, so the prompt hides without notifying the
            // listener.
            hide(false);
        }
    }

    /**
     * cpc click event: bookid plus the cpc_click area, "0" for close and "1" for open. It needs a
     * non-null shelfBook.
     */
    public final void reportDpDialogClick(String clickArea) {
        VivoLog.info(TAG, "reportDpDialogClick, clickArea:" + clickArea);
        HashMap<String, String> params = new HashMap<>();
        params.put("bookid", shelfBook.bookId);
        params.put("cpc_click", clickArea);
        NovelReaderUtils.reportEvent("634|001|01|216",
                params);
    }

    /**
     * Builds the normal-mode event parameters. A local book (type 2) sends file_name; any other
     * book sends bookid; btn_type is 1 when listening. Example: a type 0 book in listening mode
     * gives src, bookid and btn_type=1. Author and title are only logged.
     */
    public final Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        params.put("src", from);

        String author = "";
        String title = "";
        String bookId = "";
        if (shelfBook != null) {
            author = shelfBook.author;
            bookId = shelfBook.bookId;
            title = shelfBook.customTitle;
            // Only a null custom title falls back here, unlike show, which also falls back on an
            // empty one; the value is used just for the log.
            if (title == null) {
                title = shelfBook.title;
            }
            String bookName = shelfBook.title;
            if (shelfBook.bookType == 2) {
                params.put("file_name", bookName);
            } else {
                params.put("bookid", bookId);
            }
        }
        params.put("btn_type", String.valueOf(isListening ? 1 : 0));
        VivoLog.info(TAG, "createParams mFrom: " + from + " author :" + author
                + " title :" + title + " bookId :" + bookId);
        return params;
    }

    @Override
    public void onFinish() {
        // Checked so that expiry after the user already closed the prompt does not call hide and
        // the listener a second time.
        if (isShowing()) {
            hide(true);
        }
    }

    /**
     * The remaining countdown callbacks need no action here; pausing and resuming are driven
     * through setPageVisible.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRestart() {

    }
}
