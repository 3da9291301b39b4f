/*
 * Drives the ad block inside reader pages: binds each page's cpc ad item to a presenter, and
 * manages the incentive-video entrance and the forced-show countdown title beneath it. The
 * constructor looks up views and registers for network changes, package add/remove broadcasts and
 * EventBus events, and onDestroy undoes each of these, so the two must be paired. bindPage fills
 * ad, cpcAd, videoAd and the presenter fields. The refreshSkin, visibility, network, package and
 * stop callbacks then pass the change on to whichever presenters are non-null. The insert style
 * read from AdConfigModel for modelKey chooses primaryPresenter (style 1) or the day, night and
 * vertical presenters (other styles).
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.net.NetworkChangeListener;
import com.vivo.vreader.common.net.NetworkChangeReceiver;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.FlaggedAdObject;
import com.vivo.vreader.novel.cashtask.utils.CashTaskUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.reader.ad.model.AdConfigModel;
import com.vivo.vreader.novel.reader.ad.model.AdVideoConfig;
import com.vivo.vreader.novel.reader.animation.PageAnimation;
import com.vivo.vreader.novel.reader.animation.ScrollAnimation;
import com.vivo.vreader.novel.reader.event.AdExPoseEvent;
import com.vivo.vreader.novel.reader.event.AdPoseEvent;
import com.vivo.vreader.novel.reader.page.PageView;
import com.vivo.vreader.novel.reader.page.TextPage;
import com.vivo.vreader.novel.reader.ui.view.AdView;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.utils.AnnounceSettings;
import com.vivo.vreader.novel.utils.GeneralUtils;
import com.vivo.vreader.sp.inner.AdPrefs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The constructor calls the overridable initViews and refreshSkin, so a subclass override of
 * either runs before the subclass's own fields are initialised.
 */
public abstract class BaseReaderAdPresenterAdapter implements ReaderAdView, NetworkChangeListener {
    public final View clingLayout;
    public RelativeLayout adLayout;
    public TextPage currentPage; // 当前绑定的data

    /**
     * Keyed by ad file flag and filled only by createPresenter, so each flag's presenter is built
     * once and reused across pages; onDestroy destroys its entries and clears it.
     */
    public final SparseArray<ReaderAdBasePresenter> presenterCache; // 广告presenter缓存池
    /**
     * Set only when the insert style is 1; it may be null if the file flag has no presenter.
     */
    public ReaderAdBasePresenter primaryPresenter; // 当前态Presenter
    /**
     * Set only when the style is not 1 and the bound ad is vertical.
     */
    public ReaderAdBasePresenter verticalPresenter; // 竖版广告Presenter

    /**
     * Horizontal-ad presenters for styles other than 1: dayPresenter for style 0, nightPresenter
     * otherwise. Each is created once, kept across binds, and never stored in presenterCache.
     */
    public ReaderAdNewStylePresenter dayPresenter, nightPresenter;

    public PageAnimation pageAnimation; // 页面动画
    public AdObject ad; // 封装多种类型广告(instance of AdObject)，为主数据
    public AdObject videoAd;
    /**
     * Non-null only when the bound ad is a FlaggedAdObject; it gates the forced-show title and the
     * countdown.
     */
    public FlaggedAdObject cpcAd;
    /**
     * Key for AdConfigModel.getInstance, which supplies the insert style and the video config.
     */
    public final int modelKey;
    public int rewardAmount; //激励视频时间
    public boolean videoEnabled;
    public AdView adContainer;
    public TextView videoEntranceView;
    public TextView forceShowTitleView;
    public FrameLayout videoEntranceLayout;
    public FrameLayout forceShowTitleLayout;

    /**
     * Stored by setTitle and handed to each presenter constructed after that.
     */
    public String positionId;
    public String tipText = "";
    public PageView pageView;
    /**
     * Copied from cpcAd.clickCount in bindPage; it is both the countdown length in seconds and the
     * number shown in the title.
     */
    public int forceShowSeconds;
    /**
     * Created lazily by the first expose event, ticking every 1000 ms.
     */
    public AdPreviewHelper countdownTimer;

    private static final String TAG = "NOVEL_BaseReaderAdPresenterAdapter";

