/*
 * Builds a layered ad view on a RelativeLayout and runs a countdown that reveals an ending card.
 * initView loads the first material's bitmap (the preview image for a video, the picture
 * otherwise) and adds the layers in z-order: a background that later gets a blurred copy, a
 * translucent mask, the subclass's content, an optional hidden ending card, top and bottom
 * shadows, and a progress bar. A one-second runnable, posted on attach, counts down and then shows
 * the card and notifies the MessageListener. Detaching or losing window focus stops it, and
 * regaining focus restarts it unless negative feedback is active.
 */
package com.vivo.adsdk.ads.unified.patch.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.patch.utils.PatchDataProcessUtil;
import com.vivo.adsdk.ads.unified.patch.utils.UIUtil;
import com.vivo.adsdk.common.marterial.MaterialDownload;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.Fastblur;
import com.vivo.adsdk.common.util.VADLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class BasePatchNativeView extends RelativeLayout {
    private final static String TAG = BasePatchNativeView.class.getSimpleName();
    /**
     * Added into the starting ending-card countdown in initView.
     */
    private final static int DRIFT_VALUE = 1;

    public ADModel adModel;
    public float viewHeight;
    public int mediaType;
    public int labelLocation;/// *广告标识位置*/
    public CloseListener closeListener;
    public MediaListener mediaListener;

    public BackListener mBackListener;
    public BackExitFullScreenListener mBackExitFullScreenListener;
    public CountdownListener mCountdownListener;
    public ExitFullScreenListener mExitFullScreenListener;
    public FullScreenListener mFullScreenListener;

    private MessageListener mMessageListener;

    /**
     * Held weakly so this view does not keep the dismiss action alive.
     */
    private WeakReference<IActionDismiss> actionDismissRef;
    public Bitmap backgroundBitmap;

    private View mLastRootView;
    private ImageView mBackgroundIv;

    /**
     * Seconds left before the ending card shows; each run of mEndingCardRunnable takes one off.
     */
    private int mEndingCardTime;
    /**
     * While true, focus changes neither stop nor restart the countdown.
     */
    private boolean mIsFeedback = false;
    /**
     * Set when a focus loss stopped the countdown, so that regaining focus knows to restart it.
     */
    private boolean mIsStop = false;
    /**
     * Latches to true once the countdown ends, so the card is revealed and the listener notified
     * at most once.
     */
    private boolean mEndingCardShown = false;

    private View mEndingCardView;

    public boolean isMediaControl;


    // 每秒倒计时一次，倒计时结束后展示结尾卡。
    private final Runnable mEndingCardRunnable = new Runnable() {
        @Override
        public void run() {
            // The counter is never reset, so stopping and re-posting resumes from the seconds
            // left. Once the card has been shown, every later run does nothing.
            if (mEndingCardShown) {
                return;
            }
            // Example: a starting value of 12 goes to 11 on the first run, right after attach, and
            // reaches 0 on the twelfth run, about 11 seconds later. A starting value of 1 or less
            // shows the card on the first run.
            mEndingCardTime--;
            //未到时间则1秒后再次执行，到时间则展示结尾卡；
            if (mEndingCardTime > 0) {
                // Posted on this view's own queue, so removeCallbacks in stopCountDown cancels the
                // pending tick.
                postDelayed(this, 1000);
            } else {
                mEndingCardShown = true;
                if (mEndingCardView != null) {
                    mEndingCardView.setVisibility(VISIBLE);
                }
                // 有结尾卡时更新下载按钮的可见性
                if (PatchDataProcessUtil.hasEndingCard(adModel)) {
                    // setDownloadVisibility does nothing in this class, so subclass overrides
                    // decide how the buttons change once the card is up.
                    setDownloadVisibility();
                }

                // 通知监听者
                if (mMessageListener != null) {
                    mMessageListener.onNotify();
                }
            }
        }
    };



    /**
     * initView calls the abstract create methods from this constructor, so they run before any
     * subclass field initializers or subclass constructor code.
     */
    public BasePatchNativeView(Context context, ADModel adModel, float videoHeight, int materialType) {
        super(context);
        initView(context, adModel, videoHeight, materialType);
    }

       public BasePatchNativeView(Context context, ADModel adModel, float videoHeight, int materialType, boolean isMediaControl) {
        super(context);
        // Assigned before initView so that the create methods can already read it.
        this.isMediaControl = isMediaControl;
        initView(context, adModel, videoHeight, materialType);
    }

    private void initView(Context context, ADModel adModel, float viewHeight, int mediaType) {
        this.adModel = adModel;
        this.viewHeight = viewHeight;
        this.mediaType = mediaType;
        // Example: a countdown time of 15 gives 15 - 5 + 1 + 1 = 12 starting seconds.
        mEndingCardTime = PatchDataProcessUtil.getCountDownTime(adModel) - 5 + 1 + DRIFT_VALUE;

        ArrayList<ADMaterial> materials = adModel.getMaterials();
        // With no material, no child views are added and mBackgroundIv and mEndingCardView stay
        // null. The countdown still runs on attach and only notifies the listener when it ends.
        if (materials == null || materials.size() <= 0) {
            return;
        }

        ADMaterial material = materials.get(0);

        //使用广告的图片模糊化
        if (material.getVideoFlag()) {
            // A video material draws its background from the ad's preview image, and a picture
            // material from its own URL.
            backgroundBitmap = MaterialHelper.from().getBitmap(DataProcessUtil.getPreImageUrl(adModel), true, 0, 0, false, true);
        } else {
            backgroundBitmap = MaterialDownload.getBitmap(material.getPicUrl(), true, 0, 0, false, true);
        }

        mBackgroundIv = new ImageView(context);
        mBackgroundIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The returned array is {width, height}, sized here for the current screen orientation.
        int[] intArr = PatchDataProcessUtil.getBackgroundDimension(context, UIUtil.isLandscapeScreen(context), viewHeight);
        LayoutParams layoutParams = new LayoutParams(intArr[0], intArr[1]);
        addView(mBackgroundIv, layoutParams);

        // The blur result arrives through the callback, so the background stays empty until
        // onReady runs. It is applied only if the hosting Activity is not finishing and the bitmap
        // is present and not recycled.
        Fastblur.fastBlur(backgroundBitmap, 3.0f, 100, new Fastblur.FastBlurListener() {
            @Override
            public void onError() {
                VADLog.e(TAG, "fastBlur error");
            }

            @Override
            public void onReady(Bitmap bitmap) {
                if (!isFinish(getContext()) && bitmap != null && !bitmap.isRecycled()) {
                    mBackgroundIv.setImageBitmap(bitmap);
                }
            }
        });

        // 添加一个蒙层。
        ImageView shadowIv = new ImageView(context);
        // A translucent black layer the same size as the background. It is added after the
        // background, so it draws over it.
        shadowIv.setBackgroundColor(Color.parseColor("#33000000"));
        layoutParams = new LayoutParams(intArr[0], intArr[1]);
        addView(shadowIv, layoutParams);

        // 添加一个展示素材的View
        View contentView = createContentView(context);
        layoutParams = createLayoutParams(context);
        addView(contentView, layoutParams);

        // 有结尾卡时添加结尾卡视图，初始隐藏;
        if (PatchDataProcessUtil.hasEndingCard(adModel)) {
            // Starts GONE; mEndingCardRunnable makes it visible when the countdown reaches zero.
            mEndingCardView = createEndingCardView(context);
            mEndingCardView.setVisibility(GONE);
            addView(mEndingCardView, createEndingCardLayoutParams(context));
        }

        // 添加一个头部的半透明阴影;
        View topShadow = createTopShadowView(context);
        layoutParams = createTopLayoutParams(context);
        addView(topShadow, layoutParams);

        // 添加一个底部的半透明阴影;
        View bottomShadow = createBottomShadowView(context);
        layoutParams = createBottomLayoutParams();
        addView(bottomShadow, layoutParams);

        // 添加一个进度条
        View progressBar = createProgressBar(context);
        layoutParams = createProgressBarLayoutParams(context);
        addView(progressBar, layoutParams);
    }

    /**
     * A context that is not an Activity is treated as never finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * 销毁
     */
    public void destroy() {
        // Only removes the children; the countdown is cancelled through stopCountDown or on
        // detach.
        removeAllViews();
    }

    /**
     * 取消负反馈
     */
    public abstract void cancelNegativeFeedback();

    public abstract RelativeLayout.LayoutParams createBottomLayoutParams();

    public abstract View createBottomShadowView(Context context);

    public abstract View createContentView(Context context);

    public abstract RelativeLayout.LayoutParams createEndingCardLayoutParams(Context context);

    public abstract View createEndingCardView(Context context);

    public abstract RelativeLayout.LayoutParams createLayoutParams(Context context);

    public abstract View createProgressBar(Context context);

    public abstract RelativeLayout.LayoutParams createProgressBarLayoutParams(Context context);

    public abstract RelativeLayout.LayoutParams createTopLayoutParams(Context context);

    public abstract View createTopShadowView(Context context);

    /**
     * 获取反馈图标
     */
    public abstract View getFeedBackShowView();

    /**
     * 获取下载视图
     */
    public abstract TextView getDownloadButton();

    /**
     * 获取结尾卡下载视图
     */
    public abstract TextView getEndingCardDownloadButton();

    /**
     * 暂停
     */
    public void pause() {

    }

    /**
     * 做准备工作
     */
    public void prepare() {

    }

    /**
     * 恢复
     */
    public void resume() {

    }

    public WeakReference<IActionDismiss> getActionDismissRef() {
        return actionDismissRef;
    }

    public View getLastRootView() {
        return mLastRootView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Caches the root view at attach time for getLastRootView.
        mLastRootView = getRootView();
        // Each attach posts a tick. Because mEndingCardTime is not reset, a re-attached view
        // continues from the seconds that were left.
        post(mEndingCardRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopCountDown();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            // Restarts only a countdown that a focus loss stopped. Removing first leaves a single
            // pending tick.
            if (!mIsFeedback && mIsStop) {
                stopCountDown();
                post(mEndingCardRunnable);
                mIsStop = false;
            }
        } else {
            // During negative feedback, losing focus leaves the countdown running.
            if (!mIsFeedback) {
                stopCountDown();
                mIsStop = true;
            }
        }
    }

    public void setActionDismiss(IActionDismiss actionDismiss) {
        actionDismissRef = new WeakReference<>(actionDismiss);
    }

    public void setBackExitFullScreenListener(BackExitFullScreenListener backExitFullScreenListener) {
        this.mBackExitFullScreenListener = backExitFullScreenListener;
    }

    public void setBackListener(BackListener backListener) {
        this.mBackListener = backListener;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * 功能说明: 设置倒计时监听
     */
    public void setCountdownListener(CountdownListener countdownListener) {
        this.mCountdownListener = countdownListener;
    }

    public void setExitFullScreenListener(ExitFullScreenListener exitFullScreenListener) {
        this.mExitFullScreenListener = exitFullScreenListener;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.mFullScreenListener = fullScreenListener;
    }

    /**
     * 设置负反馈状态
     *
     * @param isFeedback (状态是否为负反馈)
     */
    public void setIsFeedback(boolean isFeedback) {
        mIsFeedback = isFeedback;
    }

    /**
     * 设置 MediaListener
     *
     * @param mediaListener (媒体)
     */
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * 设置 MessageListener
     */
    public void setMessageListener(MessageListener messageListener) {
        this.mMessageListener = messageListener;
    }



    /**
     * 按方向调整背景图尺寸
     */
    public void setReversePatchNativeView(boolean isLocationReverse) {
        // Changes the existing layout params in place, so the new size shows on the next layout
        // pass. The null check covers a model without materials.
        if (mBackgroundIv != null) {
            int[] intArr = PatchDataProcessUtil.getBackgroundDimension(getContext(), isLocationReverse, viewHeight);
            ViewGroup.LayoutParams layoutParams = mBackgroundIv.getLayoutParams();
            layoutParams.width = intArr[0];
            layoutParams.height = intArr[1];
        }
    }


    /**
     * 功能说明: 设置自定义反馈
     *
     * @param isCustomFeedback (状态是否为自定义)
     */
    public abstract void setCustomFeedback(boolean isCustomFeedback);

    /**
     * 功能说明: 设置自定义反馈是否展示
     *
     * @param isShow (是否展示)
     */
    public abstract void setIsCustomFeedbackShow(boolean isShow);

    /**
     * 设置下载按钮的可见性。
     */
    public void setDownloadVisibility() {

    }

    /**
     * 功能说明: 停止倒计时
     */
    public void stopCountDown() {
        // Cancels the pending tick but keeps mEndingCardTime and mEndingCardShown, so a later post
        // resumes where it stopped.
        removeCallbacks(mEndingCardRunnable);
    }

    public interface BackExitFullScreenListener {
        void onBackExitFullScreen();
    }

    public interface BackListener {
        void onBack();
    }

    /**
     * 倒计时器
     */
    public interface CountdownListener {
        void countdownClose(int tag);
    }

    public interface CloseListener {

        void onCustomFeedback(View view);

        void onCloseClick();

        void onNotInterestedCloseClick();

        int getFeedbackLocation();
    }

    /**
     * 退出全屏
     */
    public interface ExitFullScreenListener {

        void onExitFullScreen();
    }

    /**
     * 全屏
     */
    public interface FullScreenListener {
        void onFullScreen(View view);
    }

    public interface MessageListener {
        void onNotify();
    }
}
