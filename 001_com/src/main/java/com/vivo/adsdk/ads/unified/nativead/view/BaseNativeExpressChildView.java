/*
 * Lays out the shared vertical frame of a native express ad: a bold, two-line title row taken from
 * the model's first material, followed by any progress bar and divider rows that subclasses add,
 * in the order they call the add methods. For image ads the progress bar is an ImageProgressBar
 * whose countdown reports back through this view, since it implements PlayProgressListener. The
 * ticks therefore arrive here as setProgress and visibility calls, and these touch only the bar.
 * pause, resume and destroy pass through to that countdown. The animation, description, video and
 * download getters are defaults for subclasses to replace. The root view seen at attach time and a
 * weak dismiss reference are kept for the click-handling interface.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.ads.api.IActionDismiss;
import com.vivo.adsdk.ads.unified.common.CommonNativeClickViewInterface;
import com.vivo.adsdk.ads.unified.nativead.DataProcessUtil;
import com.vivo.adsdk.ads.unified.nativead.ImagePlayListener;
import com.vivo.adsdk.ads.unified.nativead.MediaListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;
import com.vivo.adsdk.ads.unified.nativead.view.description.PointDescriptionView;
import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.DataReportUtil;
import com.vivo.adsdk.common.util.DensityUtils;

import java.lang.ref.WeakReference;

public abstract class BaseNativeExpressChildView extends LinearLayout implements CommonNativeClickViewInterface,
        PlayProgressListener {
    /**
     * Held weakly, so this view alone does not keep the dismiss handler reachable.
     */
    private WeakReference<IActionDismiss> actionDismissRef;
    private ADModel adModel;
    /**
     * Set on each attach to the window and null until the first attach.
     */
    private View mLastRootView;

    public int labelLocation;
    /**
     * Null until addImageProgressView runs, which is why every progress call checks it first.
     */
    public ProgressBar mProgressBar;
    public boolean isMediaControl;
    public int mediaType;
    public CloseListener closeListener;
    public boolean isCustomFeedBack;
    public MediaListener mediaListener;
    public ImagePlayListener imagePlayListener;

    /**
     * Each constructor stores its optional settings before initView. Settings a constructor does
     * not take keep their defaults of 0 and false.
     */
    public BaseNativeExpressChildView(Context context, ADModel model) {
        super(context);
        initView(context, model);
    }

    public BaseNativeExpressChildView(Context context, ADModel model, int labelLocation) {
        super(context);
        this.labelLocation = labelLocation;
        initView(context, model);
    }

    public BaseNativeExpressChildView(Context context, ADModel model, int labelLocation, boolean isMediaControl, int mediaType) {
        super(context);
        this.labelLocation = labelLocation;
        this.isMediaControl = isMediaControl;
        this.mediaType = mediaType;
        initView(context, model);
    }

    public BaseNativeExpressChildView(Context context, ADModel model, int labelLocation, int mediaType) {
        super(context);
        this.labelLocation = labelLocation;
        this.mediaType = mediaType;
        initView(context, model);
    }

    public BaseNativeExpressChildView(Context context, ADModel model, boolean isMediaControl, int mediaType) {
        super(context);
        this.isMediaControl = isMediaControl;
        this.mediaType = mediaType;
        initView(context, model);
    }

    /**
     * The model needs at least one material, since the title is read from index 0. Every
     * constructor calls this, so the title becomes the first child and later add calls stack below
     * it.
     */
    public void initView(Context context, ADModel adModel) {
        this.adModel = adModel;
        setOrientation(LinearLayout.VERTICAL);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setAlpha(0.9f);
        // TextView.setLineHeight exists only from API 28, so older devices keep the default line
        // spacing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            textView.setLineHeight(DensityUtils.sp2px(context, 22));
        }
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(Color.parseColor("#E6FFFFFF"));
        textView.setMaxLines(2);
        textView.setPadding(DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 16), DensityUtils.dp2px(context, 6));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(((ADMaterial) adModel.getMaterials().get(0)).getMaterialTitle());
        textView.setBackgroundResource(R.color.vivo_ad_bottom_view_background);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(textView, params);
    }

    //添加progressListener
    public void addImageProgressListener() {
        // Does nothing unless addImageProgressView has already created the bar. The progress
        // listener is set before setData because setData at once asks that listener to fill the
        // secondary progress to 100.
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).setProgressListener(this);
            ((ImageProgressBar) mProgressBar).setData(DataProcessUtil.getPictureSkipTime(adModel));
            ((ImageProgressBar) mProgressBar).setImagePlayListener(new ImagePlayListener() {
                @Override
                public void onImageCompletion() {
                    // The field is read when completion happens, so a listener passed to
                    // setImagePlayListener after this wiring is still notified.
                    if (imagePlayListener != null) {
                        imagePlayListener.onImageCompletion();
                    }
                }
            });
        }
    }

    /**
     * Creates the countdown bar hidden, 2dp tall, with a 0 to 100 range that matches the percent
     * ticks ImageProgressBar computes, and appends it below the rows added so far. It becomes
     * visible when startCountDown calls back through setVisibility.
     */
    public ProgressBar addImageProgressView() {
        mProgressBar = new ImageProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.vivo_ad_load_native_video_progress));
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 2));
        addView(mProgressBar, params);
        return mProgressBar;
    }

    /**
     * Appends a 1dp divider, inset 16dp on both sides, at the current end of the column.
     */
    public void addLineView() {
        View lineView = new View(getContext());
        lineView.setBackgroundColor(Color.parseColor("#0DD0D0D0"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1));
        params.leftMargin = DensityUtils.dp2px(getContext(), 16);
        params.rightMargin = DensityUtils.dp2px(getContext(), 16);
        addView(lineView, params);
    }

    /**
     * Stopping also hides the bar through setVisibility and keeps the remaining count, so resume
     * continues from the same point.
     */
    public void pause() {
        //处理倒计时回调
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).stopCountDown();
        }
    }

    /**
     * Ticking restarts at once. If the count had already reached zero, it starts again from the
     * full skip time.
     */
    public void resume() {
        //处理倒计时回调
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).startCountDown();
        }
    }

    /**
     * Removes the bar's pending ticks and drops its handler, runs the subclass animation cancel,
     * then clears every child. Rows must be added again before the view is reused.
     */
    public void destroy() {
        if (mProgressBar instanceof ImageProgressBar) {
            ((ImageProgressBar) mProgressBar).destroy();
        }
        cancelAnimation();
        removeAllViews();
    }

    /**
     * Empty hooks for subclasses. destroy relies on cancelAnimation being safe to call at any
     * time.
     */
    public void cancelAnimation() {
    }

    public void startAnimation() {
    }

    public void prepare() {
    }

    /**
     * Called by ImageProgressBar.setData with 100. It is ignored until the bar exists.
     */
    public void setSecondaryProgress(int percent) {
        if (mProgressBar != null) {
            mProgressBar.setSecondaryProgress(percent);
        }
    }

    /**
     * Receives the countdown percent, for example 40 after the second of five ticks.
     */
    public void setProgress(int percent) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(percent);
        }
    }

    /**
     * Callbacks for the close and feedback controls, set through the public closeListener field.
     */
    public interface CloseListener {
        void onCloseClick();

        void onNotInterestedCloseClick();

        void onCustomFeedback(View v);

        int getFeedbackLocation();
    }

    public void setImagePlayListener(ImagePlayListener imagePlayListener) {
        this.imagePlayListener = imagePlayListener;
    }

    /**
     * Each call replaces the previous reference.
     */
    public void setActionDismiss(IActionDismiss actionDismiss) {
        actionDismissRef = new WeakReference<IActionDismiss>(actionDismiss);
    }

    /**
     * Defaults for views without these parts: a null description, an empty video URL and position
     * 0.
     */
    public PointDescriptionView getDescriptionView() {
        return null;
    }

    public String getVideoUrl() {
        return "";
    }

    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public abstract TextView getButton();

    public void setIsCustomFeedbackShow(boolean isShow) {
    }

    @Override
    public boolean isEndingCardView() {
        return false;
    }

    @Override
    public WeakReference<IActionDismiss> getActionDismissRef() {
        return actionDismissRef;
    }

    @Override
    public View getLastRootView() {
        return mLastRootView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Kept so that getLastRootView still returns the hierarchy this view was last shown in
        // after it is detached.
        this.mLastRootView = getRootView();
    }

    @Override
    public View getDownloadView() {
        return null;
    }

    @Override
    public TextView getEndingCardDownloadView() {
        return null;
    }

    @Override
    public boolean getIsBigDownloadButton() {
        return false;
    }

    @Override
    public LabelView getLabelView() {
        return null;
    }

    @Override
    public View getEndingCardView() {
        return null;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * The value goes to the progress bar only, and super is not called. The countdown's show and
     * hide requests therefore leave the container and its title as they are.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(visibility);
        }

    }

    /**
     * Skipped when no model is set. The three timestamps are passed unchanged to the report.
     */
    public void highlightDisappearsReport(long areaDownTime, long areaUpTime, long hightlightEndTime) {
        if (adModel != null) {
            DataReportUtil.highlightDisappearsReport(adModel, areaDownTime, areaUpTime, hightlightEndTime);
        }
    }

    public void setCustomFeedback(boolean isCustomFeedback) {
        this.isCustomFeedBack = isCustomFeedback;
    }

    /**
     * Subclasses supply the feedback view and the negative-feedback cancel action.
     */
    public abstract View getFeedBackShowView();

    public abstract void cancelNegativeFeedback();
}
