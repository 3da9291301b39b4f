/*
 * Builds and runs a full-screen splash ad entirely in code. The constructor calls createLayout to
 * assemble a RelativeLayout with a material area (a TextureView for video or a GifView for
 * images), an optional bottom bar, guide bar, Wi-Fi label, ad tag, skip button, logo and
 * performance-ad overlay. Each of these is placed either by a configured item offset or by default
 * margins. After construction the host supplies content through the setters, and showSkipBtn
 * starts a one-second countdown that ends in a click trigger or a COUNT_FINISH dismissal, while
 * preNotifyHandler calls preNotify at most once. Each layout pass re-attaches the action view and
 * picks the skip button style from measured positions, and skip clicks, playback completion, media
 * errors and the countdown's dismissal branch all end in reportAdDismiss.
 */
package com.vivo.adsdk.common.adview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.view.BaseRoundImageView;
import com.vivo.adsdk.common.exception.AdException;
import com.vivo.adsdk.common.constants.VivoADConstants;
import com.vivo.adsdk.common.imp.VivoADSDKImp;
import com.vivo.adsdk.common.media.MPlayer;
import com.vivo.adsdk.common.media.MPlayerTextTure;
import com.vivo.adsdk.common.model.ScreenButton;
import com.vivo.adsdk.common.util.BitmapUtil;
import com.vivo.adsdk.common.util.DensityUtils;
import com.vivo.adsdk.common.util.TextUtil;
import com.vivo.adsdk.common.util.VADLog;
import com.vivo.adsdk.common.util.VOpenLog;
import com.vivo.adsdk.common.util.thread.SafeRunnable;
import com.vivo.adsdk.common.util.thread.ThreadUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementing MPlayer.IMPlayListener lets the video player drive this view: onStart records the
 * play start and schedules the pre-notify message, onComplete dismisses with COUNT_FINISH and
 * onError dismisses with MEDIA_ERROR.
 */
public class SplashAdView extends BaseAdView implements MPlayer.IMPlayListener {

    private static final String WIFI_LOADED_TEXT = "WiFi已预加载";
    /**
     * Format for the countdown label, with %d filled by the seconds left; mCountDownRunnable
     * switches to SKIP_TEXT2 once the count reaches zero.
     */
    private static final String SKIP_TEXT = "跳过 %d";
    private static final String SKIP_TEXT2 = "跳过";
    private static final String TAG = "SplashAdView";

    /**
     * Created only for full-screen layouts whose type-4 offset is absent or has getButtonShow()
     * equal to 0; otherwise it stays null and setFullScreenLogoView does nothing.
     */
    private ImageView mLogoView;

    private boolean mIsFullScreen = false;

    /**
     * After createLayout exactly one of mSurfaceView and mAdImg is non-null: the TextureView for
     * media ads, the GifView otherwise. setADImage, setGifBytes and setPerformanceADImage use
     * mAdImg without a null check, so they need a non-media view.
     */
    private TextureView mSurfaceView;
    private GifView mAdImg;

    private TextView mWifiLoadedView;

    private TextView mTvTag;
    private TextView mTvSkipCountDown;
    private ViewGroup mSkipLay;

    private VivoActionView mVivoActionView;
    private ViewGroup materialsLay;

    /**
     * Field initializers run after super(...) returns and before the constructor body, so mContext
     * set up by the base class is already available here. The values are pixel defaults that
     * createLayout replaces with an offset's X and Y when an offset exists but setOffset does not
     * place it.
     */
    private int mWifiLoadedMarginTop = DensityUtils.dp2px(mContext, 24f);
    private int mWifiLoadedMarginRight = DensityUtils.dp2px(mContext, 24f);

    private int mTagMarginTop = DensityUtils.dp2px(mContext, 24f);
    private int mTagMarginLeft = DensityUtils.dp2px(mContext, 24f);
    private int mTagFullscreenMarginLeft = DensityUtils.dp2px(mContext, 24f);
    private int mTagFullscreenMarginBottom = DensityUtils.dp2px(mContext, 40f);

    private int mSkipMarginBottom = DensityUtils.dp2px(mContext, 40f);
    private int mSkipMarginRight = DensityUtils.dp2px(mContext, 24.7f);

    private int mLogoMarginTop = DensityUtils.dp2px(mContext, 24f);
    private int mLogoMarginLeft = DensityUtils.dp2px(mContext, 24f);

    /**
     * Pixel top margins for the performance overlay; createLayout multiplies each by the
     * screen-ratio factor size before use, for example mPerformanceBigImgAppMarginTop times 0.88
     * on a short screen.
     */
    private int mPerformanceBigImgWebMarginTop = DensityUtils.dp2px(mContext, 219f);
    private int mPerformanceBigImgAppMarginTop = DensityUtils.dp2px(mContext, 263f);
    private int mPerformanceTitleWebMarginTop = DensityUtils.dp2px(mContext, 400f);
    private int mPerformanceTitleAppMarginTop = DensityUtils.dp2px(mContext, 443f);
    private int mPerformanceTopMarginTop = DensityUtils.dp2px(mContext, 174f);
    private int mPerformanceNameMarginLeft = DensityUtils.dp2px(mContext, 8f);
    private int mAdTextViewMarginLeft = DensityUtils.dp2px(mContext, 52f);
    private int mAdTextViewMarginBottom = DensityUtils.dp2px(mContext, 16f);
    private int mPerformanceStarMarginTop = DensityUtils.dp2px(mContext, 213f);
    private int mPerformanceSpareIconMarginTop = DensityUtils.dp2px(mContext, 246.7f);
    private int mPerformanceSpareStarMarginTop = DensityUtils.dp2px(mContext, 343.7f);
    private int mPerformanceSpareAppNameViewMarginTop = DensityUtils.dp2px(mContext, 314.7f);
    private int mPerformanceSpareAppTextViewMarginTop = DensityUtils.dp2px(mContext, 437f);
    private int mPerformanceSpareNotAppTextViewMarginTop = DensityUtils.dp2px(mContext, 292f);

    private int mHeadLayoutMarginTop = DensityUtils.dp2px(mContext, 83f);
    private int mVerticalPerfNameMarginLeft = DensityUtils.dp2px(mContext, 8f);
    private int mBigImgAppMarginTop = DensityUtils.dp2px(mContext, 117.3f);
    private int mBigImgWebMarginTop = DensityUtils.dp2px(mContext, 102f);
    private int mTitleMarginTop = DensityUtils.dp2px(mContext, 474f);

