/*
 * Renders a feed ad card with a title, time, ad label, dislike control, rounded cover image and
 * video container, all filled from the inherited mTemplate. initView binds the child views of the
 * adsdk_dropdown_view layout. updateData fills the texts, corner radii and fonts, then builds the
 * template's feeds video item and gives its transform info the cover and container, so
 * VideoTransFormUtils can place the cover. Theme updates recolor text by click state and load the
 * cover by image mode and network. Clicks on the card are debounced, reported and forwarded to the
 * template, and attach and detach link and unlink this layout from the template.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.AdVideoViewUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.adsdk.video.player.model.VideoTransformInfo;
import com.vivo.adsdk.video.player.utils.VideoTransFormUtils;
import com.vivo.adsdk.view.AdBaseLayout;
import com.vivo.adsdk.view.AdReportBaseLayout;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.view.StretchableRoundRelativeLayout;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdDropDownView extends AdReportBaseLayout implements View.OnClickListener {
    public TextView mTitle;
    public TextView mTime;
    public AspectRatioImageView mImgCover;
    public StretchableRoundRelativeLayout mRoundView;
    public ViewGroup mVideoViewContainer;
    public View mDislike;
    public ImageView mDislikeIconView;
    public TextView mLabel;
    /**
     * Epoch milliseconds of the last accepted click. It starts at zero, so the first click always
     * passes the 500 ms check.
     */
    public long mLastClickTime;
    public String TAG = "AdDropDownView";
    public static final int[] CURRENT_POINT = {0, 0};

    public AdDropDownView(@NonNull Context context) {
        super(context);
    }

    public AdDropDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDropDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdDropDownView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_dropdown_view;
    }

    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.adsdk_video_title);
        mTime = (TextView) findViewById(R.id.adsdk_info_time);
        mDislike = (View) findViewById(R.id.adsdk_dislike_click_area);
        mDislikeIconView = (ImageView) findViewById(R.id.adsdk_info_dislike);
        mLabel = (TextView) findViewById(R.id.adsdk_info_label);
        mImgCover = (AspectRatioImageView) findViewById(R.id.adsdk_video_img_cover);
        mRoundView = (StretchableRoundRelativeLayout) findViewById(R.id.adsdk_video_ad_rl);
        mVideoViewContainer = (ViewGroup) findViewById(R.id.adsdk_video_view_container);
        mVideoViewContainer.setBackground(getResources().getDrawable(R.drawable.adsdk_shape_ad_video_bg));
        mImgCover.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            float oldScale = 0f;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                final float newScale = AdVideoViewUtils.computeElementScale(v, left, top, right, bottom);
                if (newScale != oldScale) {
                    oldScale = newScale;
                    int sdkInt = Build.VERSION.SDK_INT;
                }
            }
        });
    }

    @Override
    public void initClickListener() {
        setOnClickListener(this);
    }

    @Override
    public void updateData(AdTemplateBase adModel) {
        if (adModel == null || mImgCover == null) {
            return;
        }
        adModel.onDislikeClick(mDislike, mDislikeIconView);
        mTitle.setText(mTemplate.getTitle());
        // One dimension applies to all four corners of both the cover and its rounded parent, so
        // their edges line up.
        float radius=(float) getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        mImgCover.setRadius(radius,radius,radius,radius);
        mRoundView.setRoundRadius(radius, radius, radius, radius);
        // Starts from the default ad label string and replaces it only when the template supplies
        // a non-empty label.
        mLabel.setText(getContext().getString(R.string.news_adv_lable));
        if (!TextUtils.isEmpty(mTemplate.getAdLabel())) {
            mLabel.setText(mTemplate.getAdLabel());
        }
        mLabel.setVisibility(VISIBLE);
        List<TextView> textList = new ArrayList<>();
        textList.add(mTime);
        textList.add(mLabel);
        TextViewUtils.getInstance().replaceFont(textList);
        TextViewUtils.replaceTitleFont(mTitle);
        // Builds the video item with video type 2 and a fresh transform info from
        // getVideoTransformInfo; the lines below read mFeedsAdVideoItem, so they must come after
        // this call.
        mTemplate.initFeedsAdVideoItem("1", getVideoType(), getVideoTransformInfo());
        VideoTransformInfo tempVideoTransformInfo = mTemplate.mFeedsAdVideoItem.getTransFormInfo();
        // Stores the transform number under a keyed tag, which leaves the plain getTag() slot that
        // handlerNetAvailable checks untouched.
        mImgCover.setTag(R.id.view_tag_key_cover_img, tempVideoTransformInfo.getNumber());
        tempVideoTransformInfo.setVideoCover(mImgCover);
        tempVideoTransformInfo.setVideoContainer(mVideoViewContainer);
        VideoTransFormUtils.adjustByTransformStatus(mImgCover, tempVideoTransformInfo);
    }

    @Override
    public int getImageCornerType() {
        return 15;
    }

    @Override
    public void updateImageView() {
        // && binds tighter than ||, so this reads normal mode OR (wifi mode AND wifi connected).
        // For example, wifi mode on mobile data fails both sides and falls to the default rounded
        // drawable.
        if (AdThemeManger.getInstance().isNormalImageMode() || AdThemeManger.getInstance().isWifiImageMode() &&
                NetworkUtilities.isWifiConnected(AdSdk.getContext())) {
            // With no template or an empty image array, nothing is loaded and the cover keeps its
            // current drawable; otherwise the cover loads the ad video image URL, not the first
            // image, which is only logged.
            if (mTemplate == null || mTemplate.getImg() == null || mTemplate.getImg().length <= 0) {
                LogUtils.d(TAG, "mTemplate.images=" + mTemplate);
                return;
            }
            String adVideoImgUrl = mTemplate.getAdVideoImgUrl();
            loadImage(mImgCover, adVideoImgUrl, 3);
            LogUtils.d(TAG, "mVivoAdModel.images[0]=" + mTemplate.getImg()[0]);
        } else {
            if (mImgCover != null) {
                mImgCover.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
        }
    }

    @Override
    public void updateTextView() {
        // Title, time and label colors all depend on mTemplate.mIsClicked, so calling this after a
        // click switches them to the clicked style.
        AdTextViewThemeUtils.setTitleTextColor(mTitle, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mTime, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mLabel, mTemplate.mIsClicked);
    }

    @Override
    public void updateTheme() {
        updateTextView();
        updateImageView();
    }

    @Override
    public void downloadChange(String pkgName, String appName, int flag, int process, Map<String, Object> extraData) {

    }

    @Override
    public void reset() {

    }

    @Override
    public void handlerPlayVideo() {
        // After the base class handles playback, the cover is re-placed from the current transform
        // status; this is skipped when there is no template or video item yet.
        super.handlerPlayVideo();
        if (mTemplate != null) {
            VideoData tempVideoData = mTemplate.mFeedsAdVideoItem;
            if (tempVideoData != null) {
                VideoTransFormUtils.adjustByTransformStatus(mImgCover, tempVideoData.getTransFormInfo());
            }
        }
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle themeStyle) {

    }

    @Override
    public void onImageModeChange(String imageMode) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(TAG, "onAttachedToWindow");
        if (mTemplate != null) {
            mTemplate.setAdBaseLayout(this);
        }
    }

    @Override
    public void handlerNetAvailable() {
        // Reloads the cover only when its plain tag holds a String URL; a missing or non-String
        // tag leaves the image unchanged.
        if (mImgCover != null) {
            if (mImgCover.getTag() instanceof String) {
                String url = (String) mImgCover.getTag();
                loadImage(mImgCover, url);
            }
        }
    }

    @Override
    public ViewGroup getVideoPlayContainer() {
        return mVideoViewContainer;
    }

    @Override
    public int getVideoType() {
        return 2;
    }

    @Override
    public VideoTransformInfo getVideoTransformInfo() {
        // Returns a new instance on each call, with status 0 and network config 1 on wifi or 2
        // otherwise.
        VideoTransformInfo transformInfo = new VideoTransformInfo();
        transformInfo.setStatus(0);
        transformInfo.setNetWorkConfig(WindowUtils.getInstance().isWifi() ? 1 : 2);
        return transformInfo;
    }

    @Override
    public void onClick(View v) {
        // The time is read before the null check so that one timestamp serves both the debounce
        // check and the stored last-click time.
        long currentTime = System.currentTimeMillis();
        if (v == null) {
            LogUtils.e(TAG, "onClick view == null");
            return;
        }

        // ignore repeated clicks on the layout within 500 ms
        if (v instanceof AdBaseLayout) {
            if (Math.abs(currentTime - mLastClickTime) < 500) {
                LogUtils.e(TAG, "click too fast");
                return;
            }
        }
        mLastClickTime = currentTime;
        // Only Vivo templates report user behavior, keyed by the ad model's docId.
        if (mTemplate instanceof VivoAdTemplate) {
            VivoAdModel tempAdModel = ((VivoAdTemplate) mTemplate).getAdModel();
            AdSdk.getInstance().getAnalyticsUtil().reportUserBehavior(tempAdModel.docId);
        }
        LogUtils.d(TAG, "setOnClickListener");
        if (mTemplate != null) {
            // Forwards the touch point kept in the inherited mCurrentPoint with an empty button
            // text, then refreshes text colors to reflect the click.
            mTemplate.onNormalClick(v, "", this.mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
            updateTextView();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow =");
        if (mTemplate != null) {
            mTemplate.setAdBaseLayout(null);
        }
    }
}
