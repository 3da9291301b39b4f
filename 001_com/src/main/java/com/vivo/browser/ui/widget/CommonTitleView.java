/*
 * A vertical title bar that inflates a left button, right button, centre title, subtitle, two
 * right images and a centre container from one layout, skins them, and keeps a top spacer sized to
 * the status bar. onMeasure forces the bar's height to the title height plus getStatusBarHeight().
 * getStatusBarHeight() returns the real status-bar height only while resizeHeight is true.
 * updateStatusBarState decides resizeHeight from notch, night mode, full-screen state and API
 * level, then resizes the spacer. It runs on the first global layout, on configuration changes,
 * when the window becomes visible, and on each ConfigChangeEvent posted to the default EventBus
 * while the view is attached.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.vivo.browser.common.support.R;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DeviceInfo;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.android.base.log.LogUtils;
import common.ui.text.view.helper.BundleHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用title view
 */
public class CommonTitleView extends LinearLayout {

    /**
     * The constructor looks up these views in the inflated layout; they stay null only when it
     * returned early in edit mode.
     */
    public TextView leftButton;
    public TextView rightButton;
    public TextView centerTitle;
    public TextView subTitle;
    public ImageView rightImage;
    public FrameLayout centerView;
    /**
     * When true, the measured height and the top spacer include the status-bar height. Every run
     * of updateStatusBarState overwrites it, so setting it directly lasts only until the next
     * state update.
     */
    public boolean resizeHeight = true;
    public ImageView secondRightImage;
    /**
     * Read from the showBottomDivider attribute, defaulting to true. applyTheme uses the divider
     * drawable as background when it is true and a plain header colour when it is false.
     */
    public boolean showBottomDivider = true;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor nothing is inflated, so every view field stays null.
        if (isInEditMode()) {
            return;
        }

