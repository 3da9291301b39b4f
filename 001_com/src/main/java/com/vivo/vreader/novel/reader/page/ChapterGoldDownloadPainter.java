/*
 * Holds the sizes, paints, skin colors and show state for the incentive gold download entry in the
 * reader, and keeps that state current from two sources. The constructor converts the dp constants
 * to pixels, reads the download-cash state from the chapter gold CPC list, loads skin values, and
 * then registers with AppStatusManager and the EventBus. While the entry is showing, startTicking
 * posts tickRunnable to the main thread. Each run posts a FlagReaderEvent and reschedules itself
 * until stopTicking or setShowing(false) clears isTicking. A UnusedReaderEvent, or a package
 * change for a matching download ad, marks the entry as showing and posts a MiscReaderEvent.
 */
package com.vivo.vreader.novel.reader.page;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.event.FlagReaderEvent;
import com.vivo.vreader.novel.reader.event.MiscReaderEvent;
import com.vivo.vreader.novel.reader.event.UnusedReaderEvent;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读器激励 gold 下载广告入口
 */
public class ChapterGoldDownloadPainter implements PageElement {

    /**
     * These pixel sizes are computed once in the constructor from the dp constants through
     * NovelReaderUtils.dpToPx.
     */
    public final int closeIconSize;
    public final int downloadIconSize;
    public final int paddingX;
    public final int paddingY;
    public final int cornerRadius;

    /**
     * The bitmap is created from the width and height held at construction (132 dp by 22 dp), so
     * assigning bitmapWidth later does not resize it.
     */
    public int bitmapWidth;
    public final int bitmapHeight;
    public final int textPadding;
    public final Bitmap bitmap;
    public final Paint paint;
    public final TextPaint textPaint;
    /**
     * Read once, right after the 12 dp text size is set, so it matches that size only.
     */
    public final Paint.FontMetrics fontMetrics;

    public final int chapterIndex;

    private static final int CLOSE_ICON_WEIGHT = 22;
    private static final int NORMAL_ICON_WEIGHT = 22;
    private static final int PADDING_X = 12;
    private static final int PADDING_Y = 12;
    private static final int TEXT_PADDING = 12;
    private static final int TEXT_SIZE_DP = 12;
    private static final int BITMAP_WIDTH = 132;

    /**
     * Tick delays in milliseconds for tickRunnable. The first run happens at once and schedules
     * the second after 1000 ms when the state is 2, or after 40 ms otherwise; every later run
     * waits 25 ms.
     */
    private static final int TICK_INTERVAL = 25;
    private static final int TICK_INTERVAL_UNINSTALL = 1000;

    /**
     * For state 2, startTicking does nothing once showCount has reached this value.
     */
    private static final int SHOW_COUNT_UNINSTALL = 3;

    /** 当前的广告状态*/
    public int currentState;

    public int textWidth;
    public int bgColor;
    public int textColor;
    public Drawable closeIcon;
    public Drawable downloadIcon;
    /**
     * Gates startTicking. Within this class it is set true by handleEvent and downloadListener,
     * and cleared only through setShowing.
     */
    public boolean isShowing;
    public Path path = new Path();
    /**
     * True between startTicking and stopTicking. tickRunnable checks it first, so a run that is
     * already queued ends the loop once it is false.
     */
    public boolean isTicking;
    /**
     * Counts the ticks since the loop started. stopTicking resets it to 0, so the next loop uses
     * the longer first delay again.
     */
    public int tickCount = 0;
    public int showCount = 0;
    /**
     * Set back to 0 each time an event or a package change shows the entry again.
     */
    public long lastShowTime;
    public Bitmap pageBitmap;
    /** 页面背景色，圆角外的底色 */
    public int backgroundColor;
    /** 扫光图与扫光次数 */
    public Bitmap shaderBitmap;
    public int sweepCount;

