/*
 * Runs a once-per-second countdown for image ads on a Handler and reports each step as a 0 to 100
 * percent to a PlayProgressListener. That listener also receives the show and hide requests and a
 * full secondary progress. setData sets the length, and startCountDown and stopCountDown resume
 * and pause the count. Reaching zero ends the tick chain and notifies the ImagePlayListener.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.vivo.adsdk.ads.unified.nativead.ImagePlayListener;
import com.vivo.adsdk.ads.unified.nativead.PlayProgressListener;

public class ImageProgressBar extends ProgressBar {
    private static final int DELAY_TIME = 1000;
    private static final int MSG_WHAT = 1;
    private static final int END = 0;
    /**
     * Bound to the looper of the thread that constructs the view. Each tick decrements first. With
     * a length of 5, the first tick at start gives 20 percent, and the fifth, four seconds later,
     * gives 100 and fires completion. A length of 0 skips the percent step and completes on the
     * first tick.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT:
                    mCountDown--;
                    if (progressListener != null) {
                        if (mCountDown >= 0 && mCountDownDefault != 0) {
                            int progress = (int) ((mCountDownDefault - mCountDown) * 100f / mCountDownDefault);
                            progressListener.setProgress(progress);
                        }
                    }
                    if (mCountDown > END) {
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT, DELAY_TIME);
                    } else {
                        if (imagePlayListener != null) {
                            imagePlayListener.onImageCompletion();
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    private int mCountDownDefault;
    private int mCountDown;
    private PlayProgressListener progressListener;
    private ImagePlayListener imagePlayListener;

    public ImageProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageProgressBar(Context context) {
        super(context);
    }

    public ImageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressListener(PlayProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setImagePlayListener(ImagePlayListener imagePlayListener) {
        this.imagePlayListener = imagePlayListener;
    }

    /**
     * Resets both the full and the remaining count. The listener must already be set for the
     * secondary progress to be filled.
     */
    public void setData(int countDown) {
        this.mCountDownDefault = countDown;
        this.mCountDown = countDown;
        if (progressListener != null) {
            progressListener.setSecondaryProgress(100);
        }
    }

    public void stopCountDown() {
        if (progressListener != null) {
            progressListener.setVisibility(View.GONE);
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
        }
    }

    /**
     * A finished count restarts from the full length; otherwise ticking resumes from the remaining
     * count. The first tick is sent without delay.
     */
    public void startCountDown() {
        if (mCountDown == 0) {
            mCountDown = mCountDownDefault;
        }
        if (progressListener != null) {
            progressListener.setVisibility(View.VISIBLE);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(MSG_WHAT);
        }
    }

    /**
     * After this the handler is null, so later start and stop calls neither send nor remove ticks.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
            mHandler = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching pauses ticking without hiding the bar or resetting the count.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT);
        }
    }
}
