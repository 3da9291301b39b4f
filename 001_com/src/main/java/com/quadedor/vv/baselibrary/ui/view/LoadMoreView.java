/*
 * Footer for lists that shows either a loading animation or an error message with a tappable retry
 * part. onFinishInflate looks up the container, text and animation children. It then sets a fixed
 * drawable on low-memory devices or a Lottie animation otherwise. setErrorClickable moves state to
 * STATE_ERROR. A tap on its retry span calls the caller's listener and then moves state to
 * STATE_LOADING, showing the animation again.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadedor.vv.base.R;
import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.LazySingleton;
import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.config.NoOpErrorListener;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.MemoryUtils;

import java.util.Objects;

/**
 * 通用的加载更多Footer
 */

@SuppressWarnings("unused")
public class LoadMoreView extends LinearLayout {
    public static final int STATE_HIDE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Starts as STATE_HIDE and is changed only by setErrorClickable and its retry click.
     */
    public int state = STATE_HIDE;
    public TextView loadMoreText;
    public LinearLayout loadMoreContainer;
    public LottieAnimationView loadingAnimation;
    /**
     * Read only in onFinishInflate, so setting it after inflation changes nothing on screen.
     */
    public int backgroundType = 0;
    /**
     * Set from the load_more_view_mode attribute only by the three-argument constructor; the
     * two-argument constructor leaves it at 0.
     */
    public int mode;


