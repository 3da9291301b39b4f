/*
 * Draws a looping shimmer placeholder for web loading: a base bitmap centered in the view, with a
 * mask bitmap sliding left to right across it. The mask is clipped to the base's pixels by
 * SRC_ATOP inside an offscreen layer. init decodes both bitmaps and derives the sweep length and
 * per-frame step, onLayout centers them, and each onDraw advances the mask and requests another
 * frame. onSkinChanged reloads the bitmaps and picks a night, day or transparent background.
 */
package com.vivo.adsdk.view.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.browser.sdk.ad.R;

/**
 * Description : 网页加载
 */
public class WebLoadingView extends View {
    public Paint mPaint;
    public Xfermode mXfermode;
    public Bitmap mBaseImg;
    public Bitmap mMaskImg;
    public int mBaseWidth;
    public int mBaseHeight;
    public int mMaskWidth;
    public int mBaseX = 0;
    public int mMaskX;
    public int mBaseY = 0;
    /**
     * Distance the mask travels in one sweep: the base width plus the mask width, so the mask
     * moves from fully left of the base to fully right of it.
     */
    public int mPathLength;
    public float mDeltaX;
    public int mAdvanceLength = 0;
    public Context mContext;
    public int mOffset;
    /**
     * Set to false in init, which selects the non-pendant drawables both there and in
     * onSkinChanged.
     */
    public boolean mBrowserPendant;
    public int mBackgroundColor;

    public static final int PERIOD = 1000;
    public static final int DAY_MODE_BACKGROUND_COLOR = -1;
    public static final int NIGHT_MODE_BACKGROUND_COLOR = 0xFF0C1219;
    public static final int NIGHT_MODE_WEBVIEW_BACKGROUND_COLOR = 0xFF161924;

    public WebLoadingView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public WebLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init(){
        mBrowserPendant = false;
        mBaseImg = BitmapFactory.decodeResource(mContext.getResources(),
                mBrowserPendant ? R.drawable.adsdk_pendant_base_img : R.drawable.adsdk_base_img);
        mMaskImg = BitmapFactory.decodeResource(mContext.getResources(),
                mBrowserPendant ? R.drawable.adsdk_pendant_mask_img : R.drawable.adsdk_mask_img);
        mBaseWidth = mBaseImg.getWidth();
        mBaseHeight = mBaseImg.getHeight();
        // The mask is twice the base height wide. For example, a 200x40 base gives a mask width of
        // 80, a path length of 280 and a step of 280 / 60, about 4.67.
        mMaskWidth = mBaseHeight * 2;
        mPathLength = mBaseWidth + mMaskWidth;
        mDeltaX = (float) mPathLength / 60.0F;
        mPaint = new Paint();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        mBackgroundColor = DAY_MODE_BACKGROUND_COLOR;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(mBackgroundColor);
        postInvalidate();
        // Once the offset passes the path length the sweep restarts from the left.
        mAdvanceLength = mAdvanceLength > mPathLength ? 0 : mAdvanceLength;
        int sdkInt = Build.VERSION.SDK_INT;
        // The offscreen layer makes SRC_ATOP composite the mask only against the base bitmap, not
        // against the background color drawn before it.
        int count = canvas.saveLayer(null, null);
        canvas.drawBitmap(mBaseImg, mBaseX, mBaseY, mPaint);
        mPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mMaskImg, mMaskX + mAdvanceLength, mBaseY, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(count);
        // Compound assignment narrows to int, so a step of 4.67 adds 4 each frame. With a 280
        // path, the offset wraps after 71 frames.
        mAdvanceLength += mDeltaX;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mBaseX = (getWidth() - mBaseWidth) / 2;
        // The offset shifts the vertical center by half its value. For example, a height of 1000,
        // a base height of 40 and an offset of 100 give a y of 530 instead of 480.
        mBaseY = (getHeight() - mBaseHeight + mOffset) / 2;
        mMaskX = mBaseX - mMaskWidth;
    }

    public void onSkinChanged(){
        onSkinChanged(false);
    }

    public void setOffset(int offset){
        mOffset = offset;
        requestLayout();
    }

    public void onSkinChanged(boolean isWhiteList){
        mBaseImg = ((BitmapDrawable) getResources().getDrawable(mBrowserPendant ?
                R.drawable.adsdk_pendant_base_img : R.drawable.adsdk_base_img)).getBitmap();
        mMaskImg = ((BitmapDrawable) getResources().getDrawable(mBrowserPendant ?
                R.drawable.adsdk_pendant_mask_img : R.drawable.adsdk_mask_img)).getBitmap();
        // The whitelist case draws a transparent background. Otherwise the background follows the
        // night theme, or uses the day color, which is -1, opaque white as an ARGB int.
        if (!isWhiteList) {
            mBackgroundColor = AdThemeManger.getInstance().isThemeNight() ? NIGHT_MODE_WEBVIEW_BACKGROUND_COLOR : DAY_MODE_BACKGROUND_COLOR;
        } else {
            mBackgroundColor = Color.TRANSPARENT;
        }
    }
}
