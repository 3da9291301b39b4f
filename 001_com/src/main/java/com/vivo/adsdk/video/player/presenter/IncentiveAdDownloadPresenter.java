/*
 * Binds a FeedsAdVideoItem to two sets of ad views, an ending card and a bottom banner, filling
 * icon, name and slogan or abstract for each. For download styles it also fills score and size.
 * Both download buttons are then reset with the ad template and share one listener. Touches on
 * either button record the touch point, which the listener passes with an area code and button
 * label to the template's click handler. onViewCreate must run before onBind, since binding writes
 * straight into the views it looks up.
 */
package com.vivo.adsdk.video.player.presenter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tools.r8.a_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.adsdk.model.AdIncentiveTemplateBase;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.video.player.model.FeedsAdVideoItem;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.adsdk.view.download.btn.IncentiveADAppDownloadButton;
import com.vivo.adsdk.vivo.model.VivoAdAppInfo;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.ui.base.BasePresenter;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.ScoreUtils;

import java.util.Map;

public class IncentiveAdDownloadPresenter extends BasePresenter {

    public static final String TAG = "IncentiveAdDownloadPresenter";

    /**
     * H5 link ad
     */
    public static final int AD_STYLE_LINK = 1;
    /**
     * app download ad
     */
    public static final int AD_STYLE_APP = 2;

    /**
     * Styles are compared as decimal strings against getAdStyle; only 1, 2 and 5 select a binding
     * branch in onBind, so 3, 4 and 6 leave images and texts as the previous bind set them.
     */
    public static final int AD_STYLE_NO_LINK = 3;

    public static final int AD_STYLE_APP_NB = 4;

    public static final int AD_STYLE_APP_CUSTOM_H5 = 5;

    public static final int AD_STYLE_APP_CUSTOM_H5_NB = 6;

    /**
     * ending card view
     */
    public AspectRatioImageView mEndingCardImage;
    public TextView mEndingCardName;
    public TextView mEndingCardDetail;
    public RelativeLayout mEndingCardScoreAndDownloads;
    public RatingBar mEndingCardStarScore;
    public TextView mEndingCardDownloads;
    public IncentiveADAppDownloadButton mEndingCardButton;

    /**
     * bottom banner view
     */
    public AspectRatioImageView mBottomBannerImage;
    public TextView mBottomBannerName;
    public TextView mBottomBannerDetail;
    public IncentiveADAppDownloadButton mBottomBannerButton;

    public FeedsAdVideoItem mFeedsAdVideoItem;
    /**
     * Cast from the item's ad template on every bind; it feeds both buttons' reset and every click
     * report, and the listener checks it for null.
     */
    public AdIncentiveTemplateBase mDateBase;
    /**
     * Shown when an icon URL is empty or after every load attempt has failed.
     */
    public Drawable defaultDrawable;
    /**
     * Last touch point on either download button as {x, y} in the button parent's coordinates,
     * overwritten on each touch event.
     */
    public int[] mCurrentPoint = new int[2];

