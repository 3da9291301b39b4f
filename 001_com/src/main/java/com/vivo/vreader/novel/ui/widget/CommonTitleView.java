/*
 * Builds a title bar from an inflated layout. The bar has left and right buttons, a centered title
 * and subtitle, an optional custom center view and two right-side images, and it keeps a top
 * spacer sized to the status bar. getStatusBarHeight supplies the spacer height, which is zero
 * unless showStatusBar is true; refreshStatusBarState decides that flag and applyTopMargin writes
 * it to the spacer. That refresh runs after the first layout, on configuration changes, when the
 * window becomes visible and on each ThemeChangeEvent from EventBus, which the view subscribes to
 * only while attached. onMeasure forces the bar's height to the title height plus the spacer.
 */
package com.vivo.vreader.novel.ui.widget;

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

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.utils.TextStyleUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.Styleables;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用标题组件 布局源自 R.layout.title_view_layout
 */
public class CommonTitleView extends LinearLayout {
    private static final String TAG = "CommonTitleView";

    public TextView leftButton;
    public TextView rightButton;
    public TextView centerTitle;
    public TextView subTitle;
    public ImageView rightImage;
    public ImageView secondRightImage;
    public FrameLayout centerView;

    /**
     * 是否显示沉浸式顶部间距
     */
    public boolean showStatusBar = true;

    /**
     * 布局中是否需要分隔线
     */
    public boolean showBottomDivider = true;

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the constructor returns here, so nothing is inflated and every
        // child field stays null; the setters that check their field for null then do nothing.
        if (isInEditMode()) {
            return;
        }
        setOrientation(VERTICAL);
        // Attributes are read by index into Styleables.CommonTitleView, and each defaults to true
        // when it is not set in XML.
        TypedArray attributeArray =
                context.getTheme().obtainStyledAttributes(
                        attrs, Styleables.CommonTitleView, 0, 0);
        try {
            showStatusBar = attributeArray.getBoolean(1, true);
            // 读取但不使用
            attributeArray.getBoolean(0, true);
            showBottomDivider = attributeArray
                    .getBoolean(2, true);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if reading throws.
            attributeArray.recycle();
        }

