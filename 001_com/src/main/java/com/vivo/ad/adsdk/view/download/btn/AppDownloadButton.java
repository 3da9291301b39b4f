/*
 * Renders an ad download button as a rounded text view on a software layer, whose label, colours
 * and drawing follow an integer state. updateState maps a download status code to a state and
 * label, and setInitState sets a starting state. onTouchEvent turns a release into the listener
 * callback for the current state. refreshColors takes the palette from SkinHelper in night mode or
 * from app resources otherwise, then reloads the sweep bitmap. Each frame doDraw clips to a
 * rounded rect and fills the background, adds a progress bar in states 2 and 4, a moving bitmap
 * sweep in state 5 driven by the base class's animOffset, and an outline.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.AdStyleableAttrs;
import com.vivo.ad.adsdk.uinet.AdUiStyle;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.thread.AdThreadPool;
import com.vivo.ad.adsdk.view.FontSizeSpan;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.presenter.ad.NovelCashWelfareDownloadButton;

import java.util.Objects;

public class AppDownloadButton extends BaseAppDownloadButton {
    public RectF drawRect;
    public Paint paint;
    public Path path;
    public CharSequence gameAppointmentText;
    public CharSequence downloadFailText;
    public CharSequence resumeText;
    public CharSequence installingText;
    public CharSequence reinstallText;
    public CharSequence openText;
    public CharSequence immediateAppointmentText;
    public CharSequence appointmentText;
    /**
     * Style 1 switches showProgressText to the spanned label and suppresses the state-5 sweep in
     * doDraw.
     */
    public int buttonStyle;
    public ShaderCallback shaderCallback;
    public Bitmap shaderBitmap;
    public Rect shaderSrcRect;
    /**
     * -1 means no custom colour; any other value overrides primaryColor on every refreshColors
     * call.
     */
    public int customTextColor = -1;
    /**
     * Starting palette values; refreshColors, run from initAttrs, replaces all of them except
     * defaultColor before the first draw.
     */
    public int primaryColor = 4823289;
    public int secondaryColor = 8369914;
    public int defaultColor = 0;
    public int blueColor = 10143743;
    public int grayColor = 14606046;
    public int whiteColor = 16777215;
    /**
     * Replaced in initAttrs by the corner attribute or the default_btn_corner dimension, in
     * pixels.
     */
    public int corner = 6;
    public float strokeWidth = 4.0f;
    /**
     * Starts true, so the SkinHelper palette is used until setSupportNightMode(false).
     */
    public boolean nightMode = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it drives the colours and hides the
     * progress bar and outline.
     */
    public boolean pressed = false;

    /**
     * Has no methods; a non-null instance only switches doDraw to gradients, read after a cast to
     * NovelCashWelfareDownloadButton.
     */
    public interface ShaderCallback {
    }

    /**
     * Hook run on release after the state's listener callback, only when a listener is set; empty
     * here.
     */
    public void onClickHandled() {
    }

    @Override
    public void setOpenStr(int i) {
        this.openText = getContext().getResources().getString(i);
    }

    @Override
    public void setSupportDeeplink(boolean z) {
    }

    public AppDownloadButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Paint and path must exist before initAttrs, which configures the paint and passes it to
        // setLayerType.
        this.paint = new Paint();
        this.path = new Path();
        initAttrs(context, attributeSet);
    }

    public AppDownloadButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.paint = new Paint();
        this.path = new Path();
        initAttrs(context, attributeSet);
    }

    public void setOpenStr(String str) {
        this.openText = str;
    }

    @Override
    public void resetState() {
        // Colours are refreshed first; setInitState(0) then restores the download label, zeroes
        // progress and stops the animation.
        refreshColors();
        setInitState(0);
    }

    public int getCorner() {
        return this.corner;
    }

    /**
     * Scales only the alpha channel, e.g. alpha 255 with f 0.5 gives round(127.5) = 128, with RGB
     * unchanged; f from 0 to 1 keeps alpha in 0..255.
     */
    public static int scaleColorAlpha(int i, float f) {
        return Color.argb(Math.round(Color.alpha(i) * f), Color.red(i), Color.green(i), Color.blue(i));
    }

    @Override
    public void updateState(String str, int i, int i2) {
        // Progress is capped at 100 but negatives are not raised.
        this.progress = i;
        if (i > 100) {
            this.progress = 100;
        }
        // Maps status i2 to a state: -1→0, 8→10, 1→2, 2→3, 4 or 5→5, 7→1, 3→4, 0→7, 6→8; any other
        // code keeps the previous state and label but still reapplies custom text and redraws.
        if (-1 == i2) {
            this.state = 0;
            setText(getDownloadStr());
        } else if (8 == i2) {
            this.state = 10;
            setText(this.resumeText);
        } else if (1 == i2) {
            this.state = 2;
            // The percentage is built from the progress stored just above.
            showProgressText();
        } else if (2 == i2) {
            this.state = 3;
            setText(this.downloadFailText);
        } else if (4 == i2 || 5 == i2) {
            // Only status 4 reports onDownloadFinished; status 5 enters the same state silently.
            if (4 == i2 && this.listener != null) {
                this.listener.onDownloadFinished();
            }
            this.state = 5;
            // Cancelling before posting keeps a single animation loop; two loops would each
            // advance animOffset every 25 ms and double the sweep speed.
            AdThreadPool.cancelMainTask(this.animRunnable);
            AdThreadPool.InstanceHolder.instance.mainHandler.post(this.animRunnable);
            setText(this.installingText);
            // Returns early without updateCustomText or invalidate; the posted runnable
            // invalidates on its own.
            return;
        } else if (7 == i2) {
            this.state = 1;
            // When bindModel found a deep link, the opened state shows the detail label instead of
            // openText.
            if (this.showDetail) {
                setText(getContext().getResources().getString(StringIds.download_btn_open_detail));
            } else {
                setText(this.openText);
            }
            AdThreadPool.cancelMainTask(this.animRunnable);
        } else if (3 == i2) {
            this.state = 4;
            setText(this.resumeText);
        } else if (i2 == 0) {
            this.state = 7;
            setText(this.resumeText);
        } else if (6 == i2) {
            this.state = 8;
            setText(this.reinstallText);
            AdThreadPool.cancelMainTask(this.animRunnable);
        }
        updateCustomText();
        invalidate();
    }

    public void setConfigTextColor(int i) {
        // Stored as customTextColor so later refreshColors calls keep reapplying it over the skin
        // palette.
        this.customTextColor = i;
        this.primaryColor = i;
        updateTextColor(this.pressed, this.state);
        refreshColors();
    }

    public void initAttrs(Context context, AttributeSet attributeSet) {
        int dimensionPixelSize;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, AdStyleableAttrs.AppDownloadButton);
        if (obtainStyledAttributes != null) {
            // Stroke width is read as a plain float, default 4; the corner is a dimension in
            // pixels that falls back to default_btn_corner.
            this.strokeWidth = obtainStyledAttributes.getFloat(AdStyleableAttrs.AppDownloadButton_btn_strokeWidth, 4.0f);
            dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(AdStyleableAttrs.AppDownloadButton_corner, context.getResources().getDimensionPixelSize(DimenResourceIds.default_btn_corner));
            obtainStyledAttributes.recycle();
        } else {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(DimenResourceIds.default_btn_corner);
        }
        this.corner = dimensionPixelSize;
        this.paint.setAntiAlias(true);
        // Flags 3 are ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG.
        this.paint.setFlags(3);
        // Layer type 1 is LAYER_TYPE_SOFTWARE; doDraw renders through clipPath on this layer.
        setLayerType(1, this.paint);
        // Order matters: colours before the text colour, strings before any label, and setText
        // before updateCustomText, which may replace the label in state 0.
        refreshColors();
        loadStrings(context);
        updateTextColor(this.pressed, this.state);
        setText(getDownloadStr());
        updateCustomText();
        setFocusableInTouchMode(true);
    }

    /**
     * Background fill: state 5 always gets primaryColor; otherwise a pressed button gets
     * secondaryColor and an unpressed one gets defaultColor.
     */
    public int getStateColor(int i, boolean z) {
        if (z) {
            if (i == 5) {
                return this.primaryColor;
            }
            return this.secondaryColor;
        } else if (i == 5) {
            return this.primaryColor;
        } else {
            return this.defaultColor;
        }
    }

    /**
     * getBtnType is 1 here, so the outline shows whenever the button is unpressed and not in state
     * 5; a type other than 1 or 3 hides it.
     */
    public boolean shouldShowStroke() {
        return !this.pressed && 5 != this.state && (getBtnType() == 1 || getBtnType() == 3);
    }

    /**
     * State 4 fills progress with grayColor; state 2 and all other states use blueColor.
     */
    public int getProgressColor(int i) {
        return i == 2 ? this.blueColor : i == 4 ? this.grayColor : this.blueColor;
    }

    @Override
    public CharSequence getDownloadStr() {
        // QCrashUtils.initNetClient supplies the UI style; an install resource id of 0 falls back
        // to download_btn_install.
        AdUiStyle adUiStyle = QCrashUtils.initNetClient();
        int installButtonResId = adUiStyle.getInstallButtonResId();
        if (installButtonResId == 0) {
            installButtonResId = StringIds.download_btn_install;
        }
        return getContext().getResources().getString(installButtonResId);
    }

    public boolean isDownloading() {
        return 5 == this.state;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the sweep bitmap that onDetachedFromWindow dropped.
        refreshShader();
    }

    /**
     * drawRect is rebuilt on the next draw; doDraw resizes it every frame anyway.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.drawRect = null;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the self-reposting runnable keeps it from invalidating a detached view.
        recycleShader();
        AdThreadPool.cancelMainTask(this.animRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A subclass returning true from interceptDraw skips both the custom background and the
        // text.
        if (interceptDraw(canvas)) {
            return;
        }
        // doDraw paints the background first so super.onDraw draws the text over it; restoring the
        // saved count afterwards closes any save left open, and failures there are ignored.
        int saveCount = canvas.getSaveCount();
        doDraw(canvas);
        super.onDraw(canvas);
        try {
            canvas.restoreToCount(saveCount);
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // When not pressable, touches get normal text view handling and no listener is called
        // here.
        if (!this.pressable) {
            return super.onTouchEvent(motionEvent);
        }
        // Action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; other actions such as moves
        // only refresh the text colour and redraw.
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action == 1) {
                // Raw screen coordinates of the release are kept for getClickXY callers.
                this.clickXY[0] = (int) motionEvent.getRawX();
                this.clickXY[1] = (int) motionEvent.getRawY();
                // The plain click listener runs first in every state, before the state-specific
                // callback.
                View.OnClickListener onClickListener = this.clickListener;
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                if (this.listener != null) {
                    // Callbacks by state: 0 download, 3 resume, 2 pause, 4 and 10 cancel, 1 open,
                    // 6, 11 and 12 install, 7 open detail, 8 reinstall, 13 the detail listener;
                    // state 5 and unknown states call only onClickHandled.
                    int i = this.state;
                    if (i == 0) {
                        this.listener.onDownloadClick();
                    } else if (3 == i) {
                        this.listener.onResumeClick();
                    } else if (2 == i) {
                        this.listener.onPause();
                    } else if (4 == i) {
                        this.listener.onCancelClick();
                    } else if (1 == i) {
                        this.listener.onOpenClick();
                    } else if (6 == i) {
                        this.listener.onInstallClick();
                    } else if (7 == i) {
                        this.listener.onOpenDetailClick();
                    } else if (8 == i) {
                        this.listener.onReinstallClick();
                    } else if (10 == i) {
                        this.listener.onCancelClick();
                    } else if (11 == i) {
                        this.listener.onInstallClick();
                    } else if (12 == i) {
                        this.listener.onInstallClick();
                    } else if (13 == i) {
                        this.detailListener.onShowDetailClick();
                    }
                    onClickHandled();
                }
                // The release clears pressed whether or not a listener ran.
                this.pressed = false;
            } else if (action == 3) {
                this.pressed = false;
            }
        } else {
            this.pressed = true;
        }
        updateTextColor(this.pressed, this.state);
        invalidate();
        // Every event is consumed while pressable, so the view's own click handling never runs.
        return true;
    }

    public void refreshColors() {
        // Night mode takes SkinHelper colours, with blueColor and secondaryColor from
        // getBlueColorWithAlpha at 140 and 76; otherwise fixed colours come from the app's
        // resources.
        if (this.nightMode) {
            this.primaryColor = SkinHelper.getBlueColor();
            this.blueColor = SkinHelper.getBlueColorWithAlpha(140);
            this.whiteColor = SkinHelper.getColor(ColorResources.app_download_btn_white);
            this.grayColor = SkinHelper.getColor(ColorResources.app_download_btn_gray);
            this.secondaryColor = SkinHelper.getBlueColorWithAlpha(76);
        } else {
            Resources resources = getContext().getResources();
            this.primaryColor = resources.getColor(ColorResources.app_download_btn_dark_blue);
            this.blueColor = resources.getColor(ColorResources.app_download_btn_blue);
            this.whiteColor = resources.getColor(ColorResources.app_download_btn_white);
            this.grayColor = resources.getColor(ColorResources.app_download_btn_gray);
            this.secondaryColor = resources.getColor(ColorResources.global_color_blue_sel);
        }
        // A custom colour, anything but -1, overrides primaryColor in either mode.
        int i = this.customTextColor;
        if (i != -1) {
            this.primaryColor = i;
        }
        updateTextColor(this.pressed, this.state);
        // Every palette change also reloads the sweep bitmap.
        refreshShader();
    }

    /**
     * The bitmap width drives the sweep in doDraw, and shaderSrcRect always covers the whole
     * bitmap. Night mode reads the drawable from the core context's resources.
     */
    public void refreshShader() {
        recycleShader();
        if (this.nightMode) {
            // The drawable must be a BitmapDrawable or the cast throws ClassCastException.
            this.shaderBitmap = ((BitmapDrawable) AdSdkUtils.getCoreContext().getResources().getDrawable(DrawableResources.adsdk_shader_small)).getBitmap();
        } else {
            this.shaderBitmap = ((BitmapDrawable) getContext().getResources().getDrawable(DrawableResources.adsdk_shader_small)).getBitmap();
        }
        this.shaderSrcRect = new Rect(0, 0, this.shaderBitmap.getWidth(), this.shaderBitmap.getHeight());
    }

    public void loadStrings(Context context) {
        // Labels are cached once at construction; setOpenStr can later replace openText.
        this.gameAppointmentText = context.getResources().getString(StringIds.game_appointment);
        this.downloadFailText = context.getResources().getString(StringIds.download_btn_download_fail_short);
        this.resumeText = context.getResources().getString(StringIds.download_btn_resume);
        this.installingText = context.getResources().getString(StringIds.download_btn_installing);
        this.reinstallText = context.getResources().getString(StringIds.download_btn_reinstall_short);
        this.openText = context.getResources().getString(StringIds.download_btn_open);
        this.immediateAppointmentText = context.getResources().getString(StringIds.download_btn_immediately_appointment_game);
        this.appointmentText = context.getResources().getString(StringIds.download_btn_appointment_game);
    }

    @Override
    public void setInitState(int i) {
        // Any running sweep stops before the new state is set.
        AdThreadPool.cancelMainTask(this.animRunnable);
        // Only 0, 6, 11 and 12 are recognised; any other value, e.g. 3, becomes state 1 with
        // openText.
        if (i == 0) {
            this.state = 0;
            setText(getDownloadStr());
        } else if (6 == i) {
            this.state = 6;
            setText(this.gameAppointmentText);
        } else if (11 == i) {
            this.state = 11;
            setText(this.immediateAppointmentText);
        } else if (12 == i) {
            this.state = 12;
            setText(this.appointmentText);
        } else {
            this.state = 1;
            setText(this.openText);
        }
        updateCustomText();
        // Progress resets to 0 and colours are refreshed after the label is chosen.
        this.progress = 0;
        refreshColors();
        AdLog.d("AppDownloadButton", "updateStateWithAppItem() mState=" + this.state);
        invalidate();
    }

    public void setButtonStyle(int i) {
        this.buttonStyle = i;
    }

    /**
     * Only drops the references; doDraw needs refreshShader to run again before state 5 is drawn.
     */
    public void recycleShader() {
        Bitmap bitmap = this.shaderBitmap;
        if (bitmap != null) {
            this.shaderBitmap = null;
            this.shaderSrcRect = null;
        }
    }

    public void showProgressText() {
        // Style 1 builds "label 45%": the label gets the new-style colour at FontSizeSpan(11), the
        // space becomes the divider image, and the percentage gets size 9; e.g. a 4-character
        // label puts the image at 4..5 and the percentage at 5..8.
        if (this.buttonStyle == 1) {
            String string = SkinHelper.getString(StringIds.novel_ad_button_new_progress_download);
            String str = this.progress + "%";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string + " " + str);
            // Flag 34 is SPAN_EXCLUSIVE_INCLUSIVE; the image span uses 17,
            // SPAN_INCLUSIVE_EXCLUSIVE, with ImageSpan alignment 0, ALIGN_BOTTOM.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(ColorResources.download_button_new_style_text)), 0, string.length(), 34);
            spannableStringBuilder.setSpan(new FontSizeSpan(11), 0, string.length(), 34);
            Drawable drawable = SkinHelper.getDrawable(DrawableResources.ad_button_division_line);
            int intrinsicHeight = drawable.getIntrinsicHeight();
            int intrinsicWidth = drawable.getIntrinsicWidth();
            // Bounds start at y 3, so the divider is drawn 3 px shorter than its intrinsic height.
            drawable.setBounds(0, 3, intrinsicWidth, intrinsicHeight);
            spannableStringBuilder.setSpan(new ImageSpan(drawable, 0), string.length(), string.length() + 1, 17);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(SkinHelper.getColor(ColorResources.download_button_new_style_text)), string.length() + 1, spannableStringBuilder.length(), 34);
            spannableStringBuilder.setSpan(new FontSizeSpan(9), string.length() + 1, spannableStringBuilder.length(), 34);
            setText(spannableStringBuilder);
            return;
        }
        // Other styles show only the percentage, e.g. "45%".
        setText(this.progress + "%");
    }

    public void setShaderCallback(ShaderCallback shaderCallback) {
        this.shaderCallback = shaderCallback;
    }

    public void setSupportNightMode(boolean z) {
        // Only a real change refreshes colours and reloads the bitmap.
        if (this.nightMode != z) {
            this.nightMode = z;
            refreshColors();
        }
    }

    @Override
    public int getBtnType() {
        return 1;
    }

    public boolean interceptDraw(Canvas canvas) {
        // Returning false lets onDraw run the full custom drawing.
        return false;
    }

    public void refreshDownloadText() {
        // Only idle state 0 shows the download label; other states keep their text.
        if (this.state == 0) {
            setText(getDownloadStr());
            updateCustomText();
        }
    }

    /**
     * Draws the background layers in order (fill, progress bar, state-5 sweep, outline) inside a
     * rounded clip that is saved and restored here.
     */
    public void doDraw(Canvas canvas) {
        AdLog.log("AppDownloadButton", "doDraw() mState=" + this.state);
        int width = getWidth();
        int height = getHeight();
        RectF rectF5 = this.drawRect;
        // drawRect is reused across frames; it is null after a configuration change and is then
        // recreated.
        if (rectF5 == null) {
            this.drawRect = new RectF(0.0f, 0.0f, width, height);
        } else {
            rectF5.set(0.0f, 0.0f, width, height);
        }
        canvas.save();
        // Turns on anti-alias and bitmap filtering for every draw in this pass.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
        this.path.reset();
        this.path.addRoundRect(this.drawRect, this.corner, this.corner, Path.Direction.CCW);
        // Clipping to the full-size rounded rect keeps the square-cornered progress bar and sweep
        // bitmap inside the rounded shape.
        canvas.clipPath(this.path);
        // Insets by half the stroke so the outline stays inside the view, plus 0.5 px
        // horizontally; e.g. strokeWidth 4 on a 200x60 view gives (2.5, 2, 197.5, 58).
        this.drawRect.set((this.strokeWidth / 2.0f) + 0.5f, this.strokeWidth / 2.0f, (getWidth() - (this.strokeWidth / 2.0f)) - 0.5f, getHeight() - (this.strokeWidth / 2.0f));
        this.paint.setColor(getStateColor(this.state, this.pressed));
        this.paint.setStyle(Paint.Style.FILL);
        // With obtained true the shader is always null; with obtained false, state 0 gets the
        // stimulate gradient and other states get the daily-dialog gradient unless the callback's
        // state colour equals its secondaryColor.
        if (this.shaderCallback != null) {
            Paint paint = this.paint;
            int i = this.state;
            boolean z = this.pressed;
            RectF rectF6 = this.drawRect;
            NovelCashWelfareDownloadButton novelCashWelfareDownloadButton = (NovelCashWelfareDownloadButton) this.shaderCallback;
            Shader shader = null;
            if (novelCashWelfareDownloadButton.obtained || i != 0) {
                if (!novelCashWelfareDownloadButton.obtained && novelCashWelfareDownloadButton.getStateColor(i, z) != novelCashWelfareDownloadButton.secondaryColor) {
                    shader = new LinearGradient(0.0f, 0.0f, rectF6.right, rectF6.bottom, new int[]{SkinHelper.getColor(R.color.novel_daily_dialog_btn_normal_color_start), SkinHelper.getColor(R.color.novel_daily_dialog_btn_normal_color_end)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
                }
            } else {
                shader = new LinearGradient(0.0f, 0.0f, rectF6.right, rectF6.bottom, new int[]{SkinHelper.getColor(R.color.novel_stimulate_ad_download_btn_normal_start), SkinHelper.getColor(R.color.novel_stimulate_ad_download_btn_normal_end)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
            }
            // Setting null removes a gradient left on the shared paint from an earlier frame.
            paint.setShader(shader);
        }
        RectF rectF7 = this.drawRect;
        int i2 = this.corner;
        canvas.drawRoundRect(rectF7, i2, i2, this.paint);
        // The bar shows only while unpressed in state 2 or 4; e.g. progress 45 on a 200 px view
        // fills 0..90 px at full height, clipped to the rounded shape.
        if (!this.pressed && ((i2 = this.state) == 2 || 4 == i2)) {
            this.paint.setColor(getProgressColor(i2));
            this.paint.setStyle(Paint.Style.FILL);
            RectF rectF8 = new RectF(0.0f, 0.0f, this.progress * width * 1.0f / 100.0f, height);
            if (this.shaderCallback != null) {
                Paint paint2 = this.paint;
                Objects.requireNonNull((NovelCashWelfareDownloadButton) this.shaderCallback);
                // Under a shader callback the bar always uses the daily-dialog gradient across its
                // own width.
                paint2.setShader(new LinearGradient(0.0f, 0.0f, rectF8.right, rectF8.bottom, new int[]{SkinHelper.getColor(R.color.novel_daily_dialog_btn_normal_color_start), SkinHelper.getColor(R.color.novel_daily_dialog_btn_normal_color_end)}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP));
            }
            canvas.drawRect(rectF8, this.paint);
        }
        // State 5 repaints the inset rect in primaryColor and then draws the sweep bitmap;
        // buttonStyle 1 skips both.
        if (isDownloading() && this.buttonStyle != 1) {
            this.paint.setColor(this.primaryColor);
            this.paint.setStyle(Paint.Style.FILL);
            RectF rectF9 = this.drawRect;
            int i3 = this.corner;
            canvas.drawRoundRect(rectF9, i3, i3, this.paint);
            // The sweep moves 2 px per animOffset step from one bitmap width left of the view;
            // e.g. bitmap 40, view 200: x is -40 at offset 0, and at offset 121 x = 202 > 200, so
            // it wraps to -40 and animOffset resets.
            int i4 = (this.animOffset * 2) - this.shaderBitmap.getWidth();
            if (i4 > width) {
                i4 = -this.shaderBitmap.getWidth();
                this.animOffset = 0;
            }
            canvas.drawBitmap(this.shaderBitmap, this.shaderSrcRect, new RectF(i4, 0.0f, this.shaderBitmap.getWidth() + i4, height), null);
        }
        if (shouldShowStroke()) {
            this.paint.setFlags(3);
            this.paint.setAntiAlias(true);
            this.paint.setColor(this.primaryColor);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeJoin(Paint.Join.ROUND);
            this.paint.setStrokeWidth(this.strokeWidth);
            RectF rectF10 = this.drawRect;
            int i5 = this.corner;
            float f = this.strokeWidth;
            // The outline radius is corner + strokeWidth/2, e.g. 6 + 2 = 8, drawn on the inset
            // rect.
            canvas.drawRoundRect(rectF10, (f / 2.0f) + i5, (f / 2.0f) + i5, this.paint);
        }
        // Text colour is reapplied each frame so it follows pressed and state even when they
        // changed elsewhere.
        updateTextColor(this.pressed, this.state);
        canvas.restore();
    }

    public void updateTextColor(boolean z, int i) {
        // White text when pressed or in state 5, where the fill is primaryColor; primaryColor text
        // otherwise.
        if (z) {
            setTextColor(this.whiteColor);
        } else if (5 == i) {
            setTextColor(this.whiteColor);
        } else {
            setTextColor(this.primaryColor);
        }
    }

    @Override
    public void setTextColor(int i) {
        super.setTextColor(i);
    }
}