    public IncentiveAdDownloadPresenter(View view) {
        super(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreate(View view) {
        mEndingCardImage = findViewById(R.id.incentive_ad_middle_Image);
        mEndingCardName = findViewById(R.id.incentive_ad_middle_name);
        mEndingCardDetail = findViewById(R.id.incentive_ad_middle_details);
        mEndingCardScoreAndDownloads = findViewById(R.id.score_and_downloads);
        mEndingCardStarScore = findViewById(R.id.start_score);
        mEndingCardDownloads = findViewById(R.id.incentive_ad_middle_downloads);
        mEndingCardButton = findViewById(R.id.incentive_ad_middle_button);

        mBottomBannerImage = findViewById(R.id.incentive_ad_bottom_Image);
        mBottomBannerName = findViewById(R.id.incentive_ad_bottom_name);
        mBottomBannerDetail = findViewById(R.id.incentive_ad_bottom_details);
        mBottomBannerButton = findViewById(R.id.incentive_ad_bottom_button);

        defaultDrawable = SkinResourceUtils.getDrawable(R.drawable.ic_no_picture_mode_small);

        // The listener returns false, so the touch is not consumed and the button's own click
        // handling still runs after the point is recorded.
        mEndingCardButton.setOnTouchListener((v, event) -> {
            changeSite(event, v);
            return false;
        });

        mBottomBannerButton.setOnTouchListener((v, event) -> {
            changeSite(event, v);
            return false;
        });
    }

    @Override
    public void onBind(Object data) {
        if (data instanceof FeedsAdVideoItem) {
            mFeedsAdVideoItem = (FeedsAdVideoItem) data;
            // The cast throws ClassCastException if the template is of another type, before any
            // view is changed.
            mDateBase = (AdIncentiveTemplateBase) mFeedsAdVideoItem.getAdTemplate();


            if (isTypeOfDownloadAd(mFeedsAdVideoItem.getAdStyle())) {
                VivoAdAppInfo appInfo = mFeedsAdVideoItem.getAppInfo();
                // A missing app info returns before initDataAppInfo, so the buttons keep their
                // earlier binding.
                if (appInfo == null) {
                    return;
                }

                String url = appInfo.iconUrl;
                // The app size is inserted into a formatted string resource; the score row is
                // shown only on this download path.
                mEndingCardDownloads.setText(SkinResourceUtils.getString(R.string.incentive_video_app_download_counts, appInfo.size));
                mEndingCardStarScore.setRating(ScoreUtils.toFloat(appInfo.score));
                mEndingCardScoreAndDownloads.setVisibility(View.VISIBLE);

                setImageDrawable(mBottomBannerImage, url);
                setImageDrawable(mEndingCardImage, url);

                // Views hidden here are set back to VISIBLE when a later bind has a non-empty
                // name or slogan.
                if (TextUtils.isEmpty(appInfo.name)) {
                    // Name and slogan each show or hide both copies together, so the banner and
                    // the ending card always match.
                    mBottomBannerName.setVisibility(View.GONE);
                    mEndingCardName.setVisibility(View.GONE);
                } else {
                    mBottomBannerName.setVisibility(View.VISIBLE);
                    mEndingCardName.setVisibility(View.VISIBLE);
                    mBottomBannerName.setText(appInfo.name);
                    mEndingCardName.setText(appInfo.name);
                }

                if (TextUtils.isEmpty(appInfo.promoteSlogan)) {
                    mBottomBannerDetail.setVisibility(View.GONE);
                    mEndingCardDetail.setVisibility(View.GONE);
                } else {
                    mBottomBannerDetail.setVisibility(View.VISIBLE);
                    mEndingCardDetail.setVisibility(View.VISIBLE);
                    mBottomBannerDetail.setText(appInfo.promoteSlogan);
                    mEndingCardDetail.setText(appInfo.promoteSlogan);
                }

            } else if (isH5LinkAd(mFeedsAdVideoItem.getAdStyle())) {
                String url = mFeedsAdVideoItem.getSourceAvatar();
                // H5 link ads hide the score row and both name views, and take their icon from the
                // source avatar rather than app info.
                mEndingCardScoreAndDownloads.setVisibility(View.GONE);

                setImageDrawable(mBottomBannerImage, url);
                setImageDrawable(mEndingCardImage, url);

                mBottomBannerName.setVisibility(View.GONE);
                mEndingCardName.setVisibility(View.GONE);

                if (TextUtils.isEmpty(mFeedsAdVideoItem.getVideoAbstract())) {
                    mBottomBannerDetail.setVisibility(View.GONE);
                    mEndingCardDetail.setVisibility(View.GONE);
                } else {
                    mBottomBannerDetail.setVisibility(View.VISIBLE);
                    mEndingCardDetail.setVisibility(View.VISIBLE);
                    mBottomBannerDetail.setText(mFeedsAdVideoItem.getVideoAbstract());
                    mEndingCardDetail.setText(mFeedsAdVideoItem.getVideoAbstract());
                }
            }

            // Runs for every FeedsAdVideoItem bind except a download style with no app info,
            // including styles that matched neither branch.
            initDataAppInfo();
        }
    }

    public void initDataAppInfo() {
        getDownloadButton(mBottomBannerButton);
        getDownloadButton(mEndingCardButton);
    }

    /**
     * Same setup for either button: custom text is null when the item has no ad model; then the
     * button is reset with the template and given the shared listener.
     */
    public void getDownloadButton(IncentiveADAppDownloadButton mAppDownloadButton) {
        mAppDownloadButton.setCustomText(mFeedsAdVideoItem.getAdModel() == null ? null : mFeedsAdVideoItem.getAdModel().getCustomText());
        mAppDownloadButton.reset(mDateBase, true);
        mAppDownloadButton.setOnAppDownloadButtonListener(mAppDownloadButtonListener);
    }

    /**
     * An empty or null URL sets the default drawable at once without calling Glide; otherwise up
     * to three attempts are made with corner type 15.
     */
    public void setImageDrawable(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(defaultDrawable);
        } else {
            //load icon image 3 times
            loadImage(view, url, 3, 15);
        }
    }

    /**
     * Nothing happens when the view is null or its context is not valid per AppContextProxy.
     * circleTime counts the attempts left. With 3, the first failure retries with 2, the second
     * with 1, and the third sees 1 - 1 = 0, which is not above zero, so it stops.
     */
    public void loadImage(final ImageView imageView, final String url, final int circleTime, final int imageCornerType) {
        if (imageView != null && AppContextProxy.isContextValid(imageView.getContext())) {
            Glide.with(imageView.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    LogUtils.d(TAG, "onResourceReady");
                    if (resource != null && !resource.isRecycled() && imageView != null) {
                        imageView.setBackground(null);
                        // Corner type 0 sets a plain BitmapDrawable; any other value, such as the
                        // 15 used above, hands the bitmap and view to
                        // RoundedCornerDrawable.getAdImageDrawable.
                        if (0 == imageCornerType) {
                            imageView.setImageDrawable(new BitmapDrawable(resource));
                        } else {
                            RoundedCornerDrawable.getAdImageDrawable(imageView.getContext(),
                                    imageView, resource, imageCornerType);
                        }
                        // The tag is cleared on success and set to the URL after the final
                        // failure, so the tag tells which URL last failed.
                        imageView.setTag(null);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    LogUtils.e(TAG, "onLoadFailed e=" + e + "," + "repeat=" + circleTime);
                    // Each retry is a fresh Glide request carrying one fewer attempt.
                    if (circleTime - 1 > 0) {
                        if (imageView != null) {
                            if (!TextUtils.isEmpty(url)) {
                                loadImage(imageView, url, circleTime - 1, imageCornerType);
                                return;
                            }
                        }
                    }
                    imageView.setImageDrawable(defaultDrawable);
                    imageView.setTag(url);
                }
            });
        }
    }