        // With attachToRoot true, the layout's children are added directly under this vertical
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.title_view_layout, this, true);

        leftButton = (TextView) findViewById(R.id.title_view_left);
        // The accessibility description is built by joining two string resources.
        leftButton.setContentDescription(getContext().getResources().getString(R.string.talkback_return) + getContext().getResources().getString(R.string.talk_back_button));

        rightButton = (TextView) findViewById(R.id.title_view_right);
        centerTitle = (TextView) findViewById(R.id.title_view_title);
        subTitle = (TextView) findViewById(R.id.title_view_title_sub);
        centerView = (FrameLayout) findViewById(R.id.center_view);
        rightImage = (ImageView) findViewById(R.id.title_view_right_image);
        secondRightImage = (ImageView) findViewById(R.id.title_view_second_right_image);
        TextStyleUtils.applyTextStyle(leftButton);
        TextStyleUtils.applyTextStyle(rightButton);
        TextStyleUtils.applyTextStyle(centerTitle);
        TextStyleUtils.applyTextStyle(subTitle);
        // applyTheme touches leftButton, centerTitle, subTitle and rightButton, so it must run
        // after the lookups above.
        applyTheme();

        // 首次布局完成后刷新一次顶部间距，随后移除监听
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                CommonTitleView.this.onConfigurationChanged(context.getResources().getConfiguration());
                CommonTitleView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 设置顶部间隔空间（状态栏高度）
     */
    public final void applyTopMargin() {
        // The cast assumes space_top sits in a LinearLayout. topMargin becomes the status bar
        // height or 0, and setLayoutParams is needed for the new margin to be applied.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.space_top).getLayoutParams();
        lp.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(lp);
    }

    /**
     * Has the same effect as setAdapterFullScreen; both go through onConfigurationChanged to
     * refreshStatusBarState.
     */
    public void refresh() {
        // 按当前配置刷新顶部间距
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * 刷新主题皮肤
     */
    public void applyTheme() {
        VivoLog.e(TAG, "mShowBottomDivider=" + showBottomDivider);
        // showBottomDivider is read at each call, so setShowBottomDivider changes the background
        // only on the next applyTheme.
        if (showBottomDivider) {
            setBackground(getResources().getDrawable(R.drawable.title_view_bg));
        } else {
            setBackgroundColor(getResources().getColor(R.color.global_header_color));
        }
        int resId = R.drawable.title_back_replace;
        // When NovelUtils.checkFuntouchOs() is true a different back icon is used; either icon is
        // tinted with the title text color through a selector built by SkinHelper.
        if (NovelUtils.checkFuntouchOs()) {
            resId = R.drawable.os_eleven_back;
        }
        Drawable drawable = SkinHelper.createTintedSelector(resId, getResources().getColor(R.color.title_view_text_globar_color));
        leftButton.setBackground(drawable);

        centerTitle.setTextColor(getResources().getColor(R.color.title_view_text_globar_color));
        subTitle.setTextColor(getResources().getColor(R.color.title_view_text_globar_color));

        // Both buttons share one ColorStateList, so their text colors follow view state.
        ColorStateList colorStateList = getResources().getColorStateList(R.color.title_text);
        rightButton.setTextColor(colorStateList);
        leftButton.setTextColor(colorStateList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshStatusBarState();
    }

    public final void refreshStatusBarState() {
        // With ear-display support and hint set, the spacer shows only when the view is portrait
        // and at the edge. Without that support and with hint set, there is no spacer on API 27
        // and below; on later versions it shows only at the edge. Whenever hint is clear the
        // spacer shows. Every branch calls applyTopMargin after setting the flag so that the
        // spacer matches it.
        boolean hint = ScreenConfigManager.INSTANCE.isDirty;
        boolean isPortrait = NetworkUtilities.isPortraitInPhysicsDisplay(getContext());
        boolean atEdge = NetworkUtilities.isViewAtEdge(this, isPortrait);

        if (AdSdkUtils.isEarDisplaySupported()) {
            if (hint) {
                if (isPortrait && atEdge) {// 显示顶部间距
                    showStatusBar = true;
                    applyTopMargin();
                } else {// 取消顶部间距
                    showStatusBar = false;
                    applyTopMargin();
                }
            } else {// 显示顶部间距
                showStatusBar = true;
                applyTopMargin();
            }
        } else {
            //标题不在视图边缘位置时，需要去掉间矩
            if (hint) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    showStatusBar = false;
                    applyTopMargin();
                } else {
                    // Recomputes the edge test with the current orientation, using the same inputs
                    // as atEdge above.
                    if (NetworkUtilities.isViewAtEdge(this, NetworkUtilities.isPortraitInPhysicsDisplay(getContext()))) {
                        showStatusBar = true;
                        applyTopMargin();
                    } else {
                        showStatusBar = false;
                        applyTopMargin();
                    }
                }
            } else {
                showStatusBar = true;
                applyTopMargin();
            }
        }
    }

    /**
     * 按当前配置刷新标题栏顶部间距
     *
     * @param isFullScreen 未使用
     */
    public void setAdapterFullScreen(boolean isFullScreen) {
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * 返回标题栏右侧的按钮
     */
    public TextView getRightButton() {
        return rightButton;
    }

    /**
     * For example, with a 60px status bar this returns 60 when showStatusBar is true and 0
     * otherwise.
     */
    public int getStatusBarHeight() {
        int sbHeight = 0;
        if (showStatusBar) {
            sbHeight = NovelUtils.getStatusBarHeight(getContext());
        }
        return sbHeight;
    }

    public int getTitleHeight() {
        // For example, a 144px title plus a 60px status bar gives 204; with showStatusBar false it
        // gives 144.
        int tvHeight = getResources().getDimensionPixelSize(R.dimen.global_title_height);
        int sbHeight = getStatusBarHeight();
        return tvHeight + sbHeight;
    }

    public void setCenterViewMargin(int margin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) centerView.getLayoutParams();
        // margin is in dp and is applied to left and right only, with top and bottom set to 0;
        // e.g. 16dp at density 3 becomes 48px. The cast requires centerView's parent to be a
        // RelativeLayout.
        layoutParams.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics()),
                0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics()), 0);
        centerView.setLayoutParams(layoutParams);
    }

    public void setShowBottomDivider(boolean isShowBottomDivider) {
        // Only stores the flag; applyTheme must run afterwards for the background to change.
        this.showBottomDivider = isShowBottomDivider;
    }

    //region BroadCast methods
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if the same subscriber is registered twice, so repeated attaches are
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops theme events from reaching a view that has left the
        // window.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only VISIBLE triggers a refresh, so the spacer is rechecked each time the window comes
        // back on screen.
        if (visibility == View.VISIBLE) {
            refreshStatusBarState();
        }
    }

    // 重写 onMeasure 方法来自适应标题栏的总体高度
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY overrides whatever height the parent offered or the XML asked for, so children
        // are measured against the title height plus the status bar spacing.
        super.onMeasure(
                widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getTitleHeight(), MeasureSpec.EXACTLY));
        // Re-syncs the spacer margin with showStatusBar on every measure pass.
        applyTopMargin();
    }

    @SuppressWarnings("unUsed")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(ThemeChangeEvent event) {
        applyTheme();
        refreshStatusBarState();
    }
    //endregion

    /**
     * 刷新主题皮肤，参数未使用
     */
    public void setNeedNightMode(boolean isNeedNightMode) {
        applyTheme();
    }

    public static final class ThemeChangeEvent {
    }

    public void setCenterTitleText(int resId) {
        centerTitle.setText(resId);
    }

    public void setCenterTitleText(CharSequence title) {
        centerTitle.setText(title);
    }

    public void setSubTitleText(CharSequence subTitle) {
        this.subTitle.setText(subTitle);
    }

    public void setCenterView(View view) {
        // Hides the text title and shows the container. Each call adds one more child filling the
        // frame, and earlier children stay.
        centerView.setVisibility(VISIBLE);
        centerTitle.setVisibility(GONE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        centerView.addView(view, params);
    }

    public void setCenterTextColor(int color) {
        if (centerTitle == null) {
            return;
        }
        centerTitle.setTextColor(color);
    }

    public void setLeftButtonTextColor(int color) {
        if (leftButton == null) {
            return;
        }
        leftButton.setTextColor(color);
    }

    public void setRightButtonTextColor(int color) {
        if (rightButton == null) {
            return;
        }
        rightButton.setTextColor(color);
    }

    public void setRightButtonTextColor(ColorStateList colorStateList) {
        if (rightButton == null) {
            return;
        }
        rightButton.setTextColor(colorStateList);
    }

    public void setLeftButtonText(String text) {
        if (text == null) {
            return;
        }
        if (leftButton == null) {
            return;
        }
        leftButton.setText(text);
        // text修改时，同时情况contentDescription，否则会朗读contentDescription对应的内容
        leftButton.setContentDescription(null);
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

    /**
     * Sets the image's background rather than its image drawable, unlike
     * setSecondRightImageDrawable.
     */
    public void setRightImageViewDrawable(Drawable drawable) {
        if (rightImage == null) {
            return;
        }
        rightImage.setBackground(drawable);
    }

    public void setSecondRightImageDrawable(Drawable drawable) {
        if (secondRightImage == null) {
            return;
        }
        secondRightImage.setImageDrawable(drawable);
    }

    public void setRightButtonEnable(boolean enabled) {
        if (rightButton == null) {
            return;
        }
        rightButton.setEnabled(enabled);
    }

    public void setRightImageContentDescription(String description) {
        rightImage.setContentDescription(description);
    }

    public void setLeftButtonDrawable(Drawable drawable) {
        if (leftButton == null) {
            return;
        }
        leftButton.setBackground(drawable);
    }

    public void setRightButtonDrawable(Drawable drawable) {
        if (rightButton == null) {
            return;
        }
        rightButton.setBackground(drawable);
    }

    public void setLeftButtonEnable(boolean enabled) {
        if (leftButton == null) {
            return;
        }
        leftButton.setEnabled(enabled);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        // A null listener is ignored, so this setter and the other listener setters cannot clear
        // an existing listener.
        if (listener == null) {
            return;
        }
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        if (listener == null) {
            return;
        }
        rightButton.setOnClickListener(listener);
    }

    public void setRightImageClickListener(OnClickListener listener) {
        if (listener == null) {
            return;
        }
        rightImage.setOnClickListener(listener);
    }

    public void setSecondRightClickListener(OnClickListener listener) {
        if (listener == null || secondRightImage == null) {
            return;
        }
        secondRightImage.setOnClickListener(listener);
    }

    public void setLeftButtonMarginLeft(int marginLeft) {
        if (leftButton == null) {
            return;
        }
        // The cast requires the parent to be a RelativeLayout. marginLeft is in pixels, unlike the
        // dp value setCenterViewMargin takes, and the other three margins are kept.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        layoutParams.setMargins(marginLeft, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        leftButton.setLayoutParams(layoutParams);
    }

    public void setLeftButtonContentDescription(CharSequence contentDescription){
        // Null or empty descriptions are ignored, so this method cannot clear the description;
        // setLeftButtonText does that.
        if (TextUtils.isEmpty(contentDescription)){
            return;
        }
        if (leftButton == null){
            return;
        }
        leftButton.setContentDescription(contentDescription);
    }

    public void setSecondRightImageVisibility(boolean visible) {
        if (secondRightImage == null) {
            return;
        }
        // false gives GONE, so the image also gives up its space in the layout.
        secondRightImage.setVisibility(visible ? VISIBLE : GONE);
    }
}
