/*
 * Large app download button that paints its own rounded background, progress bar, pause fill and
 * sweeping shader on a software layer, then draws the text on top through super.onDraw.
 * updateState turns the download state codes it receives into its own state field, sets the label
 * and text color, and starts or stops animRunnable. onDraw and onTouchEvent then branch on that
 * state and on the pressed flag, and a finger lift calls the listener method chosen by the state.
 * Colors and the shader bitmap come from the skin helper through loadColors, which runs at
 * construction, in resetState and in setInitState.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Objects;

/**
 * Large download button that draws its own rounded background, progress bar and sweeping shader.
 * It maps download states passed to updateState onto its own state codes.
 */
public class AppDownloadBigButton extends BaseAppDownloadButton {
    /**
     * Defaults only; loadColors, called from initView in both constructors, overwrites all five
     * colors before the first draw.
     */
    public int mainColor = 4823289;
    public int shadeColor = 8369914;
    public int progressColor = 10143743;

    public int grayColor = 14606046;
    public int whiteColor = 16777215;

    /**
     * Replaced in initView by dimension resources; frameWidth is the outline stroke width in
     * onDraw.
     */
    public int cornerRadius = 8;
    public int frameWidth = 1; // px
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw and applyTextColor branch on
     * it.
     */
    public boolean pressed = false;

    /**
     * Created on the first draw; set to null on configuration change so the next draw rebuilds it
     * for the new size.
     */
    public RectF bounds;
    public Paint paint = new Paint();
    public Path clipPath = new Path();

    public boolean supportDeeplink;
    /** Show "open detail" instead of the open text once the app is installed (H5 link ads). */
    public boolean showOpenDetail;

    public String failText;
    public String resumeText;
    public String installingText;
    public String reinstallText;
    /**
     * Sweep image drawn in state 5; the reference is dropped on detach and reloaded on attach and
     * in loadColors.
     */
    public Bitmap shaderBitmap;

    public Rect shaderRect;

    public String openText;

    public AppDownloadBigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AppDownloadBigButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public int getBtnType() {
        return 2;
    }

    @Override
    public void resetState() {
        loadColors();
        setInitState(0);
    }

    /**
     * 更新下载状态
     */
    @Override
    public void updateState(String appName, int progress, int state) {
        // Capped at 100, so a value like 150 shows as 100%; values below 0 are kept as they are.
        this.progress = progress;
        if(progress > 100) {
            this.progress = 100;
        }
        // Default text color for this update; the branches that map to states 1, 7 and 8 then
        // override it with white.
        setTextColor(mainColor);
        // Mapping from the given state to the button state: -1 to 0, 8 to 10, 1 to 2, 2 to 3, 4 or 5 to 5, 7 to 1, 3
        // to 4, 0 to 7, 6 to 8. Any other value leaves state unchanged.
        if(-1 == state) {
            this.state = 0;
            setText(getDownloadStr());
        } else if(8 == state) {
            this.state = 10;
            setText(resumeText);
        } else if(1 == state) {
            this.state = 2;
            setText(this.progress + "%");
        } else if(2 == state) {
            this.state = 3;
            setText(failText);
        } else if(4 == state || 5 == state) {
            // Any queued animation run is removed before posting a new one, so only one is queued.
            // This branch returns early and skips updateCustomText and invalidate.
            this.state = 5;
            ThreadManager.getInstance().removeCallbacks(animRunnable);
            ThreadManager.getInstance().postToMainThread(animRunnable);
            setText(installingText);
            return;
        } else if(7 == state) {
            this.state = 1;
            if (showOpenDetail) {
                setText(getContext().getResources().getString(StringIds.download_btn_open_detail));
            } else {
                setText(openText);
            }
            setTextColor(whiteColor);
            // Stops any queued animation run when moving to state 1.
            ThreadManager.getInstance().removeCallbacks(animRunnable);
        } else if(3 == state) {
            this.state = 4;
            setText(resumeText);
        } else if(0 == state) {
            this.state = 7;
            setText(resumeText);
            setTextColor(whiteColor);
        } else if(6 == state) {
            this.state = 8;
            setText(reinstallText);
            setTextColor(whiteColor);
            ThreadManager.getInstance().removeCallbacks(animRunnable);
        }
        updateCustomText();
        invalidate();
    }