    /**
     * onAppointment, onPause, onDownloadAppointmentApp and refresh do nothing. The six other
     * callbacks all make the same report: area "10" when the bottom banner button is visible and
     * "11" otherwise. The button name comes from the bottom banner button's text in both cases,
     * and is sent with mCurrentPoint and FROM_BUTTON.
     */
    public BaseAppDownloadButton.AppDownloadButtonListener mAppDownloadButtonListener = new BaseAppDownloadButton.AppDownloadButtonListener() {
        @Override
        public void onAppointment() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onOpenApp() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                // Worked case: with the banner button GONE or INVISIBLE the area is "11", yet its
                // text is still read for buttonName.
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void onOpenFail() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void onDownloadAppointmentApp() {
        }

        @Override
        public void onDownloadFail() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void onDownloadSuccess() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void onInstall() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void onInstallFail() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void onResume() {
            if (mDateBase != null) {
                String buttonName;
                String area;
                if (mBottomBannerButton.getVisibility() != View.VISIBLE) {
                    area = "11";
                } else {
                    area = "10";
                }
                buttonName = mBottomBannerButton.getText().toString();
                mDateBase.handlerAdIncentiveClick(mContext, AdIncentiveTemplateBase.FROM_BUTTON, mCurrentPoint, area, buttonName);
            }
        }

        @Override
        public void refresh(int progress) {

        }
    };

    /**
     * True only for "2" or "5"; a null style returns false, because equals(null) is false.
     */
    private boolean isTypeOfDownloadAd(String adStyle) {
        if (String.valueOf(AD_STYLE_APP).equals(adStyle) || String.valueOf(AD_STYLE_APP_CUSTOM_H5).equals(adStyle)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only "1", which matches AD_STYLE_LINK, counts as an H5 link ad.
     */
    public static boolean isH5LinkAd(String adStyle) {
        if (!TextUtils.isEmpty(adStyle) && "1".equals(adStyle)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts from the map that a_2.d returns for "click" and adFrom, adds the item's scene, and
     * adds buttonname only when the name is non-empty; a bound item is required.
     */
    public Map<String, String> getClickParams(String adFrom, String name) {
        Map<String, String> param = a_2.d("click", adFrom);
        param.put("scene", mFeedsAdVideoItem.getFrom());
        if (!TextUtils.isEmpty(name)) {
            param.put("buttonname", name);
        }
        return param;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * this method is to record the coordinates of user's click site
     *
     * @param event
     * @param v
     */
    private void changeSite(MotionEvent event, View v) {
        // The view's position in its parent plus the touch offset inside the view gives the touch
        // in parent coordinates, truncated to int; for example, a view at x 40 touched at 12.7
        // records 52.
        mCurrentPoint[0] = (int) (v.getX() + event.getX());
        mCurrentPoint[1] = (int) (v.getY() + event.getY());
    }

    public void incentiveOpenAd(final int incentiveAdCallBackCode, boolean isOpenOut){

    }
}
