/*
 * Builds a skinnable title bar: it inflates the bar layout, then styles the background, back,
 * close and title icons and the text color from the active skin. It also keeps the content below
 * the status bar through the top margin of the space_top view. The total height is the title bar
 * dimension plus the status bar height, but only while isStatusBarVisible is true. onMeasure
 * forces that height on every pass, and onConfigurationChanged decides the flag. A one-shot layout
 * listener records isInFullScreen before first running that decision. The public setters attach
 * click listeners and ignore null.
 */
package com.vivo.vreader.novel.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinResources;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.StatusBarUtils;

/**
 * 类描述： 注：Funtouch OS 新标题栏View
 */
public class OriginalTitleView extends RelativeLayout {
    public ImageView backgroundIv;
    public TextView titleTv;
    public ImageView readModeIv;
    public ImageView titleImg;
    public ImageView closeIv;
    public ImageView backIv;

    public LinearLayout titleContentBg;
    /**
     * Starts true, so the status bar height counts toward the bar until onConfigurationChanged
     * clears it.
     */
    public boolean isStatusBarVisible = true;
    /**
     * Set only by the first-layout listener and read only in the ear-display branch of
     * onConfigurationChanged.
     */
    public boolean isInFullScreen = false;

    public Context mContext;

    public OriginalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the constructor stops here, so every view field stays null.
        if(isInEditMode()){
            return;
        }
        mContext = context;
        LayoutInflater.from(getContext())
                .inflate(R.layout.layout_original_title_view, this, true);

        backgroundIv = findViewById(R.id.background_iv);
        titleContentBg = findViewById(R.id.title_content_bg);
        backIv = findViewById(R.id.original_back_iv);
        closeIv = findViewById(R.id.original_close_iv);
        titleTv = findViewById(R.id.original_title_tv);
        readModeIv = findViewById(R.id.original_readermode_iv);
        titleImg = findViewById(R.id.origin_title_img);

