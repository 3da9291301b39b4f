package com.vivo.vreader.novel.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AppLaunchUtils;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.declaim.audio.DeclaimListener;
import com.vivo.vreader.novel.NovelCoverActivity;
import com.vivo.vreader.novel.ad.activation.AdDownloadCache;
import com.vivo.vreader.novel.ad.activation.bean.AdDownloadBean;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.directory.adapter.DirectoryAdapter;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter;
import com.vivo.vreader.novel.directory.mvp.view.NovelDirectoryView;
import com.vivo.vreader.novel.download.sql.DownloadDbManager;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.reader.animation.NoneAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.model.ChapterInfo;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.GeneralPagePainter;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.PageView;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.reader.page.TextLine;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;
import com.vivo.vreader.novel.reader.widget.FontItemClickHandler;
import com.vivo.vreader.novel.reader.widget.ReaderFontSelectAdapter;
import com.vivo.vreader.novel.reader.widget.ReaderMenuClickListener;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.reader.widget.ReaderSelectFontView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The online reader as ReaderActivity opens it: pages, menu, table of contents, text size, fonts, colours, brightness, page turns, off-shelf books, leaving. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the page is drawn for real, so a test can see its text on the screen
public class ReaderActivityTest {

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 15000);
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // The reader posts some steps with a delay, so the clock moves on with real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    private static String text(TextPage page) {
        StringBuilder out = new StringBuilder();
        for (TextLine line : page.textLines) {
            out.append(line.toString());
        }
        return out.toString().replaceAll("[\\s\u3000]+", " ").trim();
    }

    private static boolean showsText(TextPage page, int order) {
        return page != null && page.chapter != null && page.chapter.order == order && !page.textLines.isEmpty();
    }

    /** Pixels of the text colour that the reader's window shows in the band of the current page's first text line. */
    private static int textPixelsOnScreen(ReaderActivity activity, ReaderEventHub pages) {
        if (pages.currentPage == null || pages.currentPage.textLines.isEmpty()) {
            return 0;
        }
        View window = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        GeneralPagePainter painter = (GeneralPagePainter) pages.pageRenderer;
        int[] page = new int[2];
        ((View) pages.pagePresenter).getLocationInWindow(page);
        int top = page[1] + (int) pages.currentPage.textLines.get(0).height;
        int count = 0;
        for (int y = top; y < Math.min(screen.getHeight(), top + 2 * painter.textSize); y++) {
            for (int x = 0; x < screen.getWidth(); x++) {
                int c = screen.getPixel(x, y);
                // Nearer the text colour than the page's: small text on a light page is antialiased
                // and seldom reaches the text colour itself.
                if (distance(c, painter.textColor) < distance(c, painter.backgroundColor)) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    /**
     * Turns one page forward the way the page animation does, once the page view has a next page (the next
     * chapter's pages are loaded); false if it did not turn.
     */
    static boolean turnForward(ReaderEventHub pages) throws InterruptedException {
        if (!waitFor(pages::isLoadingChapter)) {
            return false;
        }
        TextPage before = pages.currentPage;
        pages.isChapterCached(1);
        return waitFor(() -> pages.currentPage != before && pages.currentPage != null
                && !pages.currentPage.containsAnyType(PageType.PAGE_LOADING));
    }

    /** Starts the reader for a book at chapter 1 the way the app starts it. */
    private static ActivityController<ReaderActivity> start(String bookId) throws Exception {
        StubServer.start();
        // The book starts off the shelf and unread (the shelf model outlives an earlier test in
        // this JVM).
        for (int type : new int[] {0, 3}) {
            // Type 0 is the shelf copy, type 3 the store copy that keeps the reading position.
            ShelfBook shelved = BookshelfModel.getInstance().findBookByIdAndType(bookId, type);
            if (shelved != null) {
                BookshelfModel.getInstance().deleteBooks(java.util.Collections.singleton(shelved.rowId));
            }
        }
        BookshelfModel.getInstance().deleteBookRecordNotInBookshelf(bookId);
        // Pages turn with the default cover animation (the reader's settings store outlives a test).
        com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs.readerConfigPref.putInt("key_new_reader_page_turn_style", 2);
        Application app = RuntimeEnvironment.getApplication();
        ChapterInfo.ChapterInfoBuilder info = new ChapterInfo.ChapterInfoBuilder();
        info.bookId = bookId;
        info.chapterOrder = 1;
        info.skipAnnounceAd = true;
        assertTrue(ReaderActivity.startReader(app, info.build()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ReaderActivity.class, started).setup();
    }

    /** Opens book 100001 at chapter 1 and waits for its text. */
    private static ReaderEventHub open(ActivityController<ReaderActivity>[] holder) throws Exception {
        holder[0] = start("100001");
        ReaderEventHub pages = (ReaderEventHub) ((NovelReaderPresenter) holder[0].get().presenter).contentPresenter;
        assertTrue("chapter 1 shown", waitFor(() -> showsText(pages.currentPage, 1)));
        return pages;
    }

    /** An online book opens at chapter 1, its first line drawn on the screen, and turning pages runs on into chapter 2 and back. */
    @Test
    @SuppressWarnings("unchecked")
    public void anOnlineBookOpensAtItsChapterAndPagesTurnIntoTheNextChapter() throws Exception {
        // the device up a while, as a phone is: the bottom ad's close time 0 (never closed) lies long ago
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMinutes(10));
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        assertTrue(new ArrayList<>(StubServer.start().log).stream().anyMatch(l -> l.endsWith("/book/chapter/content.do")));
        assertTrue(text(pages.currentPage), text(pages.currentPage).startsWith("The supply boat left Tam on the rock"));
        // What the reader sees: the window shows the page with that line drawn on it.
        assertTrue("first line on screen", waitFor(() -> textPixelsOnScreen(controller[0].get(), pages) > 20));
        assertEquals("100001", pages.currentPage.chapter.bookId);
        // The bottom ad bar lies over the page's foot, where the painter leaves its room (the footer lifted by the
        // bar's height): the page reaches under the bar, else the footer is lifted onto the page's last lines.
        assertTrue("bottom ad shown", waitFor(() -> ((GeneralPagePainter) pages.pageRenderer).isAdShown(pages.currentPage)));
        View bar = controller[0].get().findViewById(com.vivo.vreader.R.id.reader_bottom_container);
        int[] at = new int[2];
        ((View) pages.pagePresenter).getLocationInWindow(at);
        int pageBottom = at[1] + ((View) pages.pagePresenter).getHeight();
        bar.getLocationInWindow(at);
        assertEquals(at[1] + bar.getHeight(), pageBottom);

        // A tap on the right of the page turns it, as a reader does, until the next chapter's text shows
        // (high on the page: a chapter's end page holds its vote and comment entries lower down).
        TextPage first = pages.currentPage;
        View page = (View) pages.pagePresenter;
        for (int turn = 0; turn < 30 && !showsText(pages.currentPage, 2); turn++) {
            assertTrue("next page ready", waitFor(((PageView) page)::hasNextPage));
            TextPage before = pages.currentPage;
            if (before.containsAnyType(PageType.PAGE_AD) || before.pageType == PageType.PAGE_CHAPTER_END_VOTE_COMMENT) {
                // An ad page is the ad's card (a tap on it opens the ad), and the chapter's end page's vote and
                // comment entries take the taps: they turn as the page animation does.
                assertTrue("turn " + turn, turnForward(pages));
                continue;
            }
            long now = SystemClock.uptimeMillis();
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                controller[0].get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(
                        now, now, action, page.getWidth() * 5 / 6f, page.getHeight() / 4f, 0));
            }
            assertTrue("turn " + turn, waitFor(() -> pages.currentPage != before));
        }
        assertTrue("chapter 2 reached", showsText(pages.currentPage, 2));
        assertTrue(text(pages.currentPage).startsWith("The keeper's log lay open"));
        assertFalse(pages.currentPage == first);
        assertTrue("chapter 2 on screen", waitFor(() -> textPixelsOnScreen(controller[0].get(), pages) > 20));

        // And back: the previous turn leaves chapter 2 for the end of chapter 1.
        assertTrue(waitFor(pages::isNextEnabled));
        pages.isPageCached(1);
        waitFor(() -> showsText(pages.currentPage, 1));
        assertEquals(1, pages.currentPage.chapter.order);
        controller[0].pause().stop().destroy();
    }

    /** With two readers open and one of them closed, launching an app installed from an ad takes it off the list of installed ad apps that the reader offers again as ads. */
    @Test
    public void anAdAppLaunchedAfterOneOfTwoReadersClosedLeavesTheList() throws Exception {
        ActivityController<ReaderActivity> first = start("100001");
        ActivityController<ReaderActivity> second = start("100001");
        String pkg = "com.example.adgame";
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        java.util.List<AdDownloadBean> installed = AdDownloadCache.InstanceHolder.instance.pendingList;
        installed.add(new AdDownloadBean().setAppPackage(pkg));
        first.pause().stop().destroy();
        assertTrue(AppLaunchUtils.launchApp(second.get(), pkg));
        assertFalse(installed.stream().anyMatch(bean -> pkg.equals(bean.pkg)));
        second.pause().stop().destroy();
    }

    /** The menu's next-chapter button, chapter slider and back-to-start move the reader between chapters. */
    @Test
    @SuppressWarnings("unchecked")
    public void theMenuMovesToTheNextChapterToASlidChapterAndBackToWhereReadingStarted() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        NovelReaderPresenter presenter = (NovelReaderPresenter) controller[0].get().presenter;
        presenter.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        ReaderMenuView menu = presenter.menuView;
        assertNotNull(menu);
        assertEquals(1, menu.initialChapter);

        menu.nextChapterText.performClick();
        assertTrue("next chapter", waitFor(() -> showsText(pages.currentPage, 2)));
        assertEquals(2, menu.currentChapterIndex);

        SeekBar slider = menu.chapterProgressSeekBar;
        slider.setMax(4);
        slider.setProgress(3);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertTrue("slid to chapter 4", waitFor(() -> showsText(pages.currentPage, 4)));
        assertTrue(text(pages.currentPage).length() > 0);

        menu.backToInitialButton.performClick();
        assertTrue("back to chapter 1", waitFor(() -> showsText(pages.currentPage, 1)));
        assertEquals(1, menu.currentChapterIndex);
        controller[0].pause().stop().destroy();
    }

    private static int linesOfChapter(ReaderEventHub pages, int order) {
        int lines = 0;
        if (pages.currentPageList != null) {
            for (TextPage page : pages.currentPageList) {
                if (page.chapter != null && page.chapter.order == order) {
                    lines += page.textLines.size();
                }
            }
        }
        return lines;
    }

    private static ReaderMenuView openMenu(ActivityController<ReaderActivity> controller) {
        NovelReaderPresenter presenter = (NovelReaderPresenter) controller.get().presenter;
        presenter.showMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(presenter.menuView);
        return presenter.menuView;
    }

    /** A text size picked in the menu is kept and the open chapter is laid out again at that size. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPickedTextSizeIsKeptAndTheChapterIsLaidOutAgainAtIt() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        Resources res = controller[0].get().getResources();
        // The menu's letters grow from the first to the last, and so do the sizes they pick.
        for (int i = 1; i < ReaderConstants.TEXT_SIZE_RES_IDS.length; i++) {
            assertTrue("size " + i + " above the one before", res.getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[i])
                    > res.getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[i - 1]));
            assertTrue(menu.textSizeView.items[i].getTextSize() > menu.textSizeView.items[i - 1].getTextSize());
        }
        GeneralPagePainter painter = (GeneralPagePainter) pages.pageRenderer;

        for (int index : new int[] {0, ReaderConstants.TEXT_SIZE_RES_IDS.length - 1}) {
            Object laidOut = pages.currentPageList;
            menu.textSizeView.items[index].performClick();
            assertEquals(index, ReaderSettings.getInstance().getTextSizeIndex());
            assertEquals((int) res.getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[index]), painter.textSize);
            assertTrue("chapter 1 laid out again at size " + index,
                    waitFor(() -> pages.currentPageList != laidOut && linesOfChapter(pages, 1) > 0));
        }
        controller[0].pause().stop().destroy();
    }

    /** A background swatch picked in the menu is kept and the page is painted in its colours. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPickedBackgroundIsKeptAndPainted() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        Resources res = controller[0].get().getResources();
        GeneralPagePainter painter = (GeneralPagePainter) pages.pageRenderer;
        for (int swatch : new int[] {3, 0}) {
            menu.readModeBgImages[swatch].performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(swatch, ReaderSettings.getInstance().getBackgroundStyleIndex());
            assertEquals(res.getColor(ReaderConstants.READ_MODE_COLORS[swatch].backgroundColor), painter.backgroundColor);
            assertEquals(res.getColor(ReaderConstants.READ_MODE_COLORS[swatch].textColor), painter.textColor);
        }
        controller[0].pause().stop().destroy();
    }

    /** The menu's night-mode button turns the reader to night colours and back. */
    @Test
    @SuppressWarnings("unchecked")
    public void theNightModeButtonTurnsTheReaderToNightAndBack() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        Resources res = controller[0].get().getResources();
        GeneralPagePainter painter = (GeneralPagePainter) pages.pageRenderer;
        int night = res.getColor(ReaderConstants.NIGHT_MODE_COLOR.backgroundColor);
        assertFalse(SkinState.isNightMode());
        int day = painter.backgroundColor;

        openMenu(controller[0]).nightModeText.performClick();
        assertTrue("night colours", waitFor(() -> painter.backgroundColor == night || SkinState.isNightMode()));

        openMenu(controller[0]).nightModeText.performClick();
        assertTrue("day colours again", waitFor(() -> painter.backgroundColor == day && !SkinState.isNightMode()));
        controller[0].pause().stop().destroy();
    }

    /** Dragging the brightness bar sets the window's brightness and stops following the system; the switch gives it back. */
    @Test
    @SuppressWarnings("unchecked")
    public void brightnessFollowsTheBarUntilFollowSystemIsSwitchedOn() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        ReaderActivity activity = controller[0].get();

        SeekBar bar = menu.brightnessSeekBar;
        bar.setProgress(30);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertFalse(menu.followSystemCheckbox.checked);
        assertFalse(ReaderSettings.getInstance().isFollowSystemBrightness());
        assertEquals(30, ReaderSettings.getInstance().getCustomBrightness());

        menu.followSystemCheckbox.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(menu.followSystemCheckbox.checked);
        assertTrue(ReaderSettings.getInstance().isFollowSystemBrightness());
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        controller[0].pause().stop().destroy();
    }

    /** The page-turn style picked in the menu is kept and the page view turns with that animation. */
    @Test
    @SuppressWarnings("unchecked")
    public void aPickedPageTurnStyleIsKeptAndUsed() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        PageView view = (PageView) pages.pagePresenter;

        menu.pageTurnStyleView.rightButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ReaderSettings.getInstance().getPageTurnStyle());
        assertEquals(PageMode.SCROLL, pages.pageMode);
        assertTrue(view.pageAnimation instanceof ScrollAnimation);
        // Each mode takes the page's size from the one before it: the page's width and height.
        assertEquals(view.getWidth() + "x" + view.getHeight(), view.pageAnimation.getWidth() + "x" + view.pageAnimation.getHeight());
        // A tap shuts the menu; a drag up scrolls from the book's intro page, where the new layout starts, into chapter 1.
        // The pages lay out as they draw, so the window draws a frame after each move and on, as a device does.
        View window = controller[0].get().getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 80; i++) {
            // the tap, then the drag: down, five moves of 40 px 100 ms apart, up
            int action = i == 0 || i == 10 ? MotionEvent.ACTION_DOWN : i == 1 || i == 16 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            if (i < 2 || i >= 10 && i <= 16) {
                long now = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 160, i < 2 ? 80 : 400 - 40 * Math.min(i - 10, 5), 0));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i < 16 ? 100 : 16));
            window.draw(frame);
        }
        // The scrolled layer shows a page of chapter 1 whose picture has the page's lines drawn on it.
        android.view.ViewGroup layer = controller[0].get().findViewById(com.vivo.vreader.R.id.layer_content_view_vertical);
        GeneralPagePainter painter = (GeneralPagePainter) pages.pageRenderer;
        int textPixels = 0;
        for (int i = 0; i < layer.getChildCount(); i++) {
            View page = layer.getChildAt(i);
            if (Math.abs(page.getTranslationY()) < layer.getHeight() && page.getTag() instanceof TextPage && showsText((TextPage) page.getTag(), 1)) {
                Bitmap picture = ((android.graphics.drawable.BitmapDrawable) page.getBackground()).getBitmap();
                for (int x = 0; x < picture.getWidth(); x++) {
                    for (int y = 0; y < picture.getHeight(); y++) {
                        textPixels += distance(picture.getPixel(x, y), painter.textColor) < distance(picture.getPixel(x, y), painter.backgroundColor) ? 1 : 0;
                    }
                }
            }
        }
        assertTrue("chapter 1's lines scrolled into view", textPixels > 20);

        menu = openMenu(controller[0]);
        menu.pageTurnStyleView.noneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PageMode.NONE, pages.pageMode);
        assertTrue(view.pageAnimation instanceof NoneAnimation);
        assertEquals(view.getWidth() + "x" + view.getHeight(), view.pageAnimation.getWidth() + "x" + view.pageAnimation.getHeight());
        assertTrue("the chapter is laid out again", waitFor(() -> pages.currentPage != null && linesOfChapter(pages, 1) > 0));
        assertTrue("a page turns without animation", turnForward(pages));
        controller[0].pause().stop().destroy();
    }

    /** Only the system font or a downloaded font can be picked, and a font whose file is gone falls back to the system font. */
    @Test
    @SuppressWarnings("unchecked")
    public void onlyADownloadedFontIsPickedAndAMissingFileFallsBackToTheSystemFont() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        ReaderSelectFontView fonts = menu.selectFontView;
        assertEquals(ReaderConstants.FONT_NAMES.length, fonts.fontList.size());
        assertTrue(fonts.fontList.get(0).selected);
        FontItemClickHandler rows = (FontItemClickHandler) fonts.fontAdapter.itemClickListener;
        // Not downloaded (an earlier test in this JVM may have downloaded it).
        fonts.fontList.get(1).status = 0;

        rows.onItemClick(1);
        assertEquals(0, ReaderSettings.getInstance().getFontSelectIndex());
        assertTrue(fonts.fontList.get(0).selected);

        fonts.fontList.get(1).status = 4;
        fonts.fontList.get(1).filePath = new java.io.File(controller[0].get().getFilesDir(), "gone.ttf").getAbsolutePath();
        rows.onItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ReaderSettings.getInstance().getFontSelectIndex());
        assertEquals(null, ReaderSettings.getInstance().getFontSelectPath());
        controller[0].pause().stop().destroy();
    }

    /** A font's download asks for the storage it needs (read and write) first; granted, the font is downloaded from the font host, and picked it is applied to the page. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFontDownloadedFromTheListIsAppliedToThePage() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        shadowOf(Looper.getMainLooper()).idle();
        ReaderMenuView menu = openMenu(controller[0]);
        ReaderSelectFontView fonts = menu.selectFontView;
        fonts.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        fonts.layout(0, 0, 320, fonts.getMeasuredHeight());
        ReaderFontSelectAdapter.FontViewHolder row = (ReaderFontSelectAdapter.FontViewHolder) fonts.fontContainer.findViewHolderForAdapterPosition(1);
        assertNotNull(row);

        // The first tap asks for storage; the user grants what is asked, and taps again.
        row.downloadProgressBar.performClick();
        String[] asked = shadowOf(controller[0].get()).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).containsAll(java.util.Arrays.asList(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")));
        shadowOf(controller[0].get().getApplication()).grantPermissions(asked);
        row.downloadProgressBar.performClick();
        assertTrue("font downloaded", waitFor(() -> fonts.fontList.get(1).status == 4));
        assertTrue(new ArrayList<>(StubServer.start().log).stream().anyMatch(l -> l.startsWith("GET test-fonts.example/")));
        java.io.File file = new java.io.File(fonts.fontList.get(1).filePath);
        assertEquals(new java.io.File("stubs/server/data/fonts/30e461ff4a6d3f062fed0a85204c633c.otf").length(), file.length());

        ((FontItemClickHandler) fonts.fontAdapter.itemClickListener).onItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ReaderSettings.getInstance().getFontSelectIndex());
        assertEquals(file.getPath(), ReaderSettings.getInstance().getFontSelectPath());
        GeneralPagePainter painter = (GeneralPagePainter) pages.pageRenderer;
        assertNotNull("the page's typeface", painter.typefaceCustom);
        assertTrue("chapter 1 laid out in it", waitFor(() -> linesOfChapter(pages, 1) > 0));
        // Back to the system font (the reader's settings outlive a test).
        ((FontItemClickHandler) fonts.fontAdapter.itemClickListener).onItemClick(0);
        controller[0].pause().stop().destroy();
    }

    /** A book the server no longer has opens on the off-shelf page, and the menu stays shut. */
    @Test
    public void aBookTheServerNoLongerHasShowsTheOffShelfPage() throws Exception {
        ActivityController<ReaderActivity> controller = start("999999");
        NovelReaderPresenter presenter = (NovelReaderPresenter) controller.get().presenter;
        assertTrue("off shelf", waitFor(() -> presenter.bookOffShelf));
        assertTrue(new ArrayList<>(StubServer.start().log).stream().anyMatch(l -> l.endsWith("/book/detail.do")));
        presenter.showMenu();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, presenter.menuView);
        controller.pause().stop().destroy();
    }

    /** Leaving after a short look shows the exit ad (the init answer's position, the ad stand-in's ad), whose Exit leaves; leaving after 20 s of reading asks to add the book, and adding puts it on the shelf. */
    @Test
    @SuppressWarnings("unchecked")
    public void leavingAfterLongReadingOffersTheShelfAndAddsTheBook() throws Exception {
        StubServer.start();
        // The app's start-up config task: the init answer names the exit ad's position.
        com.vivo.vreader.novel.utils.NovelConfigTask.INSTANCE.run();
        assertTrue("exit ad config", waitFor(() -> !com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs.readerConfigPref
                .getString("key_exit_reader_ad_config", "").isEmpty()));
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        open(controller);
        NovelReaderPresenter quick = (NovelReaderPresenter) controller[0].get().presenter;
        quick.exitReader();
        assertTrue("exit ad shown", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog exitAd = ShadowAlertDialog.getLatestAlertDialog();
        TextView adTitle = exitAd.findViewById(com.vivo.vreader.R.id.adv_title);
        assertNotNull("the ad's card, not the welfare card", adTitle);
        assertEquals("Night-reading lamp: warm light that spares your eyes", adTitle.getText().toString());
        assertFalse(controller[0].get().isFinishing());
        // Its Exit leaves the reader.
        exitAd.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("exit leaves", waitFor(() -> controller[0].get().isFinishing()));
        controller[0].pause().stop().destroy();

        open(controller);
        NovelReaderPresenter presenter = (NovelReaderPresenter) controller[0].get().presenter;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(controller[0].get().getUsedTime() >= 20_000L);
        presenter.exitReader();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("add-to-shelf prompt", ask);
        assertTrue(ask.isShowing());
        assertFalse(controller[0].get().isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("added", waitFor(() -> presenter.isAddedToShelf));
        assertNotNull(BookshelfModel.getInstance().findBookByIdAndType("100001", 0));
        assertTrue(waitFor(() -> controller[0].get().isFinishing()));
        controller[0].pause().stop().destroy();
    }

    /** The menu's download button, confirmed, puts the book on the shelf and downloads its chapters for offline reading. */
    @Test
    @SuppressWarnings("unchecked")
    public void downloadingFromTheMenuShelvesTheBookAndStoresItsChapters() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        open(controller);
        NovelReaderPresenter presenter = (NovelReaderPresenter) controller[0].get().presenter;
        assertTrue("catalogue loaded", waitFor(() -> presenter.dirItems != null));
        ReaderMenuView menu = openMenu(controller[0]);
        assertFalse(presenter.isAddedToShelf);

        menu.topMenuView.downloadText.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("download prompt", confirm);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue("added to shelf", waitFor(() -> presenter.isAddedToShelf));
        assertNotNull(BookshelfModel.getInstance().findBookByIdAndType("100001", 0));
        assertTrue("chapters stored", waitFor(() -> !DownloadDbManager.getInstance().queryChapters("100001").isEmpty()));
        assertTrue(new ArrayList<>(StubServer.start().log).stream().anyMatch(l -> l.endsWith("/book/download/chapter/batch.do")));
        controller[0].pause().stop().destroy();
    }

    /** The menu's book-detail entry opens the book's detail page for this book. */
    @Test
    @SuppressWarnings("unchecked")
    public void theDetailEntryOpensThisBooksDetailPage() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        // The row of menu type 2 ("watch detail") of the menu list.
        new ReaderMenuClickListener(menu.menuAdapter, 2).onClick(menu.menuList);
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(controller[0].get()).getNextStartedActivity();
        if (detail == null) {
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(detail);
        assertEquals(NovelCoverActivity.class.getName(), detail.getComponent().getClassName());
        NovelOpenParams params = detail.getParcelableExtra("bookshelf_extra");
        assertEquals("100001", params.shelfBook.bookId);
        assertEquals("7", params.novelJumpPage);
        controller[0].pause().stop().destroy();
    }

    /** The menu's table of contents lists the catalogue, its sort button reverses the list, and a picked chapter opens. */
    @Test
    @SuppressWarnings("unchecked")
    public void theTableOfContentsReversesAndOpensAPickedChapter() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        NovelReaderPresenter presenter = (NovelReaderPresenter) controller[0].get().presenter;
        assertTrue("catalogue loaded", waitFor(() -> presenter.dirItems != null));
        openMenu(controller[0]).directoryText.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NovelDirectoryView directory = ((BaseDirectoryPresenter) presenter.directoryPresenter).view;
        DirectoryAdapter rows = directory.listController.adapter;
        assertTrue("chapters listed", waitFor(() -> rows.getCount() == 5));
        assertEquals(1, rows.items.get(0).getOrder());

        directory.sortTextView.performClick();
        assertEquals(5, rows.items.get(0).getOrder());
        directory.sortTextView.performClick();
        assertEquals(1, rows.items.get(0).getOrder());

        rows.getView(2, null, directory.listController.listView).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("chapter 3 shown", waitFor(() -> showsText(pages.currentPage, 3)));
        controller[0].pause().stop().destroy();
    }

    /**
     * A book opened over an open reader: its details come after the reader's bind, and their bind loads its chapter;
     * opened again, its details come from memory, before the bind. Either way one open asks for chapter 1 once (its
     * answer held until the reader has its details and their bind: two requests out at once broke the reader).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aReaderAsksForItsChapterOnceWhetherItsBookDetailsComeAfterOrBeforeItsBind() throws Exception {
        StubServer server = StubServer.start();
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        java.util.Map<String, StubServer.Handler> routes = (java.util.Map<String, StubServer.Handler>) field.get(server);
        StubServer.Handler detail = routes.get("novel-api.example/book/detail.do");
        StubServer.Handler content = routes.get("novel-api.example/book/chapter/content.do");
        try {
            com.vivo.vreader.novel.reader.model.StoreBookModel.bookCache.remove("100002");
            for (int open = 0; open < 2; open++) {
                java.util.concurrent.CountDownLatch bound = new java.util.concurrent.CountDownLatch(1 - open);
                java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
                java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
                server.route("novel-api.example", "/book/detail.do", r -> {
                    bound.await(15, java.util.concurrent.TimeUnit.SECONDS);
                    return detail.handle(r);
                });
                server.route("novel-api.example", "/book/chapter/content.do", r -> {
                    if ("100002".equals(r.param("bookId", null)) && r.intParam("order", 0) == 1) {
                        asked.incrementAndGet();
                        held.await(15, java.util.concurrent.TimeUnit.SECONDS);
                    }
                    return content.handle(r);
                });
                com.vivo.vreader.novel.reader.model.cache.BookMemoryCacheManager.getInstance().entries.clear();
                ActivityController<ReaderActivity> controller = start("100002");
                NovelReaderPresenter reader = (NovelReaderPresenter) controller.get().presenter;
                ReaderEventHub pages = (ReaderEventHub) reader.contentPresenter;
                bound.countDown();
                assertTrue("details and their bind", waitFor(() -> reader.bookInfoLoaded && asked.get() > 0));
                held.countDown();
                assertTrue("chapter 1 shown", waitFor(() -> showsText(pages.currentPage, 1)));
                assertEquals("100002", pages.currentPage.chapter.bookId);
                assertEquals("requests for chapter 1", 1, asked.get());
                controller.pause().stop().destroy();
            }
        } finally {
            server.route("novel-api.example", "/book/detail.do", detail);
            server.route("novel-api.example", "/book/chapter/content.do", content);
        }
    }

    /** A shelf book reopens at its saved place with that place's lines, though its chapter is bound before the page has its size. */
    @Test
    public void aShelfBookReopensAtItsSavedPlaceWithItsLines() throws Exception {
        StubServer.start();
        for (int type : new int[] {0, 3}) {
            ShelfBook shelved = BookshelfModel.getInstance().findBookByIdAndType("100001", type);
            if (shelved != null) {
                BookshelfModel.getInstance().deleteBooks(java.util.Collections.singleton(shelved.rowId));
            }
        }
        BookshelfModel.getInstance().deleteBookRecordNotInBookshelf("100001");
        ShelfBook lamp = new ShelfBook();
        lamp.bookId = "100001";
        lamp.title = "The Lamp on Gull Rock";
        lamp.cover = "https://img.bookapp.example/stub/cover/100001.png";
        lamp.pageOffset = "{\"book_id\":\"100001\",\"chapter_order\":2,\"word_offset\":0}";
        BookshelfModel.getInstance().addBook(lamp);
        Application app = RuntimeEnvironment.getApplication();
        ChapterInfo.ChapterInfoBuilder info = new ChapterInfo.ChapterInfoBuilder();
        info.bookId = "100001";
        info.chapterOrder = 0; // as the shelf opens it
        info.skipAnnounceAd = true;
        assertTrue(ReaderActivity.startReader(app, info.build()));
        // The page is laid out only once the chapter is bound, as when the catalogue comes first.
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume();
        ReaderEventHub pages = (ReaderEventHub) ((NovelReaderPresenter) controller.get().presenter).contentPresenter;
        assertTrue("chapter bound", waitFor(() -> ((com.vivo.vreader.novel.reader.presenter.ReaderPageOrderBasePresenter) pages).getPageFactory() != null));
        Thread.sleep(1000);
        controller.visible();
        assertTrue("chapter 2 shown with its lines", waitFor(() -> showsText(pages.currentPage, 2)));
        assertTrue(text(pages.currentPage).startsWith("The keeper's log lay open"));
        controller.pause().stop().destroy();
    }

    /** After a background is picked in the menu, the reader still follows the book read aloud into the next chapter. */
    @Test
    @SuppressWarnings("unchecked")
    public void afterAPickedBackgroundTheReaderStillFollowsListeningIntoAnotherChapter() throws Exception {
        ActivityController<ReaderActivity>[] controller = new ActivityController[1];
        ReaderEventHub pages = open(controller);
        ReaderMenuView menu = openMenu(controller[0]);
        // A swatch, then the default one again.
        menu.readModeBgImages[3].performClick();
        menu.readModeBgImages[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each paragraph is read in half a second (the shadow player decodes nothing).
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(500, 0));
        // The page is looked at as each paragraph is read: the clock can move several paragraphs in one step.
        boolean[] followed = new boolean[1];
        DeclaimListener<ListenChapterInfo> watch = new DeclaimListener<ListenChapterInfo>() {
            @Override
            public void onPlayStart(ListenChapterInfo item, int index) {}

            @Override
            public void onPlayPause(ListenChapterInfo item, int index) {
                followed[0] |= showsText(pages.currentPage, 2);
            }

            @Override
            public void onPlayStop(ListenChapterInfo item, int state) {}
        };
        com.vivo.vreader.novel.listen.manager.ListenManager.getInstance().addDeclaimListener(watch);
        try {
            menu.listenBookLayout.performClick();
            assertTrue("the reader follows the listening into chapter 2", waitFor(() -> followed[0], 60000));
        } finally {
            com.vivo.vreader.novel.listen.manager.ListenManager.getInstance().removeDeclaimListener(watch);
            com.vivo.vreader.novel.listen.manager.ListenManager.getInstance().stop();
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller[0].pause().stop().destroy();
    }
}
