/*
 * Builds and switches the reader's on-screen views. It turns each TextPage into a view and hands
 * the views to one of two renderers held by the PageView: a vertical one when the animation is a
 * ScrollAnimation, a horizontal one otherwise. createPageView is the hub: by page type it reuses
 * or creates presenters for chapter-end blocks, ads, the announcement, intro, off-shelf and
 * recommendation pages, then adds the gold-coin top bar, the back button and the padding.
 * Full-screen states (loading, no network, book off shelf, login needed) are layers kept in a
 * shared list; each show call hides every layer first and then shows its own, while layerState
 * decides whether the screen stays on. setPresenter must run before pages are built, since
 * createPageView and the show methods call the presenter without a null check.
 */
package com.vivo.vreader.novel.reader.ui.view;

import com.vivo.vreader.common.utils.JsonUtils;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tools.r8.a_2;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.player.presenter.PrimaryPresenter;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.StreamUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AnnouncePageRecord;
import com.vivo.vreader.novel.ad.ChapterEndAdManager;
import com.vivo.vreader.novel.ad.PlaceholderAdHelper;
import com.vivo.vreader.novel.bean.ChapterGoldCpc;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.novel.bookshelf.sp.NovelBookshelfPrefs;
import com.vivo.vreader.novel.cashtask.ReadingTimeManager;
import com.vivo.vreader.novel.download.activity.view.NetErrNormalAdView;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.ReaderAnnounceAdConfig;
import com.vivo.vreader.novel.reader.animation.HorizonPageAnimation;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.model.ChapterBookItem;
import com.vivo.vreader.novel.reader.model.ReaderBookItem;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.PageMode;
import com.vivo.vreader.novel.reader.page.PageType;
import com.vivo.vreader.novel.reader.page.PageView;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.page.marginconfig.CompactMarginConfig;
import com.vivo.vreader.novel.reader.page.marginconfig.DefaultMarginConfig;
import com.vivo.vreader.novel.reader.presenter.ChapterEndAdHolder;
import com.vivo.vreader.novel.reader.presenter.ChapterEndAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ChapterEndOperationHolder;
import com.vivo.vreader.novel.reader.presenter.ChapterEndVotePresenter;
import com.vivo.vreader.novel.reader.presenter.ChapterGoldIncentivePresenter;
import com.vivo.vreader.novel.reader.presenter.ChapterOffShelfPresenter;
import com.vivo.vreader.novel.reader.presenter.ChapterRecommendHolder;
import com.vivo.vreader.novel.reader.presenter.HorizontalContentViewPresenter;
import com.vivo.vreader.novel.reader.presenter.IntroPresenter;
import com.vivo.vreader.novel.reader.presenter.LoadErrorHolder;
import com.vivo.vreader.novel.reader.presenter.LoadingPresenter;
import com.vivo.vreader.novel.reader.presenter.NetworkErrorHolder;
import com.vivo.vreader.novel.reader.presenter.NoBooksHolder;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.PageErrorViewHolder;
import com.vivo.vreader.novel.reader.presenter.ReaderContentGuide;
import com.vivo.vreader.novel.reader.presenter.ReaderLoadingPresenter;
import com.vivo.vreader.novel.reader.presenter.VerticalContentViewPresenter;
import com.vivo.vreader.novel.reader.presenter.VisibilityListener;
import com.vivo.vreader.novel.reader.presenter.ad.AddBookshelfGuidePresenter;
import com.vivo.vreader.novel.reader.presenter.ad.AnnouncePagePresenter;
import com.vivo.vreader.novel.reader.presenter.ad.BaseReaderAdPresenterAdapter;
import com.vivo.vreader.novel.reader.presenter.ad.BookshelfGuideHolder;
import com.vivo.vreader.novel.reader.presenter.ad.CpdAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.GifAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.LargePicAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.NativeAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.NovelAdViewHolder;
import com.vivo.vreader.novel.reader.presenter.ad.OnePicAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdBasePresenter;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdNewStylePresenter;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.PageTurnCpdAdPresenter;
import com.vivo.vreader.novel.reader.presenter.ad.ReaderAdView;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlPresenter;
import com.vivo.vreader.novel.reader.presenter.contract.ReaderControlView;
import com.vivo.vreader.novel.reader.presenter.manager.BasePresenterManager;
import com.vivo.vreader.novel.reader.presenter.manager.EndVotePresenterManager;
import com.vivo.vreader.novel.reader.presenter.manager.OffShelfPresenterManager;
import com.vivo.vreader.novel.reader.presenter.manager.RecommendBookPresenterManager;
import com.vivo.vreader.novel.reader.sp.ReaderConfigPrefs;
import com.vivo.vreader.novel.reader.utils.ReaderTopViewManager;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.AnnounceSettings;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReaderViewImpl implements ReaderControlPresenter {
    /**
     * Used to build views; the back button casts it to Activity, and the login tap acts only when
     * it is one.
     */
    public Context context;
    /**
     * Root of the reader layout; every layer, renderer container and ViewStub is looked up from it
     * by id.
     */
    public View rootView;
    public PageView pageView;

    /**
     * Set by setPresenter; most methods here dereference it without a check.
     */
    public ReaderControlView presenter;
    // 页面触摸与菜单是否可用
    public boolean touchEnabled = true;
    public boolean menuEnabled = true;

    /** 作为普通页面存在的广告页面 */
    public ReaderAdView adPresenter;
    /** 章末布局中的广告页面 */
    public ReaderAdView scrollAdPresenter;
    /** 公告页面 */
    public AnnouncePagePresenter announcePresenter;
    /**
     * Pooled presenter managers for chapter-end and special pages. Each is created lazily in
     * createPageView, has its presenters recycled at the start of showPages and is skin-updated in
     * releasePresenters.
     */
    public OffShelfPresenterManager offShelfManager;
    public ChapterEndOperationHolder chapterEndOperationManager;
    public EndVotePresenterManager chapterVoteManager;
    public ChapterEndAdHolder chapterAdManager;
    public RecommendBookPresenterManager recommendBookManager;

    /** 章节末尾布局的缓存列表，用于复用 */
    public List<RelativeLayout> chapterEndLayouts = new ArrayList<>();

    /**
     * Shared view for placeholder ad pages; it is cleared whenever a real CPD or normal ad view is
     * built, so the next placeholder page gets a fresh one.
     */
    public NetErrNormalAdView netErrAdView;

    /**
     * Shared by content, scroll-ad and CPD guide views: a guide click asks the presenter to add
     * the book to the shelf, passing true and the clicked flag through; nothing happens while no
     * presenter is set.
     */
    public ReaderContentGuide.Callback chapterContentListener = new ReaderContentGuide.Callback() {
        @Override
        public void onGuideClick(boolean clicked) {
            ReaderControlView controlView = ReaderViewImpl.this.presenter;
            if (controlView != null) {
                controlView.addToBookshelf(true, clicked);
            }
        }
    };

    /**
     * rootView must contain reader_view and both content layers: the horizontal renderer gets its
     * layer plus the cover shadow view, the vertical renderer only its own layer. Which renderer
     * is used is decided later by the page animation type.
     */
    public ReaderViewImpl(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        pageView = (PageView) rootView.findViewById(R.id.reader_view);
        pageView.renderer = new HorizontalContentViewPresenter(rootView.findViewById(
                R.id.layer_content_view_horizontal), rootView.findViewById(R.id.cover_shadow));
        pageView.bitmapRenderer = new VerticalContentViewPresenter(rootView.findViewById(
                R.id.layer_content_view_vertical));
        TextView goldTaken = (TextView) this.rootView.findViewById(R.id.gold_taken);
    }

    /**
     * Asks the presenter, not pageView, so it throws until setPresenter has run; addPage,
     * removePage and showPages read the animation from pageView instead.
     */
    public PageAnimation getPageAnimation() {
        return presenter.getPageAnimation();
    }

    @Override
    public void setPresenter(ReaderControlView presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the view for one page and appends it after the current views in the renderer that
     * matches the animation; any intro toast is hidden because the page set changed.
     */
    public void addPage(TextPage page) {
        View view = createPageView(page);
        if (pageView.getPageAnimation() instanceof ScrollAnimation) {
            pageView.bitmapRenderer.addViewNext(view);
        } else {
            pageView.renderer.addViewNext(view);
        }
        if (introPresenter != null) {
            introPresenter.hideToast();
        }
    }

    /**
     * Uses the same renderer choice as addPage, but the built view is handed to addViewPrev, so it
     * is placed before the current views rather than taken out of them.
     */
    public void removePage(TextPage page) {
        View view = createPageView(page);
        if (pageView.getPageAnimation() instanceof ScrollAnimation) {
            pageView.bitmapRenderer.addViewPrev(view);
        } else {
            pageView.renderer.addViewPrev(view);
        }
        if (introPresenter != null) {
            introPresenter.hideToast();
        }
    }

    /**
     * Layer states; only LAYER_CONTENT keeps the screen on. For example, showing the off-shelf
     * layer moves the state to 2 and calls setScreenOn(false); showing pages again moves it to 3
     * and calls setScreenOn(true).
     */
    public static final int LAYER_NONE = 0;
    private static final int LAYER_ERROR_NO_NETWORK = 1;
    private static final int LAYER_BOOK_OFF_SHELF = 2;
    private static final int LAYER_CONTENT = 3;
    /**
     * Starts at LAYER_NONE, so the first real state always reaches setScreenOn.
     */
    public int layerState = LAYER_NONE;
    /**
     * Every full-screen layer presenter created so far; each one is added once, when it is
     * created, and hideAllLayers walks this list.
     */
    public List<VisibilityListener> layers = new ArrayList<>();

    /**
     * Each new state replaces the previous one and updates the screen-on setting; setting the
     * same state again is ignored. presenter must already be set.
     */
    public final void updateLayerState(int state) {
        if (layerState == state) {
            return;
        }
        layerState = state;
        boolean screenOn = state == LAYER_CONTENT;
        presenter.setScreenOn(screenOn);
    }

    /**
     * Re-applies the current skin to everything built so far: single presenters refresh their
     * skin, pooled managers update their presenters, the placeholder ad view gets onSkinChange and
     * the vertical back button reloads its icon. Every field is null-checked, so the call does
     * nothing harmful before any view exists.
     */
    public void releasePresenters() {
        if (loadingPresenter != null) {
            loadingPresenter.refreshSkin();
        }
        if (loadingMorePresenter != null) {
            loadingMorePresenter.refreshSkin();
        }
        if (offShelfPresenter != null) {
            offShelfPresenter.refreshSkin();
        }
        if (noNetworkPresenter != null) {
            noNetworkPresenter.refreshSkin();
        }
        if (tipPresenter != null) {
            tipPresenter.refreshSkin();
        }
        if (adPresenter != null) {
            adPresenter.refreshSkin();
        }
        if (scrollAdPresenter != null) {
            scrollAdPresenter.refreshSkin();
        }
        if (cpdAdPresenter != null) {
            cpdAdPresenter.refreshSkin();
        }
        if (announcePresenter != null) {
            announcePresenter.refreshSkin();
        }
        BasePresenterManager offShelf = offShelfManager;
        if (offShelf != null) {
            offShelf.updatePresenters();
        }
        BasePresenterManager chapterEndOperation = chapterEndOperationManager;
        if (chapterEndOperation != null) {
            chapterEndOperation.updatePresenters();
        }
        BasePresenterManager chapterVote = chapterVoteManager;
        if (chapterVote != null) {
            chapterVote.updatePresenters();
        }
        BasePresenterManager chapterAd = chapterAdManager;
        if (chapterAd != null) {
            chapterAd.updatePresenters();
        }
        if (bottomPresenter != null) {
            bottomPresenter.refreshSkin();
        }
        if (introPresenter != null) {
            introPresenter.refreshSkin();
        }
        BasePresenterManager recommendBook = recommendBookManager;
        if (recommendBook != null) {
            recommendBook.updatePresenters();
        }
        if (netErrAdView != null) {
            netErrAdView.onSkinChange();
        }
        // Only the vertical back button is kept in this field, so the per-page horizontal buttons
        // are not reloaded here.
        if (topBackButton != null) {
            topBackButton.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_reader_top_back));
        }
    }

    //<editor-fold desc="Layer 阅读器结构">
    public LoadErrorHolder tipPresenter;
    /** 展示网络不可用UI */
    public NetworkErrorHolder noNetworkPresenter;
    /** 展示阅读器内容加载中UI */
    public ReaderLoadingPresenter loadingPresenter;
    /** 展示阅读器加载更多UI */
    public LoadingPresenter loadingMorePresenter;
    /** 展示书籍下架UI */
    public NoBooksHolder offShelfPresenter;

    /**
     * Two separate layers: the load-more one when loadingMore is true, the full loading one
     * otherwise. Each is created on first use and registered in layers, then all layers are hidden
     * and this one gets screenLight as its visibility, so with screenLight false every layer ends
     * up hidden.
     */
    public void showLoading(boolean screenLight, boolean loadingMore) {
        if (loadingMore) {
            a_2.a1("showLoadingMoreView: ", screenLight, "NOVEL_ReaderViewImpl");
            if (loadingMorePresenter == null) {
                loadingMorePresenter = new LoadingPresenter(
                        rootView.findViewById(R.id.layer_reader_loading_more));
                // Layers carry no model, so they are bound with null once, at creation.
                loadingMorePresenter.bind(null);
                layers.add(loadingMorePresenter);
            }
            // Hiding everything before showing keeps at most one layer visible.
            hideAllLayers();
            loadingMorePresenter.onVisibilityChanged(screenLight);
        } else {
            a_2.a1("showLoadingView: ", screenLight, "NOVEL_ReaderViewImpl");
            if (loadingPresenter == null) {
                loadingPresenter = new ReaderLoadingPresenter(
                        rootView.findViewById(R.id.layer_reader_loading));
                loadingPresenter.bind(null);
                layers.add(loadingPresenter);
            }
            hideAllLayers();
            loadingPresenter.onVisibilityChanged(screenLight);
        }
        // Only the unlit case calls showSettings here; showOffShelfLayer, showLockView and
        // showPages call it on every call.
        if (!screenLight) {
            presenter.showSettings();
        }
    }

    /**
     * showBack decides both whether the layer becomes visible and whether the presenter is
     * changed. With true, night mode is set, the bottom bar is hidden, the selection is cleared
     * and the state moves to LAYER_ERROR_NO_NETWORK; with false, all layers end hidden and the
     * layer state stays as it was.
     */
    public void showNoNetwork(boolean showBack) {
        if (showBack) {
            presenter.setNightMode(true);
            presenter.hideBottomBar();
            presenter.showSettings();
        }
        if (noNetworkPresenter == null) {
            // After inflation the stub is replaced in the hierarchy and cannot be found by this id
            // again, so the holder is kept and reused rather than inflated twice.
            noNetworkPresenter = new NetworkErrorHolder(((ViewStub) rootView.findViewById(
                    R.id.layer_reader_no_network)).inflate(), new NetworkErrorHolder.ErrorActionListener() {
                @Override
                public void onRetry() {
                    // Retry asks the presenter to reload the page; changing the source has no
                    // action here.
                    ReaderViewImpl.this.presenter.refreshPage();
                }

                @Override
                public void onChangeSource() {
                }
            });
            noNetworkPresenter.bind(null);
            layers.add(noNetworkPresenter);
        }
        hideAllLayers();
        boolean isNetworkAvailable = NetworkUtilities.isNetworkAvailable(rootView.getContext());
        // Records 1 when a network is available at display time and 0 otherwise; it is set after
        // hiding and before the layer is shown.
        noNetworkPresenter.state = isNetworkAvailable ? 1 : 0;
        noNetworkPresenter.onVisibilityChanged(showBack);
        if (showBack) {
            presenter.clearSelection();
            updateLayerState(LAYER_ERROR_NO_NETWORK);
        }
    }

    /**
     * Back on this layer asks the presenter to show loading. The state moves to
     * LAYER_BOOK_OFF_SHELF, and the exposure is reported, only when the current book has a
     * non-empty id, so isOffShelfShown stays false for a book without one.
     */
    public void showOffShelfLayer() {
        if (offShelfPresenter == null) {
            offShelfPresenter = new NoBooksHolder(((ViewStub) rootView.findViewById(R.id.layer_book_off_shelf)).inflate(), new NoBooksHolder.BackPressedListener() {
                @Override
                public void onBackPressed() {
                    ReaderViewImpl.this.presenter.showLoading();
                }
            });
            offShelfPresenter.bind(null);
            layers.add(offShelfPresenter);
        }
        hideAllLayers();
        offShelfPresenter.onVisibilityChanged(true);
        ReaderBookItem item = presenter.getPageSettings();
        if (item != null && !TextUtils.isEmpty(item.bookId)) {
            String novelId = item.bookId;
            HashMap<String, String> params = new HashMap<>();
            params.put("novel_id", novelId);
            // The same event id and novel_id map go both to the delayed trace report and to the
            // cash-task report.
            DataReportUtil.reportTraceDelayed("144|001|02|216", 1, params);
            NovelReaderUtils.reportToCashTask("144|001|02|216", params);
            updateLayerState(LAYER_BOOK_OFF_SHELF);
        }
        presenter.showSettings();
    }

    /**
     * Renders a full set of pages. Pooled presenters are recycled first so createPageView can hand
     * them out again; then one view is built per page, the vertical gold bar and back button are
     * updated, and the views go to the renderer matching the animation. add is passed to the
     * renderer and forces the back-button icon reload.
     */
    public void showPages(TextPage[] pages, boolean add) {
        if (offShelfManager != null) {
            offShelfManager.recyclePresenters();
        }
        if (chapterEndOperationManager != null) {
            chapterEndOperationManager.recyclePresenters();
        }
        if (chapterVoteManager != null) {
            chapterVoteManager.recyclePresenters();
        }
        if (chapterAdManager != null) {
            chapterAdManager.recyclePresenters();
        }
        if (recommendBookManager != null) {
            recommendBookManager.recyclePresenters();
        }

        // Views are built in page order, so pageViewArray[i] belongs to pages[i].
        View[] pageViewArray = new View[pages.length];
        boolean hasAd = false;
        for (int i = 0; i < pages.length; i++) {
            pageViewArray[i] = createPageView(pages[i]);
        }
        RelativeLayout contentLayout = (ReaderView) rootView.findViewById(R.id.layout_content_reader_view);
        // The shared vertical top bar lives on the content layout, not on a page; it is found by
        // its fixed id, so a later call sees the one already added.
        ReaderTopView mVerticalReaderTopView = (ReaderTopView) contentLayout.findViewById(ReaderTopView.getVerticalReaderViewId());
        // Page-turn style 3 uses this single bar; for every other style createPageView adds a bar
        // to each page, using the opposite style test. The totalWords == 13 comparison is passed
        // as is to the visibility check.
        if (ReaderSettings.getInstance().isShowGoldCoinKey() && ReaderSettings.getInstance().getPageTurnStyle() == 3 && presenter != null && presenter.getPageSettings() != null && ReaderTopViewManager.getInstance().isGoldSlideVisible(presenter.getPageSettings().getItemType(), presenter.getPageSettings().totalWords == 13)) {
            // Built only when missing; an existing bar keeps the style it was made with.
            if (mVerticalReaderTopView == null) {
                // The rect style needs both the stored user flag and the new gold style; the red
                // key look is the rect style while the shown flag is unset and goldStyleEnabled is
                // false. For example, flag true, new style on, shown flag false and
                // goldStyleEnabled false give RECT with red colors and the red arrow.
                boolean isRectGoldStyle = PrivacyPolicyPrefs.getFlag("com.vivo.browser.user.click", false) && NovelBookshelfPrefs.isNewGoldStyleEnabled();
                boolean isRedKeyStyle = isRectGoldStyle && !BookshelfSp.SP.getBoolean("key_gold_style_has_show", false)
                        && !ReaderTopViewManager.getInstance().goldStyleEnabled;
                ReaderTopView.ViewStyle viewStyle = new ReaderTopView.ViewStyle();
                viewStyle.readerType = presenter.getPageSettings().getItemType();
                viewStyle.coinTextColor = isRedKeyStyle ? R.color.top_reader_view_highlight_red : R.color.module_novel_reader_gold_text_color;
                viewStyle.coinLayerBgDefault = isRedKeyStyle ? R.drawable.novel_reader_top_progressbar_rect_not_obtained_bg : R.drawable.novel_reader_top_progressbar_rect_obtained_bg;
                viewStyle.rectProgressDrawable = isRedKeyStyle ? R.drawable.novel_reader_top_progressbar_rect_not_obtained : R.drawable.novel_reader_top_progressbar_rect_obtained;
                viewStyle.progressStyle = isRectGoldStyle ? ReaderTopView.ProgressStyle.RECT : ReaderTopView.ProgressStyle.CIRCLE;
                if (isRedKeyStyle) {
                    viewStyle.coinArrowIcon = R.drawable.reader_gold_top_arrow_red;
                }
                // Highlight assets replace the plain ones when a reward is ready or
                // goldStyleEnabled is set, and only in rect style. Since the red key look needs
                // goldStyleEnabled false, a red highlight only comes from a ready reward.
                if ((ReadingTimeManager.getInstance().hasRewardReady() || ReaderTopViewManager.getInstance().goldStyleEnabled) && isRectGoldStyle) {
                    viewStyle.coinLayerBg = isRedKeyStyle ? R.drawable.novel_reader_top_progressbar_rect_not_obtained_highlight_bg : R.drawable.novel_reader_top_progressbar_rect_obtained_highlight_bg;
                    viewStyle.coinTextColor = isRedKeyStyle ? R.color.module_novel_reader_gold_text_color_not_obtained_highlight : R.color.module_novel_reader_gold_text_color_obtained_highlight;
                    viewStyle.coinArrowIcon = isRedKeyStyle ? R.drawable.novel_reader_top_view_not_obtained_highlight_arrow : R.drawable.novel_reader_top_view_obtained_highlight_arrow;
                }
                mVerticalReaderTopView = new ReaderTopView(context, viewStyle);
                mVerticalReaderTopView.setId(ReaderTopView.getVerticalReaderViewId());
                contentLayout.addView(mVerticalReaderTopView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mVerticalReaderTopView.setOnClickListener(new PageViewTapListener(this));
            }
        } else {
            // When the bar should not show, an existing one is hidden and detached, so the lookup
            // above fails next time and a fresh bar is built with the current style.
            if (mVerticalReaderTopView != null) {
                mVerticalReaderTopView.setVisibility(View.GONE);
                if (mVerticalReaderTopView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mVerticalReaderTopView.getParent()).removeView(mVerticalReaderTopView);
                }
            }
        }
        // Vertical mode: the button is shown only with a ScrollAnimation, and add forces its icon
        // to be reloaded.
        updateBackButton(contentLayout, true, add);
        // Without settings no renderer is updated, yet the layer state below still moves to
        // content.
        if (presenter != null && presenter.getPageSettings() != null) {
            int itemType = presenter.getPageSettings().getItemType();
            // Only one renderer is live at a time: the other is hidden and emptied so its old page
            // views are dropped, then the active one gets the new views plus the animation's
            // bitmaps when an animation exists.
            if (pageView.getPageAnimation() instanceof ScrollAnimation) {
                pageView.renderer.view.setVisibility(View.GONE);
                pageView.renderer.removeAllChildViews();
                PageAnimation animation = pageView.pageAnimation;
                pageView.bitmapRenderer.showPages(pageViewArray, add, itemType,
                        animation != null ? animation.getBitmaps() : null);
                pageView.bitmapRenderer.view.setVisibility(View.VISIBLE);
            } else {
                pageView.bitmapRenderer.view.setVisibility(View.GONE);
                pageView.bitmapRenderer.removeAllChildViews();
                PageAnimation animation = pageView.pageAnimation;
                pageView.renderer.showPages(pageViewArray, add, itemType,
                        animation != null ? animation.getBitmaps() : null);
                pageView.renderer.view.setVisibility(View.VISIBLE);
            }
        }

        if (presenter != null) {
            // A set counts as having an ad when any page is itself an ad page, or when the
            // presenter reports an ad on it while not full screen and with scroll turning on.
            for (TextPage page : pages) {
                if (page.containsAnyType(PageType.PAGE_AD)
                        || presenter.hasPageAd(page) && !presenter.isFullScreen()
                        && ReaderSettings.getInstance().scrollTurn) {
                    hasAd = true;
                    break;
                }
            }
            // Acts only when the animating flag equals hasAd: both true shows the read progress,
            // both false shows the search view, and mixed cases change neither.
            if (presenter.isPageAnimating() == hasAd) {
                if (hasAd) {
                    presenter.showReadProgress();
                } else {
                    presenter.showSearchView();
                }
            }
        }
        // Runs on every call; updateLayerState ignores it while the content state is already
        // recorded.
        updateLayerState(LAYER_CONTENT);
        presenter.showSettings();
    }

    /**
     * Hides in registration order and skips null entries; it changes visibility only and leaves
     * layerState as it is.
     */
    public void hideAllLayers() {
        VivoLog.d("NOVEL_ReaderViewImpl", "hideAllLayers");
        for (VisibilityListener l : layers) {
            if (l != null) {
                l.onVisibilityChanged(false);
            }
        }
    }

    /**
     * True only after showOffShelfLayer recorded the state, which needs a book id, and until
     * another state replaces it.
     */
    public boolean isOffShelfShown() {
        return layerState == LAYER_BOOK_OFF_SHELF;
    }

    /**
     * The chapter on screen needs a logged-in user (server code 20002): its pages are not drawn.
     * The page-error layer (inflated once, as for a missing local book) asks for a login instead,
     * and a tap on it opens the login.
     */
    public void showLockView() {
        // Shares the page-error layer; the icon, hint and tap action are overwritten on each call,
        // so whatever the layer showed before is replaced.
        if (bottomPresenter == null) {
            bottomPresenter = new PageErrorViewHolder(
                    ((ViewStub) rootView.findViewById(R.id.layer_reader_page_error)).inflate());
            bottomPresenter.bind(null);
            layers.add(bottomPresenter);
        }
        hideAllLayers();
        bottomPresenter.iconResId = R.drawable.empty_file;
        bottomPresenter.pageErrorHint.setText(R.string.reader_chapter_need_login);
        // The tap opens the login only when the context is an Activity; otherwise it does nothing.
        bottomPresenter.view.setOnClickListener(v -> {
            if (context instanceof Activity) {
                com.vivo.vreader.account.AccountManager.getInstance().login((Activity) context);
            }
        });
        bottomPresenter.onVisibilityChanged(true);
        presenter.showSettings();
    }
    //</editor-fold>

    //<editor-fold desc="PageView top back button">
    public ImageView topBackButton;

    /**
     * Shows, creates or hides a back button inside v. Vertical mode uses its own id and needs a
     * ScrollAnimation; horizontal mode needs any other animation. Both also need v to be a
     * ViewGroup, the presenter to be a NovelReaderPresenter and a non-blank page title. refresh
     * only reloads the icon of an existing button.
     */
    public final void updateBackButton(View v, boolean isVerticalMode, boolean refresh) {
        int id = isVerticalMode ? R.id.novel_vertical_reader_top_back : R.id.novel_reader_top_back;
        ImageView back = (ImageView) v.findViewById(id);
        if (getPageAnimation() != null &&
                ((isVerticalMode && getPageAnimation() instanceof ScrollAnimation)
                        || (!isVerticalMode && !(getPageAnimation() instanceof ScrollAnimation))) &&
                v instanceof ViewGroup &&
                presenter instanceof NovelReaderPresenter &&
                !StreamUtils.isBlank(presenter.getPageTitle(null))) {
            // Created once per container; later calls find it by id.
            if (back == null) {
                back = new ImageView(context);
                back.setId(id);
                back.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_reader_top_back));
                com.torviria.core.utils.ViewClickUtils.setClickAnimation(back);
                // The left padding follows the page-mode margin config so the icon lines up with
                // the text. At a density of 3, the top 41.5dp is about 125px, the end is 105px
                // plus the handle bar height, and the bottom is 36px plus the view's own bottom
                // padding.
                int startPadding = ReaderSettings.getInstance().getPageMode() == PageMode.SCROLL
                        ? CompactMarginConfig.InstanceHolder.instance.leftMargin
                        : DefaultMarginConfig.InstanceHolder.instance.leftMargin;
                int topPadding = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 41.5F);
                int barHeight = SkinHelper.getDimensionPixelSize(R.dimen.bottom_sheet_dialog_handle_bar_height);
                int endPadding = GeneralUtils.dpToPx(context, 35.0F) + barHeight;
                int bottomPadding = back.getPaddingBottom();
                back.setPadding(startPadding, topPadding, endPadding, GeneralUtils.dpToPx(context, 12.0F) + bottomPadding);
                back.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // The click is dropped when the context is no longer alive; otherwise it
                        // is cast to Activity and gets a back press.
                        if (!AdSdkUtils.isContextAlive(ReaderViewImpl.this.context)) {
                            return;
                        }
                        ((Activity) ReaderViewImpl.this.context).onBackPressed();
                    }
                });
                ((ViewGroup) v).addView(back, new ViewGroup.LayoutParams(-2, -2));
            } else if (refresh) {
                back.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_reader_top_back));
            }
            // Brought to the front on each call so page content added later does not cover it.
            back.bringToFront();
            back.setVisibility(View.VISIBLE);
        } else if (null != back) {
            back.setVisibility(View.GONE);
        }
        // Only the vertical button is remembered; a horizontal call leaves topBackButton as it
        // was.
        if (isVerticalMode) {
            topBackButton = back;
        }
    }
    //</editor-fold>

    public ChapterEndAdPresenter getChapterAdPresenter(TextPage page) {
        VivoLog.i("NOVEL_ReaderViewImpl", "getChapterAdPresenter()");
        // The holder is created lazily with the current book id and item type, falling back to an
        // empty id and type 1 without settings; obtainPresenter then gives the presenter for this
        // page.
        if (chapterAdManager == null) {
            ReaderBookItem item = presenter.getPageSettings();
            chapterAdManager = new ChapterEndAdHolder(rootView, item == null ? "" : item.bookId,
                    item == null ? 1 : item.getItemType());
        }
        return (ChapterEndAdPresenter) chapterAdManager.obtainPresenter(page);
    }

    /**
     * The chapter-end ad presenter already in use for this page, or null when none is bound to it.
     * Unlike getChapterAdPresenter, nothing is created or taken from the cache.
     */
    public ChapterEndAdPresenter findChapterAdPresenter(TextPage page) {
        if (chapterAdManager == null) {
            return null;
        }
        // Matches by identity of the bound model, so an equal but distinct page object is not
        // found.
        for (Object using : chapterAdManager.usingPresenters) {
            if (using instanceof ChapterEndAdPresenter && ((ChapterEndAdPresenter) using).model == page) {
                return (ChapterEndAdPresenter) using;
            }
        }
        return null;
    }

    //<editor-fold desc="createPageView 关键方法">
    public View createPageView(TextPage page) {
        // Maps one page to its view. The tests run in order: chapter-end layout, ad page,
        // announcement, intro, chapter off shelf, recommended book, plain content. Shared steps
        // then set padding, the per-page top bar, the horizontal back button, the tag and the
        // bottom padding. The page tag set at the end is how cached chapter-end layouts are found
        // again.
        ReaderBookItem settings = presenter.getPageSettings();
        // Without a page or settings, an empty content view is returned, tagged with the page even
        // when it is null, and none of the later steps run.
        if (page == null || settings == null) {
            View emptyContent = LayoutInflater.from(rootView.getContext()).inflate(R.layout.module_novel_layout_reader_empty_content, null);
            emptyContent.setTag(page);
            return emptyContent;
        }
        boolean needReadViewTop = false;
        // Per-page top bar for every page-turn style except 3, which uses the single vertical bar
        // from showPages; announcement pages switch it off again below.
        if (ReaderSettings.getInstance().isShowGoldCoinKey() && ReaderSettings.getInstance().getPageTurnStyle() != 3 && presenter != null && presenter.getPageSettings() != null && ReaderTopViewManager.getInstance().isGoldSlideVisible(presenter.getPageSettings().getItemType(), presenter.getPageSettings().totalWords == 13)) {
            needReadViewTop = true;
        }

        PageAnimation pageAnimation = getPageAnimation();
        // A chapter-end layout is used for vote/comment pages, gold-download pages, pages with an
        // operation picture and, with scroll turning on, ad pages that have a title layout.
        boolean isChapterEndLayout = page.containsAnyType(PageType.PAGE_CHAPTER_END_VOTE_COMMENT) || page.hasGoldDownload() || page.hasOperationPic()
                || (ReaderSettings.getInstance().scrollTurn && page.containsAllTypes(PageType.PAGE_AD) && page.isTitleLayout());
        View contentView;
        if (isChapterEndLayout) {
            ChapterEndVotePresenter votePresenter = null;
            ChapterGoldIncentivePresenter chapterOperationPresenter = null;
            // The vote presenter is obtained before the cache lookup, so it is bound to this page
            // even when a cached layout is returned.
            if (page.containsAllTypes(PageType.PAGE_CHAPTER_END_VOTE_COMMENT)) {
                VivoLog.i("NOVEL_ReaderViewImpl", "getChapterVotePresenter()");
                if (chapterVoteManager == null) {
                    chapterVoteManager = new EndVotePresenterManager(rootView,
                            presenter.getPageSettings() != null ? presenter.getPageSettings().bookId : "");
                }
                votePresenter = (ChapterEndVotePresenter) chapterVoteManager.obtainPresenter(page);
                votePresenter.bind(page);
            }
            RelativeLayout foundLayout = null;
            // Cached layouts are matched by the page object they were tagged with.
            if (!GeneralUtils.isListEmpty(chapterEndLayouts)) {
                for (RelativeLayout rl : chapterEndLayouts) {
                    if (rl.getTag() == page) {
                        VivoLog.d("ChapterEndAdManager", "createChapterEndView return chapterEndLayout");
                        foundLayout = rl;
                        break;
                    }
                }
            }
            if (foundLayout != null) {
                contentView = foundLayout;
            } else {
                RelativeLayout chapterEndLayout;
                // 最多保存两个
                if (chapterEndLayouts.size() >= 2) {
                    // The oldest layout is dropped and emptied so its child views can be attached
                    // elsewhere; with two cached, a third page pushes out the first.
                    RelativeLayout oldRelativeLayout = chapterEndLayouts.remove(0);
                    oldRelativeLayout.removeAllViews();
                }
                LinearLayout mRootView = new LinearLayout(context);
                mRootView.setOrientation(LinearLayout.VERTICAL);
                mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                View votepView = null;
                View operationView = null;
                // page.scale is truncated to whole pixels, for example 36.8 gives 36, and later
                // becomes the top margin of the first child.
                int topMargin = (int) page.scale;

                if (votePresenter != null) {
                    votepView = votePresenter.view;
                    // The vote view gets a page callback and is detached from any earlier layout
                    // before it is added here.
                    votePresenter.listener = new ReaderPageCallback(this);
                    removeFromParent(votepView);
                    mRootView.addView(votepView);
                }
                VivoLog.d("ChapterEndAdManager", "createChapterEndView pageType = " + page.hasGoldDownload());
                //如果有金币激励，先设置金币激励数据，再判断是否展示聚合广告
                if (page.hasGoldDownload()) {
                    // Label logged when the chosen ad is not a download ad.
                    String adVal = "打开类";
                    // An ad is chosen only once per page; a page that already has goldCpc keeps
                    // it.
                    if (page.goldCpc == null) {
                        //1.尝试复用章节上已有的聚合广告
                        ChapterGoldCpc agg = page.chapter.goldCpc;
                        if (agg != null) {
                            page.goldCpc = agg;
                        } else {
                            //2、从广告缓存中取广告，赋值给当前页面和章节
                            ChapterEndAdManager chapterEndAdManager = ChapterEndAdManager.getInstance();
                            VivoLog.d("NOVEL_ChapterEndAdManager", "pollAd");
                            // A pending ad in stateChangeAd takes precedence over the queue.
                            ChapterGoldCpc polledAd = chapterEndAdManager.stateChangeAd;
                            if (polledAd == null) {
                                // Timed-out tasks are checked before the queue is read.
                                chapterEndAdManager.checkTaskTimeOut();
                                AdObject cachedAd;
                                // 跳过空的和无效的缓存广告
                                do {
                                    // The loop ends either with an empty queue, giving null, or
                                    // with the first non-null ad for which no reward was obtained;
                                    // skipped entries are dropped from the queue.
                                    if (chapterEndAdManager.adQueue.isEmpty()) {
                                        cachedAd = null;
                                        break;
                                    }
                                    cachedAd = chapterEndAdManager.adQueue.poll();
                                } while (cachedAd == null || chapterEndAdManager.hasObtainedRewardAd(cachedAd));
                                VivoLog.d("NOVEL_ChapterEndAdManager", "pollAd mAdCacheObjects.size:"
                                        + chapterEndAdManager.adQueue.size() + " adCache is null\uff1a" + cachedAd);
                                if (cachedAd != null) {
                                    // The chosen ad is put back at the tail, so the queue rotates:
                                    // with ads A, B, C, taking A leaves B, C, A, and the next page
                                    // gets B.
                                    chapterEndAdManager.adQueue.offer(cachedAd);
                                    polledAd = ChapterGoldCpc.fromJson(cachedAd.getJsonString());
                                    // Also recorded as the last cached ad, the fallback used when
                                    // the queue runs dry.
                                    chapterEndAdManager.setLastCacheAd(polledAd);
                                } else {
                                    a_2.k(a_2.newStringBuilder("pollAd  mLastAd is null\uff1a"),
                                            chapterEndAdManager.lastCacheAd == null, "NOVEL_ChapterEndAdManager");
                                    // May still be null, in which case no ad view is added below.
                                    polledAd = chapterEndAdManager.lastCacheAd;
                                }
                            }
                            // Stored on both page and chapter, so other pages of the chapter reuse
                            // it through the first branch.
                            page.goldCpc = polledAd;
                            page.chapter.goldCpc = polledAd;
                        }
                        StringBuilder builder = a_2.newStringBuilder("createChapterEndView goldCpc:");
                        ChapterGoldCpc goldCpc = page.goldCpc;
                        a_2.h(builder,
                                goldCpc != null && goldCpc.appInfo != null
                                        ? goldCpc.isTypeOfDownloadAd() ? page.goldCpc.appInfo.name : "打开类" : null,
                                "ChapterEndAdManager");
                    }
                    //广告
                    ChapterGoldCpc goldCpc = page.goldCpc;
                    // A download ad needs app info to be shown; other ad types only need to be
                    // present.
                    if (goldCpc != null && (goldCpc.isTypeOfDownloadAd() && page.goldCpc.appInfo != null || !page.goldCpc.isTypeOfDownloadAd())) {
                        VivoLog.d("ChapterEndAdManager", "createChapterEndView aggregationAdObject:"
                                + (page.goldCpc.isTypeOfDownloadAd() ? page.goldCpc.appInfo.name : adVal));
                        // Comes from the lazily created chapter-end ad holder; its view is
                        // detached from any earlier parent before it is added.
                        ChapterEndAdPresenter adPresenter = getChapterAdPresenter(page);
                        adPresenter.bind(page);
                        View chapterAdView = adPresenter.view;
                        removeFromParent(chapterAdView);
                        mRootView.addView(chapterAdView);
                    }
                }
                if (page.hasOperationPic()) {
                    VivoLog.i("NOVEL_ReaderViewImpl", "getChapterEndOperationPresenter()");
                    // Created on the first page with an operation picture and reused afterwards.
                    if (chapterEndOperationManager == null) {
                        chapterEndOperationManager = new ChapterEndOperationHolder(rootView);
                    }
                    chapterOperationPresenter = (ChapterGoldIncentivePresenter) chapterEndOperationManager.obtainPresenter(page);
                    chapterOperationPresenter.bind(page);
                    operationView = chapterOperationPresenter.view;
                    removeFromParent(operationView);
                    mRootView.addView(operationView);
                }

                // With an ad object, a new scroll guide presenter is built on every call and
                // replaces scrollAdPresenter; the title is set only when the source type is 0.
                if (page.containsAllTypes(PageType.PAGE_AD) && page.adObject != null) {
                    BaseReaderAdPresenterAdapter guidePresenter = new AddBookshelfGuidePresenter(a_2.r(rootView,
                            R.layout.module_novel_layout_reader_book_ad_scroll, null), settings.getItemType(), chapterContentListener);
                    scrollAdPresenter = guidePresenter;
                    guidePresenter.pageAnimation = getPageAnimation();
                    if (settings.getSourceType() == 0) {
                        scrollAdPresenter.setTitle(settings.bookId);
                    }
                    scrollAdPresenter.bindPageView(this.pageView);
                    // The page is bound only when the presenter accepts it, while onPageChanged
                    // runs either way.
                    if (scrollAdPresenter.shouldShowOn(page)) {
                        scrollAdPresenter.bindPage(page);
                    }
                    scrollAdPresenter.onPageChanged();
                    View myAdView = scrollAdPresenter.getView();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) myAdView.getLayoutParams();
                    if (layoutParams == null) {
                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // The ad sits page.lastOffset pixels, truncated, below the top; layout params
                    // are created when the view has none.
                    layoutParams.topMargin = (int) page.lastOffset;
                    myAdView.setLayoutParams(layoutParams);
                    removeFromParent(myAdView);
                    mRootView.addView(myAdView);
                }
                // 给第一个子View设置上边距（运营位除外）
                if (mRootView.getChildCount() > 0 && mRootView.getChildAt(0) != null && mRootView.getChildAt(0) != operationView && mRootView.getChildAt(0).getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) mRootView.getChildAt(0).getLayoutParams()).topMargin = topMargin;
                }

                // The column is wrapped in a fresh RelativeLayout and cached; its page tag is set
                // at the end of this method, which lets the lookup above find it next time.
                chapterEndLayout = new RelativeLayout(context);
                chapterEndLayout.addView(mRootView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                chapterEndLayouts.add(chapterEndLayout);
                contentView = chapterEndLayout;
            }
        } else if (page.containsAllTypes(PageType.PAGE_AD) && page.adObject != null) {
            AdItem adItem = page.adObject;
            // Placeholder ads share one network-error ad view, created on first use.
            if (adItem instanceof PlaceholderAdHelper) {
                if (netErrAdView == null) {
                    netErrAdView = new NetErrNormalAdView(rootView.getContext());
                }
                contentView = netErrAdView;
            } else if (TextUtils.equals(adItem.adType, "ad_type_cpd")) {
                VivoLog.i("NOVEL_ReaderViewImpl", "createCpdAdView() ");
                if (cpdAdPresenter != null) {
                    PageAnimation cpdAnimation = cpdAdPresenter.pageAnimation;
                    if (cpdAnimation != null && pageAnimation.getAnimMode() != cpdAnimation.getAnimMode()) {
                        cpdAdPresenter.onDestroy();
                        cpdAdPresenter = null;
                    }
                }
                if (cpdAdPresenter == null) {
                    if (pageAnimation instanceof ScrollAnimation) {
                        View cpdView = a_2.r(rootView,
                                R.layout.module_novel_layout_reader_book_cpd_ad_scroll, null);
                        cpdAdPresenter = new BookshelfGuideHolder(cpdView, settings
                                .getItemType(), chapterContentListener);
                    } else {
                        View cpdView = a_2.r(rootView,
                                R.layout.module_novel_layout_reader_book_cpd_ad, null);
                        cpdAdPresenter = new PageTurnCpdAdPresenter(cpdView, settings
                                .getItemType());
                    }

                    cpdAdPresenter.pageAnimation = getPageAnimation();
                    cpdAdPresenter.pageId = settings.bookId;
                }

                // Binding only for a different page object keeps a presenter that already shows
                // this page from being bound again.
                boolean needBind = page != cpdAdPresenter.page;
                if (needBind) {
                    cpdAdPresenter.bindPage(page);
                }
                contentView = cpdAdPresenter.rootLayout;
                // Cleared so the next placeholder page gets a new network-error view.
                netErrAdView = null;
            } else {
                VivoLog.i("NOVEL_ReaderViewImpl", "createAdView() ");
                // Same reuse rule as for CPD ads: rebuilt on an animation-mode change, reused
                // otherwise.
                if (adPresenter != null) {
                    PageAnimation adAnimation = adPresenter.getPageAnimation();
                    if (adAnimation != null && pageAnimation.getAnimMode() != adAnimation.getAnimMode()) {
                        adPresenter.onDestroy();
                        adPresenter = null;
                    }
                }
                if (adPresenter == null) {
                    View adContentView;
                    if (pageAnimation instanceof ScrollAnimation) {
                        adContentView = a_2.r(rootView, R.layout.module_novel_layout_reader_book_ad_scroll, null);
                        adPresenter = new AddBookshelfGuidePresenter(adContentView, settings.getItemType(), chapterContentListener);
                    } else {
                        adContentView = a_2.r(rootView, R.layout.module_novel_layout_reader_book_ad, null);
                        adPresenter = new NovelAdViewHolder(adContentView, settings.getItemType());
                    }
                    adPresenter.setPageAnimation(getPageAnimation());
                    adPresenter.setTitle(settings.bookId);
                    adPresenter.bindPageView(this.pageView);
                }
                // The page and page view are bound again only when the presenter accepts this
                // page; onPageChanged always runs.
                if (adPresenter.shouldShowOn(page)) {
                    adPresenter.bindPage(page);
                    adPresenter.bindPageView(this.pageView);
                }
                adPresenter.onPageChanged();
                contentView = adPresenter.getView();
                netErrAdView = null;
            }
            // Every ad page view shares the container id and carries its ad item as a keyed tag.
            contentView.setId(R.id.page_ad_container);
            contentView.setTag(R.id.tag_page_aggregation_ad, adItem);

        } else if (page.pageType == PageType.PAGE_ANNOUNCEMENT) {
            // Built once, with the first announcement page; handleAnnounceAd runs only then, so
            // later announcement pages reuse the view as it is.
            if (announcePresenter == null) {
                announcePresenter = new AnnouncePagePresenter(a_2.r(rootView, R.layout.novel_reader_announce_page_layout,
                        null), presenter.getPageSettings() != null ? presenter.getPageSettings().bookId : "", 1, page,
                        presenter.getPageSettings() == null ? 0 : presenter.getPageSettings().getItemType());
                handleAnnounceAd(page.adObject, page.isLoaded);
            }
            contentView = announcePresenter.view;
            contentView.setId(R.id.page_ad_container);
            contentView.setTag(R.id.tag_page_aggregation_ad, page.adObject);
            // Announcement pages never get the per-page top bar.
            needReadViewTop = false;
        } else if (page.pageType == PageType.PAGE_INTRO && (settings instanceof ChapterBookItem)) {
            // introAllowed is cleared right before the check below, so the label guide is shown
            // each time an intro view is built.
            introAllowed = false;
            // Created once and rebound with the book info on every intro page.
            if (introPresenter == null && rootView != null) {
                View introContent = a_2.r(rootView,
                        R.layout.module_novel_layout_reader_book_intro, null);
                introPresenter = new IntroPresenter(
                        introContent.findViewById(R.id.reader_intro_layout),
                        new CoverExposureCallback(this));
            }
            introPresenter.bind(((ChapterBookItem) settings).bookInfo);
            contentView = introPresenter.view;
            if (introPresenter != null && !introAllowed) {
                introPresenter.showLabelGuide();
            }
        } else if (page.pageType == PageType.CHAPTER_OFF_SHELF && (settings instanceof ChapterBookItem)) {
            // Created on the first off-shelf chapter page; its presenters are pooled per page.
            if (offShelfManager == null) {
                offShelfManager = new OffShelfPresenterManager(rootView);
            }
            ChapterOffShelfPresenter holder = (ChapterOffShelfPresenter) offShelfManager.obtainPresenter(page);
            holder.bind(page);
            contentView = holder.view;
        } else if (page.pageType == PageType.PAGE_RECOMMEND_BOOK) {
            if (recommendBookManager == null) {
                recommendBookManager = new RecommendBookPresenterManager(rootView, new ReaderDataCallback(this));
            }
            ChapterRecommendHolder recommendHolder = (ChapterRecommendHolder) recommendBookManager.obtainPresenter(page);
            // Bound only when the holder holds a different page object.
            boolean needBind = page != recommendHolder.model;
            if (needBind) {
                recommendHolder.bind(page);
            }
            contentView = recommendHolder.view;
        } else {
            // Plain text pages get a new content view on every call.
            View content = a_2.r(rootView, R.layout.module_novel_layout_reader_book_content, null);
            ReaderContentGuide holder = new ReaderContentGuide(content, chapterContentListener);
            // A page tag shows the add-to-shelf guide with that text, placed page.progress pixels
            // down; it is hidden when the menu is showing or the tag is empty, while a missing
            // presenter counts as the menu being hidden.
            if (!TextUtils.isEmpty(page.pageTag)) {
                ReaderControlView controlView = presenter;
                boolean isShowing = controlView != null ? !controlView.isMenuShowing() : true;
                if (isShowing) {
                    holder.addShelfGuide.setVisibility(View.VISIBLE);
                    holder.addShelfGuide.setText(page.pageTag);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.addShelfGuide.getLayoutParams();
                    layoutParams.topMargin = (int) page.progress;
                    holder.addShelfGuide.setLayoutParams(layoutParams);
                    holder.addShelfGuide.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_text_tips_color));
                    holder.addShelfGuide.setBackground(NovelSkinResources.getDrawable(R.drawable.reader_add_bookshelf_tips_bg));
                } else {
                    holder.addShelfGuide.setVisibility(View.GONE);
                }
            } else {
                holder.addShelfGuide.setVisibility(View.GONE);
            }
            contentView = holder.contentLayout;
        }

        // These three page types get zero padding in scroll mode and the reader top and bottom
        // margins in page-turn mode, applied to the inner recommend or off-shelf layout when
        // present.
        if (page.pageType == PageType.PAGE_INTRO
                || page.pageType == PageType.CHAPTER_OFF_SHELF
                || page.pageType == PageType.PAGE_RECOMMEND_BOOK) {
            View myView = contentView;
            if (contentView.findViewById(R.id.novel_recommend_layout) != null) {
                myView = contentView.findViewById(R.id.novel_recommend_layout);
            } else if (contentView.findViewById(R.id.chapter_off_shelf_layout) != null) {
                myView = contentView.findViewById(R.id.chapter_off_shelf_layout);
            }
            if (pageAnimation instanceof ScrollAnimation) {
                myView.setPadding(0, 0, 0, 0);
            } else {
                myView.setPadding(0, SkinHelper.getDimensionPixelOffset(R.dimen.reader_margin_top), 0,
                        SkinHelper.getDimensionPixelOffset(R.dimen.reader_margin_bottom));
            }
        }
        if (contentView instanceof ViewGroup) {
            // Any existing bar is removed first, so a reused view never holds two.
            if (needReadViewTop) {
                ReaderTopView mCommonReaderTopView = (ReaderTopView) contentView.findViewById(ReaderTopView.getViewId());
                if (null != mCommonReaderTopView && mCommonReaderTopView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mCommonReaderTopView.getParent()).removeView(mCommonReaderTopView);
                }
                // Same style rules as the shared vertical bar in showPages.
                boolean isRectGoldStyle = PrivacyPolicyPrefs.getFlag("com.vivo.browser.user.click", false) && NovelBookshelfPrefs.isNewGoldStyleEnabled();
                boolean isRedKeyStyle = isRectGoldStyle && !BookshelfSp.SP.getBoolean("key_gold_style_has_show", false)
                        && !ReaderTopViewManager.getInstance().goldStyleEnabled;
                ReaderTopView.ViewStyle viewStyle = new ReaderTopView.ViewStyle();
                viewStyle.readerType = presenter.getPageSettings().getItemType();
                viewStyle.coinTextColor = isRedKeyStyle ? R.color.top_reader_view_highlight_red : R.color.module_novel_reader_gold_text_color;
                viewStyle.coinLayerBgDefault = isRedKeyStyle ? R.drawable.novel_reader_top_progressbar_rect_not_obtained_bg : R.drawable.novel_reader_top_progressbar_rect_obtained_bg;
                viewStyle.rectProgressDrawable = isRedKeyStyle ? R.drawable.novel_reader_top_progressbar_rect_not_obtained : R.drawable.novel_reader_top_progressbar_rect_obtained;
                viewStyle.progressStyle = isRectGoldStyle ? ReaderTopView.ProgressStyle.RECT : ReaderTopView.ProgressStyle.CIRCLE;
                if (isRedKeyStyle) {
                    viewStyle.coinArrowIcon = R.drawable.reader_gold_top_arrow_red;
                }
                if ((ReadingTimeManager.getInstance().hasRewardReady() || ReaderTopViewManager.getInstance().goldStyleEnabled) && isRectGoldStyle) {
                    viewStyle.coinLayerBg = isRedKeyStyle ? R.drawable.novel_reader_top_progressbar_rect_not_obtained_highlight_bg : R.drawable.novel_reader_top_progressbar_rect_obtained_highlight_bg;
                    viewStyle.coinTextColor = isRedKeyStyle ? R.color.module_novel_reader_gold_text_color_not_obtained_highlight : R.color.module_novel_reader_gold_text_color_obtained_highlight;
                    viewStyle.coinArrowIcon = isRedKeyStyle ? R.drawable.novel_reader_top_view_not_obtained_highlight_arrow : R.drawable.novel_reader_top_view_obtained_highlight_arrow;
                }
                mCommonReaderTopView = new ReaderTopView(context, viewStyle);
                mCommonReaderTopView.setId(ReaderTopView.getViewId());
                View findContentView;
                // Off-shelf and recommend pages host the bar in their coin container when they
                // have one; all other pages use the content view itself.
                if ((page.pageType != PageType.CHAPTER_OFF_SHELF && page.pageType != PageType.PAGE_RECOMMEND_BOOK)
                        || contentView.findViewById(R.id.novel_reader_coin_container) == null) {
                    findContentView = contentView;
                } else {
                    findContentView = contentView.findViewById(R.id.novel_reader_coin_container);
                }
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A top padding is cancelled by an equal negative margin and clipping to padding
                // is turned off, so the bar draws at the very top; for example, a padding of 48px
                // gives topMargin -48.
                if (findContentView.getPaddingTop() > 0 && findContentView instanceof ViewGroup) {
                    layoutParams.topMargin = -findContentView.getPaddingTop();
                    ((ViewGroup) findContentView).setClipToPadding(false);
                }
                ((ViewGroup) findContentView).addView(mCommonReaderTopView, layoutParams);
                mCommonReaderTopView.setOnClickListener(new PageViewClickListener(this));
            }
        }
        // Horizontal mode: shown only for non-scroll animations, with no icon reload.
        updateBackButton(contentView, false, false);
        // The tag ties the view to its page, both for the chapter-end cache and for the renderers.
        contentView.setTag(page);
        // During auto reading with a horizontal animation, non-ad pages get a bottom padding equal
        // to the presenter's current position. Ad pages and every other case are reset to 0, which
        // clears padding left on a reused view.
        if (pageAnimation instanceof HorizonPageAnimation && presenter.isAutoReading() && page.pageType != PageType.PAGE_ANNOUNCEMENT) {
            if (!(page.containsAllTypes(PageType.PAGE_AD) && page.adObject != null)) {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), presenter.getCurrentPosition());
            } else {
                contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
            }
        } else {
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(), contentView.getPaddingRight(), 0);
        }

        return contentView;
    }

    /**
     * A view may have only one parent and addView throws when it already has one, so pooled views
     * are detached before being added again; null is ignored.
     */
    public final void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewGroup parentGroup = (ViewGroup) view.getParent();
        if (parentGroup != null) {
            parentGroup.removeView(view);
        }
    }
    //</editor-fold>

    public PageErrorViewHolder bottomPresenter;
    /**
     * Cleared each time an intro view is built.
     */
    public boolean introAllowed = true;
    public IntroPresenter introPresenter;

    public CpdAdPresenter cpdAdPresenter;

    public boolean isLoadingFinished;

    /**
     * Set the first time the announcement bitmap is loaded, so the daily count is raised at most
     * once per instance.
     */
    public boolean announceShown;

    //<editor-fold desc="Ad ui">
    public void updateAdVisibility(boolean visible, TextPage[] pages) {
        // Hiding reaches every ad presenter unconditionally; showing reaches only a presenter
        // whose bound page is in pages, compared by identity. A null pages array shows nothing.
        if (adPresenter != null) {
            if (visible) {
                TextPage myPage = adPresenter.getPage();
                if (pages != null) {
                    for (int i = 0; i < pages.length; i++) {
                        if (pages[i] == myPage) {
                            adPresenter.onVisibilityChanged(true);
                            break;
                        }
                    }
                }
            } else {
                adPresenter.onVisibilityChanged(false);
            }
        }
        if (scrollAdPresenter != null) {
            if (visible) {
                TextPage myPage = scrollAdPresenter.getPage();
                if (pages != null) {
                    for (int i = 0; i < pages.length; i++) {
                        if (pages[i] == myPage) {
                            scrollAdPresenter.onVisibilityChanged(true);
                            break;
                        }
                    }
                }
            } else {
                scrollAdPresenter.onVisibilityChanged(false);
            }
        }

        // The announcement presenter only toggles its barrage, and only when an inner ad presenter
        // exists; the return leaves the method, and this is the last block.
        if (announcePresenter != null) {
            if (visible) {
                TextPage myPage = announcePresenter.page;
                if (pages != null) {
                    for (int i = 0; i < pages.length; i++) {
                        if (pages[i] == myPage) {
                            if (announcePresenter.presenter != null) {
                                announcePresenter.presenter.onBarrageVisibilityChanged(
                                        true);
                            }
                            return;
                        }
                    }
                }
            } else {
                if (announcePresenter.presenter != null) {
                    announcePresenter.presenter.onBarrageVisibilityChanged(
                            false);
                }
            }
        }
    }
    //</editor-fold>

    public final void handleAnnounceAd(AdItem adObj, boolean isBitmapLoaded) {
        // Fills the announcement page with its ad and updates display counters. The ad part runs
        // only while the announcement presenter has no inner ad and the item is a CPC ad, and
        // adObj must be non-null whenever that presenter exists. The counter part depends on
        // whether the page bitmap is loaded.
        AnnouncePagePresenter announce = announcePresenter;
        if (announce != null && announce.presenter == null &&
                TextUtils.equals(adObj.adType, "ad_type_cpc")) {
            AdObject item = adObj.adObject;
            // A disliked or missing ad object leaves the inner presenter null, which shows the
            // default image instead.
            if (item != null && !item.disliked) {
                if (announce.page != null) {
                    announce.page.adObject = adObj;
                }
                // Style 1 picks by fileFlag: 1 OnePic, 2 Gif, 3 LargePic, 5 Native, and any other
                // flag leaves it null. Style 0 clears the side padding and uses the new-style
                // presenter with true; any other style uses it with false.
                if (AdConfigModel.getInstance(announce.readerType).insertAdStyle == 1) {
                    ReaderAdBasePresenter absPresenter = null;
                    switch (item.fileFlag) {
                        case 1:
                            absPresenter = new OnePicAdPresenter(announce.adContainer,
                                    announce.readerType, announce.pageTag);
                            break;
                        case 2:
                            absPresenter = new GifAdPresenter(announce.adContainer,
                                    announce.readerType, announce.pageTag);
                            break;
                        case 3:
                            absPresenter = new LargePicAdPresenter(announce.adContainer,
                                    announce.readerType, announce.pageTag);
                            break;
                        case 5:
                            absPresenter = new NativeAdPresenter(announce.adContainer,
                                    announce.readerType, announce.pageTag);
                            break;
                    }
                    announce.presenter = absPresenter;
                } else if (AdConfigModel.getInstance(announce.readerType).insertAdStyle == 0) {
                    announce.adContainer.setPadding(0, announce.adContainer.getPaddingTop(),
                            0, announce.adContainer.getPaddingBottom());
                    announce.presenter = new ReaderAdNewStylePresenter(
                            announce.adContainer, announce.readerType, announce.pageTag,
                            true);
                } else {
                    announce.presenter = new ReaderAdNewStylePresenter(
                            announce.adContainer, announce.readerType, announce.pageTag,
                            false);
                }

                ReaderAdPresenter announceAd = announce.presenter;
                if (announceAd != null) {
                    // The event and bind run only for a created presenter; bind is reached through
                    // PrimaryPresenter.
                    announceAd.onEvent("3");
                    ((PrimaryPresenter) announce.presenter).bind(item);
                }
            }
            // With no ad, the default image is shown only once the bitmap is loaded; until then it
            // stays INVISIBLE and keeps its space.
            if (announce.presenter != null) {
                announce.adContainer.setVisibility(View.VISIBLE);
                announce.defaultImage.setVisibility(View.GONE);
            } else {
                announce.adContainer.setVisibility(View.GONE);
                announce.defaultImage.setVisibility(isBitmapLoaded
                        ? View.VISIBLE : View.INVISIBLE);
            }

            // Title and content come from the announce config when one is present.
            ReaderAnnounceAdConfig anc = AdConfigModel.getInstance(announce.readerType)
                    .readerAnnounceConfig;
            if (anc != null) {
                announce.titleView.setText(anc.title);
                announce.contentView.setText(anc.content);
            }
            announce.refreshSkin();
        }

        if (isBitmapLoaded) {
            // Counted once per instance: the daily frequency is reset when the saved last show
            // time is not today, then raised. A record from yesterday with count 4 becomes count 1
            // stamped now; a later reader instance showing it today raises it to 2.
            if (!announceShown) {
                announceShown = true;
                pageView.resetInterceptFlag();
                SpStore sp = ReaderConfigPrefs.readerConfigPref;
                AnnouncePageRecord apr = (AnnouncePageRecord) JsonUtils.fromJsonType(sp.getString(
                        "key_announce_page_record", ""), AnnouncePageRecord.class);
                // When no record is read, a new one is used.
                if (apr == null) {
                    apr = new AnnouncePageRecord();
                }
                if (!DateUtils.isToday(apr.lastShowTime)) {
                    apr.frequencyInADay = 0;
                }
                apr.frequencyInADay++;
                apr.lastShowTime = System.currentTimeMillis();
                sp.putString2("key_announce_page_record",
                        JsonUtils.toJsonString(apr));
            }
        } else {
            // Before the bitmap loads, the forced display timer is considered once per instance.
            // The delay is read from prefs once and cached in AnnounceSettings; 0 or less means no
            // timer. For example, 3000 sets the global intercept flag and posts a
            // ReaderHideRunnable on the main handler after 3000 ms.
            if (!forceAdScheduled) {
                forceAdScheduled = true;
                if (AnnounceSettings.forceShowTime == null) {
                    AnnounceSettings.forceShowTime = ReaderConfigPrefs.readerConfigPref.getLong(
                            "key_reader_announce_force_time", 0L);
                }
                long forceShowTime = AnnounceSettings.forceShowTime;
                if (forceShowTime > 0L) {
                    PageView.intercepted = true;
                    VivoLog.error("NOVEL_PageView", "forceShowAd");
                    ThreadManager threadManager = ThreadManager.getInstance();
                    Message message = Message.obtain(threadManager.mainHandler, new ReaderHideRunnable(this));
                    message.obj = "NOVEL_ReaderViewImpl";
                    threadManager.mainHandler.sendMessageDelayed(message, forceShowTime);
                }
            }
        }
    }

    /**
     * Set as soon as the timer has been considered, even when the delay was 0, so it is not read
     * again for this instance.
     */
    public boolean forceAdScheduled;

}
