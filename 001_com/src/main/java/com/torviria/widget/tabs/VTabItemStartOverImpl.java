/*
 * Blends a tab's text color, text scale, text width and underline indicator by a progress value
 * running from 0 (unselected) to 1 (selected). setSelected either snaps progress to its end value
 * or starts one of two lazily created animators. Each animator update writes progress and calls
 * applyProgress, which recolors, scales and resizes the text view and requests layout; onDraw then
 * draws the indicator from the same progress and widths. The widths are measured by a TextWatcher
 * installed in onFinishInflate, so the tab_text child must be inflated before colors, text or
 * progress are applied. Type 0 enlarges the text and its indicator, while type 1 keeps the text
 * size and only extends a centered line.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.SystemResUtils;

/**
 * TabItem，文字颜色、字号与指示器随选中进度变化
 */
public class VTabItemStartOverImpl extends FrameLayout implements TabIndicatorView {
    public android.widget.TextView textView;
    //当前progress
    public float progress = 0f;
    //文字缩放比例，在 applyProgress 中计算
    public float unselectedRatio;

    //选中状态下文字宽度/或指示器宽度
    public float selectedWidth;
    //未选中状态下文字宽度/或指示器宽度
    public float normalWidth;
    //当前宽度/或指示器宽度
    public float currentWidth;
    //动画类型
    public int animType = 0;
    /**
     * When positive, draw type 1 uses it as the indicator length and copies it into normalWidth.
     */
    public int lineWidth = 0;
    /**
     * The stroke width is kept equal to indicatorHeight, so drawLine paints a bar of that
     * thickness.
     */
    public final android.graphics.Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int indicatorHeight;
    public int indicatorColor;
    public int indicatorOffsetY;

