/*
 * Implements a download button for incentive ads. It turns download status codes into display
 * states and text, animates the percentage, and paints a rounded button with a sweeping light
 * bitmap and a two-tone progress fill. updateState is the main entry: it maps status to state,
 * animates or sets the progress text, and starts or stops the looping shimmer. shimmerState (1, 2
 * or 3) picks the background, text and progress colors. setStateDownloading and setStateFinished
 * set it, and onClickHandled, doDraw and interceptDraw promote 1 to 2. refreshShader must load
 * shaderBitmap2 before startShimmerAnimation, or the shimmer stops at once.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.download.btn.ADFillAppDownloadButton;
import com.vivo.ad.adsdk.view.download.btn.BaseAppDownloadButton;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.CubicBezierInterpolator;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.common.utils.ThreadManager;

public class AdIncentiveDownloadButton extends ADFillAppDownloadButton {
    public static final int DEFAULT_STATE = 0;
    /**
     * Created lazily on the first animated progress step and then reused; each later step only
     * resets its range with setIntValues.
     */
    public ValueAnimator progressAnimator;
    public boolean supportAlpha30;
    public boolean supportDeeplink2;
    public int cornerRadius;
    /**
     * The code uses the values 1, 2 and 3. The default 0 makes getStateColor return 0, and
     * updateTextColor leaves the text color unchanged.
     */
    public int shimmerState;
    public int normalTextColor;
    public Rect textBounds;
    public AnimatorSet shimmerAnimator;
    /**
     * Keeps the shimmer looping, because onAnimationEnd restarts the set while this is true. It is
     * cleared by cancelShimmerAnimator, by a repeated setStateDownloading, and by
     * startShimmerAnimation when no bitmap is loaded.
     */
    public boolean shimmerRunning;
    public PorterDuffXfermode srcInXfermode;
    public Bitmap shaderBitmap2;
    public Rect shaderSrcRect2;
    public final Paint clipPaint = new Paint();
    public Paint textPaint = new Paint();
    /**
     * Right edge of the light bitmap. It runs from 0 to width plus bitmap width, so the light
     * enters fully from the left and leaves fully past the right edge.
     */
    public int shaderOffsetX = 0;
    /**
     * Read once at construction. doDraw paints it instead of the normal color while colorAnimating
     * is true.
     */
    public int transStyleBgColor = SkinHelper.getColor(ColorResources.portrait_video_ad_download_btn_trans_style_bg);
    public boolean colorAnimating = false;

    /**
     * The corner radius defaults to the width8 dimension. A positive c_radius attribute, read as
     * an int in dp, replaces it. An absent or zero attribute keeps the default. The whole view is
     * drawn in a software layer using clipPaint.
     */
    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        this.cornerRadius = context.getResources().getDimensionPixelSize(DimenResourceIds.width8);

        this.clipPaint.setAntiAlias(true);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.clipPaint);

        this.normalTextColor = Color.WHITE;
        this.textBounds = new Rect();
        this.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        int radius = 0;
        TypedArray a = context.obtainStyledAttributes(attrs, com.vivo.ad.adsdk.AdStyleableAttrs.AdIncentiveDownloadButton, defStyleAttr, 0);
        // The TypedArray is recycled right after the single read, because no other attribute is
        // needed.
        if (null != a) {
            radius = a.getInt(com.vivo.ad.adsdk.AdStyleableAttrs.AdIncentiveDownloadButton_c_radius, 0);
            a.recycle();
        }

        if (radius > 0) {
            this.cornerRadius = NovelUtils.dpToPx(getContext(), radius);
        }
    }


    public AdIncentiveDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    public AdIncentiveDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    @Override
    public void updateCustomText() {
        super.updateCustomText();
    }


    @Override
    public int getCorner() {
        return cornerRadius;
    }

    @Override
    public boolean shouldShowStroke() {
        return false;
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    public int getProgressBgColor() {
        return Color.parseColor("#B5C5FF");
    }

    /**
     * Builds the percentage label from the inherited progress field, for example 42 gives "42%".
     */
    public CharSequence getProgressText() {
        StringBuilder sb = new StringBuilder();
        return sb.append(progress).append("%").toString();
    }

    public int getShaderLightId() {
        return DrawableResources.adsdk_btn_shader_light_big;
    }

    private int getButtonColor() {
        return Color.parseColor("#415fff");
    }


    private void setCusText(CharSequence text) {
        VivoLog.debug("AdIncentiveDownloadButton", "setCusText:" + text + " state\uff1a" + state);
        setText(text);
    }

    /**
     * States 4, 7 and 10 share the resume text. Any unlisted state yields an empty string, and
     * updateState then skips setting the text because of its isEmpty check.
     */
    private CharSequence getTextWithState() {
        final CharSequence text;
        switch (state) {
            case 0:
                text = getDownloadStr();
                break;
            case 1:
                text = openText;
                break;
            case 2:
                text = getProgressText();
                break;
            case 3:
                text = downloadFailText;
                break;
            case 4:
            case 7:
            case 10:
                text = resumeText;
                break;
            case 5:
                text = installingText;
                break;
            case 8:
                text = reinstallText;
                break;
            default:
                text = "";
                break;
        }
        return text;
    }

    // Static helpers used by the listener classes of this package.
    public static CharSequence textWithStateOf(AdIncentiveDownloadButton button) {
        return button.getTextWithState();
    }

    public static void applyCusText(AdIncentiveDownloadButton button, CharSequence text) {
        button.setCusText(text);
    }

    /**
     * Maps status to state as follows: 0→7, 1→2 (downloading), 2→3, 3→4, 4 and 5→5 (installing),
     * 6→8, 7→1 (open), 8→10. Any other status leaves targetState at 0. A view already in state 2
     * is handled by the early branch below and returns before the shimmer logic.
     */
    @Override
    public void updateState(String packageName, final int percent, int status) {
        setTextColor(primaryColor);
        int targetState = 0;
        switch (status) {
            case 0:
                targetState = 7;
                break;
            case 1:
                targetState = 2;
                break;
            case 2:
                targetState = 3;
                break;
            case 3:
                targetState = 4;
                break;
            case 4:
                targetState = 5;
                break;
            case 5:
                targetState = 5;
                break;
            case 6:
                targetState = 8;
                break;
            case 7:
                targetState = 1;
                break;
            case 8:
                targetState = 10;
                break;
        }

        if (this.state == 2) {
            final int normalState = targetState;
            if (normalState != this.state && state != 2) {
                this.state = normalState;
            }
            if (this.state == 2) {
                // A running progress animation is cancelled first, so two animators never write
                // progress at once.
                if (this.progressAnimator != null && this.progressAnimator.isRunning()) {
                    this.progressAnimator.cancel();
                }
                // Animates only when the new percent is higher and the target is still
                // downloading. For example, progress 30 and percent 60 animate 30→60 over 500 ms
                // and refresh the text on each frame.
                if (percent > this.progress && normalState == 2) {
                    if (this.progressAnimator == null) {
                        this.progressAnimator = ValueAnimator.ofInt(this.progress, percent);
                        this.progressAnimator.setDuration(500L);
                        this.progressAnimator.addUpdateListener(animation -> {
                            int animatedValue = (int) animation.getAnimatedValue();
                            // Progress only moves forward, except that a 0 value resets it. It is
                            // capped at 100, and reaching 100 switches to normalState, which stops
                            // the per-frame text updates.
                            if (AdIncentiveDownloadButton.this.progress < animatedValue || animatedValue == 0) {
                                AdIncentiveDownloadButton.this.progress = animatedValue;
                            }
                            if (AdIncentiveDownloadButton.this.progress > 100) {
                                AdIncentiveDownloadButton.this.progress = 100;
                            }
                            if (AdIncentiveDownloadButton.this.progress == 100) {
                                AdIncentiveDownloadButton.this.state = normalState;
                            }
                            if (AdIncentiveDownloadButton.this.state == 2) {
                                setCusText(getProgressText());
                            }
                        });
                        this.progressAnimator.addListener(new DownloadButtonAnimEndListener(this, normalState, percent));
                    }
                    // The range is set on every call because the lazily built animator holds the
                    // range from its first use.
                    this.progressAnimator.setIntValues(this.progress, percent);
                    this.progressAnimator.start();
                } else {
                    // Without an animation, progress jumps directly under the same forward-only
                    // rule, and the text is rebuilt from normalState.
                    if (this.progress < percent || percent == 0) {
                        this.progress = percent;
                    }
                    this.state = normalState;
                    CharSequence curText = getTextWithState();
                    setCusText(curText);
                }
            }
            return;
        }

        // Same forward-only rule with the 100 cap. For example, progress 70 with percent 50 stays
        // 70, while percent 0 resets it to 0.
        if (this.progress < percent || percent == 0) {
            this.progress = percent;
        }
        if (this.progress > 100){
            this.progress = 100;
        }
        this.state = targetState;
        CharSequence curText = getTextWithState();
        // Installing state. Only status 4 notifies onDownloadFinished, not status 5. animRunnable
        // is removed before it is posted, so at most one copy is pending. The shimmer starts only
        // if it is not already looping.
        if (5 == targetState) {
            if (4 == status && null != this.listener) {
                this.listener.onDownloadFinished();
            }
            ThreadManager.getInstance().removeCallbacks(this.animRunnable);
            ThreadManager.getInstance().postToMainThread(this.animRunnable);
            setCusText(installingText);
            if (!shimmerRunning && (this.shimmerAnimator == null || !this.shimmerAnimator.isRunning())) {
                shimmerRunning = true;
                startShimmerAnimation();
            }
            return;
        }
        // Every state other than installing stops the shimmer. In state 0 the text from
        // super.updateCustomText is kept, because curText is not applied.
        cancelShimmerAnimator();
        super.updateCustomText();
        if (this.state != 0 && !TextUtils.isEmpty(curText)) {
            setCusText(curText);
            // Status 7 (open) and status 6 (reinstall) drop any pending animRunnable.
            if (7 == status || 6 == status) {
                ThreadManager.getInstance().removeCallbacks(this.animRunnable);
            }
        }
        invalidate();
    }

    @Override
    public void setOnAppDownloadButtonListener(BaseAppDownloadButton.AppDownloadButtonListener listener) {
        // The first listener set wins, and later calls are ignored.
        if (this.listener != null) {
            return;
        }
        super.setOnAppDownloadButtonListener(listener);
    }

    public void cancelShimmerAnimator() {
        // The flag is cleared before cancel because cancel also fires onAnimationEnd, which would
        // otherwise restart the loop.
        shimmerRunning = false;
        if (null != this.shimmerAnimator) {
            this.shimmerAnimator.cancel();
            this.shimmerAnimator = null;
        }
    }

    /**
     * Idempotent. Repeated calls neither change state nor redraw.
     */
    public void setStateFinished() {
        if(3 == this.shimmerState){
            return;
        }
        this.shimmerState = 3;
        this.invalidate();
    }

    /**
     * A repeated call only clears shimmerRunning, so the current sweep finishes without
     * restarting. The first call with needAnim runs a 500 ms color fade, starts the shimmer, and
     * posts a refresh task 2 s later. Without needAnim, the color fade flag is cleared and the
     * shimmer is stopped.
     */
    public void setStateDownloading(boolean needAnim) {
        if (2 == this.shimmerState) {
            shimmerRunning = false;
            return;
        }
        this.shimmerState = 2;
        if (needAnim) {
            colorAnimating = true;
            // The color fades from the transparent-style background to the button color over 500
            // ms. While colorAnimating is true, doDraw paints transStyleBgColor instead.
            ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), SkinHelper.getColor(ColorResources.portrait_video_ad_download_btn_trans_style_bg), getButtonColor());
            colorAnim.setDuration(500L);
            colorAnim.setInterpolator(new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1f));
            colorAnim.addUpdateListener(new DownloadButtonProgressListener(this));
            colorAnim.addListener(new DownloadButtonAnimFlagListener(this));
            colorAnim.start();
            shimmerRunning = true;
            ThreadManager.getInstance().postDelayed(new DownloadButtonRefreshTask(this), 2000L);
            startShimmerAnimation();
        } else {
            colorAnimating = false;
            cancelShimmerAnimator();
        }
        invalidate();
    }

    /**
     * Builds the set once: a 1000 ms sweep played together with a text alpha pulse of 0→255→0, and
     * onAnimationEnd restarts it while shimmerRunning holds. The sweep range uses getWidth at
     * build time, so building it while the width is 0 sweeps only the bitmap's own width.
     */
    public void startShimmerAnimation() {
        if (null == shaderBitmap2) {
            shimmerRunning = false;
            return;
        }
        if (this.shimmerAnimator == null) {
            this.shimmerAnimator = new AnimatorSet();
            // For example, width 300 and bitmap width 80 give 0..380. doDraw places the bitmap
            // between offset−80 and offset, so it moves from x −80..0 to x 300..380.
            ValueAnimator shimmerAnim = ValueAnimator.ofInt(0, getWidth() + shaderBitmap2.getWidth());
            shimmerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    shaderOffsetX = (int) animator.getAnimatedValue();
                    invalidate();
                }
            });

            ValueAnimator textAlphaAnim = ValueAnimator.ofInt(0, 255 ,0);
            textAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int alpha = (int) animator.getAnimatedValue();
                    // textPaint is also the paint used for the light bitmap in doDraw, so this
                    // pulse fades the light in and out.
                    textPaint.setAlpha(alpha);
                }
            });
            this.shimmerAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (shimmerRunning) {
                        startShimmerAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            this.shimmerAnimator.setDuration(1000);
            this.shimmerAnimator.playTogether(shimmerAnim, textAlphaAnim);
            this.shimmerAnimator.setInterpolator(new CubicBezierInterpolator(0.4f, 0f, 0.6f, 1f));
        }
        // Starting only when idle keeps a restart from resetting a sweep that is still running.
        if (null != this.shimmerAnimator && !this.shimmerAnimator.isRunning()) {
            this.shimmerAnimator.start();
        }
    }

    @Override
    public void onClickHandled(){
        if (1 == this.shimmerState) {
            this.shimmerState = 2;
        }
    }

    @Override
    public void updateTextColor(boolean pressed, int state) {
        // With shimmerState 1, states 0 and 1 show white text at alpha 0xB3 (about 70%), and other
        // states show full white. shimmerState 0 leaves the current color unchanged.
        if (this.shimmerState == 1) {
            if (state == 0 || 1 == state) {
                setTextColor(0xB3FFFFFF);
            } else {
                setTextColor(normalTextColor);
            }
        } else if (this.shimmerState == 2 || this.shimmerState == 3) {
            setTextColor(normalTextColor);
        }
    }

    public void setSupportAlpha30Mode(boolean support) {
        supportAlpha30 = support;
    }

    /**
     * Clips to the rounded rectangle, fills the background, and overlays the shimmer bitmap when
     * it applies.
     */
    @Override
    public void doDraw(Canvas canvas) {
        final int width = getWidth();
        int height = getHeight();
        if (null == drawRect) {
            drawRect = new RectF(0, 0, width, height);
        } else {
            drawRect.set(0, 0, width, height);
        }

        canvas.save();
        path.reset();
        path.addRoundRect(drawRect, getCorner(), getCorner(), Path.Direction.CCW);
        canvas.clipPath(path);
        paint.setStyle(Paint.Style.FILL);
        // Reaching the installing state promotes shimmerState from 1 to 2, so the shimmer can
        // show.
        if (shimmerState == 1 && state == 5) {
            shimmerState = 2;
        }
        if (shimmerState == 1) {
            paint.setAlpha(pressed ? 0x66 : 0xB3);
        } else {
            paint.setAlpha(pressed ? 0xB3 : 0xFF);
        }
        // Color priority: while colorAnimating, transStyleBgColor. Otherwise, in alpha30 mode with
        // shimmerState 1, the transparent-style skin color. Otherwise the button color.
        paint.setColor(colorAnimating ? transStyleBgColor : (supportAlpha30 && shimmerState == 1 ? SkinHelper.getColor(ColorResources.portrait_video_ad_download_btn_trans_style_bg) : getButtonColor()));
        canvas.drawRoundRect(drawRect, getCorner(), getCorner(), paint);

        // The light is drawn only in states 0, 1 and 5, while the loop runs and shimmerState is 2
        // or 3.
        if(null != shaderBitmap2 && (state == 1 || state == 0 || state == 5) && shimmerRunning && ( 2 == shimmerState || 3 == shimmerState)){
            int start = shaderOffsetX - shaderBitmap2.getWidth();
            int end = start + shaderBitmap2.getWidth();
            canvas.drawBitmap(shaderBitmap2, shaderSrcRect2, new RectF(start, 0, end, height), textPaint);
        }
        updateTextColor(pressed, state);
        canvas.restore();
    }

    /**
     * Only the downloading state 2 gets a color: a translucent dark for shimmerState 1 or 2, and a
     * skin resource color for 3. Every other case returns 0.
     */
    @Override
    public int getStateColor(final int state, final boolean pressed) {
        if (shimmerState == 1 || shimmerState == 2) {
            if (2 == state) {
                return 0xB324262D;
            } else {
                return 0;
            }
        } else if (shimmerState == 3){
            if (2 == state) {
                return AdSdkUtils.getAppContext().getResources().getColor(ColorResources.short_video_ad_card_download_bg_color_progressing);
            } else {
                return 0;
            }
        }
        return 0;
    }


    @Override
    public boolean interceptDraw(Canvas canvas) {
        // Entering the downloading state promotes shimmerState from 1 to 2.
        if (shimmerState == 1 && state == 2) {
            shimmerState = 2;
        }
        // Only states 2 and 4 get the custom progress drawing. Every other state returns false
        // here before anything is drawn.
        if (2 != state && 4 != state) {
            return false;
        }
        int width = getWidth();
        int height = getHeight();
        if (null == drawRect) {
            drawRect = new RectF(0, 0, width, height);
        } else {
            drawRect.set(0, 0, width, height);
        }

        canvas.save();
        path.reset();
        path.addRoundRect(drawRect, getCorner(), getCorner(), Path.Direction.CCW);
        canvas.clipPath(path);
        paint.setStyle(Paint.Style.FILL);

        textPaint.setColor(getProgressBgColor());
        // Unfilled part, from the progress edge to the right. It starts one pixel left of the edge
        // so it overlaps the filled part. For example, width 200 and progress 25 put the edge at x
        // 50, so this fill covers 49..200.
        canvas.drawRect(progress * width / 100f - 1, 0, width, height, textPaint);

        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getButtonColor());
        textPaint.setFontFeatureSettings("tnum");
        String text = getText().toString();
        canvas.drawRect(0, 0, progress * width / 100f, height, textPaint);

        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Centers the text box in the button by its measured bounds rather than its baseline.
        float x = width / 2f - textBounds.centerX();
        float y = height / 2f - textBounds.centerY();

        // Text in the button color is visible on the unfilled part. Over the filled part it
        // matches the fill, and the overlay below recolors it.
        textPaint.setColor(getButtonColor());
        canvas.drawText(text, x, y, textPaint);

        // The text is redrawn into an offscreen bitmap so the part over the progress turns white.
        Bitmap textBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas textBitmapCanvas = new Canvas(textBitmap);
        textBitmapCanvas.drawText(text, x, y, textPaint);
        // With SRC_IN, the white rectangle keeps only pixels where text was drawn, so only the
        // text inside the progress width turns white.
        textPaint.setXfermode(srcInXfermode);
        textPaint.setColor(Color.WHITE);
        textBitmapCanvas.drawRect(0, 0, width * progress / 100f, height, textPaint);
        canvas.drawBitmap(textBitmap, 0, 0, null);
        // The xfermode is reset so later draws with textPaint, such as the shimmer in doDraw,
        // compose normally.
        textPaint.setXfermode(null);

        // The bitmap is allocated on every draw and recycled here once composited.
        if (!textBitmap.isRecycled()) {
            textBitmap.recycle();
        }
        canvas.restore();
        return true;
    }

    @Override
    public int getProgressColor(final int state) {
        return getButtonColor();
    }

    @Override
    public void loadStrings(final Context context) {
        // downloadFailText and reinstallText use the same string. openText is then chosen by
        // setSupportDeeplink from the saved supportDeeplink2.
        gameAppointmentText = context.getResources().getString(StringIds.game_appointment);
        resumeText = context.getResources().getString(StringIds.download_btn_resume2);
        installingText = context.getResources().getString(StringIds.download_btn_installing);
        downloadFailText = context.getResources().getString(StringIds.download_btn_reinstall);
        reinstallText = context.getResources().getString(StringIds.download_btn_reinstall);
        openText = context.getResources().getString(StringIds.app_open_immediate);
        setSupportDeeplink(supportDeeplink2);
    }

    /**
     * Takes dp and stores pixels, matching the c_radius attribute path.
     */
    public void setCornerRadius(int radiusDp) {
        this.cornerRadius = NovelUtils.dpToPx(getContext(), radiusDp);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmap is cleared before cancel, so when cancel fires onAnimationEnd, the restart in
        // startShimmerAnimation finds no bitmap, clears shimmerRunning and stops.
        if (null != shaderBitmap2) {
            shaderBitmap2 = null;
            shaderSrcRect2 = null;
        }
        if (null != shimmerAnimator) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
    }

    @Override
    public void refreshShader() {
        super.refreshShader();
        // The bitmap is cleared before cancel for the same reason as on detach, which stops the
        // loop. The shimmer stays stopped after the reload until it is started again.
        if (null != shaderBitmap2) {
            shaderBitmap2 = null;
            shaderSrcRect2 = null;
        }
        if (null != shimmerAnimator) {
            shimmerAnimator.cancel();
            shimmerAnimator = null;
        }
        // Assumes the skin drawable is a BitmapDrawable. The source rect covers the whole bitmap.
        shaderBitmap2 = ((BitmapDrawable) SkinHelper.getDrawable(getShaderLightId())).getBitmap();
        shaderSrcRect2 = new Rect(0, 0, shaderBitmap2.getWidth(), shaderBitmap2.getHeight());
    }

    @Override
    public void setSupportDeeplink(boolean support) {
        supportDeeplink2 = support;
        // Deeplink support switches openText to the open-detail string. Otherwise it is the
        // open-immediately string.
        if(supportDeeplink2){
            openText = getContext().getResources().getString(StringIds.download_btn_open_detail);
        }else{
            openText = getContext().getResources().getString(StringIds.app_open_immediate);
        }
    }

}