    /**
     * Called from both constructors. It loads colors, dimensions and labels, then shows the
     * install label in white. setSupportDeeplink runs here with the field still false, so openText
     * starts as the plain open label.
     */
    public final void initView(Context context) {
        paint.setAntiAlias(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

        loadColors();
        cornerRadius = context.getResources().getDimensionPixelOffset(DimenResourceIds.app_download_big_btn_corner);
        frameWidth = context.getResources().getDimensionPixelOffset(DimenResourceIds.app_download_btn_frame);
        failText = context.getResources().getString(StringIds.download_btn_download_fail);
        resumeText = context.getResources().getString(StringIds.download_btn_resume2);
        installingText = context.getResources().getString(StringIds.download_btn_installing);
        reinstallText = context.getResources().getString(StringIds.download_btn_reinstall);
        setSupportDeeplink(supportDeeplink);
        setText(getDownloadStr());
        updateCustomText();
        setTextColor(whiteColor);
    }

    @Override
    public void setOpenStr(int resId) {
        openText = getContext().getResources().getString(resId);
    }

    public final boolean isActiveState() {
        // States 0, 1, 5, 7 and 8 count as active. onDraw fills their unpressed background with
        // mainColor, and applyTextColor gives them white unpressed text; other states get
        // mainColor text.
        return state == 5 || state == 0
                || 1 == state || state == 8
                || state == 7;
    }

    public final void loadColors() {
        mainColor = SkinHelper.getBlueColor();
        // Progress fill at alpha 0x8C (about 55%) and press shade at 0x4C (about 30%).
        progressColor = SkinHelper.getBlueColorWithAlpha(0x8C);
        whiteColor = SkinHelper.getColor(ColorResources.app_download_btn_white);
        grayColor = SkinHelper.getColor(ColorResources.app_download_btn_gray);
        shadeColor = SkinHelper.getBlueColorWithAlpha(0x4C);
        loadShaderBitmap();
    }

    public final void loadShaderBitmap() {
        // Drops the old references and reloads from the skin, so a skin change is picked up. The
        // drawable must be a BitmapDrawable, or the cast throws ClassCastException.
        if (shaderBitmap != null) {
            shaderBitmap = null;
            shaderRect = null;
        }
        BitmapDrawable drawable = (BitmapDrawable) SkinHelper.getDrawable(DrawableResources.big_shader);
        shaderBitmap = drawable.getBitmap();
        shaderRect = new Rect(0, 0, shaderBitmap.getWidth(), shaderBitmap.getHeight());
    }

    public final void applyTextColor(boolean btnState, int state) {
        int textColor;
        // Pressed: states 2, 3, 4 and 10 use mainColor and every other state uses white.
        // Unpressed: follows isActiveState.
        if (btnState) {
            textColor = (2 == state || 3 == state || 4 == state || 10 == state) ? mainColor: whiteColor;
        } else {
            textColor = isActiveState() ? whiteColor: mainColor;
        }

        setTextColor(textColor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        loadShaderBitmap();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Clearing the bounds makes the next onDraw rebuild them; invalidate requests that draw.
        bounds = null;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (shaderBitmap != null) {
            shaderBitmap = null;
            shaderRect = null;
        }
        // Removes any queued animation run, so none is left for a view that is no longer attached.
        ThreadManager.getInstance().removeCallbacks(animRunnable);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        if (bounds == null) {
            bounds = new RectF(0, 0, width, height);
        } else {
            bounds.set(0, 0, width, height);
        }

        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
        canvas.clipPath(clipPath);

        // Unpressed: clears the background to transparent for inactive states, or fills it with
        // mainColor for active ones. Pressed: nothing is drawn here.
        if(isActiveState() || !pressed) {
            if(!isActiveState() && !pressed) {
                paint.setColor(Color.TRANSPARENT);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            } else if(isActiveState() && !pressed) {
                paint.setColor(mainColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }
        }

        if(2 == state) {
            // 画进度条
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL);
            // For example, progress 25 on a 400px button fills the left 100px.
            canvas.drawRect(new RectF(0, 0, progress * width * 1.0f / 100, height), paint);
        } else if(5 == state) {
            paint.setColor(progressColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            // 画动画
            int left = animOffset * 12 - shaderBitmap.getWidth();
            // The sweep moves 12px per animOffset step from one bitmap width left of 0, and wraps
            // with animOffset reset once its left edge passes the right side. For example, a 100px
            // bitmap at animOffset 10 spans 20 to 120.
            if(left > width) {
                left = -shaderBitmap.getWidth();
                animOffset = 0;
            }
            int right = left + shaderBitmap.getWidth();
            canvas.drawBitmap(shaderBitmap, shaderRect, new RectF(left, 0, right, height), null);
        } else if(4 == state) {
            // 画暂停背景
            paint.setColor(grayColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(new RectF(0, 0, progress * width * 1.0f / 100, height), paint);
        }

        // Pressed in state 0 or 1: adds the shade, sets the text color and returns early, skipping
        // the fill or outline step below. restore runs before super.onDraw, so the text is not
        // clipped.
        if(pressed && (state == 0 || 1 == state)) {
            // 按下的阴影
            paint.setColor(shadeColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

            applyTextColor(pressed, state);
            canvas.restore();
            super.onDraw(canvas);
            return;
        }

        // States 0, 1, 7 and 8 are repainted solid in mainColor over what was drawn above. Every
        // other state, including 5, gets only a mainColor outline of width frameWidth on top of
        // its fill.
        if(0 == state || 1 == state || 8 == state || 7 == state) {
            // 填充
            paint.setColor(mainColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else {
            // 边框
            paint.setColor(mainColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(frameWidth);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        }

        applyTextColor(pressed, state);
        canvas.restore();

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                // 记录触摸点
                clickXY[0] = (int) event.getRawX();
                clickXY[1] = (int) event.getRawY();

                // clickListener runs on every lift, before the state-specific listener call.
                if(clickListener != null) {
                    clickListener.onClick(this);
                }

                // State 0 and any state not listed below (such as 5) make no listener call; for
                // example, lifting in state 2 calls onPause.
                if(listener != null && state != 0) {
                    if(3 == state) {
                        // 触发继续
                        listener.onResumeClick();
                    } else if(2 == state) {
                        // 触发暂停
                        listener.onPause();
                    } else if(4 == state) {
                        // 触发取消下载
                        listener.onCancelClick();
                    } else if(1 == state) {
                        // 触发启动
                        listener.onOpenClick();
                    } else if(7 == state) {
                        //触发启动详情页
                        listener.onOpenDetailClick();
                    } else if(8 == state) {
                        //触发重新安装
                        listener.onReinstallClick();
                    } else if(10 == state) {
                        // 触发取消下载
                        listener.onCancelClick();
                    }
                }

                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
            default:
                break;
        }

        // Updates the text color and redraws after every event. Returning true keeps the view
        // receiving the rest of the gesture.
        applyTextColor(pressed, state);
        invalidate();
        return true;
    }

    @Override
    public void setInitState(int type) {
        // 0：默认状态；其他：打开状态
        ThreadManager.getInstance().removeCallbacks(animRunnable);
        // Type 0 resets to state 0 with the install label; any other type opens in state 1 with
        // openText. Both paths reset progress to 0 and reload colors.
        if(type == 0) {
            state = 0;
            setText(getDownloadStr());
        } else {
            state = 1;
            setText(openText);
        }
        updateCustomText();
        setTextColor(whiteColor);
        progress = 0;
        loadColors();
        invalidate();
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        this.supportDeeplink = supportDeeplink;
        // This only picks openText; setInitState and updateState put it on screen.
        if(supportDeeplink) {
            openText = getContext().getResources().getString(StringIds.download_btn_open_detail);
        } else {
            openText = getContext().getResources().getString(StringIds.download_btn_open);
        }
    }

    @Override
    public String getDownloadStr() {
        // Throws NullPointerException if QCrashUtils.initNetClient() returns null. Otherwise the label is always the ad
        // install label.
        Objects.requireNonNull(QCrashUtils.initNetClient());
        String installStr = getContext().getResources().getString(StringIds.download_btn_ad_install);
        return installStr;
    }

}