    /**
     * Sizes come first, then the bitmap built from them, then the paints. Reading the state and
     * registering the listeners come last, so callbacks only ever see fully set fields.
     */
    public ChapterGoldDownloadPainter(int chapterIndex) {
        this.chapterIndex = chapterIndex;
        closeIconSize = NovelReaderUtils.dpToPx(CLOSE_ICON_WEIGHT);
        downloadIconSize = NovelReaderUtils.dpToPx(NORMAL_ICON_WEIGHT);
        paddingX = NovelReaderUtils.dpToPx(PADDING_X);
        paddingY = NovelReaderUtils.dpToPx(PADDING_Y);
        cornerRadius = NovelReaderUtils.dpToPx(3);
        bitmapWidth = NovelReaderUtils.dpToPx(BITMAP_WIDTH);
        bitmapHeight = NovelReaderUtils.dpToPx(NORMAL_ICON_WEIGHT);
        textPadding = NovelReaderUtils.dpToPx(TEXT_PADDING);
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(NovelReaderUtils.dpToPx(TEXT_SIZE_DP));
        textPaint.setAntiAlias(true);
        fontMetrics = textPaint.getFontMetrics();

        // handleEvent compares against a fresh read of this same status to decide whether to show
        // the entry again.
        currentState = NovelUtils.getDownloadCashStatus(NovelUtils.getChapterGoldCpcs());
        AdLog.d("NOVEL_ChapterEndAdManager", "mCurrentState：" + currentState + " mIsShow：" + isShowing);
        refreshSkin();
        AppStatusManager.INSTANCE.addListener(downloadListener);
        // The isRegistered check stops a second register call for this instance from reaching
        // EventBus, which throws for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Re-reads the colors and drawables from the current skin. Call it after a theme change so
     * that later drawing picks up the new values.
     */
    public void refreshSkin() {
        bgColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_chapter_gold_download_entrance_bg_color);
        textColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_chapter_gold_download_entrance_text_color);
        closeIcon = NovelSkinResources.getDrawable(R.drawable.novel_ad_dislike_float_close_icon);
        downloadIcon = NovelSkinResources.getDrawable(R.drawable.incentive_download_gold_icon);
    }

    /**
     * Hiding also stops ticking, so no FlagReaderEvent keeps firing for a hidden entry. Showing
     * does not start ticking; that needs a separate startTicking call.
     */
    public void setShowing(boolean isShowing) {
        this.isShowing = isShowing;
        if(!isShowing) {
            stopTicking();
        }
    }

    /**
     * The isTicking check stops repeated calls from starting parallel loops, and removeCallbacks
     * drops any stale queued run before the new one is posted. Example: with state 2 and showCount
     * at 3, no loop starts.
     */
    public final void startTicking() {
        // 状态为 2 时只在展示次数未满时计时
        if (!isTicking && isShowing && (currentState != 2 || showCount < SHOW_COUNT_UNINSTALL)) {
            isTicking = true;
            ThreadManager.getInstance().removeCallbacks(tickRunnable);
            ThreadManager.getInstance().postToMainThread(tickRunnable);
        }
    }

    public final void stopTicking() {
        if (isTicking) {
            isTicking = false;
            tickCount = 0;
            ThreadManager.getInstance().removeCallbacks(tickRunnable);
        }
    }

    /**
     * Runs on the main thread and reposts itself, so exactly one run is queued while ticking.
     */
    public final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTicking) {
                return;
            }

            // Example: with state 2, run one (tickCount 0) waits 1000 ms before run two, and run
            // two (tickCount 1) waits 25 ms. With any other state, run one waits 40 ms.
            int delay = tickCount == 0 ? (currentState == 2 ? TICK_INTERVAL_UNINSTALL : 40) : TICK_INTERVAL;
            tickCount++;

            // Each tick posts one FlagReaderEvent for bus subscribers to act on.
            EventBus.getDefault().post(new FlagReaderEvent());
            ThreadManager.getInstance().postDelayed(tickRunnable, delay);
        }
    };

    /**
     * Delivered on the main thread. Nothing happens only when the entry is already showing and the
     * status read now equals currentState. In every other case the entry is shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(UnusedReaderEvent event) {
        if (isShowing && currentState == NovelUtils.getDownloadCashStatus(NovelUtils.getChapterGoldCpcs())) {
            // 已在展示且状态未变
        } else {
            // The status is read again here, so currentState holds the list's state at this
            // moment.
            currentState = NovelUtils.getDownloadCashStatus(NovelUtils.getChapterGoldCpcs());
            isShowing = true;
            EventBus.getDefault().post(new MiscReaderEvent());
            SystemClock.elapsedRealtime();
            lastShowTime = 0;
        }
    }

    /**
     * Registered with AppStatusManager in the constructor. While the state is 2 it ignores
     * uninstall reports. Otherwise it shows the entry again only when pkg equals the app package
     * of a download-type gold CPC.
     */
    public AppStatusManager.AppStatusListener downloadListener = new AppStatusManager.AppStatusListener() {
        @Override
        public void onStatusChanged(String pkg, boolean isInstalled) {
            AdLog.d("NOVEL_ChapterEndAdManager", "GoldAppDownloadPainter onInstallChange  isInstalled：" + isInstalled + " mCurrentState：" + currentState + " mIsShow：" + isShowing);
            if(!isInstalled && currentState == 2) {
                return;
            }
            boolean findApp = false;
            // A null or empty pkg skips the search, so findApp stays false and nothing changes.
            if (!TextUtils.isEmpty(pkg)) {
                List<ChapterGoldCpc> goldCpcs = NovelUtils.getChapterGoldCpcs();
                if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(goldCpcs)) {
                    for (ChapterGoldCpc item : goldCpcs) {
                        // Items that are not download ads, or that have no appInfo, are skipped.
                        // The first match ends the loop.
                        if (item.isTypeOfDownloadAd() && item.appInfo != null && TextUtils.equals(item.appInfo.appPackage, pkg)) {
                            findApp = true;
                            break;
                        }
                    }
                }
            }

            // These are the same show steps as in handleEvent, except that currentState keeps its
            // old value.
            if (findApp) {
                isShowing = true;
                EventBus.getDefault().post(new MiscReaderEvent());
                SystemClock.elapsedRealtime();
                lastShowTime = 0;
            }
        }
    };
}
