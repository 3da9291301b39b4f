/*
 * A vertical title bar that inflates a row with a back button, a right text button, a right image
 * and either a center title or a custom center view, plus a top spacer whose top margin reserves
 * room for the status bar. onMeasure fixes the bar's height to the title height plus the status
 * bar height while statusBarEnabled is true. That flag starts from an XML attribute but is
 * recomputed in onConfigurationChanged: first after the initial layout, then on refresh,
 * setAdapterFullScreen or a real configuration change. Colors come from updateSkin, which reruns
 * whenever night mode or skin style is set.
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
import android.view.Gravity;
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
import com.vivo.vreader.R;
import com.vivo.vreader.Styleables;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.StatusBarUtils;

public class TitleViewNew extends LinearLayout {

    public TextView leftButton;
    public TextView rightButton;
    public TextView centerTitle;
    public FrameLayout centerView;
    /**
     * When true, the status bar height is added to the bar height and to the top spacer's margin;
     * the XML value is only a starting point, since onConfigurationChanged overwrites it.
     */
    public boolean statusBarEnabled = true;
    public boolean nightModeEnabled = true;
    public boolean showBottomDivider = true;

    /**
     * Values of skinStyle that updateSkin tells apart; 0 and any other number use the default
     * palette.
     */
    private static final int SKIN_STYLE_NIGHT = 1;
    private static final int SKIN_STYLE_FORCE_STANDARD = 2;
    private static final int SKIN_STYLE_ONLY_FIT_NIGHT = 3;
    public int skinStyle = 0;
    public RelativeLayout titleHomeLayout;
    public ImageView rightImage;
    /**
     * Whether the bar touches the screen edge, set after the first layout or by
     * setAdapterFullScreen; it is read only in the notch branch of onConfigurationChanged when the
     * screen config is dirty.
     */
    public boolean adapterFullScreen=false;

    public TitleViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout editor previews stop here, so no layout is inflated and the child fields stay
        // null.
        if (isInEditMode()) {
            return;
        }
        setOrientation(VERTICAL);
        // Indexes are positions in Styleables.TitleViewNew: 1 feeds statusBarEnabled, 0 feeds
        // nightModeEnabled and 2 feeds showBottomDivider, each defaulting to true; recycle in
        // finally returns the array even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, Styleables.TitleViewNew, 0, 0);
        try {
            this.statusBarEnabled = a.getBoolean(1, true);
            this.nightModeEnabled = a.getBoolean(0, true);
            this.showBottomDivider = a.getBoolean(2, true);
        } finally {
            a.recycle();
        }
        // Attaching to this makes the layout's views children of this bar, so the finds below can
        // reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.title_view_layout_for_novel, this, true);
        leftButton = findViewById(R.id.title_view_left);
        // The back button starts with a spoken description; setLeftButtonText clears it once real
        // text is set.
        leftButton.setContentDescription(getContext().getResources().getString(R.string.talkback_return));
        titleHomeLayout = findViewById(R.id.title_view_rl_bg);
        rightButton = findViewById(R.id.title_view_right);
        centerTitle = findViewById(R.id.title_view_title);
        centerView = findViewById(R.id.center_view);
        rightImage = findViewById(R.id.title_view_right_image);
        TextStyleUtils.applyTextStyle(leftButton);
        TextStyleUtils.applyTextStyle(rightButton);
        TextStyleUtils.applyTextStyle(centerTitle);
        // Must follow the finds, since updateSkin styles leftButton, rightButton and centerTitle
        // directly.
        updateSkin();
        // Runs once after the first layout, when the view has a position so isViewAtEdge can be
        // judged. It then recomputes the status bar space and removes itself so later layouts skip
        // it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean needFullDisplay = AppConfig.isNeedFullDisplay(getContext());
                adapterFullScreen= NetworkUtilities.isViewAtEdge(TitleViewNew.this, needFullDisplay);
                onConfigurationChanged(context.getResources().getConfiguration());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the top spacer's top margin to the current status bar height, or 0 when disabled, which
     * pushes the title row below the status bar; it is called from every measure and from every
     * branch of onConfigurationChanged.
     */
    public final void adjustStatusBarSpace() {
        View v = findViewById(R.id.space_top);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
        lp.topMargin = this.getStatusBarHeight();
        v.setLayoutParams(lp);
    }

    public void hideRightButton() {
        if (this.rightButton == null) {
            return;
        }
        // INVISIBLE hides the button but keeps its space, so the other title views do not shift.
        this.rightButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Reruns the status bar decision with the current configuration, without needing a real
     * configuration change.
     */
    public void refresh() {
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    /**
     * Applies colors and backgrounds chosen by two switches. nightModeEnabled decides whether
     * resources come through SkinHelper, which follows the active skin, or straight from
     * getResources; skinStyle then picks one of four resource sets. In every branch,
     * showBottomDivider picks a drawable background over a flat color.
     */
    public void updateSkin() {
        if (nightModeEnabled) {
            if (skinStyle == SKIN_STYLE_NIGHT) {
                if (showBottomDivider) {
                    setBackground(SkinHelper.getDrawable(R.drawable.title_view_bg_not_fit_theme));
                } else {
                    setBackgroundColor(SkinHelper.getColor(R.color.novel_title_view_new_header_color));
                }
                // The back icon depends on NovelUtils.checkFuntouchOs and is tinted with the
                // branch's text color.
                leftButton.setBackground(SkinHelper.createTintedSelector((NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi),
                        SkinHelper.getColor(R.color.novel_title_view_new_text_color)));
                rightButton.setBackground(SkinHelper.getDrawable(R.drawable.btn_title_normal));
                centerTitle.setTextColor(SkinHelper.getColor(R.color.novel_title_view_new_text_color));
                rightButton.setTextColor(SkinHelper.getColor(R.color.novel_title_view_new_text_color));
                ColorStateList colorStateList = SkinHelper.getColorStateList(R.color.novel_title_view_new_text_color);
                // This per-state list replaces the single color set two lines up, so rightButton
                // ends with state-dependent colors like leftButton.
                rightButton.setTextColor(colorStateList);
                leftButton.setTextColor(colorStateList);
            } else if (skinStyle == SKIN_STYLE_FORCE_STANDARD) {
                if (showBottomDivider) {
                    setBackground(SkinHelper.getDrawable(R.drawable.title_view_bg_not_fit_color));
                } else {
                    setBackgroundColor(SkinHelper.getColor(R.color.book_shelf_novel_title_view_new_header_color));
                }
                leftButton.setBackground(SkinHelper.createTintedSelector((NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi),
                        SkinHelper.getColor(R.color.book_shelf_novel_title_view_text_globar_color)));
                rightButton.setBackground(SkinHelper.getDrawable(R.drawable.btn_title_normal));
                centerTitle.setTextColor(SkinHelper.getColor(R.color.book_shelf_novel_title_view_text_globar_color));
                rightButton.setTextColor(SkinHelper.getColor(R.color.book_shelf_novel_title_view_text_globar_color));
                ColorStateList colorStateList = SkinHelper.getColorStateList(R.color.book_shelf_novel_title_view_text_globar_color);
                rightButton.setTextColor(colorStateList);
                leftButton.setTextColor(colorStateList);
            } else if (skinStyle == SKIN_STYLE_ONLY_FIT_NIGHT) {
                if (showBottomDivider) {
                    setBackground(SkinHelper.getDrawable(R.drawable.title_view_bg_only_fit_night));
                } else {
                    setBackgroundColor(SkinHelper.getColor(R.color.novel_title_only_fit_night));
                }
                leftButton.setBackground(SkinHelper.createTintedSelector((NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi),
                        SkinHelper.getColor(R.color.novel_title_view_new_text_color)));
                rightButton.setBackground(SkinHelper.getDrawable(R.drawable.btn_title_normal));
                centerTitle.setTextColor(SkinHelper.getColor(R.color.novel_title_view_new_text_color));
                rightButton.setTextColor(SkinHelper.getColor(R.color.novel_title_view_new_text_color));
                ColorStateList colorStateList = SkinHelper.getColorStateList(R.color.novel_title_view_new_text_color);
                rightButton.setTextColor(colorStateList);
                leftButton.setTextColor(colorStateList);
            } else {
                if (showBottomDivider) {
                    setBackground(SkinHelper.getDrawable(R.drawable.title_view_bg));
                } else {
                    setBackgroundColor(SkinHelper.getColor(R.color.global_header_color));
                }
                leftButton.setBackground(SkinHelper.createTintedSelector((NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi),
                        SkinHelper.getColor(R.color.title_view_text_globar_color)));
                rightButton.setBackground(SkinHelper.getDrawable(R.drawable.btn_title_normal));
                centerTitle.setTextColor(SkinHelper.getColor(R.color.title_view_text_globar_color));
                rightButton.setTextColor(SkinHelper.getColor(R.color.title_view_text_globar_color));
                ColorStateList colorStateList = SkinHelper.getColorStateList(R.color.title_view_text_globar_color);
                rightButton.setTextColor(colorStateList);
                leftButton.setTextColor(colorStateList);
            }
        } else {
            // With night mode off the skin is ignored; button text uses R.color.title_text while
            // the title keeps title_view_text_globar_color.
            if (showBottomDivider) {
                setBackground(getResources().getDrawable(R.drawable.title_view_bg));
            } else {
                setBackgroundColor(getResources().getColor(R.color.global_header_color));
            }
            leftButton.setBackground(SkinHelper.createTintedSelector((NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back : R.drawable.title_back_normal_jovi),
                    getResources().getColor(R.color.title_view_text_globar_color)));
            rightButton.setBackground(getResources().getDrawable(R.drawable.btn_title_normal));
            centerTitle.setTextColor(getResources().getColor(R.color.title_view_text_globar_color));
            ColorStateList colorStateList = getResources().getColorStateList(R.color.title_text);
            rightButton.setTextColor(colorStateList);
            leftButton.setTextColor(colorStateList);
        }
    }

    public void alignCenterViewVertically() {
        // Swaps centering in both axes for vertical centering only, so horizontal placement
        // follows the margins; the params are changed in place and take effect at the next layout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.centerView.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    public void setCenterViewMargins(int left, int right) {
        // Margins are in pixels; top and bottom are reset to 0.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.centerView.getLayoutParams();
        layoutParams.setMargins(left, 0, right, 0);
        this.centerView.setLayoutParams(layoutParams);
    }

    /**
     * 显示中间的自定义View，自定义View请使用 {@link #setCenterView(View)} 设置
     */
    public void showCenterView() {
        this.centerView.setVisibility(View.VISIBLE);
        this.centerTitle.setVisibility(View.GONE);
    }

    /**
     * Returns 0 when disabled, so both the bar height and the spacer margin shrink by the status
     * bar height.
     */
    public int getStatusBarHeight() {
        return this.statusBarEnabled ? NovelUtils.getStatusBarHeight(getContext()) : 0;
    }

    public int getTitleHeight() {
        // For example, a title height of 144 px and a status bar of 72 px give 216 px, or 144 px
        // with the status bar disabled.
        return getResources().getDimensionPixelSize(R.dimen.novel_title_height) + getStatusBarHeight();
    }

    /**
     * 显示中间的标题TextView，标题的文本请使用 {@link #setCenterTitleText(CharSequence)} 设置
     */
    public void showCenterTitle() {
        this.centerView.setVisibility(View.GONE);
        this.centerTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isDirty = ScreenConfigManager.INSTANCE.isDirty;
        boolean needFullDisplay = AppConfig.isNeedFullDisplay(getContext());
        // On notch-capable devices a clean config always reserves the space; a dirty one reserves
        // it only when full display is wanted and the cached adapterFullScreen is true.
        if (AdSdkUtils.isEarDisplaySupported()) {
            if (!isDirty) {
                statusBarEnabled = true;
                adjustStatusBarSpace();
            } else {
                if (needFullDisplay && adapterFullScreen) {
                    statusBarEnabled = true;
                    adjustStatusBarSpace();
                } else {
                    statusBarEnabled = false;
                    adjustStatusBarSpace();
                }
            }
        } else {
            // Without notch support, a clean config always reserves the space; a dirty one
            // reserves it only on API 28 and above when the view is at the edge, which is checked
            // live here.
            if (isDirty) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) { //android pie 及以上,需要全面屏且支持全面屏显示,才沉浸式
                    if (NetworkUtilities.isViewAtEdge(this, AppConfig.isNeedFullDisplay(getContext()))) {
                        statusBarEnabled = true;
                        adjustStatusBarSpace();
                    } else {
                        statusBarEnabled = false;
                        adjustStatusBarSpace();
                    }
                } else {//android pie 以下
                    statusBarEnabled = false;
                    adjustStatusBarSpace();
                }

            } else {
                statusBarEnabled = true;
                adjustStatusBarSpace();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height passed down is exact, so the bar is always getTitleHeight tall whatever the
        // parent offers; width measuring is unchanged.
        int h = getTitleHeight();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        // Keeps the spacer's margin in line with the flag used for this height.
        this.adjustStatusBarSpace();
    }

    /**
     * Overrides the measured edge result and reruns the decision; it only changes the outcome on
     * notch devices with a dirty screen config.
     */
    public void setAdapterFullScreen(boolean enable) {
        adapterFullScreen = enable;
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    public void setCenterTextColor(int color) {
        if (this.centerTitle == null) {
            return;
        }
        this.centerTitle.setTextColor(color);
    }

    public void setCenterTitleGravity(int gravity) {
        this.centerTitle.setGravity(gravity);
    }

    public void setCenterTitleText(CharSequence text) {
        this.centerTitle.setText(text);
    }

    /**
     * 设置中间的自定义View，自定义View会填充整个标题栏，如果想要居中显示，请针对自己的View在外面包裹一层使用RelativeLayout处理
     */
    public void setCenterView(View centerView) {
        // addView appends, so earlier custom views stay in centerView; a view that already has a
        // parent makes addView throw IllegalStateException.
        this.centerView.setVisibility(View.VISIBLE);
        this.centerTitle.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.centerView.addView(centerView, layoutParams);
    }

    public void setCenterViewMargin(int dp) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.centerView.getLayoutParams();
        // Converts dp to pixels with the display density; for example, 16 dp at density 3.0 gives
        // 48 px on each side, and the cast drops any fraction.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.getResources().getDisplayMetrics());
        layoutParams.setMargins(margin, 0, margin, 0);
        this.centerView.setLayoutParams(layoutParams);
    }

    public void setCenterViewWrapContent(View centerView) {
        this.centerView.setVisibility(View.VISIBLE);
        this.centerTitle.setVisibility(View.GONE);
        // The view keeps its own size and is centered in centerView, unlike setCenterView, which
        // stretches it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        this.centerView.addView(centerView, layoutParams);
    }

    public void setLeftButtonClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so this cannot clear an existing one; the same holds for the
        // right button and right image setters.
        if (listener == null) {
            return;
        }
        this.leftButton.setOnClickListener(listener);
    }

    public void setLeftButtonContentDescription(CharSequence contentDescription) {
        // Null or empty text is ignored and the current description stays.
        if (TextUtils.isEmpty(contentDescription)) {
            return;
        }
        if (this.leftButton == null) {
            return;
        }
        this.leftButton.setContentDescription(contentDescription);
    }

    public void setLeftButtonDrawable(Drawable drawable) {
        if (this.leftButton == null) {
            return;
        }
        this.leftButton.setBackground(drawable);
    }

    public void setLeftButtonEnable(boolean enable) {
        if (this.leftButton == null) {
            return;
        }
        leftButton.setEnabled(enable);
    }

    public void setLeftButtonMarginLeft(int marginLeft) {
        if (this.leftButton == null) {
            return;
        }
        // Only the left margin changes, in pixels; the cast requires the button's parent to be a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftButton.getLayoutParams();
        layoutParams.setMargins(marginLeft, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        leftButton.setLayoutParams(layoutParams);
    }

    public void setLeftButtonText(String text) {
        if (text == null) {
            return;
        }
        if (this.leftButton == null) {
            return;
        }
        this.leftButton.setText(text);
        // Clearing the description lets accessibility read the new text instead of the return
        // label set in the constructor.
        this.leftButton.setContentDescription(null);
    }

    public void setLeftButtonTextColor(int color) {
        if (this.leftButton == null) {
            return;
        }
        this.leftButton.setTextColor(color);
    }

    public void setNeedNightMode(boolean need) {
        // Both this and setOnSkinChangeStyle restyle at once through updateSkin.
        this.nightModeEnabled = need;
        updateSkin();
    }

    public void setOnSkinChangeStyle(int style) {
        this.skinStyle = style;
        updateSkin();
    }

    public void setRightButtonClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        this.rightButton.setOnClickListener(listener);
    }

    public void setRightButtonDrawable(Drawable drawable) {
        if (this.rightButton == null) {
            return;
        }
        this.rightButton.setBackground(drawable);
    }

    public void setRightButtonEnable(boolean enable) {
        if (this.rightButton == null) {
            return;
        }
        rightButton.setEnabled(enable);
    }

    public void setRightButtonText(String text) {
        if (text == null) {
            return;
        }
        if (this.rightButton == null) {
            return;
        }
        this.rightButton.setText(text);
    }

    public void setRightButtonTextColor(int color) {
        if (this.rightButton == null) {
            return;
        }
        this.rightButton.setTextColor(color);
    }

    public void setRightButtonTextSize(float size) {
        if (this.rightButton == null) {
            return;
        }
        // Size is read as dp, not sp, so it does not follow the user's font scale setting.
        this.rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void setRightImageClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        rightImage.setOnClickListener(listener);
    }

    public void setRightImageContentDescription(String text) {
        rightImage.setContentDescription(text);
    }

    public void setRightImageViewDrawable(Drawable drawable) {
        if (this.rightImage == null) {
            return;
        }
        this.rightImage.setBackground(drawable);
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        // Only stores the flag; the background changes on the next updateSkin, for example via
        // setNeedNightMode or setOnSkinChangeStyle.
        this.showBottomDivider = showBottomDivider;
    }

    public void setTitleHomeViewWeight(float weight) {
        if (titleHomeLayout != null) {
            // The cast requires titleHomeLayout's parent to be a LinearLayout; the weight is set
            // in place and applies at the next layout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleHomeLayout.getLayoutParams();
            params.weight = weight;
        }

    }

    /**
     * An overload that takes per-state colors, as updateSkin uses for the buttons.
     */
    public void setRightButtonTextColor(ColorStateList colorStateList) {
        if (this.rightButton == null) {
            return;
        }
        this.rightButton.setTextColor(colorStateList);
    }

}
