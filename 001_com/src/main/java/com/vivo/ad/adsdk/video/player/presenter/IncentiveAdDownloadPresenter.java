/*
 * Fills a bottom bar and an end screen from a reward video model. Each area has an icon, an app
 * name, a title, an app info view and a download button. bindData must run after initViews,
 * because it uses the views found there. Touch listeners on both buttons save a shared touch
 * point, which download and click reports send along. A receiver registered in the constructor
 * rebinds both buttons when a package is installed or removed. onDestroy unregisters that receiver
 * and cancels the pending background reset, so it must run once for each presenter.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.core.config.AdsdkConfig;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.video.player.model.RewardVideoModel;
import com.vivo.vreader.skit.common.RoundOutlineProvider;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AdElementTextView;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.download.btn.AppDownloadButton;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.ad.adsdk.view.download.btn.TransparentBackgroundSetter;
import com.vivo.ad.adsdk.vivo.model.AppInfoSnapshot;
import com.vivo.ad.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NovelUtils;

public class IncentiveAdDownloadPresenter extends PrimaryPresenter implements View.OnClickListener {

    private static final String TAG = "IncentiveAdDownloadPresenter";

    public TextView bottomTitleText;
    public TextView bottomAppNameText;

    public AspectRatioImageView bottomAdImage;
    public AppDownloadButton bottomDownloadButton;
    public AdElementTextView bottomAppInfoView;

    public View containerLayout;

    public AspectRatioImageView endAdImage;
    public TextView endAdNameText;
    public TextView endAdTitleText;
    public AdElementTextView endAppInfoView;
    public AppDownloadButton endDownloadButton;
    public AdButtonModel adModel;
    public RewardVideoModel videoModel;
    public View endCoverView;
    /**
     * Last touch point as x then y, in the touched view's parent coordinates. Both buttons write
     * it, and onClick and onDownloadClick read it.
     */
    public int[] touchPosition = new int[2];
    /**
     * Type 0 selects the bottom button and event 15. Any other type, 2 here, selects the end
     * button and event 35.
     */
    public ButtonDownloadListener bottomButtonListener = new ButtonDownloadListener(0);
    public ButtonDownloadListener endButtonListener = new ButtonDownloadListener(2);
    //评论相关
    public View scoreLayout;
    public RatingBar scoreRatingBar;
    public TextView numberDownloadsText;

    /**
     * True from the start of a 3 second transparent period until resetBackgroundTask runs. While
     * it is set, showTransparentBackgroundTemporarily restarts the period instead of only clearing
     * it.
     */
    public boolean backgroundResetPending;

    /**
     * Sends open, resume, cancel and reinstall clicks through onDownloadClick, so all four report
     * the same way. Pause, install, finish and detail callbacks do nothing.
     */
    public class ButtonDownloadListener implements BaseAppDownloadButton.AppDownloadButtonListener {

        public int buttonType;

        public ButtonDownloadListener(int buttonType) {
            this.buttonType = buttonType;
        }

        @Override
        public void onOpenClick() {
            onDownloadClick();
        }

        @Override
        public void onResumeClick() {
            onDownloadClick();
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onCancelClick() {
            onDownloadClick();
        }

        @Override
        public void onReinstallClick() {
            onDownloadClick();
        }

        @Override
        public void onDownloadClick() {
            AppCompatTextView mBtn;
            int eventType;
            // Only type 0 maps to the bottom button, and every other value falls through to the
            // end button.
            if (buttonType == 0){
                mBtn = bottomDownloadButton;
                eventType = 15;
            } else {
                mBtn = endDownloadButton;
                eventType = 35;
            }
            // The label showing at click time is sent with the report, so the report carries
            // whichever state the button displayed.
            String text = mBtn.getText().toString();
            // Needs bindData to have set adModel first. The shared touch point and the chosen
            // event type go with the click.
            adModel.onDownloadClick(mBtn, text, touchPosition, "1", eventType);
        }

        @Override
        public void onInstallClick() {
        }

        @Override
        public void onDownloadFinished() {
        }

        @Override
        public void onOpenDetailClick() {
        }
    }

    /**
     * Reacts to packages being installed or removed, so both download buttons show the current
     * install state of the bound ad's app.
     */
    public BroadcastReceiver packageChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before any model is bound are ignored.
            if (videoModel == null) {
                return;
            }
            String action = intent.getAction();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                AdLog.d(TAG, "action = " + intent.getAction());
                // Ads for which isH5LinkAd is true are left unchanged.
                if (adModel.isH5LinkAd()){
                    return;
                }
                // Rebinding both buttons with the same model lets them refresh their display after
                // the package change.
                bottomDownloadButton.bindModel(adModel, true);
                endDownloadButton.bindModel(adModel, true);

                // The app info views are refreshed only when both were found in the layout.
                if (bottomAppInfoView != null && endAppInfoView != null){
                    bottomAppInfoView.refresh();
                    endAppInfoView.refresh();
                }
            }
        }
    };

    /**
     * The receiver is registered here, before any view or model exists. Its only unregister is in
     * onDestroy, and calling unregisterReceiver a second time throws.
     */
    public IncentiveAdDownloadPresenter(View view) {
        super(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        AdSdkUtils.getCoreContext().registerReceiver(packageChangeReceiver, filter);
    }

    /**
     * Looks up every view by id, and the casts assume the layout holds the matching widget types.
     * Clicks on the container and the end cover go to onClick. Each download button gets a touch
     * listener that saves touch points.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews(View view) {
        containerLayout = findView(AdsdkResourceIds.container_layout);
        endCoverView = findView(AdsdkResourceIds.end_cover);
        endAdImage = (AspectRatioImageView) findView(AdsdkResourceIds.end_ad_Image);
        endAdNameText = (TextView) findView(AdsdkResourceIds.end_ad_name);
        endAdTitleText = (TextView) findView(AdsdkResourceIds.end_ad_title);
        endDownloadButton = (AppDownloadButton) findView(AdsdkResourceIds.end_ad_button);

        scoreLayout = findView(AdsdkResourceIds.score_layout);
        scoreRatingBar = (RatingBar) findView(AdsdkResourceIds.rb_score);
        numberDownloadsText = (TextView) findView(AdsdkResourceIds.number_downloads);

        bottomAdImage = (AspectRatioImageView) findView(AdsdkResourceIds.bottom_ad_Image);
        bottomTitleText = (TextView) findView(AdsdkResourceIds.bottom_title);
        bottomAppNameText = (TextView) findView(AdsdkResourceIds.bottom_app_name);
        bottomDownloadButton = (AppDownloadButton) findView(AdsdkResourceIds.bottom_download);
        bottomAppInfoView = (AdElementTextView) findView(AdsdkResourceIds.tv_novel_app_info_layout);
        endAppInfoView = (AdElementTextView) findView(AdsdkResourceIds.tv_novel_app_info_layout_end);

        containerLayout.setOnClickListener(this);
        endCoverView.setOnClickListener(this);
        // The end icon uses the margin8 dimension as its corner radius and the bottom icon uses
        // margin3.
        setViewMask(endAdImage, DimenResourceIds.margin8);
        setViewMask(bottomAdImage, DimenResourceIds.margin3);
        SkinHelper.getDrawable(DrawableResources.ic_no_picture_mode_small);

        endDownloadButton.setOnTouchListener(new EndButtonTouchListener(this));
        bottomDownloadButton.setOnTouchListener(new BottomButtonTouchListener(this));
    }

    /**
     * Adds the event offset to the view's position, giving the point in the parent's coordinates.
     * For example, a touch at (10, 5) on a button placed at (200, 900) stores (210, 905).
     * Fractions are truncated.
     */
    public final void recordTouchPosition(MotionEvent event, View view) {
        int[] positionOnScreen = touchPosition;
        positionOnScreen[0] = (int) (event.getX() + view.getX());
        positionOnScreen[1] = (int) (event.getY() + view.getY());
    }

    /**
     * Clips the image to a rounded outline of the resolved radius. It does nothing when the view
     * is null or the radius is zero or less.
     */
    protected void setViewMask(ImageView imageView, int cornerId) {
        int corner = SkinHelper.getDimensionPixelOffset(cornerId);
        if (imageView != null && corner > 0) {
            imageView.setOutlineProvider(new RoundOutlineProvider(corner));
            imageView.setClipToOutline(true);
        }
    }

    @Override
    public void bindData(Object o) {
        // Any other input, null included, is ignored and the previous binding stays in place.
        if (!(o instanceof RewardVideoModel)) {
            return;
        }
        videoModel = (RewardVideoModel) o;
        // The rest of the method needs this to be a non-null AdButtonModel.
        adModel = (AdButtonModel) videoModel.adModel;
        // Runs after videoModel is set, because the method returns early without a model.
        showTransparentBackgroundTemporarily();
        // With style 1, both buttons switch to that style and get a 75 dp minimum width.
        if (AdsdkConfig.getInstance().getDownloadButtonStyle() == 1) {
            bottomDownloadButton.setButtonStyle(1);
            bottomDownloadButton.setMinWidth(NovelUtils.dpToPx(context, 75.0F));

            endDownloadButton.setButtonStyle(1);
            endDownloadButton.setMinWidth(NovelUtils.dpToPx(context, 75.0F));
        }
        //显示App相关的UI
        VivoAdAppInfo appInfo = videoModel.appInfo;

        // An invalid ad or missing app info hides the score, names and icons. The title, buttons
        // and app info views are still set below.
        if (!adModel.isValid() || appInfo == null) {
            scoreLayout.setVisibility(View.GONE);
            bottomAppNameText.setVisibility(View.GONE);
            bottomAdImage.setVisibility(View.GONE);
            endAdImage.setVisibility(View.GONE);
            endAdNameText.setVisibility(View.GONE);
        } else {
            bottomAppNameText.setVisibility(View.VISIBLE);
            endAdNameText.setVisibility(View.VISIBLE);
            bottomAdImage.setVisibility(View.VISIBLE);
            String url = appInfo.iconUrl;
            // loadImage hides the icon itself when the URL is empty or loading fails.
            loadImage(endAdImage, url);
            loadImage(bottomAdImage, url);

            // An empty name hides both name labels again, right after they were made visible
            // above.
            if (TextUtils.isEmpty(appInfo.name)) {
                bottomAppNameText.setVisibility(View.GONE);
                endAdNameText.setVisibility(View.GONE);
            } else {
                bottomAppNameText.setText(appInfo.name);
                endAdNameText.setText(appInfo.name);
            }
            if (!AdsdkConfig.getInstance().isShowScore()) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                scoreLayout.setVisibility(View.VISIBLE);
            }
            //设置评分
            try {
                // A null or non-numeric score throws here, and the catch leaves the rating bar
                // unchanged.
                float score = Float.parseFloat(appInfo.score);
                // Rounds up to a display step. For example, 3.2 shows 4 stars, 4.3 shows 4.5 and
                // 4.6 shows 5.
                if (score < 4) {
                    score = 4;
                } else if (score < 4.5) {
                    score = 4.5f;
                } else {
                    score = 5;
                }
                scoreRatingBar.setRating(score);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty download count is shown as 0 in the formatted text.
            numberDownloadsText.setText(SkinHelper.getFormattedString(StringIds.incentive_video_app_download_counts,
                    TextUtils.isEmpty(appInfo.downloadCount) ? "0" : appInfo.downloadCount));
        }

        // The title comes from adModel2. When adModel2 is absent the title is null, which leaves
        // both title labels empty.
        String title = videoModel.adModel2 == null ? null : videoModel.adModel2.video.title;
        bottomTitleText.setText(title);
        endAdTitleText.setText(title);
        setupDownloadButton(bottomDownloadButton, bottomButtonListener);
        setupDownloadButton(endDownloadButton, endButtonListener);

        // Without app info, or when isShowAppInfo(1) is false, both views get null.
        if (appInfo == null || !AdsdkConfig.getInstance().isShowAppInfo(1)){
            bottomAppInfoView.setAdImportantInfo(null);
            endAppInfoView.setAdImportantInfo(null);
        } else {
            // Each view gets its own snapshot built from the same fields. The id is parsed with 0
            // as its default.
            AppInfoSnapshot bottomVideoAppInfo = new AppInfoSnapshot();
            bottomVideoAppInfo.setId(NovelUtils.parseIntOrDefault(appInfo.id, 0));
            bottomVideoAppInfo.appPackage = appInfo.appPackage;
            bottomVideoAppInfo.developer = appInfo.developer;
            bottomVideoAppInfo.privacyPolicyUrl = appInfo.privacyPolicyUrl;
            bottomVideoAppInfo.versionName = appInfo.versionName;
            bottomVideoAppInfo.description = appInfo.description;
            bottomAppInfoView.setAdImportantInfo(bottomVideoAppInfo);

            AppInfoSnapshot endVideoAppInfo = new AppInfoSnapshot();
            endVideoAppInfo.setId(NovelUtils.parseIntOrDefault(appInfo.id, 0));
            endVideoAppInfo.appPackage = appInfo.appPackage;
            endVideoAppInfo.developer = appInfo.developer;
            endVideoAppInfo.privacyPolicyUrl = appInfo.privacyPolicyUrl;
            endVideoAppInfo.versionName = appInfo.versionName;
            endVideoAppInfo.description = appInfo.description;
            endAppInfoView.setAdImportantInfo(endVideoAppInfo);
        }
    }

    /**
     * Needs adModel and videoModel from bindData. The download flag and custom text are set before
     * refreshDownloadText and resetState. The model is bound after those calls, and the listener
     * is attached last.
     */
    public void setupDownloadButton(AppDownloadButton buttonView, ButtonDownloadListener listener) {
        buttonView.setIsDownloadAd(adModel.isValid());
        buttonView.setCustomText(videoModel.adModel2 == null ? null : videoModel.adModel2.getCustomText());
        buttonView.refreshDownloadText();
        buttonView.resetState();
        buttonView.bindModel(adModel, true);
        buttonView.setOnAppDownloadButtonListener(listener);
    }


    /**
     * On its first call for a model, makes the bottom button transparent for 3 seconds and marks
     * the model fullScreen. After that period ends, later calls only clear the transparency. A
     * call while a reset is still pending restarts the 3 second period.
     */
    public void showTransparentBackgroundTemporarily() {
        // Does nothing until initViews has found the button and a model is bound.
        if (bottomDownloadButton == null || videoModel == null) {
            return;
        }

        if (videoModel.fullScreen && !backgroundResetPending) {
            ((TransparentBackgroundSetter) bottomDownloadButton).setTransparentBackground(false);
            return;
        }

        videoModel.fullScreen = true;
        backgroundResetPending = true;

        // Removing any earlier post first keeps one pending reset, so the 3 seconds count from the
        // latest call.
        bottomDownloadButton.removeCallbacks(resetBackgroundTask);
        ((TransparentBackgroundSetter) bottomDownloadButton).setTransparentBackground(true);
        bottomDownloadButton.postDelayed(resetBackgroundTask, 3000L);
    }

    /**
     * Ends the transparent period and clears the pending flag, so the next call takes the
     * clear-only path.
     */
    public Runnable resetBackgroundTask = new Runnable() {
        @Override
        public void run() {
            if (bottomDownloadButton != null) {
                ((TransparentBackgroundSetter) bottomDownloadButton).setTransparentBackground(false);
            }
            backgroundResetPending = false;
        }
    };

    /**
     * Loads the URL into the view with a placeholder through ImageLoadHelper. The listener hides
     * the view on failure and shows it on success. It returns false both times, so Glide still
     * applies the result itself.
     */
    public void loadImage(final ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
            return;
        }

        ImageLoadRequest request = new ImageLoadRequest<>();
        request.context = imageView.getContext();
        request.url = url;
        request.placeholderResId = DrawableResources.ic_no_picture_mode_small;
        request.imageView = imageView;
        request.listener = new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                imageView.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                imageView.setVisibility(View.VISIBLE);
                return false;
            }
        };
        ImageLoadHelper.loadImage(request);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An end cover click reports event 34 and a container click reports 36, each with the last
        // touch point. Both pass the presenter's root view and need a bound videoModel.
        if (id == AdsdkResourceIds.end_cover) {
            AdLog.d(TAG, "click end cover");
            if (videoModel.adModel != null){
                videoModel.adModel.onAdClick(view, "", touchPosition, 34);
            }
        } else if (id == AdsdkResourceIds.container_layout) {
            AdLog.d(TAG, "click container layout");
            if (videoModel.adModel != null){
                videoModel.adModel.onAdClick(view, "", touchPosition, 36);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a pending background reset before the receiver is dropped, so the button is not
        // touched after teardown.
        if (bottomDownloadButton != null) {
            bottomDownloadButton.removeCallbacks(resetBackgroundTask);
        }
        AdSdkUtils.getCoreContext().unregisterReceiver(packageChangeReceiver);
    }
}
