/*
 * Shows an app download's progress on a button: updateStateWithItem turns a DownloadInfo2 status
 * into this view's state code, primaryColor and label, and doDraw paints from those fields. The
 * drawing is a stroked rounded background, a progress fill for states 2 and 4 when not pressed,
 * and a moving bitmap band when isDrawDE is true. loadResource picks colors from theme values when
 * supportNightMode is set or from fixed resources otherwise, and customColor then overrides
 * primaryColor. For the installing state the animRunnable task is re-posted through
 * DownloadNotifyManager; it is removed when the status maps to state 1 or 8.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.common.download.R;

public class SEAppDownloadButton extends AppDownloadButton {

    /**
     * The text paint's own transfer mode, captured in initButton and restored in doDraw whenever
     * the night style is off.
     */
    public Xfermode normalXfermode;
    //文字消隐模式
    public Xfermode clearXfermode;
    //自定义颜色
    public int customColor = -1;

    public SEAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initButton(context, attrs);
    }

    public SEAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initButton(context, attrs);
    }
    /**
     * Field initializers run after super(...) returns and before initButton, so the styled
     * attribute read there replaces this default of 4.
     */
    public float strokeWidth = 4;

    /**
     * Defaults only; loadResource overwrites both before any state update uses them.
     */
    public int gradientColor = 0x4998F9;
    public int pressedColor = 0x4998F9;

    private void initButton(Context context, @Nullable AttributeSet attrs) {
        //此处，获取自定义属性列表
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.AppDownloadButton);
        if (typed != null) {
            strokeWidth = typed.getFloat(R.styleable.AppDownloadButton_strokeWidth, 4);
            typed.recycle();
        }
        //设置Paint抗锯齿
        paint.setAntiAlias(true);
        // setFlags replaces the whole flag set with anti-alias and bitmap filtering.
        paint.setFlags(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        //使用软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        // Colors must be loaded before setTextColorByState reads whiteTextColor, and the state
        // strings before getDownloadStr supplies the first label; the corner radius is 12 dp
        // converted to pixels.
        loadResource();
        cornerRadius = DensityUtils.dp2px(context,12f);
        loadStateStr(context);
        setTextColorByState(pressed,state);
        setText(getDownloadStr());

        setFocusableInTouchMode(true);
        if (getPaint() != null){
            // Captured before doDraw first swaps the mode, so this holds the paint's initial mode.
            normalXfermode = getPaint().getXfermode();
        }
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**  设置TextView当前的下载状态
     * @param item 下载对象
     */
    @Override
    public void updateStateWithItem(DownloadInfo2 item) {
        downloadPackageName = item.packageName;
        // When the byte total is missing it is derived from totalKb at 1000 bytes per unit, e.g.
        // 2048 gives 2,048,000.
        if (item.totalBytes <= 0 ) {
            // 总大小缺失时由 totalKb 换算
            if (item.totalKb > 0) {
                item.totalBytes = item.totalKb * 1000;
            }
        }

        if (item.totalBytes > 0) {
            // Integer percentage, e.g. 500 of 2000 bytes gives 25; when no total is known the
            // previous progress is kept, and values above 100 are capped below.
            progress = (int)(item.currentBytes * 100 / item.totalBytes);
        }

        if (progress > 100) {
            progress = 100;
        }
        int curState =  item.status;
        // Status 1 becomes state 2, 2 becomes 3, 4 and 5 become 5, 7 becomes 1, 3 becomes 4, 0
        // becomes 7, 6 becomes 8, 8 becomes 10; other statuses change only package name and
        // progress.
        if (1 == curState) {
            state = 2;
            primaryColor =gradientColor;
            setProgressText();
        } else if (2 == curState) {
            state = 3;
            setText(downloadFailText);
        } else if (4 == curState || 5 == curState) {
            if (4 == curState) {
                primaryColor =gradientColor;
                appDownloadListener.onDownloadSuccess();
            }
            state = 5;
            primaryColor =pressedColor;
            DownloadNotifyManager.getInstance().removeTask(animRunnable);
            DownloadNotifyManager.getInstance().postTask(animRunnable);
            setText(installingText);
            return;
        } else if (7 == curState) {
            state = 1;
            primaryColor =pressedColor;
            setText(openText);
            DownloadNotifyManager.getInstance().removeTask(animRunnable);
        } else if (3 == curState) {
            state = 4;
            primaryColor =gradientColor;
            setText(resumeText);
        } else if (0 == curState) {
            state = 7;
            primaryColor =gradientColor;
            setText(resumeText);
        } else if (6 == curState) {
            state = 8;
            primaryColor =pressedColor;
            setText(reinstallText);
            DownloadNotifyManager.getInstance().removeTask(animRunnable);
        } else if (8 == curState) {
            // Status 8 keeps whatever primaryColor the previous state left.
            state = 10;
            setText(resumeText);
        }
        invalidate();
    }

    @Override
    public void doDraw(Canvas canvas) {
        LogUtils.log("SEAppDownloadButton", "doDraw() mState=" + state);

        final int width = getWidth();
        final int height = getHeight();
        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        } else {
            bounds.set(0, 0, width, height);
        }

        canvas.save();
        //在绘制文本和位图时平滑显示效果
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // Insets the bounds by half the stroke so the stroke stays inside the view, with 0.5 px
        // more horizontally; strokeWidth 4 gives left 2.5 and top 2.
        bounds.set(strokeWidth / 2 + 0.5f, strokeWidth / 2, getWidth() - strokeWidth / 2 - 0.5F,
            getHeight() - strokeWidth / 2);
        paint.setColor(primaryColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // The fill runs from x=0 to progress percent of the width and is trimmed by the rounded
        // clip, e.g. width 300 and progress 25 fill up to x=75.
        if (!pressed
            && ((2 == state) || 4 == state)) {
            paint.setColor(getProgressColor(state));
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(new RectF(0, 0, progress * width * 1.0f / 100, height),
                paint);
        }

        if (isDrawDE()) {
            paint.setColor(primaryColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // The band moves 2 px per frame starting one bitmap width off the left edge; with a
            // 100 px bitmap, frame 0 puts it at -100 and frame 50 at 0, and once it passes the
            // right edge it restarts.
            int left = 2 * loadingFrame - shaderBitmap.getWidth();

            if (left > width) {
                left = -shaderBitmap.getWidth();
                loadingFrame = 0;
            }
            int right = left + shaderBitmap.getWidth();
            canvas.drawBitmap(shaderBitmap, shaderRect, new RectF(left,0,right,height), null);
        }

        // In night style the text paint gets the CLEAR mode that the field comment calls text
        // hiding; otherwise its captured mode is put back.
        if (shouldUseNightStyle()) {
            getPaint().setXfermode(clearXfermode);
        } else {
            getPaint().setXfermode(normalXfermode);
        }

        setTextColorByState(pressed,state);

        canvas.restore();
    }

    @Override
    public int getProgressColor(int state) {
        // State 4 uses finishedProgressColor; state 2 and every other state use progressColor.
        if (state == 2) {
            return progressColor;
        }
        if (state == 4) {
            return finishedProgressColor;
        }
        return progressColor;
    }


    @Override
    public void loadResource() {
        // The night-mode branch takes everything from theme colors, with pressedBgColor at alpha
        // 76 and gradientColor at alpha 140 of the theme color.
        if (supportNightMode) {
            primaryColor = SkinResourceUtils.getThemeColor();
            progressColor = SkinResourceUtils.getThemeColor();
            whiteTextColor = SkinResourceUtils.getColor(R.color.app_download_btn_white);
            finishedProgressColor = SkinResourceUtils.getThemeColor();
            pressedBgColor = SkinResourceUtils.getThemeColorWithAlpha(76);
            gradientColor = SkinResourceUtils.getThemeColorWithAlpha(140);
            pressedColor = SkinResourceUtils.getThemeColor();
        } else {
            final Resources resources = getContext().getResources();
            primaryColor = resources.getColor(R.color.app_download_btn_dark_blue);
            progressColor = resources.getColor(R.color.app_download_btn_dark_blue);
            whiteTextColor = resources.getColor(R.color.app_download_btn_white);
            finishedProgressColor = resources.getColor(R.color.app_download_btn_dark_blue);
            pressedBgColor = resources.getColor(R.color.global_color_blue_sel);
            gradientColor =SkinResourceUtils.adjustColor(primaryColor,0.55f);
            pressedColor = primaryColor;

        }
        // Applied after both branches so a custom color replaces the background color in either
        // mode, while gradientColor and pressedColor stay as loaded.
        if(customColor != -1){
            primaryColor = customColor;
        }
        setTextColorByState(pressed,state);
        // Runs after the colors are set, so loadShader can use the values just loaded.
        loadShader();
    }

    @Override
    public void setTextColorByState(boolean pressed, int state) {
        // Text is always whiteTextColor, whatever the pressed flag and state.
        setTextColor(whiteTextColor);
    }
}