        // Night or color skins get a flat header color stretched with FIT_XY. Other skins get a
        // blurred bitmap placed through an explicit image matrix.
        if (SkinState.isDefaultNightOrColor()) {
            backgroundIv.setScaleType(ImageView.ScaleType.FIT_XY);
            ColorDrawable colorDrawable = new ColorDrawable(
                    SkinHelper.getColor(R.color.news_mode_header_color));
            backgroundIv.setImageDrawable(colorDrawable);
        } else {
            backgroundIv.setScaleType(ImageView.ScaleType.MATRIX);
            Drawable bg = SkinHelper.getDrawable(R.drawable.main_page_bg_gauss);
            if(bg instanceof BitmapDrawable) {
                // Center-crop the background bitmap over the screen bounds
                Bitmap bitmap = ((BitmapDrawable) bg).getBitmap();
                ScreenConfigManager screenConfig = ScreenConfigManager.INSTANCE;
                Rect bounds = new Rect(0, 0, screenConfig.screenWidth, screenConfig.screenHeight);
                Matrix matrix;
                if (bitmap != null && !bounds.isEmpty()) {
                    matrix = new Matrix();
                    int bitmapHeight = bitmap.getHeight();
                    int bitmapWidth = bitmap.getWidth();
                    int boundsHeight = bounds.height();
                    int boundsWidth = bounds.width();
                    float dx = 0.0F;
                    float scale;
                    float dy;
                    // Compares the bitmap and screen aspect ratios by cross-multiplying, with no
                    // division. Example: a 200x100 bitmap on 100x100 bounds gives 20000 > 10000,
                    // so it scales to height (scale 1.0), the width overflows, and dy stays 0.
                    if (bitmapWidth * boundsHeight > boundsWidth * bitmapHeight) {
                        scale = (float) boundsHeight / bitmapHeight;
                        dx = com.android.tools.r8.a_2.U(bitmapWidth, scale, boundsWidth, 0.5F);
                        dy = 0.0F;
                    } else {
                        // The bitmap is relatively taller or equal, so it scales to width and dx
                        // keeps its initial 0.
                        scale = (float) boundsWidth / bitmapWidth;
                        dy = com.android.tools.r8.a_2.U(bitmapHeight, scale, boundsHeight, 0.5F);
                    }
                    matrix.setScale(scale, scale);
                    // postTranslate runs after the scale, so the offset is in screen pixels,
                    // rounded to whole pixels.
                    matrix.postTranslate(Math.round(dx), Math.round(dy));
                } else {
                    // With no bitmap or an empty screen size, the matrix is cleared.
                    matrix = null;
                }
                backgroundIv.setImageMatrix(matrix);
                // A fresh BitmapDrawable over the same bitmap takes the mask filter itself, so bg
                // is left untouched. SRC_OVER draws the mask color over the image.
                Drawable drawable =
                        new BitmapDrawable(mContext.getResources(), ((BitmapDrawable) bg).getBitmap());
                drawable.setColorFilter(SkinResources.maskColor, PorterDuff.Mode.SRC_OVER);
                backgroundIv.setImageDrawable(drawable);
            } else {
                backgroundIv.setImageDrawable(bg);
            }
        }
        // Both branches set a fully transparent status bar color (alpha 00); they differ only in
        // RGB.
        if (SkinState.isDefaultNightOrColor()) {
            StatusBarUtils.setStatusBarColor(mContext, Color.parseColor("#00ffffff"));
        } else {
            StatusBarUtils.setStatusBarColor(mContext, Color.parseColor("#00000000"));
        }
        titleContentBg.setBackground(
                SkinHelper.getDrawable(R.drawable.origin_activity_bar_bg));
        backIv.setImageDrawable(
                SkinHelper.createTintedSelector(
                        NovelUtils.checkFuntouchOs() ? R.drawable.os_eleven_back :
                                R.drawable.title_back_normal_jovi
                        , SkinHelper.getColor(R.color.origin_title_text_color)));
        // When a skin is applied the close icon comes from the skin's resources, otherwise from
        // the app's own.
        Resources closeResources;
        if (SkinState.isSkinApplied()) {
            closeResources = SkinHelper.skinContext.getResources();
        } else {
            closeResources = mContext.getResources();
        }
        Drawable closeDrawable = closeResources.getDrawable(R.drawable.original_close_iv);
        if (closeDrawable instanceof BitmapDrawable) {
            // Build a selector with tinted variants for the selected, pressed and disabled states
            BitmapDrawable closeBitmapDrawable = (BitmapDrawable) closeDrawable;
            Drawable selectedDrawable = new BitmapDrawable(closeResources, closeBitmapDrawable.getBitmap());
            selectedDrawable.setColorFilter(closeResources.getColor(ColorResources.global_color_blue),
                    PorterDuff.Mode.SRC_IN);
            Drawable pressedDrawable = new BitmapDrawable(closeResources, closeBitmapDrawable.getBitmap());
            pressedDrawable.setColorFilter(closeResources.getColor(ColorResources.global_menu_icon_color_nomal),
                    PorterDuff.Mode.SRC_IN);
            // Alpha 76 of 255 is roughly 30% opacity for the pressed look.
            pressedDrawable.setAlpha(76);
            Drawable selectedPressedDrawable = new BitmapDrawable(closeResources, closeBitmapDrawable.getBitmap());
            selectedPressedDrawable.setColorFilter(closeResources.getColor(ColorResources.global_color_blue),
                    PorterDuff.Mode.SRC_IN);
            selectedPressedDrawable.setAlpha(76);
            // StateListDrawable uses the first entry whose states all match, so the specific sets
            // come first and the empty set last. Example: pressed, enabled and not selected
            // matches the first entry. Selected and enabled but not pressed skips to the third.
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{-android.R.attr.state_selected, android.R.attr.state_pressed,
                    android.R.attr.state_enabled}, pressedDrawable);
            selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed,
                    android.R.attr.state_enabled}, selectedPressedDrawable);
            selector.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled},
                    selectedDrawable);
            Drawable disabledDrawable = new BitmapDrawable(closeResources, closeBitmapDrawable.getBitmap());
            disabledDrawable.setColorFilter(closeResources.getColor(ColorResources.global_menu_icon_color_disable),
                    PorterDuff.Mode.SRC_IN);
            selector.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
            // The original drawable, tinted with the normal color, is the fallback for every state
            // not listed above.
            closeDrawable.setColorFilter(closeResources.getColor(ColorResources.global_menu_icon_color_nomal),
                    PorterDuff.Mode.SRC_IN);
            selector.addState(new int[0], closeDrawable);
            closeDrawable = selector;
        } else if (!(closeDrawable instanceof StateListDrawable)) {
            throw new RuntimeException("createMenuBitmapDrawableSelector src must be BitmapDrawable");
        }
        closeIv.setImageDrawable(closeDrawable);
        titleTv.setTextColor(SkinHelper.getColor(R.color.origin_title_text_color));
        readModeIv.setImageDrawable(SkinHelper.getDrawable(R.drawable.title_reader_mode_btn));
        Drawable titleDrawable = SkinHelper.skinResources.getDrawable(R.drawable.ic_replace_bookmark_web);
        // Only bitmap drawables are copied before tinting; other types receive the color filter on
        // the instance returned by the skin resources.
        if (titleDrawable instanceof BitmapDrawable) {
            titleDrawable = new BitmapDrawable(SkinHelper.skinResources,
                    ((BitmapDrawable) titleDrawable).getBitmap());
        }
        titleDrawable.setColorFilter(SkinHelper.getColor(R.color.origin_title_text_color), PorterDuff.Mode.SRC_IN);
        titleImg.setImageDrawable(titleDrawable);

        // Runs once, after the first layout, when the view's position is known. It records
        // isInFullScreen, reruns the status bar decision, then unregisters itself.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isBarVisible = AppConfig.isBarVisible(getContext());
                isInFullScreen = NetworkUtilities.isViewAtEdge(OriginalTitleView.this, isBarVisible);
                onConfigurationChanged(context.getResources().getConfiguration());
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the space_top view's top margin to the current status bar height (0 when hidden). It is
     * called after each measure and after each status bar decision.
     */
    public final void updateStatusBarMargin() {
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) findViewById(R.id.space_top).getLayoutParams();
        layoutParams.topMargin = getStatusBarHeight();
        findViewById(R.id.space_top).setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 while isStatusBarVisible is false, which removes the status bar gap from both the
     * margin and the total height.
     */
    public int getStatusBarHeight() {
        int statusBarHeight;
        if (isStatusBarVisible) {
            statusBarHeight = NovelUtils.getStatusBarHeight(getContext());
        } else {
            statusBarHeight = 0;
        }
        return statusBarHeight;
    }

    /**
     * Example: if the dimension resolves to 150 px and the status bar is 80 px, the bar is 230 px;
     * with the status bar hidden it is 150 px.
     */
    public int getTitleHeight() {
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.newTitlebarHeight) + getStatusBarHeight();
        return titleHeight;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On ear-display devices, a dirty screen config shows the status bar only if the bar is
        // visible and the first layout found the view at the edge. Otherwise, a dirty config hides
        // it on API 27 and below and checks the edge again now on newer APIs. A clean config
        // always shows it.
        boolean isConfigDirty = ScreenConfigManager.INSTANCE.isDirty;
        boolean isBarVisible = AppConfig.isBarVisible(getContext());
        if (AdSdkUtils.isEarDisplaySupported()) {
            if (isConfigDirty) {
                if (isBarVisible && isInFullScreen) {
                    isStatusBarVisible = true;
                    updateStatusBarMargin();
                } else {
                    isStatusBarVisible = false;
                    updateStatusBarMargin();
                }
            } else {
                isStatusBarVisible = true;
                updateStatusBarMargin();
            }
        } else {
            if (isConfigDirty) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                    isStatusBarVisible = false;
                    updateStatusBarMargin();
                } else if (NetworkUtilities.isViewAtEdge(this, AppConfig.isBarVisible(getContext()))) {
                    isStatusBarVisible = true;
                    updateStatusBarMargin();
                } else {
                    isStatusBarVisible = false;
                    updateStatusBarMargin();
                }
            } else {
                isStatusBarVisible = true;
                updateStatusBarMargin();
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an exact getTitleHeight(), so layout params
        // cannot change the bar's height.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getTitleHeight(), MeasureSpec.EXACTLY));
        updateStatusBarMargin();
    }

    /**
     * 设置适配器是否全面屏
     */
    public void setAdapterFullScreen(boolean adapterFullScreen) {
        // Reruns the status bar decision with the current configuration so the margin and height
        // are recomputed.
        onConfigurationChanged(getContext().getResources().getConfiguration());
    }

    public void setReadModeClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so an earlier listener stays attached and cannot be cleared
        // through this method.
        if (listener == null) {
            return;
        }
        readModeIv.setOnClickListener(listener);
    }

    public void setReaderModeVisible(boolean visible) {
        if (visible) {
            readModeIv.setVisibility(VISIBLE);
        } else {
            readModeIv.setVisibility(GONE);
        }
    }

    public void setTitleText(CharSequence title) {
        titleTv.setText(title);
        // The icon beside the title is shown only for non-empty text; null or "" hides it.
        titleImg.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        backIv.setOnClickListener(listener);
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        closeIv.setOnClickListener(listener);
    }
}