    /**
     * Message code for the single pre-notify event; it is sent both from onStart (video duration)
     * and from showSkipBtn (countdown length).
     */
    public static final int PRE_N0TIFY = 1;
    private Handler preNotifyHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        // Lives in the callback, so only the first PRE_N0TIFY message, from whichever scheduling
        // site fires first, reaches preNotify; later ones are still consumed by returning true but
        // do nothing.
        private boolean pending = true;
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == PRE_N0TIFY) {
                if (pending) {
                    pending = false;
                    // Passes the configured show time converted from seconds to milliseconds (from
                    // mShowTime, set by setShowTime, not the showSkipBtn argument) together with
                    // the lead time preNotifyTime.
                    preNotify(mShowTime * 1000, preNotifyTime);
                }
                return true;
            }
            return false;
        }
    });

    /**
     * Created in the constructor only for media ads, bound to mSurfaceView; onDetachedFromWindow
     * and reportAdDismiss both destroy it.
     */
    private MPlayerTextTure mMPlayer;

    /**
     * Root returned by createLayout and added as this view's only child; the countdown runnables
     * are posted on it, and onDetachedFromWindow removes mCountDownRunnable from the same view.
     */
    private ViewGroup view;
    /**
     * Container for the host's custom bottom view; created only when the layout is not full
     * screen, so every use must tolerate null.
     */
    private ViewGroup mCustomBottomView;
    /**
     * Milliseconds subtracted from the total duration when scheduling PRE_N0TIFY; with a 5 s
     * countdown and 500 here, the message is due after 4500 ms.
     */
    private long preNotifyTime = 0L;
    private boolean hotLauncher = false;
    private String mediaSource = "";
    private boolean mIsPerformanceAd = false;
    private boolean mIsAppAd = false;
    private boolean mIsSpareBackground = false;
    private boolean mIsVerticalPic = false;

    /**
     * Guide text shorter than this many characters gets no guide bar at all.
     */
    private static final int DEFAULT_GUIDE_TEXT_MIN_LENGTH = 4;

    private TextView performanceTitle;
    private TextView performanceName;
    private TextView adTextView;
    private LinearLayout performanceStar;
    private BaseRoundImageView performanceBigIcon;
    private BaseRoundImageView performanceBigImg;

    private ScreenButton mScreenButton;
    /**
     * Compared in createLayout: when it is 11 or 4, the non-spare performance overlay is not
     * built.
     */
    private int mFileTag;

    /**
     * Assignment order matters: every field createLayout reads (offsets, screen button,
     * full-screen, performance, media and tag flags) is set before createLayout runs, while
     * isBottomClickable and the jump/guide flags are assigned afterwards because they are read
     * only later, from listeners and getObservedView.
     */
    public SplashAdView(Context context, ADViewEventListener listener, boolean isBottomClickable, int showTime, boolean isMedia, boolean isFullScreen, boolean hasJumpButton, boolean hasGuideBar, List<PositionConfig.ItemOffset> itemOffsets, ScreenButton screenButton, boolean isPerformanceAd, boolean isAppAd, boolean isSpareBackground, boolean isVerticalPic, int fileTag, String guideBarTag, String adTag) throws AdException {
        super(context, listener, showTime);
        mItemOffsets = itemOffsets;
        mScreenButton = screenButton;
        mIsFullScreen = isFullScreen;
        mIsPerformanceAd = isPerformanceAd;
        mIsAppAd = isAppAd;
        mIsSpareBackground = isSpareBackground;
        mIsVerticalPic = isVerticalPic;
        mFileTag = fileTag;
        mIsMedia = isMedia;
        mGuideBarTag = guideBarTag;
        mAdTag = adTag;
        view = (ViewGroup) createLayout();
        // The generated root fills this FrameLayout completely.
        addView(view, new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)));
        this.isBottomClickable = isBottomClickable;
        mHasJumpButton = hasJumpButton;
        mHasGuideBar = hasGuideBar;

        // The player is built only when createLayout made a TextureView; it is set to crop to fill
        // and to play without sound.
        if (mIsMedia) {
            mMPlayer = new MPlayerTextTure(mSurfaceView);
            mMPlayer.setPlayListener(this);
            mMPlayer.setCenterCrop(true);
            mMPlayer.setSilent(true);
        }

        addListener(mScreenButton);
    }

    /**
     * Read only inside touch listeners, so setting it after createLayout in the constructor is
     * early enough.
     */
    private boolean isBottomClickable;

    private ColorStateList createColorStateList(int normal, int pressed) {
        // State order matters: a ColorStateList picks the first matching entry, and the empty set
        // matches every state, so the pressed entry must come first or it would never be used.
        int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}};
        int[] colors = new int[]{pressed, normal};
        return new ColorStateList(states, colors);
    }

    /**
     * Rebuilds the guide bar children on each call: it clears the layout, gives it a
     * semi-transparent black background and a fixed height of 59.7dp aligned to the bottom of
     * materialsLay, and adds a single-line ellipsized text followed by an arrow icon.
     */
    private View createGuideBarLayout(String guideTagText) {
        mGuideBarLayout.removeAllViews();
        mGuideBarLayout.setBackgroundColor(Color.parseColor("#7F000000"));

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(mContext, 59.7f)
                );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mGuideBarLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // Replaces the MATCH_PARENT/WRAP_CONTENT params used when createLayout added this layout,
        // so the fixed height and bottom rule take effect.
        mGuideBarLayout.setLayoutParams(layoutParams);

        TextView guideTextView = new TextView(mContext);

        guideTextView.setIncludeFontPadding(false);
        guideTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        guideTextView.setTextColor(Color.parseColor("#CCFFFFFF"));
        guideTextView.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        guideTextView.setGravity(Gravity.CENTER);
        guideTextView.setLayoutParams(layoutParams1);
        guideTextView.setMaxLines(1);
        guideTextView.setText(guideTagText);
        mGuideBarLayout.addView(guideTextView);

        layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        ImageView arrowImageView = new ImageView(mContext);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        arrowImageView.setLayoutParams(layoutParams1);

        // Set after the params are attached but on the same object, so the 7dp gap still applies
        // at the next layout.
        layoutParams1.leftMargin = DensityUtils.dp2px(mContext, 7f);

        // If the embedded image fails to decode, the arrow ImageView is still added, but empty.
        Bitmap bitmap = BitmapUtil.stringToBitmap(ARROW_LEFT);
        if (bitmap != null) {
            arrowImageView.setImageBitmap(bitmap);
        }

        mGuideBarLayout.addView(arrowImageView);

        return mGuideBarLayout;
    }

    private static final String ARROW_LEFT = "iVBORw0KGgoAAAANSUhEUgAAABkAAAAsBAMAAABicA5OAAAAHlBMVEUAAAD///////////////////////////////////8kfJuVAAAACnRSTlMAzL8obCGojYxg5vaddwAAADRJREFUKM9jCG9lQAKJQgZIPEVBZSTeREFkSRZBFEnHESkJ5SFUDn8paCpApBBcqQc1ZQEAWPsU++WH74kAAAAASUVORK5CYII=";

    private List<PositionConfig.ItemOffset> mItemOffsets;

    /**
     * Linear scan that returns the first offset whose type matches; it returns null when the list
     * is null or has no entry of that type, which callers treat as "use default placement".
     */
    private PositionConfig.ItemOffset getItemOffsetByType(int type) {

        if (mItemOffsets != null) {
            for (PositionConfig.ItemOffset offset : mItemOffsets) {
                if (offset.getType() == type) {
                    return offset;
                }
            }
        }
        return null;
    }

    /**
     * Must run on the main thread; hideOtherView ensures that. Each view is checked because
     * several are created only for some layouts.
     */
    private void hideOtherViewOnUiRunnable() {
        if (mSkipLay != null) {
            mSkipLay.setVisibility(View.GONE);
        }
        if (mWifiLoadedView != null) {
            mWifiLoadedView.setVisibility(View.GONE);
        }
        if (mTvTag != null) {
            mTvTag.setVisibility(View.GONE);
        }
        if (mGuideBarLayout != null) {
            mGuideBarLayout.setVisibility(View.GONE);
        }
        if (mVivoActionView != null) {
            mVivoActionView.setVisibility(View.GONE);
        }

    }

    /**
     * 返回是否设置
     */
    private boolean setOffset(PositionConfig.ItemOffset offset, ViewGroup root, ViewGroup x, View y) {
        // With no offset the caller keeps its own default placement.
        if (offset == null) {
            return false;
        }

        // Branches on the getO value: 1 pins outer container x to the root's top-left, 2 to
        // top-right, 3 to bottom-left, 4 to bottom-right. The offset's X and Y, converted from dp,
        // become padding on inner view y on the sides facing those edges. Example: value 2 with X
        // 10 and Y 20 gives y a top padding of dp2px(20) and a right padding of dp2px(10).
        int type = offset.getO();
        RelativeLayout.LayoutParams layoutParamsX = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );

        RelativeLayout.LayoutParams layoutParamsY = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );

        if (type == 1) {
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Containers already in the hierarchy get their params replaced instead of being added
            // again, so calling this twice for the same views does not throw.
            if (root.indexOfChild(x) < 0) {
                root.addView(x, layoutParamsX);
            } else {
                root.updateViewLayout(x, layoutParamsX);
            }
            if (y != null) {
                y.setPadding(DensityUtils.dp2px(mContext, offset.getX()), DensityUtils.dp2px(mContext, offset.getY()), 0, 0);
                if (x.indexOfChild(y) < 0) {
                    x.addView(y, layoutParamsY);
                } else {
                    x.updateViewLayout(y, layoutParamsY);
                }
            }
            return true;
        } else if (type == 2) {
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (root.indexOfChild(x) < 0) {
                root.addView(x, layoutParamsX);
            } else {
                root.updateViewLayout(x, layoutParamsX);
            }
            if (y != null) {
                int rightMargin = DensityUtils.dp2px(mContext, offset.getX());
                y.setPadding(0 , DensityUtils.dp2px(mContext, offset.getY()), rightMargin, 0);
                if (x.indexOfChild(y) < 0) {
                    x.addView(y, layoutParamsY);
                } else {
                    x.updateViewLayout(y, layoutParamsY);
                }
            }
            return true;
        } else if (type == 3) {
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            if (root.indexOfChild(x) < 0) {
                root.addView(x, layoutParamsX);
            } else {
                root.updateViewLayout(x, layoutParamsX);
            }
            if (y != null) {
                y.setPadding(DensityUtils.dp2px(mContext, offset.getX()), 0, 0 , DensityUtils.dp2px(mContext, offset.getY()));
                if (x.indexOfChild(y) < 0) {
                    x.addView(y, layoutParamsY);
                } else {
                    x.updateViewLayout(y, layoutParamsY);
                }
            }
            return true;
        } else if (type == 4) {
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParamsX.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            if (root.indexOfChild(x) < 0) {
                root.addView(x, layoutParamsX);
            } else {
                root.updateViewLayout(x, layoutParamsX);
            }
            if (y != null) {
                y.setPadding(0 , 0, DensityUtils.dp2px(mContext, offset.getX()), DensityUtils.dp2px(mContext, offset.getY()));
                if (x.indexOfChild(y) < 0) {
                    x.addView(y, layoutParamsY);
                } else {
                    x.updateViewLayout(y, layoutParamsY);
                }
            }
            return true;
        }
        // Any other getO value leaves the views unattached and reports false, so the caller both
        // attaches them and applies default rules.
        return false;
    }

    /**
     * Chooses between the dark filled pill (setSkipColor) and the outlined grey style
     * (setGreySkipColor). The grey style is used only in light mode, and only when the button is
     * judged to sit over the bottom view. It needs measured sizes and positions, which is why
     * onLayout calls it.
     */
    private void setSkipButtonColor() {
        // Dark mode always yields the dark pill; the grey outline is considered only in light mode
        // with a bottom view present.
        boolean isDarkMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
        PositionConfig.ItemOffset skipOffset = getItemOffsetByType(1);

        try {
            // With no skip offset the button sits at its default bottom-right spot, which in a
            // non-full-screen layout is over the bottom view, so light mode always gets the grey
            // style there.
            if (skipOffset == null) {
                if (mCustomBottomView == null) {
                    setSkipColor();
                } else if (isDarkMode) {
                    setSkipColor();
                } else {
                    setGreySkipColor();
                }
            } else {
                if (mCustomBottomView == null || mTvSkipCountDown == null || mSkipLay == null){
                    setSkipColor();
                } else {
                    // Bottom-pinned case: the button overlaps the bottom view when that view is
                    // taller than the button's bottom padding plus its height. Example at density
                    // 3: bottom view 300px, Y of 40dp gives 120px, button 60px; 300 > 180, so
                    // light mode gives grey.
                    int skipButtonY = DensityUtils.dp2px(mContext, skipOffset.getY());
                    if (skipOffset.getO() == 3 || skipOffset.getO() == 4) {
                        int height = mCustomBottomView.getHeight();
                        int skipHeight = mTvSkipCountDown.getHeight();

                        if (mCustomBottomView.getHeight() > skipButtonY + mTvSkipCountDown.getHeight()) {
                            if (isDarkMode) {
                                setSkipColor();
                            } else {
                                setGreySkipColor();
                            }
                        } else {
                            setSkipColor();
                        }
                    } else if (skipOffset.getO() == 1 || skipOffset.getO() == 2) {
                        // Top-pinned case: if the bottom view starts at or below the button's top
                        // edge, computed as mSkipLay's bottom minus the button's height, the
                        // button is over the material, so the dark pill is kept.
                        if (mCustomBottomView.getY() >= mSkipLay.getBottom() - mTvSkipCountDown.getHeight()) {
                            setSkipColor();
                        } else {
                            if (isDarkMode) {
                                setSkipColor();
                            } else {
                                setGreySkipColor();
                            }
                        }
                    }
                }
            }
            // Also refreshes the action view on this pass, so it is rebuilt against the sizes just
            // measured.
            updateSplashActionView(view);
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage() + "");
        }
    }

    /**
     * Dark semi-transparent fill with a white 3px stroke and a 27dp corner radius; the pressed
     * state lightens both fill and stroke. The negated state_pressed entry matches every
     * non-pressed state.
     */
    private void setSkipColor() {
        ColorStateList colorStateList = createColorStateList(Color.parseColor("#E6FFFFFF"), Color.parseColor("#80FFFFFF"));
        mTvSkipCountDown.setTextColor(colorStateList);

        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable pressBg = new GradientDrawable();
        pressBg.setStroke(3, Color.parseColor("#80FFFFFF"));
        pressBg.setColor(Color.parseColor("#4D000000"));
        pressBg.setCornerRadius(DensityUtils.dp2px(mContext, 27.0f));
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressBg);

        GradientDrawable normalBg = new GradientDrawable();
        normalBg.setStroke(3, Color.parseColor("#CCFFFFFF"));
        normalBg.setColor(Color.parseColor("#80000000"));
        normalBg.setCornerRadius(DensityUtils.dp2px(mContext, 27.0f));
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalBg);

        mTvSkipCountDown.setBackgroundDrawable(stateListDrawable);
    }

    /**
     * Same shape as setSkipColor but with a transparent fill, a light grey stroke and grey text,
     * so the button reads on a light bottom view.
     */
    private void setGreySkipColor() {
        ColorStateList colorStateList2 = createColorStateList(Color.parseColor("#E68B8B8B"), Color.parseColor("#808B8B8B"));
        mTvSkipCountDown.setTextColor(colorStateList2);

        StateListDrawable stateListDrawable2 = new StateListDrawable();
        GradientDrawable pressBg2 = new GradientDrawable();
        pressBg2.setStroke(3, Color.parseColor("#80DFDFDF"));
        pressBg2.setColor(Color.parseColor("#00000000"));
        pressBg2.setCornerRadius(DensityUtils.dp2px(mContext, 27.0f));
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, pressBg2);

        GradientDrawable normalBg2 = new GradientDrawable();
        normalBg2.setStroke(3, Color.parseColor("#DFDFDF"));
        normalBg2.setColor(Color.parseColor("#00000000"));
        normalBg2.setCornerRadius(DensityUtils.dp2px(mContext, 27.0f));
        stateListDrawable2.addState(new int[]{-android.R.attr.state_pressed}, normalBg2);

        mTvSkipCountDown.setBackgroundDrawable(stateListDrawable2);
    }

    private void setSplashActionView(ViewGroup view) {
        // Waits while the bottom view has children but has not been measured, since the action
        // view is placed relative to it; a later onLayout retries.
        if (mCustomBottomView != null && mCustomBottomView.getChildCount() > 0 && mCustomBottomView.getMeasuredHeight() == 0) {
            return;
        }
        // Created once and reused; later calls only re-attach it with the current root and bottom
        // view.
        if (mVivoActionView == null) {
            Context context = getContext();
            mVivoActionView = new VivoActionView(context, mItemOffsets, mScreenButton, this, mIsPerformanceAd);
        }

        mVivoActionView.attachTo(view, mCustomBottomView, this);
        // Consumes every touch on the action view and forwards each event's coordinates to
        // touchHandler with the code 104.
        mVivoActionView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                touchHandler(motionEvent.getX(), motionEvent.getY(), 104, 1, 0);
                return true;
            }
        });
        // Copied from the action view on each call, so it follows the latest attachment.
        onlyActionButtonClickable = mVivoActionView.isOnlyActionButtonClickable();
    }

    /**
     * Exceptions from building or attaching the action view are logged and dropped, so a failure
     * here never interrupts layout or attachment.
     */
    private void updateSplashActionView(final ViewGroup view) {
        try {
            setSplashActionView(view);
        } catch (Exception e) {
            VADLog.d(TAG, e.getMessage() + "");
        }
    }

    private String mGuideBarTag;
    private String mAdTag;

    @Override
    public View createLayout() {
        // 根布局
        RelativeLayout rlRoot = new RelativeLayout(mContext);

        // 底部条
        if (!mIsFullScreen) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            // The bottom bar hugs the root's bottom with wrap-content height until
            // setCustomSplashBottomView fills it.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mCustomBottomView = new FrameLayout(mContext);
            mCustomBottomView.setId(R.id.splash_custom_view);
            mCustomBottomView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only ACTION_UP is forwarded, and only when bottom clicks are enabled;
                    // returning true for all actions keeps the touch sequence inside the bar.
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            float x = motionEvent.getX();
                            float y = motionEvent.getY();
                            if (isBottomClickable) {
                                touchHandler(x, y, 103, 1, 0);
                            }
                            break;
                    }
                    return true;
                }
            });
            rlRoot.addView(mCustomBottomView, layoutParams);
        }

        RelativeLayout.LayoutParams layoutParams;
        // Full screen: the material area covers the whole root. Otherwise it sits above the bottom
        // bar through the ABOVE rule on the bar's id.
        if (mIsFullScreen) {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (mCustomBottomView != null) {
                layoutParams.addRule(RelativeLayout.ABOVE, mCustomBottomView.getId());
            }
        }
        materialsLay = new RelativeLayout(mContext);
        rlRoot.addView(materialsLay, layoutParams);

        if (mIsMedia) {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            mSurfaceView = new TextureView(mContext);
            materialsLay.addView(mSurfaceView, layoutParams);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            );
            // A vertical picture in a performance ad without spare background uses the app or
            // vertical GifView variant; every other image ad uses CenterCropGifView.
            if (mIsPerformanceAd && !mIsSpareBackground && mIsVerticalPic) {
                if (mIsAppAd) {
                    mAdImg = new PerformanceAppGifView(mContext);
                } else {
                    mAdImg = new PerformanceVerticalGifView(mContext);
                }
            } else {
                mAdImg = new CenterCropGifView(mContext);
            }
            mAdImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            materialsLay.addView(mAdImg, layoutParams);
        }

        // Guide bar is built only for a non-empty tag of at least DEFAULT_GUIDE_TEXT_MIN_LENGTH
        // characters; a failure while filling it is logged and leaves the bar in place.
        if (!TextUtils.isEmpty(mGuideBarTag) && mGuideBarTag.length() >= DEFAULT_GUIDE_TEXT_MIN_LENGTH) {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );

            mGuideBarLayout = new LinearLayout(mContext);
            mGuideBarLayout.setOrientation(LinearLayout.HORIZONTAL);
            materialsLay.addView(mGuideBarLayout, layoutParams);

            try {
                createGuideBarLayout(mGuideBarTag);
            } catch (Exception e) {
                VADLog.e(TAG, "add guide bar tag error : ", e);
            }
        }

        // The Wi-Fi label exists only for media ads. When a type-3 offset is placed by setOffset
        // the label goes into the inner container; otherwise it is added to the root at the right
        // edge with margins, and the two containers stay unused.
        if (mIsMedia) {
            FrameLayout wifiLoadedLayout = new FrameLayout(mContext);
            FrameLayout wifiLoadedImpl = new FrameLayout(mContext);

            PositionConfig.ItemOffset offset = getItemOffsetByType(3);
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            );

            mWifiLoadedView = new TextView(mContext);

            boolean isSetOffset = setOffset(offset, rlRoot, wifiLoadedLayout, wifiLoadedImpl);
            if (!isSetOffset) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (offset != null) {
                    mWifiLoadedMarginRight = DensityUtils.dp2px(mContext, offset.getX());
                    mWifiLoadedMarginTop = DensityUtils.dp2px(mContext, offset.getY());
                }
                layoutParams.rightMargin = mWifiLoadedMarginRight;
                layoutParams.topMargin = mWifiLoadedMarginTop;
            }

            mWifiLoadedView.setShadowLayer(12.0f, 0, 0, Color.parseColor("#32000000"));

            mWifiLoadedView.setMaxLines(1);
            mWifiLoadedView.setTextColor(Color.parseColor("#FFFFFF"));
            mWifiLoadedView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            mWifiLoadedView.setText(WIFI_LOADED_TEXT);

            if (!isSetOffset) {
                rlRoot.addView(mWifiLoadedView, layoutParams);
            } else {
                wifiLoadedImpl.addView(mWifiLoadedView, new FrameLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                ));
            }
        }

        if (!TextUtils.isEmpty(mAdTag)) {
            FrameLayout layout = new FrameLayout(mContext);
            FrameLayout tvImpl = new FrameLayout(mContext);

            PositionConfig.ItemOffset offset = getItemOffsetByType(2);

            mTvTag = new TextView(mContext);
            mTvTag.setText(mAdTag);

            // Type-2 offset places the ad tag; when setOffset declines, the containers are
            // attached here with defaults.
            boolean isSetOffset = setOffset(offset, rlRoot, layout, tvImpl);
            if (!isSetOffset) {
                layoutParams = new RelativeLayout.LayoutParams(
                        new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                );
                if (offset != null) {
                    mTagMarginLeft = DensityUtils.dp2px(mContext, offset.getX());
                    mTagMarginTop = DensityUtils.dp2px(mContext, offset.getY());
                }

                // Full screen without any offset puts the tag at the bottom-left with 24dp and
                // 40dp padding. Otherwise the params carry no rules, so RelativeLayout places it
                // at the top-left, padded by the default margins or by the offset's X and Y.
                if (mIsFullScreen && offset == null) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    tvImpl.setPadding(mTagFullscreenMarginLeft, 0, 0, mTagFullscreenMarginBottom);
                } else {
                    tvImpl.setPadding(mTagMarginLeft, mTagMarginTop, 0, 0);
                }

                rlRoot.addView(layout, layoutParams);
                layout.addView(tvImpl, new FrameLayout.LayoutParams(
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                ));
            }

            mTvTag.setShadowLayer(4.0f, 0, 4, Color.parseColor("#40000000"));
            mTvTag.setMaxLines(1);
            mTvTag.setTextColor(Color.parseColor("#FFFFFF"));
            mTvTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            tvImpl.addView(mTvTag);
        }

        // 跳过
        FrameLayout skipBtnLayout = new FrameLayout(mContext);
        // The skip button is always created, placed by the type-1 offset or by default at the
        // bottom-right with right and bottom padding.
        mSkipLay = new FrameLayout(mContext);

        PositionConfig.ItemOffset offset = getItemOffsetByType(1);
        boolean isSetOffset = setOffset(offset, rlRoot, skipBtnLayout, mSkipLay);

        if (!isSetOffset) {
            layoutParams = new RelativeLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            );
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            rlRoot.addView(skipBtnLayout, layoutParams);

            if (offset != null) {
                mSkipMarginRight = DensityUtils.dp2px(mContext, offset.getX());
                mSkipMarginBottom = DensityUtils.dp2px(mContext, offset.getY());
            }

            mSkipLay.setPadding(0, 0, mSkipMarginRight, mSkipMarginBottom);

            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            );
            skipBtnLayout.addView(mSkipLay, layoutParams1);
        }

        // Hidden until showSkipBtn decides whether to show it.
        mSkipLay.setVisibility(View.GONE);

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        );

        mTvSkipCountDown = new TextView(mContext);
        mTvSkipCountDown.setGravity(Gravity.CENTER);
        mTvSkipCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTvSkipCountDown.setIncludeFontPadding(false);

        // The loader may return null, in which case the default typeface stays.
        Typeface typeface = AdViewUtils.TypefaceLoader.loadTypeface(70, 0);
        if (typeface != null) {
            mTvSkipCountDown.setTypeface(typeface);
        }

        mTvSkipCountDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VADLog.i(TAG, "skip button is clicked");
                // Skipping goes through the same dismissal path as every other exit, with reason
                // SKIP_AD.
                reportAdDismiss(VivoADConstants.DismissReason.SKIP_AD);
            }
        });

        // 跳过按钮左、上、右、下 内边距
        int skipLeftPadding = DensityUtils.dp2px(mContext, 7);
        int skipTopPadding = DensityUtils.dp2px(mContext, 6);
        int skipRightPadding = DensityUtils.dp2px(mContext, 8);
        int skipBottomPadding = DensityUtils.dp2px(mContext, 7);

        mTvSkipCountDown.setPadding(skipLeftPadding, skipTopPadding, skipRightPadding, skipBottomPadding);

        mSkipLay.addView(mTvSkipCountDown, layoutParams2);

        // 初始跳过按钮颜色
        setSkipColor();

        offset = getItemOffsetByType(4);
        if (mIsFullScreen) {
            if (offset == null || offset.getButtonShow() == 0) {
                mLogoView = new ImageView(getContext());
                // Forwards each motion event to touchHandler with code 105 when bottom clicks are
                // enabled, without filtering by action, and always consumes it.
                mLogoView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        float x = motionEvent.getX();
                        float y = motionEvent.getY();

                        if (isBottomClickable) {
                            touchHandler(x, y, 105, 1, 0);
                        }
                        return true;
                    }
                });
                FrameLayout mFullScreenLogoLayout;
                FrameLayout logoImpl;

                mFullScreenLogoLayout = new FrameLayout(getContext());
                logoImpl = new FrameLayout(getContext());

                isSetOffset = setOffset(offset, rlRoot, mFullScreenLogoLayout, logoImpl);
                if (!isSetOffset) {
                    layoutParams = new RelativeLayout.LayoutParams(
                            new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    );

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                    rlRoot.addView(mFullScreenLogoLayout, layoutParams);

                    if (offset != null) {
                        mLogoMarginLeft = DensityUtils.dp2px(mContext, offset.getX());
                        mLogoMarginTop = DensityUtils.dp2px(mContext, offset.getY());
                    }

                    logoImpl.setPadding(mLogoMarginLeft, mLogoMarginTop, 0, 0);

                    mFullScreenLogoLayout.addView(
                            logoImpl,
                            new FrameLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    );
                }
                logoImpl.addView(mLogoView);
            }
        }

        if (mIsPerformanceAd) {
            // Height-to-width ratio picks a scale for the overlay: for example 1920x1080 gives
            // 1.78, below 1.8, so size becomes 0.9, while 2340x1080 gives 2.17 and keeps 1.
            int screenHeight = DensityUtils.getScreenHeight(getContext());
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            double scale = (double) screenHeight / (double) screenWidth;

            // 根据手机屏幕比例适配垂直图片数据
            float size = 1f;
            if (scale < 1.8) {
                size = 0.9f;
            } else {
                size = 1f;
            }

            if (mIsSpareBackground) {
                if (mIsAppAd) {
                    // Each branch swaps the generic 0.9 for its own factor; here an app ad on a
                    // short screen uses 0.83, so the icon is 60 × 0.83 = 49.8dp.
                    if (size != 1f) {
                        size = 0.83f;
                    }
                    float iconSize = 60f * size;
                    layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, iconSize), DensityUtils.dp2px(mContext, iconSize)));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) (mPerformanceSpareIconMarginTop * size);

                    performanceBigIcon = new BaseRoundImageView(mContext);
                    performanceBigIcon.setRoundRadius(DensityUtils.dp2px(mContext, 13f * size));

                    materialsLay.addView(performanceBigIcon, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) (mPerformanceSpareAppNameViewMarginTop * size);

                    performanceName = new TextView(mContext);
                    performanceName.setMaxLines(1);
                    performanceName.setTextColor(Color.parseColor("#333333"));
                    performanceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

                    materialsLay.addView(performanceName, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) (mPerformanceSpareStarMarginTop * size);

                    performanceStar = new LinearLayout(getContext());
                    performanceStar.setOrientation(LinearLayout.HORIZONTAL);

                    // Five fixed star images in a row; every star after the first gets a 6.2dp
                    // left margin.
                    for (int i = 0; i < 5; i++) {
                        ImageView starImageView = new ImageView(getContext());
                        starImageView.setImageResource(R.drawable.star_splash);

                        LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 18f * size), DensityUtils.dp2px(mContext, 16f * size));
                        if (i != 0) {
                            starParams.setMargins(DensityUtils.dp2px(mContext, 6.2f), 0, 0, 0);
                        }
                        performanceStar.addView(starImageView, starParams);
                    }
                    materialsLay.addView(performanceStar, layoutParams);

                    layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) (mPerformanceSpareAppTextViewMarginTop * size);

                    performanceTitle = new TextView(mContext);
                    performanceTitle.setMaxLines(2);
                    performanceTitle.setEllipsize(TextUtils.TruncateAt.END);
                    performanceTitle.setGravity(Gravity.CENTER);
                    performanceTitle.setTextColor(Color.parseColor("#333333"));
                    performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                    materialsLay.addView(performanceTitle, layoutParams);
                } else {
                    // Non-app spare layout shows only a bold, underlined two-line title, scaled by
                    // 0.86 on short screens.
                    if (size != 1f) {
                        size = 0.86f;
                    }

                    layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = (int) (mPerformanceSpareNotAppTextViewMarginTop * size);

                    performanceTitle = new TextView(mContext);
                    performanceTitle.setMaxLines(2);
                    performanceTitle.setEllipsize(TextUtils.TruncateAt.END);
                    performanceTitle.setGravity(Gravity.CENTER);
                    performanceTitle.setTextColor(Color.parseColor("#000000"));
                    performanceTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    performanceTitle.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    performanceTitle.getPaint().setAntiAlias(true);
                    performanceTitle.setLineSpacing(DensityUtils.dp2px(mContext, 8.0f), 1.5f); // 设置行间距

                    materialsLay.addView(performanceTitle, layoutParams);
                }
            } else {
                // For file tags 11 and 4 no overlay views are created, so the null checks in
                // setPerformanceADImage skip them.
                if (mFileTag != 11 && mFileTag != 4) {
                    if (!mIsVerticalPic) {
                        // Horizontal-picture layout: a 296x167dp rounded big image, a centred
                        // title and a small ad label at the bottom-left, plus an icon, name and
                        // star row for app ads.
                        layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, 296f * size), DensityUtils.dp2px(mContext, 167f * size)));
                        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                        if (mIsAppAd) {
                            RelativeLayout.LayoutParams appLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            appLayoutParams.topMargin = (int) (mPerformanceTopMarginTop * size);
                            appLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            LinearLayout iconContainer = new LinearLayout(getContext());
                            iconContainer.setOrientation(LinearLayout.HORIZONTAL);
                            iconContainer.setVerticalGravity(Gravity.CENTER);

                            LinearLayout.LayoutParams bigIconParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, 25f), DensityUtils.dp2px(mContext, 25f)));
                            performanceBigIcon = new BaseRoundImageView(mContext);
                            performanceBigIcon.setRoundRadius(DensityUtils.dp2px(mContext, 13f));
                            iconContainer.addView(performanceBigIcon, bigIconParams);

                            LinearLayout.LayoutParams bigTextParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            bigTextParams.leftMargin = mPerformanceNameMarginLeft;
                            performanceName = new TextView(mContext);
                            performanceName.setMaxLines(1);
                            performanceName.setTextColor(Color.parseColor("#FFFFFF"));
                            performanceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                            iconContainer.addView(performanceName, bigTextParams);

                            materialsLay.addView(iconContainer, appLayoutParams);

                            RelativeLayout.LayoutParams starLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            starLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            starLayoutParams.topMargin = (int) (mPerformanceStarMarginTop * size);
                            performanceStar = new LinearLayout(getContext());
                            performanceStar.setOrientation(LinearLayout.HORIZONTAL);

                            for (int i = 0; i < 5; i++) {
                                ImageView starImageView = new ImageView(getContext());
                                starImageView.setImageResource(R.drawable.star_splash);
                                LinearLayout.LayoutParams starParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(mContext, 18f), DensityUtils.dp2px(mContext, 16f));
                                if (i != 0) {
                                    starParams.setMargins(6, 0, 0, 0);
                                }
                                performanceStar.addView(starImageView, starParams);
                            }
                            materialsLay.addView(performanceStar, starLayoutParams);

                            // Size changes to 0.88 only after the icon row and stars are placed,
                            // so on a short screen those use 0.9 while the big image and title
                            // margins use 0.88.
                            if (size != 1f) {
                                size = 0.88f;
                            }
                            layoutParams.topMargin = (int) (mPerformanceBigImgAppMarginTop * size);
                            titleLayoutParams.topMargin = (int) (mPerformanceTitleAppMarginTop * size);
                        } else {
                            layoutParams.topMargin = (int) (mPerformanceBigImgWebMarginTop * size);
                            titleLayoutParams.topMargin = (int) (mPerformanceTitleWebMarginTop * size);
                        }
                        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        performanceBigImg = new BaseRoundImageView(mContext);
                        performanceBigImg.setRoundRadius(DensityUtils.dp2px(mContext, 5.3f));
                        performanceBigImg.setBackgroundResource(R.drawable.shape_rectangle_splash_big_map);
                        performanceBigImg.setScaleType(ImageView.ScaleType.FIT_XY);
                        materialsLay.addView(performanceBigImg, layoutParams);
                        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        performanceTitle = new TextView(mContext);
                        performanceTitle.setMaxLines(2);
                        performanceTitle.setEllipsize(TextUtils.TruncateAt.END);
                        performanceTitle.setGravity(Gravity.CENTER);
                        performanceTitle.setTextColor(Color.parseColor("#FFFFFF"));
                        performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                        materialsLay.addView(performanceTitle, titleLayoutParams);
                        RelativeLayout.LayoutParams adTextParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                        adTextParams.leftMargin = mAdTextViewMarginLeft;
                        adTextParams.bottomMargin = mAdTextViewMarginBottom;
                        adTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        adTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        adTextView = new TextView(mContext);
                        adTextView.setMaxLines(1);
                        adTextView.setTextColor(Color.parseColor("#99FFFFFF"));
                        adTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                        materialsLay.addView(adTextView, adTextParams);
                    } else {
                        // Vertical-picture layout scales by 0.8 on short screens. App ads get a
                        // 144x27dp header with icon and name above a 226x401dp image, while other
                        // ads get a 200x356dp image with a fixed-size title below.
                        if (size != 1f) {
                            size = 0.8f;
                        }
                        if (mIsAppAd) {
                            LinearLayout verticalAppLayout = new LinearLayout(mContext);
                            verticalAppLayout.setGravity(Gravity.CENTER);
                            verticalAppLayout.setOrientation(LinearLayout.HORIZONTAL);

                            performanceBigIcon = new BaseRoundImageView(mContext);
                            performanceBigIcon.setRoundRadius(DensityUtils.dp2px(mContext, 6f));
                            performanceBigIcon.setBackgroundResource(R.drawable.shape_rectangle_splash_icon);
                            float iconSize = 27.0f * size;
                            LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, iconSize), DensityUtils.dp2px(mContext, iconSize)));
                            verticalAppLayout.addView(performanceBigIcon, iconLayoutParams);

                            performanceName = new TextView(mContext);
                            performanceName.setMaxLines(1);
                            performanceName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                            LinearLayout.LayoutParams nameLayoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                            nameLayoutParams.leftMargin = mVerticalPerfNameMarginLeft;
                            verticalAppLayout.addView(performanceName, nameLayoutParams);

                            RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, size * 144.0f), DensityUtils.dp2px(mContext, size * 27.0f)));
                            headLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            headLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            headLayoutParams.topMargin = (int) (mHeadLayoutMarginTop * size);
                            materialsLay.addView(verticalAppLayout, headLayoutParams);

                            performanceBigImg = new BaseRoundImageView(mContext);

                            performanceBigImg.setRoundRadius(DensityUtils.dp2px(mContext, 7.7f));
                            performanceBigImg.setScaleType(ImageView.ScaleType.FIT_XY);

                            RelativeLayout.LayoutParams bigLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, size * 226.0f), DensityUtils.dp2px(mContext, size * 401f))));
                            bigLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            bigLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            bigLayoutParams.topMargin = (int) (mBigImgAppMarginTop * size);
                            materialsLay.addView(performanceBigImg, bigLayoutParams);
                        } else {
                            performanceBigImg = new BaseRoundImageView(mContext);
                            performanceBigImg.setRoundRadius(DensityUtils.dp2px(mContext, 7.7f));
                            performanceBigImg.setScaleType(ImageView.ScaleType.FIT_XY);

                            RelativeLayout.LayoutParams bigLayoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, size * 200.0f), DensityUtils.dp2px(mContext, size * 356f))));
                            bigLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            bigLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            bigLayoutParams.topMargin = (int) (mBigImgWebMarginTop * size);
                            materialsLay.addView(performanceBigImg, bigLayoutParams);

                            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(DensityUtils.dp2px(mContext, size * 200.0f), DensityUtils.dp2px(mContext, size * 34.0f)));
                            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                            titleParams.topMargin = (int) (mTitleMarginTop * size);
                            performanceTitle = new TextView(mContext);
                            performanceTitle.setMaxLines(2);
                            performanceTitle.setEllipsize(TextUtils.TruncateAt.END);
                            performanceTitle.setGravity(Gravity.CENTER);
                            performanceTitle.setTextColor(Color.parseColor("#333333"));
                            // Short screens get the smaller 11.5dp title to fit the reduced title
                            // box.
                            if (size != 1f) {
                                performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.5f);
                            } else {
                                performanceTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                            }
                            materialsLay.addView(performanceTitle, titleParams);
                        }
                    }
                }
            }
        }
        return rlRoot;
    }

    @Override
    public View getObservedView() {
        // With a jump button the whole material area is reported; otherwise the video surface for
        // media ads or the image view for images.
        return mHasJumpButton ? materialsLay : mIsMedia ? mSurfaceView : mAdImg;
    }

    @Override
    public void hideOtherView() {
        // Runs immediately on the main thread; from any other thread the work is posted to this
        // view's queue.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideOtherViewOnUiRunnable();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    hideOtherViewOnUiRunnable();
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        // The action view is refreshed first; the stored media source reaches the player only
        // here, so setMediaSource has to be called before attachment to take effect.
        updateSplashActionView(view);
        if (mIsMedia && mMPlayer != null) {
            mMPlayer.setMediaSource(mediaSource);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onComplete() {
        reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
    }

    @Override
    public void onDetachedFromWindow() {
        VADLog.w(TAG, "SplashADView detach,destroy Mplayer");

        // Releases the player and stops the countdown when the view leaves the window. Clearing
        // every preNotifyHandler message keeps preNotify from firing after detachment.
        if (mMPlayer != null) {
            mMPlayer.destroy();
        }

        if (mAdIsShowing) {
            view.removeCallbacks(mCountDownRunnable);
            VADLog.w(TAG, "detach before skip, remove runnable");
        }
        preNotifyHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onError(String msg) {
        VADLog.e(TAG, "play media error " + msg);
        reportAdDismiss(VivoADConstants.DismissReason.MEDIA_ERROR);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Each layout pass re-attaches the action view and re-evaluates the skip style, because
        // both depend on measured sizes of the bottom view and skip button.
        updateSplashActionView(view);
        setSkipButtonColor();
    }

    private long mStartPlayTime;

    @Override
    public void onStart() {
        // Start time is kept so reportAdDismiss can report wall-clock play time; the pre-notify is
        // scheduled preNotifyTime milliseconds before the video's end.
        mStartPlayTime = System.currentTimeMillis();
        if (mMPlayer != null) {
            preNotifyHandler.sendEmptyMessageDelayed(PRE_N0TIFY, mMPlayer.getDuration() - preNotifyTime);
        }
        // 开始播放
        reportAdPlayerStart();
    }

    /**
     * 上报广告的关闭
     */
    @Override
    public void reportAdDismiss(VivoADConstants.DismissReason dismissReason) {
        // Freezes the image and releases the action view before any reporting, so no more motion
        // or animation feeds the collected data.
        if (mAdImg != null) {
            mAdImg.setPaused(true);
        }

        if (mVivoActionView != null) {
            mVivoActionView.release();
        }

        // Play end is reported for media ads unless playback failed, with the player position and
        // the milliseconds since onStart, or 0 for the position when there is no player.
        if (mIsMedia && dismissReason != VivoADConstants.DismissReason.MEDIA_ERROR) {
            long currentTime = System.currentTimeMillis();
            long playTime = currentTime - mStartPlayTime;
            int playPosition = mMPlayer != null ? mMPlayer.getCurrentPosition() : 0;
            reportAdPlayerEnd(playPosition, (int) playTime);
        }

        if (mIsMedia && mMPlayer != null) {
            mMPlayer.destroy();
        }

        // 在页面销毁时上报行为数据
        if (mADViewEventListener != null) {
            // Defaults sent when there is no action view: click type -1, empty strings for speed
            // and slide values, and "0" for gyroscope and accelerations.
            int clickType = -1;
            String acSpeed = "";
            String wobbleLength = "";
            String slideX = "";
            String slideY = "";
            String shakeAccelerationX = "0";
            String shakeAccelerationY = "0";
            String shakeAccelerationZ = "0";
            String gyroscopeArgument = "0";

            if (mVivoActionView != null) {
                clickType = mVivoActionView.getActionType();
                wobbleLength = String.valueOf(getRealSlideDistance());
                AdViewUtils.ShakeListener listener = mVivoActionView.getShakeListener();
                if (listener != null) {
                    if (mScreenButton != null && mScreenButton.isScreenButtonConfigUsable()) {
                        acSpeed = mScreenButton.getAcSpeed() + "";
                    }
                    // Gyroscope value keeps at most three decimals, rounding half up and dropping
                    // trailing zeros: 1.23456 becomes "1.235" and 2.0 becomes "2".
                    DecimalFormat decimalFormat = new DecimalFormat("0.###");
                    decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
                    gyroscopeArgument = decimalFormat.format(listener.getGyroscopeValue());

                    // Acceleration on all three axes is reported only when the screen button type
                    // is 7; other shake types keep "0".
                    if (mScreenButton.getType() == 7) {
                        shakeAccelerationX = String.valueOf(listener.getAccelerationX());
                        shakeAccelerationY = String.valueOf(listener.getAccelerationY());
                        shakeAccelerationZ = String.valueOf(listener.getAccelerationZ());
                    }
                } else if (mScreenButton != null) {
                    slideX = String.valueOf(mScreenButton.getSlideX());
                    slideY = String.valueOf(mScreenButton.getSlideY());
                }
            }
            mADViewEventListener.onAdDataReport(
                    clickType, acSpeed, gyroscopeArgument,
                    wobbleLength, slideX, slideY, getTracyXY(),
                    shakeAccelerationX, shakeAccelerationY, shakeAccelerationZ
            );
        }
        VADLog.d(TAG, "SplashView reportAdDismiss");
        // The base class receives the dismissal only after all local teardown and reporting are
        // done.
        super.reportAdDismiss(dismissReason);
    }

    @Override
    public void setADImage(Bitmap bitmap) {
        // Marks the creative as static for both the base class flag and the GifView before setting
        // the bitmap.
        mIsStaticPic = true;
        mAdImg.setIsStatic(true);
        mAdImg.setImageBitmap(bitmap);
    }

    @Override
    public void setADViewEventListener(ADViewEventListener listener) {
        super.setADViewEventListener(listener);
    }

    @Override
    public void setCoverDrawable(final String path) {
        VADLog.i(TAG, "setCoverDrawable");
        try {
            // Only media ads get a cover: a worker thread pulls a frame near the start of the
            // file, at 1 microsecond with the closest sync frame, and the UI thread sets it as the
            // material area's background until video frames appear over it.
            if (mIsMedia && materialsLay != null) {
                ThreadUtils.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        MediaMetadataRetriever retriever = null;
                        try {
                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(path);
                            Bitmap bitmap = retriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                            final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                            ThreadUtils.uiExecute(new Runnable() {
                                @Override
                                public void run() {
                                    materialsLay.setBackgroundDrawable(drawable);
                                }
                            });
                        } catch (Exception e) {

                        } finally {
                            if (retriever != null) {
                                try {
                                    retriever.release();
                                } catch (Exception e) {
                                }
                            }
                        }
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            VADLog.e(TAG, "setCoverDrawable error : ", e);
        }
        VADLog.i(TAG, "setCoverDrawable end");
    }

    /**
     * Installs the host's bottom view on the main thread. In full screen it returns at once, since
     * no bottom container exists there; a null view throws.
     */
    class CustomBottomViewRunnable implements Runnable {

        CustomBottomViewRunnable(View view) {
            customView = view;
        }

        View customView;

        @Override
        public void run() {
            boolean isDarkMode = VivoADSDKImp.getInstance().getDarkModeCondition().isDarkMode();
            if (mIsFullScreen) {
                VOpenLog.d(CustomBottomViewRunnable.class.getSimpleName(), "fullScreen !!!");
                return;
            }
            if (customView == null) {
                throw new IllegalArgumentException("please check you customView is or null!");
            }
            mCustomBottomView.removeAllViews();
            mCustomBottomView.addView(customView);
            ViewGroup.LayoutParams viewLayoutParams = customView.getLayoutParams();
            if (viewLayoutParams != null) {
                // A fixed positive height on the custom view shrinks the material area to the rest
                // of the screen: a 2340px screen and a 400px bottom view leave 1940px. Wrap or
                // match heights leave the ABOVE rule to size it.
                int customHeight = viewLayoutParams.height;
                if (customHeight > 0) {
                    int screenHeight = DensityUtils.getScreenHeight(mContext);
                    int materialsHeight = screenHeight - customHeight;
                    ViewGroup.LayoutParams materialLayoutParams = materialsLay.getLayoutParams();
                    materialLayoutParams.height = materialsHeight;
                }
            }
            // Dark mode gives the bottom container the SDK's dark background color behind the
            // custom view.
            if (isDarkMode) {
                mCustomBottomView.setBackgroundColor(getResources().getColor(R.color.vivo_ad_dark_mode_bottom_background_color));
            }
        }
    }

    @Override
    public void setCustomSplashBottomView(final View customView) {
        // Wrapped in SafeRunnable, then run directly on the main thread or posted from any other
        // thread.
        Runnable splashLayoutRunnable = new SafeRunnable(new CustomBottomViewRunnable(customView));
        if (Looper.getMainLooper() == Looper.myLooper()) {
            splashLayoutRunnable.run();
        } else {
            post(splashLayoutRunnable);
        }
        VADLog.e(SplashAdView.class.getSimpleName(), "Create BottomView  from CustomView !!!");
    }

    @Override
    public void setFullScreenLogoView(Bitmap logoViewBitmap, Drawable logoViewDrawable) {
        // The bitmap wins over the drawable; with both null the logo keeps its current image and
        // visibility.
        if (mLogoView != null) {
            if (logoViewBitmap != null) {
                mLogoView.setVisibility(View.VISIBLE);
                mLogoView.setImageBitmap(logoViewBitmap);
            } else if (logoViewDrawable != null) {
                mLogoView.setVisibility(View.VISIBLE);
                mLogoView.setImageDrawable(logoViewDrawable);
            }
        }
    }

    @Override
    public void setGifBytes(byte[] buffer) throws Exception {
        // Animated creative: clears the static flags and hands the raw bytes to the GifView.
        mIsStaticPic = false;
        mAdImg.setIsStatic(false);
        mAdImg.setMovieResource(buffer);
    }

    @Override
    public void setHotLauncher(boolean hotLauncher) {
        this.hotLauncher = hotLauncher;
    }

    @Override
    public void setMediaSource(String mediaSource) {
        // Only stored; onAttachedToWindow passes it to the player.
        this.mediaSource = mediaSource;
    }

    @Override
    public void setPerformanceADImage(Bitmap performanceImg, Bitmap bigImg, String title, Bitmap bigIcon, String name, String adText, Bitmap verticalPic) {
        if (performanceBigImg != null) {
            performanceBigImg.setImageBitmap(bigImg);
        }

        if (performanceBigIcon != null) {
            performanceBigIcon.setImageBitmap(bigIcon);
        }

        // Title wrapping parameters depend on the layout variant: spare background uses 14 or 15
        // with 4 for app or other ads, the vertical picture uses 30 with 2, and the horizontal
        // layout uses 19 with 4.
        if (performanceTitle != null) {
            if (mIsSpareBackground) {
                if (mIsAppAd) {
                    performanceTitle.setText(TextUtil.autoChangeLine(title, 14, 4));
                } else {
                    performanceTitle.setText(TextUtil.autoChangeLine(title, 15, 4));
                }
            } else {
                if (mIsVerticalPic) {
                    performanceTitle.setText(TextUtil.autoChangeLine(title, 30, 2));
                } else {
                    performanceTitle.setText(TextUtil.autoChangeLine(title, 19, 4));
                }
            }
        }

        if (performanceName != null) {
            performanceName.setText(name);
        }
        if (adTextView != null) {
            adTextView.setText(adText);
        }

        mIsStaticPic = true;
        mAdImg.setIsStatic(true);

        // Spare background or horizontal layouts show performanceImg behind the overlay; vertical
        // layouts prefer verticalPic and fall back to bigImg when it is null.
        if (mIsSpareBackground || !mIsVerticalPic) {
            mAdImg.setImageBitmap(performanceImg);
        } else {
            if (verticalPic != null) {
                mAdImg.setImageBitmap(verticalPic);
            } else {
                mAdImg.setImageBitmap(bigImg);
            }
        }
    }

    @Override
    public void setPreNotifyTime(long preNotifyTime) {
        this.preNotifyTime = preNotifyTime;
    }

    /**
     * Seconds left in the countdown, set by showSkipBtn; -1 means the countdown has not started.
     */
    private int mCountDown = -1;
    private int mShowTime = 0;
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second: starting from 3, the label reads 2, 1 and then the plain skip
            // text, after which the runnable stops rescheduling itself and posts the final
            // decision 100 ms later.
            mCountDown--;
            if (mCountDown > 0) {
                mTvSkipCountDown.setText(String.format(SKIP_TEXT, mCountDown));
            } else {
                mTvSkipCountDown.setText(SKIP_TEXT2);
            }

            if (mCountDown > 0) {
                view.postDelayed(this, 1000);
            } else {
                view.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                // For action types 2, 3, 5 and 6 the action view decides whether
                                // to fire a click at its recorded touch point, passed with code
                                // -1; otherwise, and for all other types, the ad dismisses with
                                // COUNT_FINISH.
                                if (mVivoActionView != null && (mVivoActionView.getActionType() == 2 || mVivoActionView.getActionType() == 3 || mVivoActionView.getActionType() == 5 || mVivoActionView.getActionType() == 6)) {
                                    if (mVivoActionView.shouldTriggerClick()) {
                                        touchHandler(mVivoActionView.touchX, mVivoActionView.touchY, -1, 2, 0);
                                    } else {
                                        reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
                                    }
                                } else {
                                    reportAdDismiss(VivoADConstants.DismissReason.COUNT_FINISH);
                                }
                            }
                        },
                        100
                );
            }
        }
    };

    @Override
    public void setShowTime(int showTime) {
        mShowTime = showTime;
    }

    @Override
    public void showSkipBtn(int showTime, boolean isShowSkipBtn) {
        VADLog.i(TAG, "skip Buttion show succ, count down = " + showTime);
        // Visibility only affects the button; the countdown and pre-notify run either way.
        if (isShowSkipBtn) {
            mSkipLay.setVisibility(View.VISIBLE);
        } else {
            mSkipLay.setVisibility(View.GONE);
        }
        mCountDown = showTime;
        // Label shows the full count right away; the first decrement happens one second later.
        mTvSkipCountDown.setText(String.format(SKIP_TEXT, showTime));
        view.postDelayed(mCountDownRunnable, 1000);
        // The count is converted from seconds to milliseconds before preNotifyTime is subtracted:
        // 5 seconds with 500 ms gives a 4500 ms delay. The handler's flag keeps this from
        // repeating preNotify if onStart already triggered it.
        preNotifyHandler.sendEmptyMessageDelayed(PRE_N0TIFY, showTime * 1000 - preNotifyTime);
    }

    @Override
    public boolean isAllowMultiClick() {
        return false;
    }
}