    //默认动画间隔
    public int animationDuration = 300;
    //动画插值器
    public final Interpolator interpolator = PathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1f);

    //文字选中颜色
    public int selectedColor;
    //文字未选中颜色
    public int normalTextColor;

    //当前颜色
    public int currentColor;
    //是否开启动画
    public boolean animEnabled;
    //是否使用系统主题颜色
    public boolean useCustomColor = false;
    /**
     * At 100 the indicator sits under the text, and only at 100 does type 0 draw any indicator.
     */
    public int tabLayoutArea = 100;
    //选中状态时 字号
    public float selectTextSize;
    //未选中状态时 字号
    public float normalTextSize;
    //选中 动画
    public ValueAnimator selectAnimator;
    //未选中 动画
    public ValueAnimator deselectAnimator;

    public Context context;

    public VTabItemStartOverImpl(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemStartOverImpl(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        normalTextSize = getResources().getDimensionPixelOffset(VTabLayoutDimens.torviria_vtablayout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(VTabLayoutDimens.torviria_vtablayout_item_select_text_size);
        // The thickness resource depends on whether the ROM version is at least 14.
        indicatorHeight = ResUtils.getDimensionPixelSize(this.context, RomUtils.getRomVersion(context) >= 14.0F ?
                VTabLayoutDimens.torviria_vtablayout_item_indicator_height_rom14_0 : VTabLayoutDimens.torviria_vtablayout_item_indicator_height_rom13_0);
        indicatorPaint.setStrokeWidth(indicatorHeight);
        indicatorColor = ContextCompat.getColor(context, VTabLayoutColors.torviria_vtablayout_item_indicator_color_rom13_0);
        indicatorPaint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(VTabLayoutDimens.torviria_vtablayout_item_indicator_offset);
        useCustomColor = SystemResUtils.isSystemColorEnabled(context);
        // FrameLayout skips onDraw by default; without this call the indicator would never be
        // drawn.
        setWillNotDraw(false);
    }

    public void setIcon(Drawable drawable) {

    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    @Override
    public android.widget.TextView getTextView() {
        return textView;
    }

    @Override
    public void setAnimationEnabled(boolean b) {
        animEnabled = b;
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // textView is assigned only here; setColors, applyProgress and onDraw use it without a
        // null check.
        textView = (TextView) findViewById(VTabLayoutIds.tab_text);
        ColorStateList col = textView.getTextColors();
        // The starting colors come from the layout's text color list, falling back to the current
        // text color.
        normalTextColor = currentColor = col.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = textView.getTextColors().getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());

        // When system colors are enabled, the text and indicator colors are replaced by system
        // color resources looked up by name.
        if (useCustomColor) {
            selectedColor = ResUtils.getColor(context,
                    SystemResUtils.getIdentifier(context, "text_menu_color", "color", "vivo"));
            normalTextColor = currentColor = ResUtils.getColor(context,
                    SystemResUtils.getIdentifier(context, "vigour_tmbsel_text_color_light", "color", "vivo"));
            indicatorColor = ResUtils.getColor(context,
                    SystemResUtils.getIdentifier(context, "title_btn_text_defualt_normal_light", "color", "vivo"));
            indicatorPaint.setColor(indicatorColor);
        }

        FontUtils.setFontWeight(textView, 65);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (RomUtils.getRomVersion(context) >= 14.0F) {
                    VTabLayout.disableFLayout(context, textView);
                }
                // Uses the TextView's own paint, measuring at the selected size and then at the
                // normal size. It leaves the paint at the normal size, so scaleX/scaleY alone
                // produce the enlargement. For example, 100px selected and 80px normal gives a
                // width of 100 if selected, else 80.
                if (animType == 0) {
                    //每次文字改变时重新测量
                    textView.getPaint().setTextSize(selectTextSize);
                    selectedWidth = textView.getPaint().measureText(textView.getText().toString());

                    textView.getPaint().setTextSize(normalTextSize);
                    normalWidth = textView.getPaint().measureText(textView.getText().toString());
                    textView.setWidth((int) (isSelected() ? selectedWidth : normalWidth));
                } else if (animType == 1) {
                    // Type 1 never rescales the text, so both widths equal the normal measurement.
                    textView.getPaint().setTextSize(normalTextSize);
                    selectedWidth = normalWidth = textView.getPaint().measureText(textView.getText().toString());
                    textView.setWidth((int) normalWidth);
                }
                requestLayout();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplied after a size change, because the pivots in applyProgress are only set once the
        // width and baseline are known.
        applyProgress();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A selected tab grows by the text's vertical scale plus the indicator. For example, a
        // height of 40 at scale 1.25 with a 6px indicator gives 56.
        if (textView != null && isSelected()) {
            setMeasuredDimension(getMeasuredWidth(),
                    (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorHeight);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        float indicatorY;
        // With area 100 the indicator sits under the text by indicatorOffsetY plus half its
        // thickness. In any other area it is drawn from getHeight() less its height.
        if (tabLayoutArea == 100) {
            indicatorY = textView.getBottom() + indicatorOffsetY + indicatorHeight / 2f;
        } else {
            indicatorY = getHeight() - indicatorHeight;
        }

        if (animType == 0) {
            if (tabLayoutArea == 100) {
                // While selected, the line grows with progress. Once deselected (isSelected() is
                // already false during the animation), its length uses unselectedRatio and its
                // alpha fades with progress. For example, with selectedWidth 100, sizes 20/16 and
                // progress 0.5, the ratio is 1.125, the length 112.5 and the alpha 127.
                float indicatorX = textView.getLeft();
                float indicatorWidth = selectedWidth;
                indicatorWidth = indicatorX + indicatorWidth * (isSelected() ? progress : unselectedRatio);
                indicatorPaint.setAlpha(!isSelected() ? (int) (255 * progress) : 255);
                canvas.drawLine(indicatorX, indicatorY, indicatorWidth, indicatorY, indicatorPaint);
            }
        } else if (animType == 1) {
            // Writes lineWidth into normalWidth, so the override persists in that field.
            if (lineWidth > 0) {
                normalWidth = lineWidth;
            }
            float indicatorX = (textView.getWidth() - normalWidth) / 2;
            float indicatorWidth = normalWidth;
            indicatorWidth = indicatorX + (isSelected() ? indicatorWidth * progress : indicatorWidth);
            indicatorPaint.setAlpha(!isSelected() ? (int) (255 * progress) : 255);
            canvas.drawLine(indicatorX, indicatorY, indicatorWidth, indicatorY, indicatorPaint);
        }

        // Drawn before super.onDraw; the children, including the text, are drawn after onDraw, so
        // they appear above the line.
        super.onDraw(canvas);
    }

    @Override
    public void setAnimType(int type) {
        animType = type;
    }

    @Override
    public void setAnimationDuration(int duration) {
        this.animationDuration = duration;
        // Updates any animators that already exist; animators created later get animationDuration
        // in setSelected.
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    @Override
    public void setColors(@NonNull ColorStateList stateList) {
        normalTextColor = currentColor = stateList.getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedColor = stateList.getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        // Re-blends at the current progress so the new colors show immediately.
        applyProgress();
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        indicatorPaint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        indicatorPaint.setStrokeWidth(indicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int offset) {
        this.indicatorOffsetY = offset;
        invalidate();
    }

    public void setLineWidth(int width) {
        this.lineWidth = width;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected == isSelected()) {
            return;
        }
        // Any running animator is cancelled so its update listener cannot overwrite the snapped
        // progress.
        if (!animEnabled) {
            final Animator[] animators = new Animator[]{selectAnimator, deselectAnimator};
            for (Animator animator : animators) {
                if (animator != null && (animator.isStarted() || animator.isRunning())) {
                    animator.cancel();
                }
            }
            this.progress = selected ? 1f : 0f;
            applyProgress();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            // Created on first use; the single update listener is reused on every later start.
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(interpolator);
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                        progress = (float) valueAnimator.getAnimatedValue("progress");
                        applyProgress();
                    }
                });
            }
            // Cancels the opposite animator so that only one animator writes progress at a time.
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            // Always runs from 0 to 1, not from the current progress.
            PropertyValuesHolder progressValuesHolder = PropertyValuesHolder.ofFloat("progress", 0, 1);
            selectAnimator.setValues(progressValuesHolder);
            selectAnimator.setDuration(animationDuration);
            selectAnimator.start();
        } else {

            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(interpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
                        progress = (float) valueAnimator.getAnimatedValue("progress");
                        applyProgress();
                    }
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            PropertyValuesHolder progressValuesHolder = PropertyValuesHolder.ofFloat("progress", 1, 0);
            deselectAnimator.setValues(progressValuesHolder);
            deselectAnimator.setDuration(animationDuration);
            deselectAnimator.start();
        }
        // isSelected() changes as soon as the animation starts, so onDraw and onMeasure use the
        // new state for the whole animation.
        super.setSelected(selected);
    }

    @Override
    public void setTabLayoutArea(int tabLayoutArea) {
        this.tabLayoutArea = tabLayoutArea;
    }

    public void setText(CharSequence str) {
        if (textView != null) {
            textView.setText(str);
        }
    }

    /**
     * Applies progress to the color, scale and width, then asks for a new layout.
     */
    public final void applyProgress() {
        //防止越界
        float tempProgress = progress;
        int colorFrom = normalTextColor;
        int colorTo = selectedColor;
        // Only the color blend uses the clamped copy; the scale and width below use the raw
        // progress.
        if (tempProgress < 0) {
            tempProgress = 0f;
        }
        if (tempProgress > 1) {
            tempProgress = 1f;
        }

        // Splits each ARGB color into channels and blends them linearly. For example, 0xFF808080
        // to 0xFF000000 at 0.5 gives red (0-128)*0.5+128=64, so the result is 0xFF404040.
        float fA = (colorFrom >> 24) & 0xFF;
        float fR = (colorFrom >> 16) & 0xFF;
        float fG = (colorFrom >> 8) & 0xFF;
        float fB = colorFrom & 0xFF;

        float tA = (colorTo >> 24) & 0xFF;
        float tR = (colorTo >> 16) & 0xFF;
        float tG = (colorTo >> 8) & 0xFF;
        float tB = colorTo & 0xFF;

        fA = (tA - fA) * tempProgress + fA;
        fR = (tR - fR) * tempProgress + fR;
        fG = (tG - fG) * tempProgress + fG;
        fB = (tB - fB) * tempProgress + fB;

        currentColor = Math.round(fA) << 24 | Math.round(fR) << 16 | Math.round(fG) << 8 | Math.round(fB);
        textView.setTextColor(currentColor);
        if (animType == 0) {
            // The scale runs from 1 at progress 0 to selectTextSize/normalTextSize at progress 1.
            // For example, sizes 20 and 16 give 1.25.
            unselectedRatio = ((selectTextSize - normalTextSize) / normalTextSize) * progress + 1f;
            if (textView.getWidth() > 0) {
                // The pivot is on the starting edge (the right edge for RTL text) and on the
                // baseline, so the text grows away from its start while its baseline stays fixed.
                // Neither pivot is set before layout gives a width or baseline.
                textView.setPivotX(androidx.transition.UiUtils.isRtlText(textView) ? textView.getWidth() : 0);
            }
            int baseTop = textView.getBaseline();
            if (baseTop > 0) {
                textView.setPivotY(baseTop);
            }
            textView.setScaleX(unselectedRatio);
            textView.setScaleY(unselectedRatio);
            // Reserves the width of the scaled text. For example, normal 80 and selected 100 at
            // progress 0.5 give 90.
            currentWidth = (selectedWidth - normalWidth) * progress + normalWidth;
            textView.setWidth((int) currentWidth);
        }
        // Makes the parent remeasure, so onMeasure picks up the new width and vertical scale.
        requestLayout();
    }
}