    public BaseReaderAdPresenterAdapter(View adView, int modelKey) {
        this.modelKey = modelKey;
        // modelKey and both layouts are set first because initViews reads clingLayout and
        // modelKey, and refreshSkin needs the views that initViews finds.
        this.adLayout = (RelativeLayout) adView.findViewById(R.id.reader_ad_layout);
        this.clingLayout = adView.findViewById(R.id.cling_ad_layout);
        presenterCache = new SparseArray<>(5);
        NetworkChangeReceiver.instance.init(AdSdkUtils.getCoreContext());
        NetworkChangeReceiver.instance.register(this);
        initViews();
        refreshSkin();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        // Registered on the core context; onDestroy unregisters the same receiver instance.
        AdSdkUtils.getCoreContext().registerReceiver(packageReceiver, intentFilter);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void refreshSkin() {
        if (primaryPresenter != null) {
            primaryPresenter.refreshSkin();
        }
        if (dayPresenter != null) {
            dayPresenter.refreshSkin();
        }
        if (nightPresenter != null) {
            nightPresenter.refreshSkin();
        }
        if (verticalPresenter != null) {
            verticalPresenter.refreshSkin();
        }
        updateForceShowTitle();
        // With a cpc ad on a page whose title differs from its chapter name, the entrance
        // restyling below is skipped, leaving whatever updateForceShowTitle set.
        if (cpcAd!= null && !isCurrentChapter()) {
            return;
        }
        // Entrance text is 13 dip here, while updateForceShowTitle sets 14 dip for a closed cpc
        // ad.
        final float size = 13;
        videoEntranceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        // Style 0 shows text with a trailing arrow and no background; other styles get a button
        // background plus leading and trailing icons.
        if (getAdStyle() == 0) {
            videoEntranceView.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.incentive_video_entrance_text_color_new));
            videoEntranceView.setBackground(null);
            videoEntranceView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                    NovelSkinResources.getDrawable(R.drawable.incentive_video_go_in_icon_new),
                    null);
        } else {
            videoEntranceView.setTextColor(
                    NovelSkinResources.getThemeOrAppColor(R.color.incentive_video_entrance_text_color));
            videoEntranceView.setBackground(
                    NovelSkinResources.getDrawable(R.drawable.novel_incentive_video_button_bg));
            videoEntranceView.setCompoundDrawablesWithIntrinsicBounds(
                    NovelSkinResources.getDrawable(R.drawable.incentive_video_watch_icon),
                    null,
                    NovelSkinResources.getDrawable(R.drawable.reader_more_message_icon),
                    null);
        }
    }

    @Override
    public void bindPage(TextPage textPage) {
        this.currentPage = textPage;
        AdItem adItem = currentPage.adObject;
        // Only cpc ad items are bound; for any other type the previous ad and presenter state
        // stays untouched, apart from currentPage.
        if (!TextUtils.equals(adItem.adType, "ad_type_cpc")) {
            return;
        }
        this.ad = adItem.adObject;
        cpcAd = adItem.adObject instanceof FlaggedAdObject ? (FlaggedAdObject) adItem.adObject : null;
        videoAd = adItem.incentiveAdObject;
        ad.insertAdStyle = getAdStyle();
        // The layout is centred vertically only for a vertical ad under ScrollAnimation; every
        // other combination uses no gravity.
        if (!ad.isVertical() || !(pageAnimation instanceof ScrollAnimation)) {
            adLayout.setGravity(Gravity.NO_GRAVITY);
        } else {
            adLayout.setGravity(Gravity.CENTER_VERTICAL);
        }

        // Cancels a countdown and clears the page intercept left over from the previous page
        // before the new ad is bound.
        resetView();
        if (getAdStyle() == 1) {
            primaryPresenter = createPresenter(ad);
            if (primaryPresenter != null) {
                primaryPresenter.bind(ad);
            }
        } else {
            // A disliked or unsupported ad clears every non-primary presenter and empties the
            // container, so no ad view is shown.
            if (ad.disliked || !ReaderAdUtils.isExtendedSupportedAdType(ad.fileFlag)) {
                nightPresenter = dayPresenter = null;
                verticalPresenter = null;
                adContainer.removeAllViews();
            } else {
                if (ad.isVertical()) {
                    verticalPresenter = createPresenter(ad);
                    if (verticalPresenter != null) {
                        verticalPresenter.bind(ad);
                    }
                } else {
                    // Horizontal path: the container is emptied and its side padding zeroed,
                    // because createPresenter may have left side padding from a vertical ad.
                    adContainer.removeAllViews();
                    adContainer.setPadding(0,
                            adContainer.getPaddingTop(), 0, adContainer.getPaddingBottom());
                    if (getAdStyle() == 0) {
                        if (dayPresenter == null) {
                            dayPresenter = new ReaderAdNewStylePresenter(adContainer, modelKey, positionId, getAdStyle() == 0);
                        } else {
                            // An existing presenter's itemView is re-added because the container
                            // was just emptied.
                            adContainer.addView(dayPresenter.itemView);
                        }
                        dayPresenter.bind(ad);
                    } else {
                        if (nightPresenter == null) {
                            nightPresenter = new ReaderAdNewStylePresenter(adContainer, modelKey, positionId, getAdStyle() == 0);
                        } else {
                            adContainer.addView(nightPresenter.itemView);
                        }
                        nightPresenter.bind(ad);
                    }
                }
            }
        }

        // The config is re-read on each bind; a null config keeps the values from initViews or the
        // last bind.
        AdVideoConfig config = AdConfigModel.getInstance(modelKey).videoConfig;
        if (config != null) {
            rewardAmount = config.freeAdvertisementTime;
            videoEnabled = config.advertisementSwitch;
        }

        // The entrance is shown only on a non-end page that has no cpc ad or a closed one, with a
        // video ad that has a video URL, the switch on, and either vertical entrances supported or
        // a horizontal ad.
        if (!textPage.isEndPage() && ((cpcAd == null || cpcAd.isClosed) && videoAd != null && !TextUtils.isEmpty(videoAd.adVideo.videoUrl) && videoEnabled && (AnnounceSettings.supportsVerticalAdEntrance() || !this.ad.isVertical()))) {
            videoEntranceLayout.setVisibility(View.VISIBLE);
            // One-shot listener: after the first layout it hides the entrance if its height is
            // under 90 px, then removes itself so later layouts leave it alone.
            videoEntranceView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                    if (videoEntranceView.getHeight() < 90) {
                        videoEntranceLayout.setVisibility(View.GONE);
                    }
                    videoEntranceView.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            videoEntranceLayout.setVisibility(View.GONE);
        }
        // The text is set even when the entrance is hidden, formatted with rewardAmount.
        tipText = SkinHelper.getFormattedString(R.string.incentive_video_advertising_free, rewardAmount);
        videoEntranceView.setText(tipText);
        videoEntranceView.setTag("incentive_radio");
        if (forceShowTitleLayout != null) {
            // The forced-show title appears only for a cpc ad on a non-end page whose title
            // differs from the chapter name, under the same vertical-entrance rule as the video
            // entrance.
            if (cpcAd != null && !textPage.isEndPage() && !isCurrentChapter() && (AnnounceSettings.supportsVerticalAdEntrance() || !this.ad.isVertical())) {
                forceShowSeconds = cpcAd.clickCount;
                forceShowTitleLayout.setVisibility(View.VISIBLE);
                forceShowTitleView.setVisibility(View.VISIBLE);
                // One-shot listener: if the title lays out shorter than 90 px it is hidden, and
                // the countdown and page intercept are cleared so reading is not left blocked.
                forceShowTitleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(final View v, final int left, final int top,final int right,
                                               final int bottom, final int oldLeft, final int oldTop,
                                               final int oldRight, final int oldBottom) {
                        if (forceShowTitleView.getHeight() < 90) {
                            forceShowTitleView.setVisibility(View.GONE);
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                            }
                            if (pageView != null) {
                                pageView.resetInterceptFlag();
                            }
                        }
                        forceShowTitleView.removeOnLayoutChangeListener(this);
                    }
                });
                // This must follow the VISIBLE calls, because updateForceShowTitle returns early
                // unless the layout is visible.
                updateForceShowTitle();
            } else {
                forceShowTitleLayout.setVisibility(View.GONE);
            }
        }
        // Applies the entrance styling for the style just used and the cpc state just bound.
        refreshSkin();
    }


    @Override
    public void bindPageView(PageView pageView) {
        this.pageView = pageView;
    }

    @Override
    public boolean shouldShowOn(TextPage page) {
        // True for any page other than the bound one, so the page already bound is not shown
        // again.
        return page != this.currentPage;
    }

    @Override
    public void onPageChanged() {
        // Only the primary and vertical presenters receive page turns.
        if (primaryPresenter != null) {
            primaryPresenter.onPageTurned();
        }
        if (verticalPresenter != null) {
            verticalPresenter.onPageTurned();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Only dayPresenter's barrage reacts: it refreshes when visible and stops scrolling when
        // hidden. Vertical autoplay simply follows visibility.
        if (dayPresenter != null) {
            if (visible) {
                dayPresenter.refreshBarrage();
            } else {
                if (dayPresenter.barrageView != null) {
                    dayPresenter.barrageView.stopScrolling();
                }
            }
        }
        if (verticalPresenter != null) {
            verticalPresenter.setAutoPlay(visible);
        }
    }

    @Override
    public void setTitle(String title) {
        // The title is kept as positionId and reaches only presenters constructed later.
        positionId = title;
    }

    @Override
    public PageAnimation getPageAnimation() {
        return pageAnimation;
    }

    @Override
    public View getView() {
        return adLayout;
    }

    @Override
    public void setPageAnimation(PageAnimation a) {
        this.pageAnimation = a;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAdButtonExposeEvent(AdExPoseEvent event) {
        if (forceShowTitleView == null || pageView == null) {
            return;
        }
        if(forceShowTitleView == null ||
                cpcAd == null || cpcAd.hasShown || isCurrentChapter()) {
            return;
        }
        if (countdownTimer == null) {
            countdownTimer = new AdPreviewHelper();
            countdownTimer.intervalMillis = 1000;
            countdownTimer.callback = new CountdownCallback(this);
        }
        // Cancelling first lets a reused timer restart cleanly with the new total.
        countdownTimer.cancel();
        // The cast to long before multiplying avoids int overflow; forceShowSeconds 5 gives 5000
        // ms, or five 1000 ms ticks.
        countdownTimer.setTotalMillis(((long)forceShowSeconds) * 1000);
        Long currentTime = System.currentTimeMillis();
        SpStore prefs = AdPrefs.prefs;
        // Daily counter: a stored count of 2 with a stored day of today becomes 3, while a stored
        // day from another day resets it to 1. The day is then always set to now.
        int showCount = prefs.getInt("ad_force_show_count", 0);
        if (CashTaskUtils.isSameDay(prefs.getLong("ad_force_show_day", 0L))) {
            showCount ++;
            prefs.putLong2("ad_force_show_count", showCount);
        } else {
            prefs.putLong2("ad_force_show_count", 1);
        }
        prefs.putLong2("ad_force_show_day", currentTime);
        // The intercept stays set until resetView or the short-layout listener calls
        // resetInterceptFlag.
        pageView.intercepted = true;
        VivoLog.e("NOVEL_PageView", "forceShowAd");
        cpcAd.hasShown = true;
        countdownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(AdPoseEvent event) {
        if (cpcAd != null) {
            resetView();
        }
    }

    /**
     * Tells every live presenter that an app was installed or removed.
     */
    public BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) ||
                    Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                VivoLog.info(TAG, "action = " + intent.getAction());
                if (primaryPresenter != null) {
                    primaryPresenter.onPackageChanged();
                }
                if (dayPresenter != null) {
                    dayPresenter.onPackageChanged();
                }
                if (nightPresenter != null) {
                    nightPresenter.onPackageChanged();
                }
                if (verticalPresenter != null) {
                    verticalPresenter.onPackageChanged();
                }
            }
        }
    };

    @Override
    public TextPage getPage() {
        return currentPage;
    }
    /**
     * 返回广告插入样式
     **/
    public int getAdStyle() {
        // Read fresh on every call, so the style can differ between calls; bindPage calls this
        // several times.
        return AdConfigModel.getInstance(modelKey).insertAdStyle;
    }

    /**
     * Returns null for a null or disliked ad. The container is emptied before the dislike check,
     * so a disliked ad still clears what was shown.
     */
    public ReaderAdBasePresenter createPresenter(AdObject ad) {
        if (ad == null) {
            return null;
        }
        adContainer.removeAllViews();
        if (ad.disliked) {
            return null;
        }

        if (ad.isVertical()) {
            // Vertical ads get 65 dp side padding on screens up to 1920 px tall and 16 dp on
            // taller ones; for example, a height of 1920 gives 65 dp.
            int padding = NetworkUtilities.getScreenHeight(AdSdkUtils.getCoreContext()) <= 1920 ? 65 : 16;
            adContainer.setPadding(GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), padding), adContainer.getPaddingTop(),
                    GeneralUtils.dpToPx(AdSdkUtils.getCoreContext(), padding), adContainer.getPaddingBottom());
        } else {
            adContainer.setPadding(0, adContainer.getPaddingTop(), 0, adContainer.getPaddingBottom());
        }
        // The cache is looked up by getFileFlag(), while the switch below reads the fileFlag
        // field.
        ReaderAdBasePresenter presenter = presenterCache.get(ad.getFileFlag());
        if (presenter == null) {
            VivoLog.d(TAG, "getPresenter get cache failed, create new Presenter");
            // Flags map as follows: 2 gives one-pic, 1 gives vertical-pic or large-pic by
            // isVerticalPic, 3 gives gif, 5 gives native and 10 gives video. Any other flag yields
            // null and is not cached.
            switch (ad.fileFlag) {
                case 2:
                    presenter = new OnePicAdPresenter(adContainer, modelKey, positionId);
                    break;
                case 1:
                    if (ad.isVerticalPic()) {
                        presenter = new VerticalPicAdPresenter(adContainer, modelKey, positionId,
                                getAdStyle() == 0);
                    } else {
                        presenter = new LargePicAdPresenter(adContainer, modelKey, positionId);
                    }
                    break;
                case 3:
                    presenter = new GifAdPresenter(adContainer, modelKey, positionId);
                    break;
                case 5:
                    presenter = new NativeAdPresenter(adContainer, modelKey, positionId);
                    break;
                case 10:
                    presenter = new VideoPresenter(adContainer, modelKey, positionId,
                            getAdStyle() == 0);
                    break;
                default:
                    presenter = null;
                    break;
            }
        } else {
            VivoLog.d(TAG, "getPresenter has cache");
            // A cached presenter's view is re-added because the container was emptied above.
            adContainer.addView(presenter.view);
        }

        if (presenter == null) {
            return null;
        }

        // After a cache hit this puts back the same presenter under the same key.
        presenterCache.put(ad.getFileFlag(), presenter);
        return presenter;
    }

    public void initViews() {
        // Every view is looked up in clingLayout, not adLayout.
        adContainer = (AdView) clingLayout.findViewById(R.id.reader_ad_container);
        videoEntranceView = (TextView) clingLayout.findViewById(R.id.excitation_video_entrance);
        forceShowTitleView = (TextView) clingLayout.findViewById(R.id.force_show_ad_title);
        videoEntranceLayout =
                (FrameLayout) clingLayout.findViewById(R.id.excitation_video_entrance_fl);
        forceShowTitleLayout =
                (FrameLayout) clingLayout.findViewById(R.id.force_show_ad_title_fl);
        // The config is read once here; bindPage reads it again on each bind.
        AdVideoConfig config = AdConfigModel.getInstance(modelKey).videoConfig;
        if (config != null) {
            rewardAmount = config.freeAdvertisementTime;
            videoEnabled = config.advertisementSwitch;
        }
        videoEntranceView.setOnClickListener(new AdClickListener(this));
        // Detaching the container runs resetView, so a countdown and page intercept do not outlive
        // the ad on screen.
        adContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                resetView();
            }
        });
    }

    public final boolean isCurrentChapter() {
        // True only when the page title equals its chapter's name; with no page or no chapter it
        // returns false, which lets the forced show proceed.
        if (currentPage != null
                && currentPage.chapter != null) {
            return currentPage.title.equals(currentPage.chapter.chapterName);
        }
        return false;
    }

    /**
     * Clears the page intercept, cancels the countdown and restores the default title text without
     * changing visibility. It runs on bind, on detach, on AdPoseEvent and on destroy.
     */
    public void resetView() {
        if (pageView != null) {
            pageView.resetInterceptFlag();
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (forceShowTitleView != null) {
            forceShowTitleView.setText(SkinHelper.getString(R.string.continue_reading_next));
        }
    }

    public final void updateForceShowTitle() {
        // Hidden titles are skipped, so skin refreshes only restyle a visible forced-show title.
        if (forceShowTitleLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        forceShowTitleView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                NovelSkinResources.getDrawable(R.drawable.incentive_video_go_in_icon_new),
                null);
        forceShowTitleView.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_ad_force_show_color));

        if (cpcAd != null) {
            // The seconds text is set only before the forced show has started; after that the
            // current text is left as is.
            if (!cpcAd.hasShown) {
                String text = SkinHelper.getFormattedString(R.string.continue_reading_next_by_time,
                        forceShowSeconds
                );
                forceShowTitleView.setText(text);
            }
            // A closed cpc ad restyles the video entrance in the force-show colour at 14 dip with
            // no background.
            if (cpcAd.isClosed) {
                videoEntranceView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        NovelSkinResources.getDrawable(R.drawable.incentive_video_go_in_icon_new),
                        null);
                videoEntranceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                if (videoEntranceView != null) {
                    videoEntranceView.setTextColor(
                            NovelSkinResources.getThemeOrAppColor(R.color.novel_ad_force_show_color)
                    );
                    videoEntranceView.setBackground(null);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cached presenters are destroyed first. The primary and vertical presenters are then
        // destroyed only if they are not in the cache, so none is destroyed twice.
        for (int i = 0; i < presenterCache.size(); i++) {
            presenterCache.valueAt(i).onDestroy();
        }
        if (primaryPresenter != null && presenterCache.indexOfValue(primaryPresenter) < 0) {
            primaryPresenter.onDestroy();
        }
        // The day and night presenters are never cached, so they are always destroyed here when
        // present.
        if (dayPresenter != null) {
            dayPresenter.onDestroy();
        }
        if (nightPresenter != null) {
            nightPresenter.onDestroy();
        }
        if (verticalPresenter != null && presenterCache.indexOfValue(verticalPresenter) < 0
                && verticalPresenter != primaryPresenter) {
            verticalPresenter.onDestroy();
        }
        presenterCache.clear();
        NetworkChangeReceiver.instance.unregister(this);
        // Unregistering throws if the receiver is not registered, so onDestroy must run at most
        // once per instance.
        AdSdkUtils.getCoreContext().unregisterReceiver(packageReceiver);
        resetView();
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onNetConnectTypeChanged(int type) {
        // Connection type 2 turns autoplay on for the day and vertical presenters, and any other
        // type turns it off; nightPresenter is not affected.
        if (2 == type) {
            if (dayPresenter != null) {
                dayPresenter.setAutoPlay(true);
            }
            if (verticalPresenter != null) {
                verticalPresenter.setAutoPlay(true);
            }
        } else {
            if (dayPresenter != null) {
                dayPresenter.setAutoPlay(false);
            }
            if (verticalPresenter != null) {
                verticalPresenter.setAutoPlay(false);
            }
        }
    }

    @Override
    public void onNetDisconnected() {
        // A disconnect turns autoplay off for the same two presenters that onNetConnectTypeChanged
        // controls.
        if (dayPresenter != null) {
            dayPresenter.setAutoPlay(false);
        }
        if (verticalPresenter != null) {
            verticalPresenter.setAutoPlay(false);
        }
    }

    @Override
    public void onStop() {
        // Each of the four presenter fields that is set is stopped; cached presenters not held in
        // a field are not.
        if (primaryPresenter != null) {
            primaryPresenter.stop();
        }
        if (dayPresenter != null) {
            dayPresenter.stop();
        }
        if (nightPresenter != null) {
            nightPresenter.stop();
        }
        if (verticalPresenter != null) {
            verticalPresenter.stop();
        }
    }
}
