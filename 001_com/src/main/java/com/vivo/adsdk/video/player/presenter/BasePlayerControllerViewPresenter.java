/*
 * Drives the controller overlay of a video card. On bind it fills the cover, title, play button
 * and seek bar from the item and then lets the subclass finish the view. It maps each play-state
 * code onto one abstract state callback. Showing the overlay cancels any pending hide and, with
 * autoHide, schedules a hide task on the shared DownloadNotifyManager handler under this
 * presenter's token; release removes every message posted with that token. Button clicks, seek bar
 * drags and gestures are forwarded to the VideoControllerCallback given at construction.
 */
package com.vivo.adsdk.video.player.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.adsdk.video.player.model.VideoData;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.ui.base.BasePresenter;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.utils.DownloadNotifyManager;

public abstract class BasePlayerControllerViewPresenter<T extends VideoData> extends
        BasePresenter<T> implements IPlayerControllerViewPresenter<T>,SeekBar.OnSeekBarChangeListener,
        View.OnLayoutChangeListener{
    public static final String TAG = "BasePlayerControllerView";

    /**
     * Set by showControllerView; cleared by the hide runnable and by hideControllerView(false).
     */
    public boolean mIsControllerViewShowing = false;
    /**
     * When true, showControllerView marks the overlay as showing but skips the state and show
     * callbacks and any auto-hide scheduling.
     */
    public boolean mLocked = false;// false.unlock  true. lock
    /**
     * Token attached to the delayed hide posts, so release can drop them all at once.
     */
    public Object mToken = DownloadNotifyManager.getInstance().createToken();
    public Runnable mHideVideoControllerRunnable;
    /**
     * Milliseconds before an auto-hidden overlay disappears; returned by
     * getVideoControllerViewAutoHideDelay unless a subclass overrides it.
     */
    public static final int DEFAULT_VIDEO_CONTROLLER_SHOW_TIME = 3000;
    public static final int LOADING_DELAY = 500;
    public boolean mIsPendant;


    public VideoControllerCallback mVideoControllerCallback;
    public ImageView mBaseCoverView;
    public TextView mBaseTitle;
    public View mBasePlayBtn;
    public SeekBar mBaseProgressSeekBar;
    public boolean mSeekBarDragging = false;
    public boolean mIsGestureMove = false;
    public boolean mIsDownloadSuccess = false;

    /**
     * Last play-state code that passed through the private onVideoPlayStateChanged; getPlayState
     * reads it back.
     */
    public int mPlayState;

    public BasePlayerControllerViewPresenter(View view, @NonNull VideoControllerCallback videoControllerCallback) {
        super(view);
        mVideoControllerCallback = videoControllerCallback;

        // The hide task does nothing when no item is bound or the overlay is already hidden, so a
        // stale post after an explicit hide cannot call onControllerViewHide a second time.
        mHideVideoControllerRunnable = new Runnable() {
            @Override
            public void run() {
                T videoData = getItem();
                if (videoData == null) {
                    return;
                }

                if (!mIsControllerViewShowing) {//已经处于隐藏状态，直接return
                    return;
                }

                mIsControllerViewShowing = false;
                onControllerViewHide(videoData.getVideoPlayState());

            }
        };
    }

    @Override
    @CallSuper
    public void onBind(T data) {
        initView(data);
    }

    /**
     * onViewInit runs last, after the base views have been looked up and wired, so those fields
     * are set when the subclass finishes the view.
     */
    @CallSuper
    public void initView(@NonNull T data) {
        initCover(data);
        initTitle(data);
        initPlayBtn();
        initProgressSeekBar();
        onViewInit(getView(), data);
    }

    /**
     * Does nothing by default; mIsDownloadSuccess is not written here.
     */
    @Override
    public void setIsDownloadSuccess(boolean isDownload) {};

    public abstract void onViewInit(@NonNull View itemView, @NonNull T item);

    /**
     * Uses the item's cached cover while it is still alive. Otherwise it loads the cover URL as a
     * bitmap with Glide, but only when the context is valid, and leaves the view unchanged when it
     * is not.
     */
    private void initCover(T videoData) {
        mBaseCoverView = getCoverView();
        if (mBaseCoverView != null) {
            if (videoData.getVideoCoverBitmap() != null) {
                mBaseCoverView.setImageBitmap(videoData.getVideoCoverBitmap());
            } else {
                if (AppContextProxy.isContextValid(mContext)) {
                    Glide.with(mContext).load(videoData.getVideoCoverUrl()).asBitmap().into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    LogUtils.d(TAG, "initCover onLoadFailed");
                                }

                                @Override
                                public void onResourceReady(final Bitmap bitmap, GlideAnimation<? super Bitmap>
                                        glideAnimation) {
                                    LogUtils.d(TAG, "initCover onResourceReady");

                                    // The loaded bitmap is stored on the item and shown while the
                                    // item is still bound. Recycled bitmaps are skipped because
                                    // drawing them throws.
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        videoData.setVideoCoverBitmap(bitmap);
                                        if (getItem() == videoData) {
                                            mBaseCoverView.setImageBitmap(bitmap);
                                        }
                                    }
                                }
                            });
                }
            }
        }
    }

    private void initProgressSeekBar() {
        mBaseProgressSeekBar = getVideoProgressSeekBar();
        if (mBaseProgressSeekBar != null) {
            mBaseProgressSeekBar.setOnSeekBarChangeListener(this);
        }
    }

    /**
     * A null title view is allowed, and then no text is set.
     */
    private void initTitle(T videoData) {
        mBaseTitle = getTitleView();

        if (mBaseTitle != null) {
            mBaseTitle.setText(videoData.getVideoTitle());
        }
    }

    /**
     * The click goes through onPlayBtnClicked, so a subclass can override it and call super to
     * reach the callback.
     */
    private void initPlayBtn() {
        mBasePlayBtn = getPlayBtn();

        if (mBasePlayBtn != null) {
            mBasePlayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayBtnClicked();
                }
            });
        }
    }

    /*------------------------------------------子类需要实现的方法--------------------------------------*/
    public abstract ImageView getCoverView();

    public abstract View getPlayBtn();

    @Override
    public abstract SeekBar getVideoProgressSeekBar();

    public abstract TextView getTitleView();

    public abstract void onControllerViewHide(int videoState);

    public abstract void onControllerViewShow(int videoState);

    public abstract void onIdle();

    public abstract void onParsing();

    public abstract void onBuffering();

    public abstract void onPaused();

    public abstract void onPlaying();

    public abstract void onCompleted();

    public abstract void onError();


    @Override
    public void showControllerView(boolean autoHide) {
        T videoData = getItem();
        if (videoData == null) {
            return;
        }
        // Cancelling first means a later autoHide schedules the full delay again instead of
        // keeping an older, shorter countdown.
        DownloadNotifyManager.getInstance().removeCallbacks(mHideVideoControllerRunnable);

        mIsControllerViewShowing = true;
        if (mLocked) {
            return;
        }
        onVideoPlayStateChanged(videoData.getVideoPlayState());
        onControllerViewShow(videoData.getVideoPlayState());
        if (autoHide) {
            // With resetTime true this only schedules the hide after the delay; it does not hide
            // now.
            hideControllerView(true);
        }
    }

    /**
     * With resetTime true it only reschedules the hide task. With false it hides at once: it
     * cancels any scheduled hide and runs the state and hide callbacks. Example: with the default
     * delay, hideControllerView(true) hides after 3000 ms unless the hide is cancelled or
     * rescheduled before then.
     */
    @Override
    public void hideControllerView(boolean resetTime) {
        if (resetTime) {
            DownloadNotifyManager.getInstance().removeCallbacks(mHideVideoControllerRunnable);
            DownloadNotifyManager.getInstance().postDelayed(mHideVideoControllerRunnable, mToken,
                    getVideoControllerViewAutoHideDelay());
        } else {
            T videoData = getItem();
            if (videoData == null) {
                return;
            }
            DownloadNotifyManager.getInstance().removeCallbacks(mHideVideoControllerRunnable);
            mIsControllerViewShowing = false;
            onVideoPlayStateChanged(videoData.getVideoPlayState());
            onControllerViewHide(videoData.getVideoPlayState());
        }
    }

    /**
     * Restarts the countdown only while the overlay is showing, so activity keeps a visible
     * overlay up without reopening a hidden one.
     */
    public void resetControllerViewHideTime() {
        if (mIsControllerViewShowing) {
            hideControllerView(true);
        }
    }

    public boolean isControllerViewShowing() {
        return mIsControllerViewShowing;
    }

    /**
     * A visible overlay hides at once; a hidden one shows and schedules an auto-hide.
     */
    public void changeControllerViewState() {
        if (mIsControllerViewShowing) {
            hideControllerView(false);
        } else {
            showControllerView(true);
        }
    }

    public int getVideoControllerViewAutoHideDelay() {
        return DEFAULT_VIDEO_CONTROLLER_SHOW_TIME;
    }

    @CallSuper
    public void onPlayBtnClicked() {
        mVideoControllerCallback.onPlayBtnClicked();
    }

    @CallSuper
    public void onFullscreenBtnClicked() {
        mVideoControllerCallback.onFullscreenBtnClicked();
    }

    @CallSuper
    public void onExitFullscreenBtnClicked() {
        mVideoControllerCallback.onExitFullscreenBtnClicked();
    }

    @CallSuper
    public void onShareBtnClicked() {
        mVideoControllerCallback.onShareBtnClicked();
    }

    @Override
    @CallSuper
    public void onEnterFullscreen(boolean showControllerView) {
        // With the overlay shown, the pending hide is cancelled so the overlay stays up; no new
        // hide is scheduled here.
        if (showControllerView) {
            DownloadNotifyManager.getInstance().removeCallbacks(mHideVideoControllerRunnable);
        }

    }

    @Override
    @CallSuper
    public void onExitFullscreen(boolean showControllerView) {
        if (showControllerView) {
            DownloadNotifyManager.getInstance().removeCallbacks(mHideVideoControllerRunnable);
        }
    }

    @CallSuper
    public void onMobileNetAreaContinueBtnClicked() {
        mVideoControllerCallback.onMobileNetAreaContinueBtnClicked();
    }

    @CallSuper
    public void onMobileNetAreaExitBtnClicked() {
        mVideoControllerCallback.onMobileNetAreaContinueBtnClicked();
    }

    @Override
    public void pauseIfplaying() {
        mVideoControllerCallback.pauseIfplaying();
    }

    @Override
    @CallSuper
    public void onVideoPlayStateChanged(T videoData) {
        if (videoData == null) {
            LogUtils.e(TAG, "video item is null.");
            return;
        }
        onVideoPlayStateChanged(videoData.getVideoPlayState());
    }

    /**
     * Codes not listed only update mPlayState and call no callback.
     */
    private void onVideoPlayStateChanged(int videoPlayState) {
        mPlayState = videoPlayState;
        switch (videoPlayState) {
            case 3:
                onPlaying();
                break;
            case 0:
                onIdle();
                break;
            case 1:
                onParsing();
                break;
            case 2:
                onBuffering();
                break;
            case 4:
                onPaused();
                break;
            case 5:
                onCompleted();
                break;
            case 101:
            case 102:
                onError();
                break;
        }
    }

    @Override
    public void release() {
        // Removes every callback and message posted with mToken on the shared handler, including
        // the delayed hide task.
        DownloadNotifyManager.getInstance().mHandler.removeCallbacksAndMessages(mToken);
    }

    @Override
    @CallSuper
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging cancels the auto-hide and shows the overlay without a timer, so it stays up for
        // the whole drag; onStopTrackingTouch shows it again with auto-hide so it goes away after
        // the drag.
        mSeekBarDragging = true;
        DownloadNotifyManager.getInstance().removeCallbacks(mHideVideoControllerRunnable);
        showControllerView(false);
        mVideoControllerCallback.onSeekBarStartTrackingTouch(seekBar);
    }

    @Override
    @CallSuper
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSeekBarDragging = false;
        showControllerView(true);
        mVideoControllerCallback.onSeekBarStopTrackingTouch(seekBar);
    }

    @CallSuper
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mVideoControllerCallback.onSeekBarProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    @CallSuper
    public boolean isPendantVideo() {
        return mVideoControllerCallback.isPendantVideo();
    }

    /**
     * Only stores the flag; isPendantVideo asks the callback and does not read mIsPendant.
     */
    @Override
    @CallSuper
    public void setIsPendant(boolean isPendantVideo) {
        mIsPendant = isPendantVideo;
    }

    public int getPlayState() {
        return mPlayState;
    }

    /**
     * mIsGestureMove stays true from the first move until onGestureEnd clears it.
     */
    @CallSuper
    public void onGestureVerticalMove(float diffY, boolean isSlideLeft) {
        mIsGestureMove = true;
        mVideoControllerCallback.onGestureVerticalMove(diffY, isSlideLeft);
    }

    @CallSuper
    public void onGestureHorizontalMove(float diffX) {
        mIsGestureMove = true;
        mVideoControllerCallback.onGestureHorizontalMove(diffX);
    }


    @CallSuper
    public void onGestureEnd(){
        mIsGestureMove = false;
        mVideoControllerCallback.onGestureEnd();
    }

    @Override
    public void onViewCreate(View view) {
        // Registers this presenter for layout changes; onLayoutChange is empty here so subclasses
        // can override it.
        view.addOnLayoutChangeListener(this);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
            int oldBottom) {

    }

    /**
     * Defaults: no capture layer, and the download dialog events and progress updates are ignored
     * unless a subclass overrides them.
     */
    @Override
    public boolean isShowingCaptureLayer() {
        return false;
    }

    @Override
    public void onAppDownloadDialogDismiss() {
    }

    @Override
    public void onAppDownloadDialogShow() {
    }

    @Override
    public void updatePlayProgress(long position, long duration) {
    }

    @CallSuper
    public void onLockViewClicked(){
       mVideoControllerCallback.onLockViewClicked();
    }

}