    public LoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // A failure while reading attributes is logged and mode stays 0; the array is recycled in
        // every case.
        TypedArray a = null;
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.LoadMoreView, defStyleAttr, 0);
            mode = a.getInt(R.styleable.LoadMoreView_load_more_view_mode,0);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        } finally {
            if (a != null)
                a.recycle();
        }
    }

    public void init(){
    }

    public void setLoadMoreViewType(int type){
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public int getState() {
        return state;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View loadMoreView = this;
        loadMoreContainer = loadMoreView.findViewById(R.id.ll_load_more);
        loadMoreText = loadMoreView.findViewById(R.id.text);
        loadingAnimation = loadMoreView.findViewById(R.id.default_footer_loading_lottie);
        if (null != loadingAnimation) {
            if (backgroundType == 1) {
                Objects.requireNonNull(LazySingleton.getInstance());
                loadingAnimation.setAnimation(androidx.transition.UiUtils.isBlankString(null) ? "kxk_refresh_json_white.json" : null);
            }
            // Low-memory devices get a fixed drawable scaled with CENTER_CROP, and the k and d
            // calls elsewhere in this class are skipped on them.
            if (MemoryUtils.isLowMemoryDevice()) {
                loadingAnimation.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Objects.requireNonNull(LazySingleton.getInstance());
                int resId = R.drawable.vv_base_ugc_loading_icon_for_low;
                loadingAnimation.setImageDrawable(GlobalContext.getContext().getResources().getDrawable(resId));
            } else {
                String filename = getAnimationFileName();
                if (loadingAnimation != null) {
                    // An empty name loads the bundled dark JSON. A local JSON path, or any other
                    // name, goes to setAnimation. A remote JSON URL is loaded with
                    // setAnimationFromUrl after NoOpErrorListener is set as the failure listener.
                    if (TextUtils.isEmpty(filename)) {
                        loadingAnimation.setAnimation("kxk_refresh_json_dark.json");
                    } else if (androidx.transition.UiUtils.isLocalJsonPath(filename)) {
                        loadingAnimation.setAnimation(filename);
                    } else if (androidx.transition.UiUtils.isRemoteJsonUrl(filename)) {
                        loadingAnimation.setFailureListener(NoOpErrorListener.INSTANCE);
                        loadingAnimation.setAnimationFromUrl(filename);
                    } else {
                        loadingAnimation.setAnimation(filename);
                    }
                }
            }
            Objects.requireNonNull(LazySingleton.getInstance());
            Objects.requireNonNull(LazySingleton.getInstance());
        }
    }

    /**
     * Returns the bundled dark JSON name or null, depending on UiUtils.isBlankString(null); a null
     * result takes the empty-name branch in onFinishInflate.
     */
    public final String getAnimationFileName() {
        Objects.requireNonNull(LazySingleton.getInstance());
        return androidx.transition.UiUtils.isBlankString(null) && androidx.transition.UiUtils.isBlankString(null) ? "kxk_refresh_json_dark.json"
                : null;
    }

    public void setBackgroundType(int type) {
        backgroundType = type;
    }

    /**
     * Needs onFinishInflate to have found loadMoreContainer and loadMoreText, since both are used
     * here without null checks.
     */
    public void setErrorClickable(OnClickListener listener) {

        String moreMsg = androidx.transition.UiUtils.getStringResourceSafe(R.string.kxk_sdk_load_more_footer_fail_more);
        String retryMsg = androidx.transition.UiUtils.getStringResourceSafe(R.string.kxk_sdk_load_more_footer_fail_retry);
        SpannableString spannableString = new SpannableString(moreMsg);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The caller's listener runs first, then the footer switches to the loading look.
                // The container is shown and the text is set to the loading string. The text is
                // hidden when PackageChecker.isTargetPackage() is true and shown otherwise. The
                // animation is shown, and k is called unless the device is low-memory.
                listener.onClick(widget);
                // 点击重试后切换为加载中状态
                String loadingMsg = androidx.transition.UiUtils.getStringResourceSafe(R.string.kxk_sdk_load_more_footer_loading);
                state = STATE_LOADING;
                loadMoreContainer.setVisibility(VISIBLE);
                if (PackageChecker.isTargetPackage()) {
                    loadMoreText.setVisibility(GONE);
                } else {
                    loadMoreText.setVisibility(VISIBLE);
                }
                loadMoreText.setText(loadingMsg);
                if (loadingAnimation != null) {
                    loadingAnimation.setVisibility(VISIBLE);
                    if (!MemoryUtils.isLowMemoryDevice()) {
                        loadingAnimation.k();
                    }
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Only the retry part is styled, with the theme color and no underline.
                ds.setColor(androidx.transition.UiUtils.getColorSafe(R.color.vv_base_ugc_lib_theme_color));
                ds.setUnderlineText(false);
            }
        };

        // The span covers the last retryMsg.length() characters of moreMsg, so moreMsg must end
        // with the retry text and be at least as long. With lengths 10 and 4 the span runs from 6
        // to 10.
        spannableString.setSpan(clickableSpan, spannableString.length() - retryMsg.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Error look: the container and text are shown, and the animation is hidden after d is
        // called on non-low-memory devices.
        state = STATE_ERROR;
        loadMoreContainer.setVisibility(VISIBLE);
        loadMoreText.setVisibility(VISIBLE);
        if (loadingAnimation != null) {
            if (!MemoryUtils.isLowMemoryDevice()) {
                loadingAnimation.d();
            }
            loadingAnimation.setVisibility(GONE);
        }

        loadMoreText.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpan.
        loadMoreText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setMarginTop(int margin) {
        // Each margin setter changes loadMoreContainer only when its params are
        // LinearLayout.LayoutParams and does nothing otherwise. The params are set again so the
        // new margin is applied in the next layout.
        ViewGroup.LayoutParams layoutParams = loadMoreContainer.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams newLayoutParam = (LayoutParams) layoutParams;
            newLayoutParam.topMargin = margin;
            loadMoreContainer.setLayoutParams(newLayoutParam);
        }
    }

    public void setMarginBottom(int margin) {
        ViewGroup.LayoutParams layoutParams = loadMoreContainer.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams newLayoutParam = (LayoutParams) layoutParams;
            newLayoutParam.bottomMargin = margin;
            loadMoreContainer.setLayoutParams(newLayoutParam);
        }
    }

    public void setMarginStart(int margin) {
        ViewGroup.LayoutParams layoutParams = loadMoreContainer.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams newLayoutParam = (LayoutParams) layoutParams;
            newLayoutParam.setMarginStart(margin);
            loadMoreContainer.setLayoutParams(newLayoutParam);
        }
    }

    public void setMarginEnd(int margin) {
        ViewGroup.LayoutParams layoutParams = loadMoreContainer.getLayoutParams();
        if (layoutParams instanceof LayoutParams) {
            LayoutParams newLayoutParam = (LayoutParams) layoutParams;
            newLayoutParam.setMarginEnd(margin);
            loadMoreContainer.setLayoutParams(newLayoutParam);
        }
    }

    public String getNoMoreDataMsg() {
        return null;
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls d on the animation when the view leaves the window, except on low-memory devices,
        // which show the fixed drawable.
        if (null != loadingAnimation) {
            if (!MemoryUtils.isLowMemoryDevice()) {
                loadingAnimation.d();
            }
        }
    }
}
