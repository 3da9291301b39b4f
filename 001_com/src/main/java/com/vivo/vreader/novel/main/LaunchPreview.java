/*
 * Builds a full-screen splash ad preview from an ad object and a splash config, with a horizontal
 * or vertical layout chosen by the ad's orientation. The constructor fills images and texts,
 * schedules the skip button, reports exposure and, for video file ads, registers playerListener so
 * the cover gives way to the player once playback state allows. Touch handling turns a tap on the
 * click or move button (enter types containing "1") or a swipe past 100 px (types containing "2")
 * into onAdClicked, which reports, calls dismiss and then hands the click on. dismiss notifies the
 * listener, detaches the view and restores the status bar.
 */
package com.vivo.vreader.novel.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.SingleClassKt;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.StatusBarUtils;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.ad.AdClickHandler;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.AdReportWorker;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.splashad.AdSplashConfig;
import com.vivo.vreader.novel.splashad.SplashAdListener;
import com.vivo.vreader.novel.splashad.SplashAdManager;
import com.vivo.vreader.novel.utils.AdPreviewHelper;
import com.vivo.vreader.novel.widget.RoundImageView;
import com.vivo.vreader.skit.player.PurePlayManager;
import com.vivo.vreader.skit.player.PurePlayStateListener;
import com.vivo.vreader.skit.player.VideoPlayState;

import java.io.File;

public class LaunchPreview extends FrameLayout {
    /**
     * Value of adOrientation for horizontal ads; vertical ads use 1.
     */
    public static final int HORIZONTAL = 0;
    public final SplashAdListener splashCallback;
    public final AdObject adObject;
    public final AdSplashConfig splashConfig;
    public final String logTag;
    /**
     * 1 when the ad is vertical, else HORIZONTAL; selects the layout and most branches in the
     * constructor and touch handling.
     */
    public final int adOrientation;
    /**
     * Null until setPreviewPicFile is called; once set, the file is loaded in place of the image
     * URL.
     */
    public File previewPicFile;

    /**
     * Local coordinates of ACTION_DOWN, the base for the 100 px swipe check.
     */
    public float touchDownX;
    public float touchDownY;
    /**
     * Local and raw touch points handed to the click report; the same arrays are overwritten on
     * each click.
     */
    public final int[] touchPos = new int[2];
    public final int[] touchRawPos = new int[2];

    public View moveView;
    public TextView arrowTextView;
    public ImageView coverImage;
    public ImageView clickView;
    public ViewGroup previewContainer;
    /**
     * Copied from ScreenConfigManager's dirty flag on attach; when false, a context task is posted
     * and dismiss restores the status bar.
     */
    public boolean isAppResumed;
    public AdPreviewHelper previewHelper;
    public View contentView;
    public View scoreView;
    public View arrowTopView;
    public RoundImageView iconView;
    public TextView titleView;
    public TextView descView;
    public TextView skipButton;
    public View downloadView;
    public PurePlayManager playerManager;
    public VideoPlayState playerRequest;
    public boolean isVideoStarted;
    private PreviewImageTarget previewImageTarget;
    /**
     * Lets one swipe gesture fire at most one ad click; reset on every ACTION_DOWN.
     */
    private boolean swipeAdClicked;

