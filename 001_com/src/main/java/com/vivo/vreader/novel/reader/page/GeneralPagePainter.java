/*
 * Splits a chapter's text into pages and paints those pages onto bitmaps for a novel reader. The
 * constructor turns reader settings into margins, colors, text sizes, spacings, typefaces and
 * paints. generatePages reads these fields to break content into TextPage objects of title and
 * body lines, reserving room for ads and the bottom ad bar. drawPage fills the background bitmap
 * with the header title, battery, clock, progress and the gold and listen badges, then initPage
 * draws each character onto the content bitmap and records each line's top y in TextLine.height.
 * The size, spacing, font and theme setters only change shared fields; existing pages keep their
 * old breaks until generatePages runs again.
 */
package com.vivo.vreader.novel.reader.page;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.TimeSource;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.ArticleTailConfigHelper;
import com.vivo.vreader.novel.ad.activation.TaskBean;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.marginconfig.CompactMarginConfig;
import com.vivo.vreader.novel.reader.page.marginconfig.DefaultMarginConfig;
import com.vivo.vreader.novel.reader.page.marginconfig.MarginConfig;
import com.vivo.vreader.novel.reader.presenter.ReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.BottomAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderBottomAdPresenter;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.utils.AdHeightCalculator;
import com.vivo.vreader.novel.reader.utils.ReaderTopViewManager;
import com.vivo.vreader.novel.reader.widget.ReaderMenuView;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.vote.BookVoteModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class GeneralPagePainter implements PageRenderer, PageLayer {
    private static final String TAG = "NOVEL_GeneralPagePainter";
    /**
     * Filled by initPaints from a throwaway paint that has textSize and no typeface. generatePages
     * uses bottom − top as a body line's height, and initPage adds bottom − top − descent to a
     * line's top to get its baseline.
     */
    public Paint.FontMetrics textFontMetrics; // 常规画笔字体属性
    /**
     * Also filled by initPaints, from a bold default-typeface paint at textSizeLarge, so title
     * metrics do not follow a custom font file.
     */
    public Paint.FontMetrics fontMetricsSmall; // 标题画笔字体属性
    // 是否已通知首页绘制
    public boolean firstPageDrawn;
    /**
     * Notified once from initPage. isAdShown and setNoAdMode cast this listener to
     * ReaderPresenter, so those calls throw ClassCastException if it is any other type.
     */
    public FirstPageListener pageAdapter;
    /**
     * When true, generatePages reserves no height for the bottom ad bar and isAdShown returns
     * false.
     */
    public boolean noAdMode;
    /**
     * Read by getTopOffset. Only when scrollTurn is off does it add a 23dp offset, which raises
     * the height a line needs in order to fit.
     */
    public boolean hasTopOffset;
    // 本地书是否按字符宽度排版（由本地阅读器设置）
    public boolean showChWidth;
    public int textSizeLarge; // 标题字体大小
    public int textSize; // 字体大小
    public int lineSpacingLarge; // 标题行间距
    public int lineSpacing; // 行间距
    public int paragraphSpacingLarge; // 标题段间距
    public int paragraphSpacing; // 段落间距
    /**
     * pageWidth and pageHeight start at 0 and are set by setPageSize, which ignores non-positive
     * values. Every visible height in generatePages and initPage is derived from them.
     */
    public int pageWidth;
    public int pageHeight;
    /**
     * 缓存的key
     */
    public String cachedKey;
    /**
     * loadTypeface loads both typefaces from the same font file, and both stay null when no file
     * is chosen or the file is missing. typefaceDefault goes to the title paint and typefaceCustom
     * to the body paint.
     */
    public Typeface typefaceDefault;
    public Typeface typefaceCustom;
    public Paint bitmapPaint = new Paint();
    // 时间格式
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Highlight range set by onLayoutChanged; -1 means nothing is highlighted. initPage highlights
     * body lines of the chapter with this order whose paragraph index (TextLine.wordCount) lies in
     * [highlightStart, highlightEnd]. Title lines are highlighted only when highlightStart is 0.
     */
    public int highlightChapterOrder = -1;
    public int highlightStart = -1;
    public int highlightEnd = -1;
    /**
     * Supplies book type, book name, night mode, ad-free and bookshelf state. Several calls
     * dereference it without a null check, so it must be non-null.
     */
    public ReaderMenuView.BookshelfClient menuListener;
    // 场景信息
    public final int scene;
    // 配置信息
    public MarginConfig marginConfig;
    public int textColor; // 字体颜色
    public int titleColor; // 标题颜色
    public int backgroundColor; // 背景颜色
    public int highlightColor; // 高亮背景颜色
    /**
     * Line spacing multiplier. applyTextSize multiplies textSize and textSizeLarge by it, so it
     * must be set before applyTextSize runs.
     */
    public float fontScale; // 间距倍数
    public PageMode pageMode;
    /**
     * Height of the add-to-bookshelf tip. generatePages reserves this height plus 16dp on the last
     * page, and initPage advances y by it below the tip.
     */
    public float bookshelfTipsHeight;
    public Paint titlePaint; // 标题画笔
    public Paint textPaint; // 字体画笔
    public Paint headerPaint; // 头部画笔
    public Paint.FontMetrics headerFontMetrics; // 头部画笔属性
    public Paint backgroundPaint; // 背景画笔
    public Paint highlightPaint; // 高亮画笔
    /**
     * These three fields are typed as interfaces but are cast to PageHeaderPainter,
     * ChapterGoldDownloadPainter and ListenBookPainter throughout. Assigning another
     * implementation would make those casts throw ClassCastException.
     */
    public PageListener headerPainter;
    public PageElement goldDownloadPainter;
    public PageDecor listenBookPainter;
    /**
     * Add-to-bookshelf tip texts parsed in the constructor; generatePages picks one per chapter
     * using chapter.randomSeed. The list is empty when the preference is missing; on a parse error
     * it keeps the entries read before the error.
     */
    public List<String> bookshelfTips;
    // 底部广告条高度
    public final int bottomAdHeight;

    /**
     * Reads every setting once. It picks the margin layout by scroll-turn, takes colors from the
     * night palette or the chosen background, then sets size, spacing and font, and finally builds
     * the paints that depend on them. setListener, setTextSize, setOffset and setTextFont later
     * update the same fields.
     */
    public GeneralPagePainter(ReaderMenuView.BookshelfClient listener, int scene) {
        // 保存参数
        menuListener = listener;
        this.scene = scene;
        // 页面布局
        if (ReaderSettings.getInstance().scrollTurn) {
            // The margin layout is fixed at construction, and a later change to scrollTurn does
            // not swap it. getTopOffset, however, reads scrollTurn on each call.
            marginConfig = CompactMarginConfig.InstanceHolder.instance;
        } else {
            marginConfig = DefaultMarginConfig.InstanceHolder.instance;
        }
        // 颜色
        ReaderTheme skin;
        if (SkinState.isNightMode()) {
            // Night mode overrides the user's chosen background style.
            skin = ReaderConstants.NIGHT_MODE_COLOR;
        } else {
            skin = ReaderSettings.getInstance().getBackgroundStyle();
        }
        // Title and body share one color taken from the theme.
        titleColor = textColor = AdSdkUtils.getCoreContext().getResources().
                getColor(skin.textColor);
        backgroundColor = AdSdkUtils.getCoreContext().getResources().
                getColor(skin.backgroundColor);
        highlightColor = AdSdkUtils.getCoreContext().getResources().
                getColor(skin.highlightColor);
        // 文字大小，间距，字体
        fontScale = ReaderSettings.getInstance().getLineSpace();
        // fontScale, assigned just above, must be set before this call because applyTextSize
        // derives every spacing from it.
        applyTextSize(ReaderSettings.getInstance().getTextSizePixels());
        // loadTypeface also resets the stored font selection index to 0 when the path is null or
        // the file is missing.
        loadTypeface(ReaderSettings.getInstance().getFontSelectPath());
        // 阅读模式
        pageMode = ReaderSettings.getInstance().getPageMode();
        bookshelfTipsHeight = AdSdkUtils.getCoreContext().getResources().
                getDimension(R.dimen.module_novel_reader_add_bookshelf_tips_height);
        // 画笔
        titlePaint = new TextPaint();
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(textSizeLarge);
        titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // typefaceDefault is null when no font file is loaded; setting a null typeface makes the
        // paint fall back to the platform default.
        titlePaint.setTypeface(typefaceDefault);
        titlePaint.setFakeBoldText(true);
        titlePaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // The body paint keeps its default typeface unless a font file was loaded.
        if (typefaceCustom != null) {
            textPaint.setTypeface(typefaceCustom);
        }
        textPaint.setAntiAlias(true);
        // Runs after textSize and textSizeLarge are set, because the metrics it builds are read by
        // generatePages and initPage for line heights and baselines.
        initPaints();

        headerPaint = new Paint();
        headerPaint.setColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_header_text_color));
        headerPaint.setTextAlign(Paint.Align.LEFT);
        headerPaint.setTextSize(NovelReaderUtils.dpToPx(12));
        headerPaint.setAntiAlias(true);
        headerPaint.setSubpixelText(true);
        headerFontMetrics = headerPaint.getFontMetrics();
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        highlightPaint = new Paint();
        highlightPaint.setColor(highlightColor);
        PageHeaderPainter pageHeaderPainter = new PageHeaderPainter();
        headerPainter = pageHeaderPainter;
        // pageWidthOffset carries the background color; drawHeaderAndFooter paints it over the
        // reused battery bitmap before redrawing the battery.
        pageHeaderPainter.pageWidthOffset = backgroundColor;
        // 小金币绘制器
        ChapterGoldDownloadPainter goldPainter = new ChapterGoldDownloadPainter(scene);
        goldDownloadPainter = goldPainter;
        // Each badge painter keeps its own copy of the background color to clear its bitmap, so
        // setListener must update every one of them on a theme change.
        goldPainter.backgroundColor = backgroundColor;
        // 听书图标绘制器
        ListenBookPainter listenPainter = new ListenBookPainter();
        listenBookPainter = listenPainter;
        listenPainter.backgroundColor = backgroundColor;
        // 初始化提示语
        String tempList = ReaderConfigPrefs.readerConfigPref.getString("key_add_bookshelf_tip_list", "");
        bookshelfTips = new ArrayList<>();
        if (!TextUtils.isEmpty(tempList)) {
            try {
                JSONArray jsonArray = new JSONArray(tempList);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-string element throws ClassCastException, which the catch below logs;
                    // entries added before the failure are kept.
                    bookshelfTips.add((String) jsonArray.get(i));
                }
            } catch (Exception e) {
                VivoLog.warn(TAG, "initCloudConfig error", e);
            }
        }
        // Bottom ad bar height in pixels. It is subtracted from the paged layout and used to lift
        // the footer when the bar is shown.
        bottomAdHeight = SkinHelper.getDimensionPixelSize(R.dimen.reader_bottom_ad_height);
    }

    /**
     * Applies a theme: recomputes the three colors, pushes them into the local paints and the
     * header, gold and listen painters, and refreshes the skin-dependent badge colors. A null
     * theme is ignored, and the new colors appear on the next drawPage.
     */
    @Override
    public void setListener(ReaderTheme skin) {
        if (skin == null) {
            return;
        }
        // 颜色
        titleColor = textColor = AdSdkUtils.getCoreContext().getResources().
                getColor(skin.textColor);
        backgroundColor = AdSdkUtils.getCoreContext().getResources().
                getColor(skin.backgroundColor);
        highlightColor = AdSdkUtils.getCoreContext().getResources().
                getColor(skin.highlightColor);
        textPaint.setColor(textColor);
        titlePaint.setColor(titleColor);
        backgroundPaint.setColor(backgroundColor);
        highlightPaint.setColor(highlightColor);
        // Both the battery bitmap's clear color and its stroke color are refreshed, so the battery
        // matches the new background.
        PageHeaderPainter pageHeaderPainter = (PageHeaderPainter) headerPainter;
        pageHeaderPainter.pageWidthOffset = backgroundColor;
        pageHeaderPainter.headerPaint.setColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_header_text_color));
        ChapterGoldDownloadPainter goldPainter = (ChapterGoldDownloadPainter) goldDownloadPainter;
        goldPainter.backgroundColor = backgroundColor;
        goldPainter.refreshSkin();
        ListenBookPainter listenPainter = (ListenBookPainter) listenBookPainter;
        listenPainter.backgroundColor = backgroundColor;
        listenPainter.fillColor = NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_gold_bg_color);
        int listenTextColor = listenPainter.textColor =
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_gold_text_color);
        // The listen icon is tinted with the same color as its label.
        listenPainter.listenIcon.setTint(listenTextColor);
        headerPaint.setColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_header_text_color));
    }

    /**
     * Only stores the mode. generatePages and initPage read this field, but initPage uses its own
     * mode argument to decide background clearing and the starting y.
     */
    @Override
    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Stamps the gold painter's lastShowTime with the current uptime, so setBackground keeps the
     * gold badge hidden for the next 60 seconds.
     */
    @Override
    public void clearPage() {
        ((ChapterGoldDownloadPainter) goldDownloadPainter).lastShowTime = SystemClock.elapsedRealtime();
    }

    /**
     * Returns a height in pixels, not a count: page height minus header height and bottom margin.
     * For example, 2000 − 150 − 100 = 1750.
     */
    @Override
    public int getPageCount() {
        return pageHeight - marginConfig.getHeaderHeight() - marginConfig.getBottomMargin();
    }

    /**
     * Maps a content y to a paragraph index (TextLine.wordCount). Title lines are checked first,
     * and the first one whose recorded top is at or below contentY wins. Otherwise the first body
     * line that starts a paragraph and lies at or below contentY wins. Returns -1 for a null page
     * or no match. The heights come from initPage, so the page must have been drawn first.
     */
    @Override
    public int getCharOffset(TextPage textPage, int contentY) {
        if (textPage == null) {
            return -1;
        }
        List<TextLine> titleLines = textPage.titleLines;
        List<TextLine> textLines = textPage.textLines;
        if (!CommonUtils.isListEmpty(titleLines)) {
            for (TextLine t : titleLines) {
                if (t.height >= contentY) {
                    return t.wordCount;
                }
            }
        }
        if (!CommonUtils.isListEmpty(textLines)) {
            for (TextLine t : textLines) {
                if (t.height >= contentY && t.isFirstLine) {
                    return t.wordCount;
                }
            }
        }
        return -1;
    }

    /**
     * Stores the highlight range without redrawing; it appears on the next initPage.
     */
    @Override
    public void onLayoutChanged(int order, int start, int end) {
        highlightChapterOrder = order;
        highlightStart = start;
        highlightEnd = end;
    }

    /**
     * Reports true while the gold badge is showing.
     */
    @Override
    public boolean isAnimating() {
        return ((ChapterGoldDownloadPainter) goldDownloadPainter).isShowing;
    }

    /**
     * Draws the chrome onto background and, unless firstRefresh is set, the text onto canvas. With
     * firstRefresh it repaints only the header strip and, outside scroll mode, the bottom-margin
     * band above any ad bar. The rest of the background is left as it was, and initPage is
     * skipped.
     */
    @Override
    public void drawPage(Bitmap canvas, Bitmap background, TextPage textPage, boolean firstRefresh,
                         PageMode mode, int pageCount, int pageIndex, boolean launchGold, boolean showNoticeTips) {
        Canvas bCanvas = new Canvas(background);
        // 绘制背景
        if (!firstRefresh) {
            backgroundPaint.setColor(backgroundColor);
            bCanvas.drawRect(0, 0, background.getWidth(), background.getHeight(), backgroundPaint);
        } else {
            backgroundPaint.setColor(backgroundColor);
            bCanvas.drawRect(0, 0, background.getWidth(), marginConfig.getHeaderHeight(), backgroundPaint);
            if (pageMode != PageMode.SCROLL) {
                int adHeightFinal = isAdShown(textPage) ? bottomAdHeight : 0;
                // Example: background height 2000, a shown 150px ad bar and a bottom margin of 100
                // give bottom 1850, so the band 1750–1850 is repainted.
                int bottom = background.getHeight() - adHeightFinal;
                bCanvas.drawRect(0, bottom - marginConfig.getBottomMargin(),
                        background.getWidth(), bottom, backgroundPaint);
            }
        }
        if (textPage != null) {
            PageType pageType = textPage.pageType;
            // Announcement pages never get header, footer or badges; intro pages get them only
            // when launchGold is set.
            if (pageType != PageType.PAGE_ANNOUNCEMENT
                    && (pageType != PageType.PAGE_INTRO || launchGold)) {
                boolean isVisible;
                // The listen badge is shown only for book type 1 and only when the book is not
                // ad-free. On an intro page it also needs launchGold, and on any other page it
                // needs showNoticeTips.
                if (menuListener.getBookType() == 1) {
                    PageType currentType = textPage.pageType;
                    isVisible = (currentType == PageType.PAGE_INTRO && launchGold
                            || currentType != PageType.PAGE_ANNOUNCEMENT && currentType != PageType.PAGE_INTRO
                            && showNoticeTips) && !menuListener.isAdFree();
                } else {
                    isVisible = false;
                }
                drawHeaderAndFooter(background, pageCount, pageIndex, isVisible, textPage);
                ReaderTopViewManager.getInstance().setVerticalViewVisibility(0);
            } else {
                ((ChapterGoldDownloadPainter) goldDownloadPainter).setShowing(false);
                ((ListenBookPainter) listenBookPainter).isVisible = false;
                // Both badges are turned off on this branch, and the vertical view gets 8 instead
                // of the 0 passed on the other branch.
                ReaderTopViewManager.getInstance().setVerticalViewVisibility(8);
            }
            // 绘制头部标题
            String title;
            // The header title is the page title. Failing that it is the book name, but only
            // outside night mode; otherwise no header text is drawn.
            if (!TextUtils.isEmpty(textPage.title)) {
                title = textPage.title;
            } else if (!menuListener.isNightMode() && !TextUtils.isEmpty(menuListener.getBookName())) {
                title = menuListener.getBookName();
            } else {
                title = null;
            }
            if (!TextUtils.isEmpty(title)) {
                // y sits the text size plus 17dp above the header's bottom edge. baseY then adds
                // bottom − top − descent to move from the line top to the baseline.
                float y = marginConfig.getHeaderHeight() - headerPaint.getTextSize()
                        - NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 17.0F);
                float baseY = y + headerFontMetrics.bottom - headerFontMetrics.top - headerFontMetrics.descent;
                float startX = marginConfig.getLeftMargin();
                // endX is the width passed to breakText, not an x position. It is the page width
                // minus both margins and the width of "...", so an ellipsis still fits after
                // truncation.
                float endX = background.getWidth() - startX - marginConfig.getRightMargin()
                        - headerPaint.measureText("...");
                // 为右侧入口留出空间
                ChapterGoldDownloadPainter goldPainter = (ChapterGoldDownloadPainter) goldDownloadPainter;
                // Width is given up to whichever right-side entry is in the header: the gold
                // badge, otherwise the new coin view, whose width depends on login state. The
                // listen badge then takes its own width plus 10dp.
                if (goldPainter.isShowing) {
                    endX -= goldPainter.bitmapWidth;
                } else if (ReaderTopViewManager.getInstance().isGoldSlideVisible(scene,
                        menuListener != null && menuListener.getChapterSize() == 13)) {
                    endX -= CashTaskManager.getInstance().isLoggedIn()
                            ? SkinHelper.getDimensionPixelSize(R.dimen.novel_new_coin_view_login_width)
                            : SkinHelper.getDimensionPixelSize(R.dimen.novel_new_coin_view_no_login_width);
                }
                ListenBookPainter listenPainter = (ListenBookPainter) listenBookPainter;
                if (listenPainter.isVisible) {
                    endX -= NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 10.0F) + listenPainter.bitmapWidth;
                }
                // breakText returns how many leading characters fit. For example, if 20 characters
                // of a 30-character title fit, the first 20 are drawn followed by "...".
                int lineCodeEnd = headerPaint.breakText(title, true, endX, null);
                bCanvas.drawText(title != null && lineCodeEnd < title.length()
                        ? title.substring(0, lineCodeEnd) + "..." : title, startX, baseY, headerPaint);
            }
        } else {
            // Without a page only the footer is drawn, with no listen badge, and
            // drawHeaderAndFooter then hides both badges.
            drawHeaderAndFooter(background, pageCount, pageIndex, false, null);
        }
        // A first refresh leaves the content bitmap untouched.
        if (!firstRefresh) {
            initPage(canvas, textPage, mode);
        }
    }

    /**
     * Returns the recorded top y of the first line whose paragraph index equals lineNumber,
     * searching title lines before body lines, or 0 when none matches. All lines of a paragraph
     * share that index, so the result is the paragraph's first line. textPage must not be null,
     * and the heights are only set once initPage has drawn the page.
     */
    @Override
    public float getLineHeight(TextPage textPage, int lineNumber) {
        if (!CommonUtils.isListEmpty(textPage.titleLines)) {
            for (TextLine t : textPage.titleLines) {
                if (t.wordCount == lineNumber) {
                    return t.height;
                }
            }
        }
        if (!CommonUtils.isListEmpty(textPage.textLines)) {
            for (TextLine t : textPage.textLines) {
                if (t.wordCount == lineNumber) {
                    return t.height;
                }
            }
        }
        return 0;
    }

    /**
     * 绘制header与footer
     */
    public final void drawHeaderAndFooter(Bitmap bitmap, int pageCount, int pageIndex, boolean showListen,
                                          TextPage textPage) {
        // Paints the footer (battery, clock, progress, and either the ad-free countdown or the
        // book name), then decides the gold badge and draws the listen badge into the header. The
        // footer is skipped in scroll mode and for a page still waiting for an ad with no body
        // lines, but the badges are handled even then.
        Canvas bCanvas = new Canvas(bitmap);
        if (pageMode != PageMode.SCROLL && (textPage == null || !textPage.isAdPending()
                || !CommonUtils.isListEmpty(textPage.textLines))) {
            // When the bottom ad bar is shown, every footer item is lifted by bottomAdHeight so it
            // sits above the bar.
            boolean showAd = isAdShown(textPage);
            String cTime = timeFormat.format(new Date(System.currentTimeMillis()));
            PageHeaderPainter batteryPainter = (PageHeaderPainter) headerPainter;
            // The battery is right-aligned and centred in the bottom margin. For example, height
            // 2000, margin 100 and a 40px-tall battery give bottomTop 1900 and batteryY 1930, or
            // 1780 with a 150px ad bar.
            int x = bitmap.getWidth() - marginConfig.getRightMargin() - batteryPainter.bitmapWidth;
            int bottomTop = bitmap.getHeight() - marginConfig.getBottomMargin();
            int batteryY = (marginConfig.getBottomMargin() - batteryPainter.bitmapHeight) / 2 + bottomTop;
            int y = showAd ? batteryY - bottomAdHeight : batteryY;
            // 绘制电量
            Canvas batteryCanvas = new Canvas(batteryPainter.headerBitmap);
            batteryPainter.headerPaint.setColor(batteryPainter.pageWidthOffset);
            batteryCanvas.drawRect(0.0F, 0.0F, batteryPainter.bitmapWidth, batteryPainter.bitmapHeight,
                    batteryPainter.headerPaint);
            batteryPainter.headerPaint.setColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_header_text_color));
            int batteryWidth = batteryPainter.bitmapWidth;
            float headRight = batteryWidth;
            // The nub on the battery's right edge is leftMargin wide and titleSpacing tall,
            // centred vertically. Its two arc rects have zero height and sit on its top and bottom
            // edges.
            float headLeft = batteryWidth - batteryPainter.leftMargin;
            float headTop = (batteryPainter.bitmapHeight - batteryPainter.titleSpacing) / 2.0F;
            float headBottom = batteryPainter.titleSpacing + headTop;
            RectF headTopRect = new RectF(headRight, headTop, headLeft, headTop);
            RectF headRect = new RectF(headRight, headTop, headLeft, headBottom);
            RectF headBottomRect = new RectF(headRight, headBottom, headLeft, headBottom);
            batteryPainter.headerPaint.setStyle(Paint.Style.FILL);
            int strokeWidth = batteryPainter.headerPadding;
            float bodyStart = strokeWidth;
            float bodyRight = batteryPainter.textSize + strokeWidth;
            float bodyBottom = batteryPainter.bottomPadding;
            // The body outline is a stroked round rect inset by the stroke width, textSize +
            // stroke wide and bottomPadding tall, with a corner radius of twice the stroke.
            RectF bodyRect = new RectF(bodyStart, bodyStart, bodyRight, bodyBottom);
            batteryPainter.headerPaint.setStyle(Paint.Style.STROKE);
            batteryPainter.headerPaint.setStrokeWidth(batteryPainter.headerPadding);
            float radius = batteryPainter.headerPadding * 2;
            batteryCanvas.drawRoundRect(bodyRect, radius, radius, batteryPainter.headerPaint);
            int stroke = batteryPainter.headerPadding;
            int padding = batteryPainter.topPadding;
            float levelLeft = stroke + padding + padding;
            float levelMax = batteryPainter.bitmapWidth - batteryPainter.leftMargin - batteryPainter.rightMargin
                    - stroke - padding - padding;
            float strokeF = stroke;
            float paddingF = padding;
            // The fill runs from levelLeft toward levelMax in proportion to the battery percentage
            // stored in pageHeightOffset. For example, levelLeft 10, levelMax 60 and level 50 give
            // 10 − (10 − 60) × 0.5 = 35.
            float levelRight = levelLeft - (levelLeft - levelMax) * batteryPainter.pageHeightOffset / 100.0F;
            RectF levelRect = new RectF(levelLeft, bodyStart + strokeF + paddingF, levelRight,
                    bodyBottom - strokeF - paddingF);
            batteryPainter.headerPaint.setStyle(Paint.Style.FILL);
            batteryCanvas.drawRect(levelRect, batteryPainter.headerPaint);
            batteryCanvas.drawRect(headRect, batteryPainter.headerPaint);
            batteryCanvas.drawArc(headTopRect, 180.0F, -270.0F, true, batteryPainter.headerPaint);
            batteryCanvas.drawArc(headBottomRect, 180.0F, 270.0F, true, batteryPainter.headerPaint);
            // The finished battery bitmap is copied onto the page at the footer position.
            bCanvas.drawBitmap(batteryPainter.headerBitmap, x, y, bitmapPaint);
            // 开始绘制时间
            headerPaint.setTextSize(NovelReaderUtils.dpToPx(12));
            // Centres the text vertically in the bottom margin. For example, height 2000, margin
            // 100, ascent −30 and descent 8 give a text height of 38, so the baseline is 2000 − 31
            // − 8 = 1961.
            float timeY = bitmap.getHeight() - (marginConfig.getBottomMargin()
                    - (headerFontMetrics.descent - headerFontMetrics.ascent)) / 2.0F - headerFontMetrics.descent;
            if (showAd) {
                timeY -= bottomAdHeight;
            }
            // The clock ends 5dp to the left of the battery.
            bCanvas.drawText(cTime, x - NovelReaderUtils.dpToPx(5) - headerPaint.measureText(cTime), timeY, headerPaint);
            // 开始绘制进度
            if (menuListener.isChapterBarEnabled() && pageCount != 0) {
                // pageCount != 0 guards this division. Exact whole values use "0%" and others use
                // two decimals: page index 2 of 8 gives 0.375 → "37.50%", and index 3 of 4 gives
                // 1.0 → "100%".
                float mProgress = (pageIndex + 1) * 1.0F / pageCount;
                DecimalFormat df = mProgress % 1.0F == 0.0F ? new DecimalFormat("0%") : new DecimalFormat("0.00%");
                String progressText = df.format(mProgress);
                float progressY = bitmap.getHeight() - (marginConfig.getBottomMargin()
                        - (headerFontMetrics.descent - headerFontMetrics.ascent)) / 2.0F - headerFontMetrics.descent;
                if (showAd) {
                    progressY -= bottomAdHeight;
                }
                bCanvas.drawText(progressText, marginConfig.getLeftMargin(), progressY, headerPaint);
            }
            // With ads disabled in scene 1, the remaining ad-free time is shown centred in the
            // footer: the stored time minus now from TimeSource, clamped at 0. Above 5 minutes a
            // fixed text is shown; otherwise the whole minutes are rounded up, e.g. 90,000 ms →
            // 1.5 → 2. At 0 nothing is drawn.
            if (!ReaderAdUtils.adEnabled && scene == 1) {
                long rigLeftTime = BookshelfSp.SP.getLong("start_advertising_free_time", 0L)
                        - TimeSource.INSTANCE.now();
                if (rigLeftTime < 0L) {
                    rigLeftTime = 0L;
                }
                String leftText = null;
                if (rigLeftTime > 300000L) { // 大于5分钟取固定文案
                    leftText = SkinHelper.getString(R.string.novel_cash_rights_no_ad_effect);
                } else if (rigLeftTime > 0L) {
                    leftText = SkinHelper.getFormattedString(R.string.novel_cash_rights_no_ad_effect_left,
                            (int) Math.ceil(rigLeftTime / 60000.0));
                }
                if (leftText != null) {
                    float lFLen = headerPaint.measureText(leftText);
                    // Same vertical centring as the clock, recomputed from the paint's current
                    // font metrics.
                    float y2 = bitmap.getHeight()
                            - (marginConfig.getBottomMargin() - (headerPaint.getFontMetrics().descent
                            - headerPaint.getFontMetrics().ascent)) / 2.0F
                            - headerPaint.getFontMetrics().descent;
                    if (showAd) {
                        y2 -= bottomAdHeight;
                    }
                    bCanvas.drawText(leftText, (bitmap.getWidth() - lFLen) / 2.0F, y2, headerPaint);
                }
            } else if (menuListener.isFreeReading() && !TextUtils.isEmpty(menuListener.getBookName())) {
                // Otherwise, in free reading, the book name is shown centred. Names longer than 10
                // characters are cut to 9 characters plus "...", so a 12-character name shows its
                // first 9.
                String bookName = menuListener.getBookName();
                String leftText = SkinHelper.getFormattedString(R.string.novel_reader_bot_cur_book_name,
                        bookName.length() > 10 ? bookName.substring(0, 9) + "..." : bookName);
                float lFLen = headerPaint.measureText(leftText);
                float y2 = bitmap.getHeight()
                        - (marginConfig.getBottomMargin() - (headerPaint.getFontMetrics().descent
                        - headerPaint.getFontMetrics().ascent)) / 2.0F
                        - headerPaint.getFontMetrics().descent;
                if (showAd) {
                    y2 -= bottomAdHeight;
                }
                bCanvas.drawText(leftText, (bitmap.getWidth() - lFLen) / 2.0F, y2, headerPaint);
            }
        }
        ChapterGoldDownloadPainter goldPainter = (ChapterGoldDownloadPainter) goldDownloadPainter;
        ListenBookPainter listenPainter = (ListenBookPainter) listenBookPainter;
        // Without a page, both badges are hidden, the vertical view is disabled and nothing else
        // is drawn.
        if (textPage == null) {
            goldPainter.setShowing(false);
            listenPainter.isVisible = false;
            ReaderTopViewManager.getInstance().setVerticalViewEnabled(false);
            return;
        }
        // --------------------画小金币-----------------------------------------
        if (goldPainter.isShowing) {
            // Here setBackground only refreshes a gold badge that is already showing; if it
            // decides not to show, it clears isShowing itself.
            setBackground(bitmap);
        } else {
            goldPainter.setShowing(false);
        }
        if (!goldPainter.isShowing) {
            // The vertical view is enabled only while the gold badge is hidden, the gold-coin
            // setting is on and the scene is 1.
            ReaderTopViewManager.getInstance().setVerticalViewEnabled(
                    ReaderSettings.getInstance().isShowGoldCoinKey() && scene == 1);
        } else {
            ReaderTopViewManager.getInstance().setVerticalViewEnabled(false);
        }
        // --------------------画听书-----------------------------------------
        if (showListen) {
            // The listen badge is drawn into its own reused bitmap: cleared to the background,
            // clipped to a rounded rectangle and filled, then given its icon and label.
            Canvas canvas1 = new Canvas(listenPainter.bitmap);
            listenPainter.paint.setColor(listenPainter.backgroundColor);
            canvas1.drawRect(0.0F, 0.0F, listenPainter.bitmapWidth, listenPainter.bitmapHeight, listenPainter.paint);
            listenPainter.isVisible = true;
            RectF rectF = new RectF(0.0F, 0.0F, listenPainter.bitmapWidth, listenPainter.bitmapHeight);
            // 使用圆角遮罩和抗锯齿
            canvas1.save();
            // The draw filter turns on anti-aliasing and bitmap filtering for everything later
            // drawn on this canvas, smoothing the rounded edges.
            canvas1.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            listenPainter.path.reset();
            listenPainter.path.addRoundRect(rectF, listenPainter.cornerRadius, listenPainter.cornerRadius,
                    Path.Direction.CCW);
            canvas1.clipPath(listenPainter.path);
            listenPainter.paint.setColor(listenPainter.fillColor);
            listenPainter.paint.setStyle(Paint.Style.FILL);
            canvas1.drawRoundRect(rectF, listenPainter.cornerRadius, listenPainter.cornerRadius, listenPainter.paint);
            // 绘制图标
            int iconWidth = listenPainter.iconWidth;
            // The icon bounds use fixed pixel offsets (24, 9) and are not scaled by density.
            listenPainter.listenIcon.setBounds(24, 9, iconWidth + 24, iconWidth + 9);
            listenPainter.listenIcon.draw(canvas1);
            // 绘制文案
            String listenText = SkinHelper.getString(R.string.novel_basic_mode_listen_book);
            listenPainter.textPaint.setColor(listenPainter.textColor);
            float len = listenPainter.textPaint.measureText(listenText);
            float restWidth = listenPainter.bitmapWidth - len;
            float iconWidthF = listenPainter.iconWidth;
            Paint.FontMetrics fontMetrics = listenPainter.fontMetrics;
            // The label is centred in the width left after the icon, then shifted past the icon
            // plus 6px. For example, width 200, label 80 and icon 40 give (120 − 40) / 2 + 6 + 40
            // = 86.
            canvas1.drawText(listenText, (restWidth - iconWidthF) / 2.0F + 6.0F + iconWidthF,
                    fontMetrics.bottom + 8.0F - fontMetrics.top - fontMetrics.descent, listenPainter.textPaint);
            Bitmap listenBitmap = listenPainter.bitmap;
            if (listenBitmap != null) {
                boolean isShowNewCoinView = ReaderTopViewManager.getInstance().isGoldSlideVisible(scene,
                        menuListener != null && menuListener.getChapterSize() == 13);
                // The badge's x starts right-aligned. It then moves left by the gold badge width
                // plus 8dp and by the new coin view width plus 8dp when those show. Logged-out
                // users get it 10dp further right, and logged-in users 5dp further left.
                int listenTipsWidth = bitmap.getWidth() - marginConfig.getRightMargin() - listenPainter.bitmapWidth;
                if (goldPainter.isShowing) {
                    listenTipsWidth -= NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 8.0F) + goldPainter.bitmapWidth;
                }
                if (isShowNewCoinView) {
                    listenTipsWidth -= SkinHelper.getDimensionPixelSize(CashTaskManager.getInstance().isLoggedIn()
                            ? R.dimen.novel_new_coin_view_login_width
                            : R.dimen.novel_new_coin_view_no_login_width)
                            + NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 8.0F);
                }
                // y places the badge 22dp + 12dp above the header's bottom edge.
                int listenTipsHeight = marginConfig.getHeaderHeight() - NovelReaderUtils.dpToPx(22)
                        - NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 12.0F);
                bCanvas.drawBitmap(listenBitmap,
                        !CashTaskManager.getInstance().isLoggedIn()
                                ? NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 10.0F) + listenTipsWidth
                                : listenTipsWidth - NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 5.0F),
                        listenTipsHeight, bitmapPaint);
            }
        } else {
            listenPainter.isVisible = false;
        }
    }

    /**
     * Draws one page's title and body characters onto bitmap and stores each drawn line's top y in
     * TextLine.height. It then records tail positions (tipTop, scale, lastOffset) on the page. The
     * mode argument picks background clearing and the start y, while the pageMode field picks the
     * ad and spacing rules.
     */
    public void initPage(Bitmap bitmap, TextPage textPage, PageMode mode) {
        Canvas canvas = new Canvas(bitmap);
        // 绘制背景
        if (mode == PageMode.SCROLL) {
            // Only scroll mode clears the bitmap; in paged mode the text is drawn over whatever
            // the bitmap already holds.
            backgroundPaint.setColor(backgroundColor);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), backgroundPaint);
        }
        // A null page leaves just the cleared background.
        if (textPage == null) {
            return;
        }
        // 段落起始y坐标位置
        float y = mode == PageMode.SCROLL ? 0.0F : marginConfig.getHeaderHeight();
        // 滚动模式页面起始广告
        if (pageMode == PageMode.SCROLL && textPage.isLeadingPage()) {
            // In scroll mode a leading page starts its text below a live ad. lastOffset records
            // the ad's top, and the ad object's ecpm value is used as the ad's height.
            AdItem leadingAd = textPage.adObject;
            if (leadingAd != null && !leadingAd.isDisliked()) {
                textPage.lastOffset = y;
                y += textPage.adObject.ecpm;
            }
        }
        // 翻页模式章末广告高度
        AdItem endAd;
        float endAdHeight;
        // In paged mode an end page with a live ad has that height (again ecpm) counted when the
        // leftover space is spread.
        if (pageMode != PageMode.SCROLL && textPage.isEndPage() && (endAd = textPage.adObject) != null
                && !endAd.isDisliked()) {
            endAdHeight = textPage.adObject.ecpm;
        } else {
            endAdHeight = 0.0F;
        }
        // 剩余空间平分到每行
        float lineSpa;
        // Leftover space is spread evenly over the body lines so paged text reaches the bottom.
        // This is skipped in scroll mode and for a page with no body lines. It is also skipped for
        // a chapter's last page (isFirstPage) that is not flagged nearly full (isVisible), so a
        // short final page is not stretched.
        if (pageMode != PageMode.SCROLL && !(textPage.isFirstPage && !textPage.isVisible)
                && textPage.textLines.size() != 0) {
            // contentHeight sums the same per-line costs generatePages used, starting from the
            // header y and counting only lines with characters.
            float contentHeight = y;
            for (int a = 0; a < textPage.titleLines.size(); a++) {
                TextLine textLine = textPage.titleLines.get(a);
                if (textLine != null) {
                    List<TextChar> lCharList = textLine.chars;
                    if (lCharList != null && lCharList.size() > 0) {
                        contentHeight += textLine.isParagraphEnd ?
                                (paragraphSpacingLarge + textSizeLarge) :
                                (lineSpacingLarge + textSizeLarge);
                    }
                }
            }
            for (int b = 0; b < textPage.textLines.size(); b++) {
                TextLine textLine = textPage.textLines.get(b);
                if (textLine != null) {
                    List<TextChar> lCharList = textLine.chars;
                    if (lCharList != null && lCharList.size() > 0) {
                        contentHeight += textLine.isParagraphEnd ?
                                (paragraphSpacing + textSize) :
                                (lineSpacing + textSize);
                    }
                }
            }
            contentHeight += marginConfig.getBottomMargin(); // 显示文字需要的最小高度
            // Adds the bottom ad bar when it is shown, plus any end-page ad.
            contentHeight = (isAdShown(textPage) ? contentHeight + bottomAdHeight : contentHeight) + endAdHeight;
            float restSpace = pageHeight - contentHeight - getTopOffset();
            // Example: pageHeight 2000, content 1800 and no top offset leave 200 spare over 10
            // lines, adding 20px per line. A remainder smaller than textSize is dropped, so no
            // stretching happens.
            lineSpa = (restSpace < textSize ? 0.0F : restSpace) / textPage.textLines.size();
        } else {
            lineSpa = 0.0F;
        }

        for (int i = 0; i < textPage.titleLines.size(); i++) {
            TextLine textLine = textPage.titleLines.get(i);
            // Each title line's top is stored even when the line is empty, but y only advances for
            // lines with characters.
            textLine.height = y;
            // The baseline is the line top plus bottom − top − descent of the title metrics.
            float baseY = y + fontMetricsSmall.bottom - fontMetricsSmall.top - fontMetricsSmall.descent;
            List<TextChar> charList = textLine.chars;
            if (charList != null && charList.size() > 0) {
                // 绘制背景高亮
                if (highlightStart == 0 && textPage.chapter.order == highlightChapterOrder) {
                    // The highlight width adds each character's width plus lineWidth, skipping
                    // newlines, and the rect extends 10px above and below the text.
                    float totalOffset = 0;
                    for (TextChar textChar : textLine.chars) {
                        if (textChar.value == '\n') {
                            continue;// 换行不参与背景高亮
                        }
                        totalOffset += textChar.width + textLine.lineWidth;
                    }
                    canvas.drawRect(marginConfig.getLeftMargin(), y + fontMetricsSmall.descent - 10,
                            marginConfig.getLeftMargin() + totalOffset,
                            y + fontMetricsSmall.descent + textSizeLarge + 10, highlightPaint);
                }
                float currentLineX = 0;
                for (TextChar textChar : textLine.chars) {
                    char c = textChar.value;
                    if (c == '\n') {
                        continue;// 换行不参与绘制
                    }
                    // 行尾标点回退一个宽度
                    float removeOffset = 0;
                    // A character flagged isLineEnd with offset -1 is drawn one character width to
                    // the left, pulling end-of-line punctuation back.
                    if (textChar.isLineEnd && textChar.offset == -1) {
                        removeOffset = textChar.width;
                    }
                    canvas.drawText(String.valueOf(c), currentLineX + marginConfig.getLeftMargin() - removeOffset, baseY, titlePaint);
                    // Each character advances by its width plus the line's lineWidth, which is
                    // added as extra spacing after every character.
                    currentLineX += (textChar.width + textLine.lineWidth);
                }
                y += (textLine.isParagraphEnd ? paragraphSpacingLarge + textSizeLarge : lineSpacingLarge + textSizeLarge);
            }
        }

        // 上一行之后的间距
        float prevSpacing = lineSpacing;
        // myStartY and fMyAdHeight describe an end-page ad centred vertically in paged mode, and 0
        // means there is no ad to flow around. prevSpacing starts at lineSpacing and tracks the
        // gap after the previous line.
        float myStartY;
        float fMyAdHeight;
        // 翻页模式居中显示广告
        AdItem midAd;
        if (pageMode != PageMode.SCROLL && textPage.isEndPage() && (midAd = textPage.adObject) != null
                && !midAd.isDisliked()) {
            fMyAdHeight = textPage.adObject.ecpm;
            // For example, pageHeight 2000 and an ad height of 600 place the ad at 700–1300.
            myStartY = (pageHeight - fMyAdHeight) / 2.0F;
        } else {
            fMyAdHeight = 0.0F;
            myStartY = 0.0F;
        }
        for (int i = 0; i < textPage.textLines.size(); i++) {
            TextLine textLine = textPage.textLines.get(i);
            List<TextChar> charList = textLine.chars;
            if (charList != null && charList.size() > 0) {
                // 有需要显示的广告位，正文往后排
                if (myStartY != 0) {
                    // When a line would cross the ad's top: if it overlaps by at most half the
                    // previous gap, it is pulled up to end at the ad. Otherwise it jumps below the
                    // ad, and the ad is cleared so this happens only once. With textSize 40, gap
                    // 20 and ad top 700, y 670 overlaps 10 and moves to 660, while y 680 overlaps
                    // 20 and moves to 1300.
                    float lineHeight = textSize;
                    float lineBottom = lineHeight + y;
                    if (lineBottom >= myStartY) {
                        if (lineBottom - myStartY <= prevSpacing / 2.0F) {
                            y = myStartY - lineHeight;
                        } else {
                            y = myStartY + fMyAdHeight;
                            fMyAdHeight = 0;
                            myStartY = 0;
                        }
                    }
                }
                // 字放不下
                if (textSize + y > pageHeight - marginConfig.getBottomMargin()) {
                    // The line would cross the bottom margin. If it still does not fit after
                    // giving back the previous gap, drawing stops and later lines stay undrawn;
                    // otherwise it is pinned to end at the margin. With pageHeight 2000, margin
                    // 100 and textSize 40, y 1870 with gap 20 fits and becomes 1860, while y 1890
                    // stops.
                    if (y - prevSpacing + textSize > pageHeight - marginConfig.getBottomMargin()) {
                        break;
                    }
                    y = pageHeight - marginConfig.getBottomMargin() - textSize;
                }
                // This recorded top y is what getCharOffset and getLineHeight read.
                textLine.height = y;
                float baseY = y + textFontMetrics.bottom - textFontMetrics.top - textFontMetrics.descent;
                // 绘制背景高亮
                if (textPage.chapter.order == highlightChapterOrder &&
                        highlightStart <= textLine.wordCount && textLine.wordCount <= highlightEnd) {
                    // Body lines are highlighted when their paragraph index is in the inclusive
                    // range. On a paragraph's first line, leading ASCII and ideographic spaces are
                    // left out of the highlight's start.
                    float totalOffset = 0;
                    if (textLine.isFirstLine) {
                        // 段首空格不参与高亮
                        for (TextChar textChar : textLine.chars) {
                            char mChar = textChar.value;
                            if (mChar != ' ' && mChar != '\u3000') {
                                break;
                            }
                            totalOffset += textChar.width;
                        }
                    }
                    float currentLineX1 = 0;
                    for (TextChar textChar : textLine.chars) {
                        if (textChar.value == '\n') {
                            continue;// 换行不参与背景高亮
                        }
                        currentLineX1 += (textChar.width + textLine.lineWidth);
                    }
                    // The rect spans the line with 10px extra above and below the text.
                    canvas.drawRect(totalOffset + marginConfig.getLeftMargin(), y + textFontMetrics.descent - 10,
                            marginConfig.getLeftMargin() + currentLineX1, y + textFontMetrics.descent + textSize + 10,
                            highlightPaint);
                }
                float currentLineX = 0;
                for (TextChar textChar : textLine.chars) {
                    char c = textChar.value;
                    if (c == '\n') {
                        continue;// 换行不参与绘制
                    }
                    // 行尾标点回退一个宽度
                    float removeOffset = 0;
                    if (textChar.isLineEnd && textChar.offset == -1) {
                        removeOffset = textChar.width;
                    }
                    canvas.drawText(String.valueOf(c), currentLineX + marginConfig.getLeftMargin() - removeOffset, baseY, textPaint);
                    currentLineX += (textChar.width + textLine.lineWidth);
                }
                int spacing = textLine.isParagraphEnd ? paragraphSpacing : lineSpacing;
                prevSpacing = spacing;
                // Advances by the gap (paragraph spacing after a paragraph's last line), the text
                // size and the spread leftover space.
                y = y + (spacing + textSize) + lineSpa;
            }
        }

        // 加书架提示
        boolean hasTip;
        // A page carrying a bookshelf tip (pageTag, set by generatePages) places the tip 16dp
        // below the last line in tipTop and moves y past the tip's height.
        if (!TextUtils.isEmpty(textPage.pageTag)) {
            textPage.tipTop = y + NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 16.0F);
            y = textPage.tipTop + bookshelfTipsHeight;
            hasTip = true;
        } else {
            hasTip = false;
        }
        // Without a tip, the vote margin is added below body text.
        if (!hasTip && !AppConfig.isEmpty(textPage.textLines)) {
            y += SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_chapter_vote_margin_top);
        }
        // scale records y after the text and tip but before the vote, gold-download or
        // operation-picture blocks.
        textPage.scale = y;
        if (textPage.containsAllTypes(PageType.PAGE_CHAPTER_END_VOTE_COMMENT)) { // 投票点评
            y += BookVoteModel.VOTE_HEIGHT;
        }

        // A gold-download block takes precedence; the operation picture only counts when there is
        // none.
        if (textPage.hasGoldDownload()) { // 小金币入口
            y += ArticleTailConfigHelper.chapterEndAdHeight;
        } else if (textPage.hasOperationPic()) { // 运营图
            y += ArticleTailConfigHelper.chapterOperationHeight;
        }

        // 滚动模式章末广告居中
        if (pageMode == PageMode.SCROLL && textPage.isTitleLayout()) {
            // In scroll mode the tail ad on a title-layout page is centred in the space left after
            // the header, bottom margin, content and the ad itself. With a tip or another tail
            // block, the guide bottom margin is taken off first. For example, 2000 − 150 − 100 −
            // 1000 − 500 = 250 gives lastOffset 125.
            AdItem tailAd = textPage.adObject;
            if (tailAd != null && !tailAd.isDisliked()) {
                float restSpace = pageHeight - marginConfig.getHeaderHeight() - marginConfig.getBottomMargin()
                        - y - textPage.adObject.ecpm;
                textPage.lastOffset = (hasTip || textPage.containsAnyType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT,
                        PageType.PAGE_GOLD_INCENTIVE_DOWNLOAD, PageType.PAGE_OPERATION_PIC)
                        ? restSpace - AdSdkUtils.getCoreContext().getResources()
                        .getDimension(R.dimen.module_novel_reader_ad_add_bookshelf_guide_bottom_margin)
                        : restSpace) / 2.0F;
            }
        }

        // 至少绘制了一页
        if (!firstPageDrawn) {
            // The flag is set before notifying, and nothing in this class clears it, so
            // onFirstPageDrawn fires once per painter, for the first non-null page drawn.
            firstPageDrawn = true;
            FirstPageListener listener = pageAdapter;
            if (listener != null) {
                listener.onFirstPageDrawn();
            }
        }
    }

    /**
     * Stores the level in pageHeightOffset, which drawHeaderAndFooter divides by 100 to size the
     * battery fill; the change shows on the next footer draw.
     */
    @Override
    public void setBatteryLevel(int level) {
        ((PageHeaderPainter) headerPainter).pageHeightOffset = level;
    }

    /**
     * Typesets a chapter into pages by reading content line by line. The first iteration uses the
     * title, but only when chapter.isLoaded is false, and each non-empty line after it is a
     * paragraph numbered from 1. Each paragraph is broken into TextLines by
     * PageTypesetter.breakLine until the height budget rHeight runs out, and then the buffered
     * lines become a page. Ad height is reserved on the first page and on pages chosen by the ad
     * list.
     */
    public List<TextPage> generatePages(TextChapter chapter) {
        // 可显示宽高
        int visibleWidth = pageWidth - marginConfig.getLeftMargin() - marginConfig.getRightMargin();
        int visibleHeight = pageHeight - marginConfig.getHeaderHeight() - marginConfig.getBottomMargin();
        // Example: pageHeight 2000, header 150, bottom margin 100 and a 150px bar leave 1600 for
        // text.
        if (pageMode != PageMode.SCROLL && !noAdMode) {
            // 滚动模式不需要为广告条预留高度
            visibleHeight -= bottomAdHeight;
        }
        List<TextPage> pages = new ArrayList<>();
        List<TextLine> titleLines = new ArrayList<>();
        // Book type 1 gets an intro page ahead of chapter 1's content, marked with startWordOffset
        // -10000.
        if (menuListener.getBookType() > -1 &&
                menuListener.getBookType() == 1 && chapter.order == 1) {
            TextPage textPage = new TextPage();
            textPage.resetPageType(PageType.PAGE_INTRO);
            textPage.startWordOffset = -10000;
            pages.add(textPage);
        }
        List<TextLine> textLines = new ArrayList<>();
        // line starts as the title only for an unloaded chapter. When it is null, the first
        // iteration's isEmpty check just leaves title mode, so no title lines are made.
        String line = chapter.isLoaded ? null : chapter.title;

        // Null content returns at most the intro page.
        if (chapter.content != null) {
            // 首页广告预留高度
            AdItem firstAdItem = chapter.adObject;
            int rHeight;
            // A live first ad shrinks the first page's budget by its calculated height; a disliked
            // one is dropped.
            if (firstAdItem != null && !firstAdItem.isDisliked()) {
                rHeight = (int) (visibleHeight - AdHeightCalculator.calculateAdHeight(firstAdItem));
            } else {
                firstAdItem = null;
                rHeight = visibleHeight;
            }
            // Each ad's showType is the page index whose budget is reduced for that ad.
            Iterator<AdItem> adIterator = chapter.adList.iterator();
            // Mid-chapter ads are only queued while ReaderAdUtils.adEnabled is set and
            // ScreenConfigManager.INSTANCE.isDirty is false. Otherwise no page reserves ad height.
            AdItem nextAdItem = ReaderAdUtils.adEnabled && !ScreenConfigManager.INSTANCE.isDirty && adIterator.hasNext()
                    ? adIterator.next() : null;
            BufferedReader bufferedReader = new BufferedReader(new StringReader(chapter.content));
            try {
                // topOffset raises the height a line needs in order to fit on paged layouts.
                int topOffset = getTopOffset();
                int startOffset = 0;
                boolean isTitle = true; // 第一行为标题
                int paragraphIndex = 0;
                TextPage lastPage = null;
                // pageWordCount counts the body characters placed on the current page and feeds
                // the word offsets.
                int pageWordCount = 0; // 当前页正文字符数
                boolean hasAd = false;
                while (true) {
                    // The title pass reuses line without reading. Empty lines end title mode but
                    // are not counted as paragraphs.
                    if (!isTitle) {
                        line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(line)) {
                        isTitle = false;
                        continue;
                    }
                    if (!isTitle) {
                        paragraphIndex++;
                    }
                    // The trailing newline marks the paragraph end for breakLine. The inner loop
                    // consumes lineText by the length breakLine returns until it is empty.
                    String lineText = line + "\n";
                    boolean newLineStart = true;
                    while (lineText.length() > 0) {
                        float restHeight;
                        int lineHeight;
                        if (isTitle) {
                            // restHeight is the budget left after one full line of font height,
                            // and the line fits when that exceeds topOffset. The budget itself
                            // drops by textSize plus spacing. For example, rHeight 100, metrics
                            // height 47, textSize 40 and lineSpacing 20: 53 > 0 fits and leaves
                            // 40, then 40 − 47 < 0 breaks the page.
                            restHeight = rHeight - (fontMetricsSmall.bottom - fontMetricsSmall.top);
                            lineHeight = textSizeLarge;
                        } else {
                            restHeight = rHeight - (textFontMetrics.bottom - textFontMetrics.top);
                            lineHeight = textSize;
                        }
                        int rHeightTemp = rHeight - lineHeight;
                        if (restHeight > topOffset) {
                            TextLine textLine = new TextLine();
                            textLine.isFirstLine = newLineStart;
                            int lineLength;
                            if (isTitle) {
                                lineLength = PageTypesetter.breakLine(lineText, newLineStart, visibleWidth,
                                        titlePaint, textLine);
                                titleLines.add(textLine);
                                rHeight = rHeightTemp - lineSpacingLarge;
                            } else {
                                // wordCount stores the paragraph index, not a character count;
                                // highlighting and getCharOffset match on it.
                                textLine.wordCount = paragraphIndex;
                                lineLength = PageTypesetter.breakLine(lineText, newLineStart, visibleWidth,
                                        textPaint, textLine);
                                pageWordCount += lineLength;
                                textLines.add(textLine);
                                rHeight = rHeightTemp - lineSpacing;
                            }
                            // Continues with the unplaced rest of the paragraph; a continuation
                            // line is not flagged as a paragraph's first line.
                            lineText = lineText.substring(lineLength);
                            newLineStart = false;
                            continue;
                        }
                        // 该页无法容纳本行, 分页
                        VivoLog.d(TAG, "restHeight: " + restHeight);
                        // Page break: the buffered lines are copied into a new page, and the same
                        // lineText is retried on the next page.
                        TextPage page = new TextPage();
                        page.chapter = chapter;
                        page.position = pages.size();
                        page.title = chapter.title;
                        page.titleLines = new ArrayList<>(titleLines);
                        page.textLines = new ArrayList<>(textLines);
                        // Offsets are inclusive: start 0 with 500 characters gives 0–499, and the
                        // next page starts at 500.
                        page.startWordOffset = startOffset;
                        startOffset += pageWordCount;
                        page.endWordOffset = startOffset - 1;
                        // isVisible flags that less than one text size of budget was left.
                        // initPage checks it together with isFirstPage before stretching line
                        // gaps.
                        page.isVisible = rHeightTemp < textSize;
                        page.layoutIndex = visibleHeight;
                        // lastIndex ends up equal to the budget rHeight that remained, because the
                        // failed line's height is added back.
                        page.lastIndex = rHeightTemp + (isTitle ? textSizeLarge : textSize);
                        // The first ad's page type is set only when pages is still empty here,
                        // that is, when no intro page was added before.
                        if (pages.isEmpty()) {
                            if (firstAdItem != null) {
                                page.resetPageType(PageType.PAGE_AD);
                                page.adObject = firstAdItem;
                                page.adType = 2;
                                hasAd = true;
                            } else {
                                page.removePageType(PageType.PAGE_AD);
                                page.adObject = null;
                                page.adType = 0;
                            }
                        }
                        pages.add(page);
                        // Stops when a page got no body characters and no ad, for example when a
                        // line cannot fit even on an empty page. Without this check the same line
                        // would keep producing empty pages.
                        if (pages.size() >= Integer.MAX_VALUE || pageWordCount <= 0 && !hasAd) {
                            return pages;
                        }
                        // 分页结束，清理分页缓冲区
                        titleLines.clear();
                        textLines.clear();
                        // 下一页预留广告高度
                        if (nextAdItem != null && pages.size() == nextAdItem.showType) {
                            // When the next page's index equals the ad's showType, that page's
                            // budget is reduced for a live ad or left full for a disliked one, and
                            // the iterator advances. For example, with showType 3 the size is 3
                            // after the third page is added, so the page at index 3 reserves the
                            // ad.
                            if (!nextAdItem.isDisliked()) {
                                rHeight = (int) (visibleHeight - AdHeightCalculator.calculateAdHeight(nextAdItem));
                                hasAd = true;
                            } else {
                                rHeight = visibleHeight;
                                hasAd = false;
                            }
                            nextAdItem = adIterator.hasNext() ? adIterator.next() : null;
                        } else {
                            rHeight = visibleHeight;
                            hasAd = false;
                        }
                        // lastPage becomes the end page when nothing is left buffered after the
                        // loop.
                        lastPage = page;
                        pageWordCount = 0;
                    }
                    // 段落结束，行间距换为段间距
                    if (!isTitle) {
                        if (textLines.size() != 0) {
                            // The paragraph's last line already took lineSpacing, and this swaps
                            // it for paragraphSpacing; with 20 and 40, another 20 is taken.
                            // Skipped when the page buffer holds no body lines.
                            rHeight = rHeight - paragraphSpacing + lineSpacing;
                        }
                    } else {
                        // The title gets the same swap using the large spacings, and title mode
                        // ends.
                        rHeight = lineSpacingLarge + (rHeight - paragraphSpacingLarge);
                        isTitle = false;
                    }
                }
                // 章节最后一页
                TextPage endPage;
                // With nothing buffered, the last page built in the loop (null if there is none)
                // is the end page. Otherwise the leftover lines form the end page, flagged
                // isFirstPage, with isVisible set when less than one text size of budget remains.
                if (titleLines.size() <= 0 && textLines.size() <= 0) {
                    endPage = lastPage;
                } else {
                    endPage = new TextPage();
                    endPage.chapter = chapter;
                    endPage.position = pages.size();
                    endPage.title = chapter.title;
                    endPage.titleLines = new ArrayList<>(titleLines);
                    endPage.textLines = new ArrayList<>(textLines);
                    endPage.startWordOffset = startOffset;
                    endPage.endWordOffset = startOffset + pageWordCount - 1;
                    endPage.isFirstPage = true;
                    endPage.isVisible = rHeight < textSize;
                    endPage.layoutIndex = visibleHeight;
                    pages.add(endPage);
                }
                boolean hasTip;
                // A bookshelf tip is attached only when the chapter asks for one, the book is not
                // in the bookshelf, night mode is on and tips exist. The budget must also still
                // cover the tip height plus 16dp; that subtraction happens inside the condition.
                if (chapter.bookshelfTipFlag != 0 && !menuListener.isInBookshelf() && menuListener.isNightMode()
                        && !AppConfig.isEmpty(bookshelfTips)
                        && (rHeight = (int) (rHeight - (bookshelfTipsHeight
                        + NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 16.0F)))) > 0
                        && pages.size() > 0 && endPage != null) {
                    // chapter.randomSeed is scaled into an index, so it must stay below 1. For
                    // example, 0.5 with four tips picks index 2.
                    endPage.pageTag = bookshelfTips.get((int) (chapter.randomSeed * bookshelfTips.size()));
                    hasTip = true;
                } else {
                    hasTip = false;
                }
                // The last page's lastIndex gets the final budget. The vote margin is taken off
                // first when there is no tip or tail block and body text is present; otherwise the
                // guide bottom margin is taken off.
                if (!pages.isEmpty()) {
                    if (!hasTip && (endPage == null || !endPage.containsAnyType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT,
                            PageType.PAGE_GOLD_INCENTIVE_DOWNLOAD, PageType.PAGE_OPERATION_PIC))) {
                        if (endPage != null && !AppConfig.isEmpty(endPage.textLines)) {
                            rHeight -= SkinHelper.getDimensionPixelSize(R.dimen.module_novel_reader_chapter_vote_margin_top);
                        }
                    } else {
                        rHeight = (int) (rHeight - AdSdkUtils.getCoreContext().getResources()
                                .getDimension(R.dimen.module_novel_reader_ad_add_bookshelf_guide_bottom_margin));
                    }
                    pages.get(pages.size() - 1).lastIndex = rHeight;
                }
            } catch (Exception e) {
                // Any failure is logged and the pages built so far are returned; the reader is
                // closed either way.
                VivoLog.d(TAG, " generatePages() catch e : " + e.toString());
            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    VivoLog.d(TAG, " generatePages() IOException e : " + e.toString());
                }
            }
        }
        return pages;
    }

    /**
     * Reports the listen badge visibility set by the most recent drawPage.
     */
    @Override
    public boolean getTopListenVisibility() {
        return ((ListenBookPainter) listenBookPainter).isVisible;
    }

    /**
     * Size key such as "1080*2000", compared in setNoAdMode to detect a size change.
     */
    public final String getPageSizeText() {
        return pageWidth + "*" + pageHeight;
    }

    /**
     * 23dp only when scrollTurn is off and hasTopOffset is set, otherwise 0.
     */
    public final int getTopOffset() {
        return !ReaderSettings.getInstance().scrollTurn && hasTopOffset
                ? NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 23.0F) : 0;
    }

    /**
     * Rebuilds fontMetricsSmall and textFontMetrics from fresh paints at the current sizes. It
     * must run after any size change, because layout and baselines read these metrics.
     */
    public final void initPaints() {
        Paint tP = new TextPaint();
        tP.setColor(titleColor);
        tP.setTextSize(textSizeLarge);
        tP.setStyle(Paint.Style.FILL_AND_STROKE);
        // Title metrics use the bold default typeface rather than titlePaint's typeface.
        tP.setTypeface(Typeface.DEFAULT_BOLD);
        tP.setFakeBoldText(true);
        tP.setAntiAlias(true);
        fontMetricsSmall = tP.getFontMetrics();
        Paint tP2 = new TextPaint();
        tP2.setColor(textColor);
        tP2.setTextSize(textSize);
        tP2.setAntiAlias(true);
        textFontMetrics = tP2.getFontMetrics();
    }

    /**
     * 底部广告条是否显示
     */
    public final boolean isAdShown(TextPage textPage) {
        // The bar counts as shown only when the bottom ad presenter reports it shown and the page
        // does not show its own ad. pageAdapter must be a ReaderPresenter.
        if (!noAdMode) {
            // noAdMode, a missing listener, a missing presenter or a missing bar view each give
            // false.
            FirstPageListener listener = pageAdapter;
            if (listener != null) {
                BottomAdPresenter adManager = ((ReaderPresenter) listener).bottomAdPresenter;
                boolean bottomAdShown;
                if (adManager != null) {
                    ReaderBottomAdPresenter bottomAdPresenter = adManager.bottomAdView;
                    bottomAdShown = bottomAdPresenter != null && adManager.isBottomAdShowing();
                } else {
                    bottomAdShown = false;
                }
                if (bottomAdShown && !ReaderAdUtils.shouldShowPageAd(textPage)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Recomputes sizes and spacings, applies them to both paints and rebuilds the metrics; pages
     * are not regenerated here.
     */
    @Override
    public void setTextSize(int textSize) {
        applyTextSize(textSize);
        textPaint.setTextSize(this.textSize);
        titlePaint.setTextSize(textSizeLarge);
        initPaints();
    }

    /**
     * Redraws a page's content onto bitmap. A null bitmap is ignored, and a null page only clears
     * the bitmap in scroll mode.
     */
    @Override
    public void setCurrentPage(Bitmap bitmap, TextPage curTextPage, PageMode mode) {
        if (bitmap == null) {
            return;
        }
        initPage(bitmap, curTextPage, mode);
    }

    /**
     * Refreshes pages only when a size key was cached and the current size differs; otherwise it
     * clears the key so the next setPageSize records a fresh one. For example, with "1080*2000"
     * cached and the size now "1080*1850", the new key is cached and pages are refreshed.
     */
    public void setNoAdMode(boolean isNoAd) {
        noAdMode = isNoAd;
        String key = getPageSizeText();
        String lastKey = cachedKey;
        if (lastKey != null && pageAdapter != null && !TextUtils.equals(lastKey, key)) {
            cachedKey = key;
            ((ReaderPresenter) pageAdapter).contentPresenter.refreshPages(false);
        } else {
            cachedKey = null;
        }
    }

    /**
     * Non-positive sizes are ignored. The size key is stored only when none is cached, so later
     * sizes are compared against it in setNoAdMode rather than overwriting it.
     */
    public void setPageSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        pageWidth = width;
        pageHeight = height;
        if (cachedKey == null) {
            cachedKey = getPageSizeText();
        }
    }

    /**
     * Clears both typefaces, then loads both from the file when it exists. A null path or missing
     * file also resets the stored font selection index to 0.
     */
    public final void loadTypeface(String path) {
        typefaceCustom = null;
        typefaceDefault = null;
        if (path == null) {
            ReaderSettings.getInstance().setFontSelectIndex(0);
        } else {
            File mFile = new File(path);
            if (mFile.exists()) {
                typefaceCustom = Typeface.createFromFile(mFile);
                typefaceDefault = Typeface.createFromFile(mFile);
            } else {
                typefaceCustom = null;
                typefaceDefault = null;
                ReaderSettings.getInstance().setFontSelectIndex(0);
            }
        }
    }

    /**
     * Derives every size from textSize and fontScale; 40 and 0.5 give title 48, line spacing 20,
     * title line spacing 24, paragraph spacing 40 and title paragraph spacing 36. It does not
     * touch the paints or metrics.
     */
    public final void applyTextSize(int textSize) {
        this.textSize = textSize;
        // 标题较正文字体大20%
        textSizeLarge = (int) (textSize * 1.2f);
        lineSpacing = (int) (textSize * fontScale);
        lineSpacingLarge = (int) (textSizeLarge * fontScale);
        paragraphSpacing = lineSpacing * 2;
        paragraphSpacingLarge = (int) (lineSpacingLarge * 1.5);
    }

    /**
     * Decides and paints the gold badge at the right of the header. It maps the download cash
     * status to state 2, 1 or 0 and totals the claimable gold. The badge shows only when clearPage
     * has not stamped it in the last 60 seconds, the state is non-zero, chapterIndex is 1, state 2
     * has gold to claim, and the task total is non-zero. Otherwise the badge is hidden and the
     * sweep stops.
     */
    @Override
    public void setBackground(Bitmap bitmap) {
        ChapterGoldDownloadPainter goldPainter = (ChapterGoldDownloadPainter) goldDownloadPainter;
        List<ChapterGoldCpc> cpcList = NovelUtils.getChapterGoldCpcs();
        int lastState = goldPainter.currentState;
        int goldState = NovelUtils.getDownloadCashStatus(cpcList);
        if (goldState == 2) {
            goldPainter.currentState = 2;
        } else if (goldState == 1) {
            goldPainter.currentState = 1;
        } else {
            goldPainter.currentState = 0;
        }
        boolean stateChanged;
        // A state change resets the sweep count, and the ticking below restarts.
        if (lastState != goldPainter.currentState) {
            goldPainter.sweepCount = 0;
            stateChanged = true;
        } else {
            stateChanged = false;
        }
        // 可领取的金币数
        int goldNum;
        if (!com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(cpcList)) {
            TaskBean downloadTask = NovelUtils.firstTask;
            int downloadGold = downloadTask == null ? 0 : downloadTask.goldNum;
            TaskBean otherTask = NovelUtils.secondTask;
            int otherGold = otherTask == null ? 0 : otherTask.goldNum;
            goldNum = 0;
            // Download-type entries with app info add the first task's gold only when they are not
            // at cash status 1 and the app is installed at that version code. Every other entry
            // not at status 1 adds the second task's gold. Two installed downloads at 50 and one
            // other entry at 30 make 130.
            for (ChapterGoldCpc cpc : cpcList) {
                if (cpc.isTypeOfDownloadAd() && cpc.appInfo != null) {
                    if (cpc.getCashStatus() != 1) {
                        AdObject.AppInfo2 appInfo = cpc.appInfo;
                        if (AppStatusManager.INSTANCE.isInstalledWithVersion(appInfo.appPackage, (int) appInfo.versionCode)) {
                            goldNum += downloadGold;
                        }
                    }
                    continue;
                }
                if (cpc.getCashStatus() != 1) {
                    goldNum += otherGold;
                }
            }
        } else {
            goldNum = 0;
        }
        int goldLimit = NovelUtils.getTotalGoldForTasks();
        boolean recentlyShown = SystemClock.elapsedRealtime() - goldPainter.lastShowTime < 60000L;
        Bitmap goldBitmap = null;
        if (!recentlyShown && goldPainter.currentState != 0 && goldPainter.chapterIndex == 1
                && (goldPainter.currentState != 2 || goldNum != 0) && goldLimit != 0) {
            int sweepStep = 6;
            int width = NovelReaderUtils.dpToPx(120);
            int state = goldPainter.currentState;
            String text;
            if (state == 2) {
                // The shown amount is capped by the task total, e.g. min(130, 100) = 100. State 2
                // also uses a wider badge and a faster sweep step of 8.
                int min = Math.min(goldNum, goldLimit);
                width = NovelReaderUtils.dpToPx(132);
                text = SkinHelper.getFormattedString(R.string.chapter_gold_incentive_get_text, min);
                goldPainter.shaderBitmap = ((BitmapDrawable) SkinHelper.getDrawable(
                        R.drawable.chapter_gold_incentive_get_float_view_shader)).getBitmap();
                sweepStep = 8;
            } else if (state == 1) {
                text = SkinHelper.getString(R.string.chapter_gold_incentive_app_downloading_text);
                goldPainter.shaderBitmap = ((BitmapDrawable) SkinHelper.getDrawable(
                        R.drawable.chapter_gold_incentive_float_view_shader)).getBitmap();
            } else {
                text = "";
            }
            // Ticking starts when the badge first appears or its state changes.
            if (!goldPainter.isShowing || stateChanged) {
                goldPainter.isShowing = true;
                goldPainter.startTicking();
            }
            // The reused bitmap is resized in place when the width changes between states.
            if (goldPainter.bitmapWidth != width) {
                goldPainter.bitmapWidth = width;
                goldPainter.bitmap.setWidth(width);
            }
            Canvas canvas = new Canvas(goldPainter.bitmap);
            goldPainter.paint.setColor(goldPainter.backgroundColor);
            canvas.drawRect(0.0F, 0.0F, goldPainter.bitmapWidth, goldPainter.bitmapHeight, goldPainter.paint);
            RectF rectF = new RectF(0.0F, 0.0F, goldPainter.bitmapWidth, goldPainter.bitmapHeight);
            // 使用圆角遮罩和抗锯齿
            canvas.save();
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            goldPainter.path.reset();
            goldPainter.path.addRoundRect(rectF, goldPainter.cornerRadius, goldPainter.cornerRadius,
                    Path.Direction.CCW);
            canvas.clipPath(goldPainter.path);
            goldPainter.paint.setColor(goldPainter.bgColor);
            goldPainter.paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(rectF, goldPainter.cornerRadius, goldPainter.cornerRadius, goldPainter.paint);
            goldPainter.downloadIcon.setBounds(0, 0, goldPainter.downloadIconSize, goldPainter.downloadIconSize);
            goldPainter.downloadIcon.draw(canvas);
            // 扫光效果
            if (goldPainter.isTicking) {
                // The shader slides right by sweepStep per tick, starting fully off the left edge.
                // Once it passes the right edge it wraps back and counts a sweep, and state 2
                // stops after 3 sweeps. With step 6, shader 60 and badge 360, tick 70 gives 360,
                // and tick 71 gives 366, which wraps to −60.
                int shaderLeft = goldPainter.tickCount * sweepStep - goldPainter.shaderBitmap.getWidth();
                if (shaderLeft > goldPainter.bitmapWidth) {
                    shaderLeft = -goldPainter.shaderBitmap.getWidth();
                    goldPainter.tickCount = 0;
                    int sweepCount = ++goldPainter.sweepCount;
                    if (goldPainter.currentState == 2 && sweepCount >= 3) {
                        goldPainter.stopTicking();
                    }
                }
                int shaderRight = goldPainter.shaderBitmap.getWidth() + shaderLeft;
                canvas.drawBitmap(goldPainter.shaderBitmap,
                        new Rect(0, 0, goldPainter.shaderBitmap.getWidth(), goldPainter.shaderBitmap.getHeight()),
                        new RectF(shaderLeft, 0.0F, shaderRight, goldPainter.bitmapHeight), null);
            }
            goldPainter.textPaint.setColor(goldPainter.textColor);
            float textWidth = goldPainter.textPaint.measureText(text);
            int iconWidth = goldPainter.downloadIconSize;
            // The text is centred in the space left after the download icon, the close icon and
            // the padding, then shifted right past the download icon.
            float textX = (goldPainter.bitmapWidth - iconWidth - goldPainter.closeIconSize
                    - goldPainter.paddingX - textWidth) / 2.0F + iconWidth;
            Paint.FontMetrics fontMetrics = goldPainter.fontMetrics;
            canvas.drawText(text, textX, fontMetrics.bottom + 9.0F - fontMetrics.top - fontMetrics.descent,
                    goldPainter.textPaint);
            int height = goldPainter.bitmapHeight;
            // The close icon is vertically centred and right-aligned inside paddingX.
            int arrowTop = (height - goldPainter.closeIconSize) / 2;
            int arrowRight = goldPainter.bitmapWidth - goldPainter.paddingX;
            goldPainter.closeIcon.setBounds(arrowRight - goldPainter.closeIconSize, arrowTop, arrowRight,
                    height - arrowTop);
            goldPainter.closeIcon.draw(canvas);
            goldBitmap = goldPainter.bitmap;
        } else {
            goldPainter.isShowing = false;
            goldPainter.stopTicking();
        }
        if (goldBitmap == null) {
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        int x = bitmap.getWidth() - marginConfig.getRightMargin() - goldPainter.bitmapWidth;
        // 覆盖顶部背景
        backgroundPaint.setColor(backgroundColor);
        // The header area behind the badge is repainted with the background, then the badge is
        // drawn 12dp above the header's bottom edge.
        canvas.drawRect(x, 0.0F, x + goldPainter.bitmapWidth, marginConfig.getHeaderHeight(), backgroundPaint);
        canvas.drawBitmap(goldBitmap, bitmap.getWidth() - marginConfig.getRightMargin() - goldPainter.bitmapWidth,
                marginConfig.getHeaderHeight() - goldPainter.bitmapHeight
                        - NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 12.0F), bitmapPaint);
    }

    /**
     * Night mode uses the fixed night palette; otherwise the given theme is used, or the stored
     * background style when none is given.
     */
    @Override
    public void setNightMode(boolean night, ReaderTheme skin) {
        if (night) {
            setListener(ReaderConstants.NIGHT_MODE_COLOR);
        } else if (skin != null) {
            setListener(skin);
        } else {
            setListener(ReaderSettings.getInstance().getBackgroundStyle());
        }
    }

    /**
     * Only a changed spacing multiplier recomputes spacings and metrics.
     */
    @Override
    public void setOffset(float offset) {
        if (offset != fontScale) {
            fontScale = offset;
            applyTextSize(textSize);
            textPaint.setTextSize(textSize);
            titlePaint.setTextSize(textSizeLarge);
            initPaints();
        }
    }

    /**
     * index is only logged; the font comes from path. Without a custom font, both paints are
     * replaced by fresh ones at the current colors and sizes, dropping any earlier typeface. With
     * one, both typefaces are applied to the existing paints. Metrics are not recomputed here.
     */
    @Override
    public void setTextFont(int index, String path) {
        VivoLog.d(TAG, "setTextFont,  index = " + index + ", path = " + path);
        loadTypeface(path);
        if (typefaceCustom == null) {
            titlePaint = new TextPaint();
            titlePaint.setColor(titleColor);
            titlePaint.setTextSize(textSizeLarge);
            titlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            titlePaint.setTypeface(typefaceDefault);
            titlePaint.setFakeBoldText(true);
            titlePaint.setAntiAlias(true);
            textPaint = new TextPaint();
            textPaint.setColor(textColor);
            textPaint.setTextSize(textSize);
            textPaint.setAntiAlias(true);
        } else {
            textPaint.setTypeface(typefaceCustom);
            titlePaint.setTypeface(typefaceDefault);
        }
    }

    @Override
    public boolean isReady() {
        // Reports false unconditionally.
        return false;
    }

    /**
     * Callback fired from initPage the first time a non-null page is drawn.
     */
    public interface FirstPageListener {

        void onFirstPageDrawn();
    }
}