        setOrientation(VERTICAL);

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.CommonTitleView, 0, 0);

        // The finally block recycles the TypedArray even if an attribute read throws.
        try {
            resizeHeight = ta.getBoolean(R.styleable.CommonTitleView_resize_height, true);
            ta.getBoolean(R.styleable.CommonTitleView_need_nightmode, true);
            showBottomDivider = ta.getBoolean(R.styleable.CommonTitleView_showBottomDivider, true);
        } finally {
            ta.recycle();
        }

        LayoutInflater.from(getContext()).inflate(R.layout.title_view_layout, this, true);
        leftButton = (TextView) findViewById(R.id.title_view_left);
        // The return-button description joins two strings; setLeftButtonText later clears it when
        // the button gets visible text.
        leftButton.setContentDescription(getContext().getResources().getString(R.string.talkback_return) + getContext().getResources().getString(R.string.talk_back_button));
        rightButton = (TextView) findViewById(R.id.title_view_right);
        centerTitle = (TextView) findViewById(R.id.title_view_title);
        subTitle = (TextView) findViewById(R.id.title_view_title_sub);
        centerView = findViewById(R.id.center_view);
        rightImage = findViewById(R.id.title_view_right_image);
        secondRightImage = findViewById(R.id.title_view_second_right_image);
        releaseViews();
        applyTheme();
        // The listener runs once. After the first global layout it computes the status-bar state
        // from the current configuration, then removes itself so later layouts do not repeat the
        // work.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                onConfigurationChanged(context.getResources().getConfiguration());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Lets callers rerun the status-bar decision without a real configuration change.
     */
    public void refreshConfiguration() {
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    //manage skin
    public void applyTheme() {
        LogUtils.d("CommonTitleView", "mShowBottomDivider=" + showBottomDivider);
        if (showBottomDivider) {
            setBackground(getResources().getDrawable(R.drawable.title_view_bg));
        } else {
            setBackgroundColor(getResources().getColor(R.color.global_header_color));
        }

        leftButton.setBackground(AppContextProxy.isOsEleven() ? SkinResourceUtils.getTintedDrawable(R.drawable.os_eleven_back, getResources().getColor(R.color.title_view_text_globar_color)) : SkinResourceUtils.getTintedDrawable(R.drawable.title_back_replace, getResources().getColor(R.color.title_view_text_globar_color)));

        centerTitle.setTextColor(getResources().getColor(R.color.title_view_text_globar_color));

        subTitle.setTextColor(getResources().getColor(R.color.title_view_text_globar_color));

        ColorStateList titleTextColor = getResources().getColorStateList(R.color.title_text);
        rightButton.setTextColor(titleTextColor);
        leftButton.setTextColor(titleTextColor);
    }

    public void showRightButton(){
        if (rightButton == null){
            return;
        }
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * The spacer's top margin follows getStatusBarHeight(), so it becomes 0 whenever resizeHeight
     * is false. This runs after every change of resizeHeight and on every measure pass.
     */
    public final void updateStatusBarMargin() {
        LayoutParams spaceParam = (LayoutParams) findViewById(R.id.space_top).getLayoutParams();
        spaceParam.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(spaceParam);
    }

    /**
     * Each branch ends with updateStatusBarMargin, so the spacer always matches the resizeHeight
     * just chosen. Example: a notch device in night mode that is not full screen gets resizeHeight
     * false and a zero margin. The same device in day mode always gets resizeHeight true.
     */
    public final void updateStatusBarState() {
        boolean mCurrentNightMode = DeviceInfo.config.nightMode;
        boolean isFullScreen = WindowUtils.isFullScreen(getContext());
        boolean needOffsetTopResize = AppContextProxy.shouldOffsetTop(this, isFullScreen);
        if (AppContextProxy.isNotchDevice()) {
            if (mCurrentNightMode) {
                //刘海屏...夜间模式...全面屏模式...需要适配异形屏
                //刘海屏...夜间模式...非全面屏模式...不需要适配异形屏
                if (isFullScreen && needOffsetTopResize) {
                    resizeHeight = true;
                    updateStatusBarMargin();
                } else {
                    resizeHeight = false;
                    updateStatusBarMargin();
                }
            } else {
                //刘海屏...日间模式...需要适配异形屏
                resizeHeight = true;
                updateStatusBarMargin();
            }
        } else {
            if (mCurrentNightMode) {
                // On API 27 (O_MR1) and lower, a non-notch device in night mode reserves no
                // status-bar space.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    //非刘海屏...夜间模式...安卓O_MR1及以下版本...不需要适配异形屏
                    resizeHeight = false;
                    updateStatusBarMargin();
                } else {
                    //非刘海屏...夜间模式...安卓大于O_MR1版本...需要适配异形屏
                    if (AppContextProxy.shouldOffsetTop(this, WindowUtils.isFullScreen(getContext()))) {
                        resizeHeight = true;
                        updateStatusBarMargin();
                    } else {
                        resizeHeight = false;
                        updateStatusBarMargin();
                    }
                }
            } else {
                //非刘海屏...日间模式...需要适配异形屏
                resizeHeight = true;
                updateStatusBarMargin();
            }
        }
    }

    /**
     * Only the four text views are passed to BundleHelper.release; the image views and the centre
     * container are not.
     */
    public void releaseViews() {
        BundleHelper.release(leftButton);
        BundleHelper.release(rightButton);
        BundleHelper.release(centerTitle);
        BundleHelper.release(subTitle);
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public void setRightButtonText(String text) {
        if (text == null) {
            return;
        }
        if (rightButton == null) {
            return;
        }
        rightButton.setText(text);
    }

    public void setRightButtonDrawable(Drawable drawable) {
        if (rightButton == null) {
            return;
        }

        rightButton.setBackground(drawable);
    }

    public void setRightButtonTextColor(int color) {
        if (rightButton == null) {
            return;
        }
        rightButton.setTextColor(color);
    }

    public void setRightButtonTextColor(ColorStateList color) {
        if (rightButton == null) {
            return;
        }
        rightButton.setTextColor(color);
    }

    public void setRightButtonEnable(boolean flag) {
        if (rightButton == null) {
            return;
        }
        rightButton.setEnabled(flag);
    }

    /**
     * The cast requires the left button's parent to be a RelativeLayout. Only the left margin
     * changes; the other three are kept.
     */
    public void setLeftButtonMarginLeft(int left) {
        if (leftButton == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        params.setMargins(left, params.topMargin, params.rightMargin, params.bottomMargin);
        leftButton.setLayoutParams(params);
    }

    /**
     * Null text is ignored. Setting text clears the content description, so accessibility services
     * fall back to the visible text.
     */
    public void setLeftButtonText(String text) {
        if (text == null) {
            return;
        }
        if (leftButton == null) {
            return;
        }
        leftButton.setText(text);
        leftButton.setContentDescription(null);
    }

    public void setLeftButtonDrawable(Drawable drawable) {
        if (leftButton == null) {
            return;
        }

        leftButton.setBackground(drawable);
    }

    public void setLeftButtonTextColor(int color) {
        if (leftButton == null) {
            return;
        }
        leftButton.setTextColor(color);
    }

    public void setLeftButtonEnable(boolean flag) {
        if (leftButton == null) {
            return;
        }
        leftButton.setEnabled(flag);
    }

    /**
     * A null listener is ignored, so these setters cannot clear a listener set earlier.
     */
    public void setLeftButtonClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        rightButton.setOnClickListener(listener);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        rightImage.setOnClickListener(listener);
    }

    public void setCenterTextColor(int color) {
        if (centerTitle == null) {
            return;
        }
        centerTitle.setTextColor(color);
    }

    public void setCenterTitleText(CharSequence text) {
        centerTitle.setText(text);
    }

    public void setCenterTitleText(@StringRes int resId) {
        centerTitle.setText(resId);
    }

    public void setNeedNightMode(boolean needNightMode) {
        applyTheme();
    }

    public void setSubTitleText(CharSequence text) {
        subTitle.setText(text);
    }

    public void setRightImageViewDrawable(Drawable drawable) {
        if (rightImage == null) {
            return;
        }

        rightImage.setBackground(drawable);
    }

    public void setRightImageContentDescription(String description) {
        rightImage.setContentDescription(description);
    }

    /**
     * Example: if global_title_height is 144 px and the status bar is 72 px, the result is 216 px
     * while resizeHeight is true and 144 px when it is false.
     */
    public int getTitleHeight() {
        int height = getResources().getDimensionPixelSize(R.dimen.global_title_height);
        return height + getStatusBarHeight();
    }

    public int getStatusBarHeight() {
        return resizeHeight ? StatusBarUtils.getStatusBarHeightPx(getContext()) : 0;
    }

    /**
     * The isRegistered checks keep a repeated attach from registering twice, which EventBus
     * rejects with an exception. They also keep a detach from unregistering a subscriber that is
     * not registered.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*
     * 初始化时，onMeasure先于onConfigurationChanged调用，所以在onMeasure中按标题高度测量并更新状态栏占位。
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced by an exact title height, so any height from layout params
        // or the parent is ignored. The spacer is then synced to the same resizeHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getTitleHeight(), MeasureSpec.EXACTLY));
        updateStatusBarMargin();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateStatusBarState();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            updateStatusBarState();
        }
    }

    /**
     * The event is delivered on the main thread, so view state can be changed directly. One posted
     * event reaches every attached title view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ConfigChangeEvent configChangeEvent) {
        updateStatusBarState();
    }


    /**
     * An empty marker event; only its type matters to handleEvent.
     */
    public static final class ConfigChangeEvent {

    }

    /**
     * The same dp value becomes both the left and the right margin, converted to pixels by display
     * density; top and bottom are set to 0. Example: 16 dp at density 2.0 gives 32 px on each
     * side. The parent must be a RelativeLayout.
     */
    public void setCenterViewMargin(int dp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dp, getResources().getDisplayMetrics()), 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        dp, getResources().getDisplayMetrics()), 0);
        centerView.setLayoutParams(layoutParams);
    }

    public void setAdapterFullScreen(boolean isFullScreen) {
        this.onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Hides the text title and adds the view to fill the centre container. Each call adds another
     * child without removing earlier ones.
     */
    public void setCenterView(View view) {
        centerView.setVisibility(VISIBLE);
        centerTitle.setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        centerView.addView(view, params);
    }

    /**
     * Null or empty text is ignored, so the current description stays.
     */
    public void setLeftButtonContentDescription(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (leftButton == null) {
            return;
        }
        leftButton.setContentDescription(text);
    }

    public void setSecondRightClickListener(OnClickListener listener) {
        if (listener != null && secondRightImage != null) {
            secondRightImage.setOnClickListener(listener);
        }
    }

    /**
     * false maps to GONE, so the image also stops taking layout space.
     */
    public void setSecondRightImageVisibility(boolean visibility) {
        if (secondRightImage == null) {
            return;
        }
        secondRightImage.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setSecondRightImageDrawable(Drawable drawable) {
        if (secondRightImage == null) {
            return;
        }
        secondRightImage.setImageDrawable(drawable);
    }

    /**
     * Only stores the flag; the background changes on the next applyTheme call.
     */
    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }
}