    public LaunchPreview(Context context, SplashAdListener splashAdListener, AdObject adObject, AdSplashConfig adSplashConfig) {
        super(context, null);
        this.logTag = "LaunchPreview" + hashCode();
        this.adObject = adObject;
        this.adOrientation = adObject.isVertical() ? 1 : 0;
        splashConfig = adSplashConfig;
        splashCallback = splashAdListener;

        // Only video file ads get a player. playerListener is already non-null here because field
        // initializers run before the constructor body.
        if (ReaderAdUtils.isVideoFileAd(adObject)) {
            playerManager = PurePlayManager.getInstance(logTag);
            PurePlayManager.registerStateCallback(playerListener);
        }

        // Horizontal ads use the horizontal layout; any other orientation uses the vertical one.
        final int layoutId = (adOrientation == HORIZONTAL) ? R.layout.launch_preview_horizontal_ad : R.layout.launch_preview_vertical_ad;
       // 填充布局并关联到当前视图组

          LayoutInflater.from(getContext()).inflate(layoutId, this, true);

        coverImage = (ImageView) findViewById(R.id.iv_preview_cover_fullscreen);
        previewContainer = (ViewGroup) findViewById(R.id.fl_preview_container);
        skipButton = (TextView) findViewById(R.id.tv_novel_launcher_skip);
        iconView = (RoundImageView) findViewById(R.id.iv_novel_preview_icon);
        titleView = (TextView) findViewById(R.id.tv_novel_preview_title);
        descView = (TextView) findViewById(R.id.tv_novel_preview_desc);
        downloadView = findViewById(R.id.iv_launcher_content_download_ad);
        contentView = findViewById(R.id.iv_launcher_content_ad);
        moveView = findViewById(R.id.rl_novel_preview_move);
        arrowTextView = ((TextView) findViewById(R.id.tv_novel_launcher_arrow_top));
        TextView arrowDescTextView = ((TextView) findViewById(R.id.tv_novel_launcher_arrow_top_desc));
        clickView = findViewById(R.id.tv_novel_preview_h_click);
        arrowTopView = findViewById(R.id.iv_novel_launcher_arrow_top);
        scoreView = findViewById(R.id.iv_novel_preview_score);

        // 根据屏幕方向设置布局中不同组件的显示状态和样式。
        if (adOrientation == HORIZONTAL) { // 水平方向
            // Download ads show title, score and download button; content ads show the content
            // button instead and get a larger icon and a bold black description placed by fixed dp
            // margins.
            if (adObject.isTypeOfDownloadAd()) { 
                titleView.setVisibility(View.VISIBLE);
                scoreView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.INVISIBLE);
            } else { // 否则进行内容类广告的处理 
                titleView.setVisibility(View.INVISIBLE);
                scoreView.setVisibility(View.INVISIBLE);
                downloadView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.VISIBLE);
                MarginLayoutParams iconParams = ((MarginLayoutParams) iconView.getLayoutParams());
                MarginLayoutParams descParams = ((MarginLayoutParams) descView.getLayoutParams());
                descParams.bottomMargin = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 140);
                iconParams.topMargin = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 300);
                iconParams.width = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 49.3f);
                iconParams.height = NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 49.3f);
                iconView.setRadius(NovelUtils.dpToPx(AdSdkUtils.getCoreContext(), 8f));
                this.descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                this.descView.setTextColor(Color.parseColor("#000000"));
                this.descView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.descView.setLetterSpacing(0.03f);
                this.descView.setLineSpacing(NovelUtils.dpToPx(getContext(), 12), 1);
            }
        }

        // The enter types are only tested with contains, so "12" enables both tap ("1") and swipe
        // ("2").
        String adEnterTypesStr = splashConfig.getEnterAdTypesStr();

        // 针对垂直方向的特殊处理
        if (adOrientation == 1) {
            // 如果广告参数不包含2,隐藏向上箭头动画View
            if (adEnterTypesStr.contains("1") && !adEnterTypesStr.contains("2")) {
                arrowTopView.setVisibility(View.INVISIBLE);
            }
            setVisibility(View.INVISIBLE);
            // With no swipe type the arrow shows the click text alone, else the move text plus the
            // jump suffix. Example: "1" gives only the click text; "2" gives the move text and
            // suffix.
            arrowTextView.setText(TextUtils.isEmpty(getMoveType()) ? getClickType() : getMoveType() + SkinHelper.getString(R.string.novel_preview_jump_desc));

            // 加载图片（优先预览图文件）
            AdObject.Materials materials = adObject.materials;
            String imageUrl;
            // Image source: first material file URL, else the video's preview image URL, else an
            // empty string.
            if (materials != null && !TextUtils.isEmpty(materials.getFirstFileUrl())) {
                imageUrl = adObject.materials.getFirstFileUrl();
            } else {
                AdObject.AdVideo adVideo = adObject.adVideo;
                imageUrl = adVideo == null ? "" : adVideo.getPreviewImgUrl();
            }
            previewImageTarget = new PreviewImageTarget(this);
            // previewPicFile is still null inside the constructor, so the URL is loaded here;
            // setPreviewPicFile later reloads into the same target. Resources are cached on disk
            // and shown without a fade.
            Glide.with(AdSdkUtils.getCoreContext()).load(previewPicFile != null ? previewPicFile : imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(previewImageTarget);
        } else {
            // Horizontal: the move button and its text appear only when the types include "2", and
            // the separate click view only when the types are exactly "1".
            arrowTextView.setText(getMoveType());
            moveView.setVisibility(TextUtils.isEmpty(getMoveType()) ? GONE : VISIBLE);
            clickView.setVisibility(TextUtils.equals(adEnterTypesStr, "1") ? VISIBLE : GONE);
        }

        // Download ads take icon, title and app description; others put the ad title into the
        // description and use the app info's icon and name only when present.
        if (adObject.isTypeOfDownloadAd()) {
            Glide.with(AdSdkUtils.getCoreContext()).load(adObject.getAdIcon()).into(iconView);
            titleView.setText(adObject.getAdTitle());
            if (descView != null && adObject.appInfo != null) {
                descView.setText(adObject.appInfo.description);
            }
        } else {
            if (descView != null) {
                descView.setText(adObject.getAdTitle());
            }
            if (adObject.appInfo != null) {
                if (!TextUtils.isEmpty(adObject.appInfo.iconUrl)) {
                    Glide.with(AdSdkUtils.getCoreContext()).load(adObject.appInfo.iconUrl).into(iconView);
                }
                String appName = adObject.getAppInfoName();
                if (!TextUtils.isEmpty(appName)) {
                    titleView.setText(appName);
                }
            }
        }

        // 延迟显示 跳过按钮
        ThreadManager threadManager = ThreadManager.getInstance();
        // A task on the main handler shows the skip button after the configured seconds, e.g. 3
        // becomes 3000 ms; the message carries this view's hash code as obj.
        LaunchPreviewStarter skipShowTask = new LaunchPreviewStarter(this);
        Message message = Message.obtain(threadManager.mainHandler, skipShowTask);
        message.obj = hashCode();
        threadManager.mainHandler.sendMessageDelayed(message, adSplashConfig.getOccurSkipBtnTime() * 1000L);

        // 广告上报
        AdReportWorker.getInstance().reportExposure(adObject, String.valueOf(5), null);

    }


    /**
     * Both "1" and "2" give the click-and-move text, only "2" the move text, anything else an
     * empty string, which callers read as no swipe.
     */
    private String getMoveType() {
        String adEnterTypesStr = splashConfig.getEnterAdTypesStr();
        if (adEnterTypesStr.contains("1") && adEnterTypesStr.contains("2")) {
            return SkinHelper.getString(R.string.novel_preview_click_and_move);
        } else if (adEnterTypesStr.contains("2")) {
            return SkinHelper.getString(R.string.novel_preview_move);
        } else {
            return "";
        }
    }

    private String getClickType() {
        return SkinHelper.getString(R.string.novel_preview_click);
    }

    /**
     * The listener gets code 4 and the showing flag is cleared only if a listener exists. The view
     * removes itself from its parent unless the host is NovelJumpActivity, and resets full screen
     * and UI style when the app was not resumed at attach time.
     */
    public final void dismiss() {
        if (splashCallback != null) {
            SplashAdManager.isPreviewShowing = false;
            splashCallback.onCallback(4);// 回调告诉显示完成
        }
        // 移除预览视图并更改状态栏
        if (!(getContext() instanceof NovelJumpActivity)) {
            View parent = (View) getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this);
            }
        }
        if (!isAppResumed) {
            Context context = getContext();
            StatusBarUtils.setFullScreen(context, false);
            StatusBarUtils.setSystemUiStyle(context, false);
        }
    }

    public final void onAdClicked(View button, MotionEvent curEvent) {
        // Ignores clicks once the host context is no longer alive.
        if (!AdSdkUtils.isContextAlive(getContext())) {
            return;
        }
        touchPos[0] = (int) curEvent.getX();
        touchPos[1] = (int) curEvent.getY();
        touchRawPos[0] = (int) curEvent.getRawX();
        touchRawPos[1] = (int) curEvent.getRawY();
        // Reports the click with this event's points before dismissing; the context must be an
        // Activity for the cast below.
        AdReportWorker.getInstance().reportViewClick(adObject, touchPos, touchRawPos, button, 5);
        dismiss();

        // Dismissal comes first, so the preview is gone before the click is handled.
        AdClickHandler.handleAdClick((Activity) getContext(), adObject, "VREADER_SPLASH", 37, 33);
    }

    /**
     * 开始播放视频
     */
    public final void startVideoPlay() {
        // Plays only for video file ads with video data, on wifi, while the app is in the
        // foreground; playerManager exists because the constructor created it under the same
        // video-file check.
        if (ReaderAdUtils.isVideoFileAd(adObject) && adObject.adVideo != null && TextUtils.equals("wifi", NetworkUtilities.getNetworkTypeName(getContext())) && SingleClassKt.getVreaderLifeCycleManager().inForeground) {
            playerRequest = new VideoPlayState();
            // The request starts paused at index 0; its duration field holds a time one minute
            // from now, while totalLength takes the video's own duration.
            playerRequest.paused = true;
            playerRequest.lastIndex = 0;// 从头播放
            playerRequest.videoId = adObject.adVideo.videoId;
            playerRequest.url = adObject.adVideo.videoUrl;
            playerRequest.duration = System.currentTimeMillis() + 60 * 1000L;
            playerRequest.totalLength = adObject.adVideo.duration;
            playerRequest.title = "vreader_preview";
            playerManager.playVideo(getContext(), previewContainer, playerRequest);
        }
    }

    public final PurePlayStateListener playerListener = new PurePlayStateListener() {
        @Override
        public void onPlayProgress(VideoPlayState state, long lastPlayPosition, long totalLength) {
        }

        @Override
        public void onPlayerStateChanged(VideoPlayState state) {
            // Only a state with selectIndex 3 swaps the cover for the player container; other
            // states change nothing.
            if (state.selectIndex == 3) {
                if (coverImage != null) {
                    coverImage.setVisibility(INVISIBLE); // 开始播放，隐藏封面图片
                }
                if (previewContainer != null) {
                    previewContainer.setVisibility(View.VISIBLE); // 开始播放，显示播放器界面
                }
            }
        }

        @Override
        public void onPlayerPrepared(VideoPlayState state) {
        }
    };


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 判断上下文是否为脏
        isAppResumed = ScreenConfigManager.INSTANCE.isDirty;

        if (!isAppResumed) {
            // 延迟100毫秒执行
            ThreadManager.getInstance().postDelayed(new LaunchPreviewContextTask(this), 100L);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent curEvent) {
        switch (curEvent.getAction()) {
            // Returning true on DOWN is what lets the following UP and MOVE events arrive here.
            case MotionEvent.ACTION_DOWN:
                touchDownX = curEvent.getX();
                touchDownY = curEvent.getY();
                swipeAdClicked = false;
                return true;
            // UP tests the raw screen point against a button's on-screen rectangle, edges
            // included, only when types contain "1": horizontal uses the click view if visible,
            // else the move view; vertical uses the move view. Example: a button at (100,1500)
            // sized 200x80 accepts x 100..300 and y 1500..1580.
            case MotionEvent.ACTION_UP:
                float curX = curEvent.getRawX();
                float curY = curEvent.getRawY();
                int[] adBtnRect = new int[2];
                int btnWidth = 0, btnHeight = 0;
                View targetButton = null;
                boolean needAdBtnCheck = false;
                String adEnterTypesStr = splashConfig.getEnterAdTypesStr();
                if (adOrientation == HORIZONTAL && adEnterTypesStr.contains("1")) {
                    if (clickView != null && clickView.getVisibility() == View.VISIBLE) {
                        needAdBtnCheck = true;
                        clickView.getLocationOnScreen(adBtnRect);
                        btnWidth = clickView.getWidth();
                        btnHeight = clickView.getHeight();
                        targetButton = clickView;
                    } else {
                        needAdBtnCheck = true;
                        moveView.getLocationOnScreen(adBtnRect);
                        btnWidth = moveView.getWidth();
                        btnHeight = moveView.getHeight();
                        targetButton = moveView;
                    }
                } else if (adOrientation == 1 && adEnterTypesStr.contains("1")) {
                    needAdBtnCheck = true;
                    moveView.getLocationOnScreen(adBtnRect);
                    btnWidth = moveView.getWidth();
                    btnHeight = moveView.getHeight();
                    targetButton = moveView;
                }
                if (needAdBtnCheck && (curX >= adBtnRect[0] && curX <= adBtnRect[0] + btnWidth && curY >= adBtnRect[1] && curY <= adBtnRect[1] + btnHeight)) {
                    onAdClicked(targetButton, curEvent);
                    return true;
                }
                // UP is consumed whether or not it hit the button.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Distance uses local coordinates from DOWN; more than 100 px on either axis
                // counts as a swipe, e.g. dx 120 with dy 10.
                float deltaX = curEvent.getX() - touchDownX;
                float deltaY = curEvent.getY() - touchDownY;
                if (Math.abs(deltaX) > 100 || Math.abs(deltaY) > 100) {
                    // Swipes do nothing unless the types contain "2", and only the first one per
                    // gesture clicks.
                    if (!splashConfig.getEnterAdTypesStr().contains("2") || swipeAdClicked) {
                        return true;
                    }
                    swipeAdClicked = true;
                    touchPos[0] = (int) curEvent.getX();
                    touchPos[1] = (int) curEvent.getY();
                    touchRawPos[0] = (int) curEvent.getRawX();
                    touchRawPos[1] = (int) curEvent.getRawY();
                    onAdClicked(this, curEvent);
                    return true;
                }
                return true;
        }
        // Other actions, such as CANCEL, fall through to the FrameLayout default.
        return super.onTouchEvent(curEvent);
    }

    /**
     * Stores the file and reloads the cover from it only when an image target exists (vertical
     * previews) and the file is non-null; a null file keeps the current image.
     */
    public void setPreviewPicFile(File previewPicFile) {
        this.previewPicFile = previewPicFile;
        if (previewImageTarget != null && previewPicFile != null) {
            Glide.with(AdSdkUtils.getCoreContext()).load(previewPicFile).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(previewImageTarget);
        }
    }
}
