/*
 * Frames a UnitedPlayer's video output inside an aspect-ratio layout inflated from the host app's
 * resources, with optional controller, overlay and capture layers. setPlayer attaches the
 * TextureView or SurfaceView and registers a listener whose callbacks post view work to the UI
 * thread: size changes reshape the frame, and START or OPEN commands remove any captured frame.
 * For an EXO player on a TextureView, onPause swaps in a SurfaceTextureListener that keeps the
 * texture destroyed during a screen switch and reattaches it when a new one becomes available; on
 * Android 10 it also overlays a bitmap of the paused frame. mPlayer is cleared by unbindPlayer, by
 * setPlayer(null), or when the player reports release.
 */
package com.vivo.playersdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mediabase.WorkerThreadHandler;
import com.vivo.playersdk.common.AppContextInfo;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.common.LogEx;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.player.base.IPlayerViewListener;

public class VivoPlayerView extends FrameLayout {

    private static final String TAG = "VivoPlayerView";

    /**
     * These resize-mode values are passed straight to AspectRatioFrameLayout.setResizeMode by the
     * constructor, clearCustomViewMode and setCustomViewMode.
     */
    public static final int VIEW_MODE_FIT = 0;
    public static final int VIEW_MODE_FIX_WIDTH = 1;
    public static final int VIEW_MODE_FIT_HEIGHT = 2;
    public static final int VIEW_MODE_FILL = 3;
    private static final int SURFACE_TYPE_NONE = 0;
    private static final int SURFACE_TYPE_SURFACE_VIEW = 1;
    private static final int SURFACE_TYPE_TEXTURE_VIEW = 2;

    private boolean useController;
    /**
     * capturePlayer sets this, and a START or OPEN command resets it, so at most one capture image
     * is added between such commands.
     */
    private boolean mScreenCaptured = false;
    /**
     * beginSwitchScreen arms this, and the first onSurfaceTextureDestroyed afterwards consumes it.
     */
    private boolean needSaveSurfaceTexture;

    /**
     * This holds the listener the TextureView had before beginSwitchScreen, which is put back once
     * the saved texture has been handled in onSurfaceTextureAvailable.
     */
    private TextureView.SurfaceTextureListener mOrigalExoSurfaceTextureListener;
    private SurfaceTexture mSavedSurfaceTexture;
    private int controllerShowTimeoutMs;
    private UnitedPlayer mPlayer;
    private AppContextInfo mResourceHelper;

    private final PlayerControlView controlView;
    final AspectRatioFrameLayout contentFrame;
    final View surfaceView;
    private final FrameLayout overlayFrameLayout;
    final FrameLayout captureLayout;

    /**
     * -1 means no user mode. VideoSizeRunnable reapplies any value of zero or more after each size
     * change.
     */
    int userCustomViewMode = -1;
    /**
     * Each callback that touches views posts a runnable to the UI thread instead of changing the
     * views in the callback itself.
     */
    private final IPlayerViewListener mPlayerViewListener = new IPlayerViewListener() {
        @SuppressLint("WrongConstant")
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            WorkerThreadHandler.runOnUiThread(new VideoSizeRunnable(VivoPlayerView.this, height, width, pixelWidthHeightRatio));
        }

        public void onBufferingUpdate(int percent) {
        }

        public void onBufferingSpeedUpdate(long bufferingSpeed) {
        }

        public void onStateChanged(Constants.PlayerState state) {
        }

        public void onError(int errorType, String errorMessage) {
        }

        // Dropping the reference makes pause, onPause, capturePlayer and maybeShowController do
        // nothing until a new player is set.
        public void onReleased() {
            VivoPlayerView.this.mPlayer = null;
        }

        public void onCmd(Constants.PlayCMD cmd) {
            // The flag is cleared at once, while the removal of the capture views runs later on
            // the UI thread.
            if (VivoPlayerView.this.captureLayout != null && (cmd == Constants.PlayCMD.START || cmd == Constants.PlayCMD.OPEN)) {
                WorkerThreadHandler.runOnUiThread(new ClearCaptureRunnable(VivoPlayerView.this));
                VivoPlayerView.this.mScreenCaptured = false;
            }

        }

        public void onTrackChanged(int trackType) {
        }
    };

    public VivoPlayerView(Context context) {
        this(context, null);
    }

    public VivoPlayerView(Context context, boolean isForceUseSurfaceView) {
        this(context, null, isForceUseSurfaceView);
    }

    public VivoPlayerView(Context context, AttributeSet attrs) {
        // Without an explicit choice, the surface kind comes from the global PlaySDKConfig
        // setting.
        this(context, attrs, PlaySDKConfig.getInstance().isForceUseSurfaceView());
    }

    public VivoPlayerView(Context context, AttributeSet attrs, boolean useSurfaceView) {
        super(context, attrs);
        this.mResourceHelper = new AppContextInfo(context);
        // Layout and view ids are looked up by name in the resources held by AppContextInfo, so
        // they resolve against that package at runtime.
        int playerLayoutId = this.mResourceHelper.resources.getIdentifier("simple_player_view", "layout", this.mResourceHelper.packageName);
        int surfaceType;
        if (useSurfaceView) {
            surfaceType = SURFACE_TYPE_SURFACE_VIEW;
        } else {
            surfaceType = SURFACE_TYPE_TEXTURE_VIEW;
        }

        // The 3000 ms default is kept only if a controller is actually created, as set below.
        int controllerShowTimeoutMs = 3000;
        LayoutInflater.from(context).inflate(playerLayoutId, this);
        this.setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        int resIdent = this.mResourceHelper.resources.getIdentifier("player_content_frame", "id", this.mResourceHelper.packageName);
        this.contentFrame = (AspectRatioFrameLayout) this.findViewById(resIdent);
        // The content frame is optional. Without it no surface is created and size callbacks
        // change nothing.
        if (this.contentFrame != null) {
            setResizeModeRaw(this.contentFrame, VIEW_MODE_FIT);
        }
        View surfaceView;
        if (this.contentFrame != null && surfaceType != SURFACE_TYPE_NONE) {
            // -1 is MATCH_PARENT, so the surface fills the content frame in both directions.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
            if (surfaceType == SURFACE_TYPE_TEXTURE_VIEW) {
                surfaceView = new TextureRenderView(context);
            } else {
                surfaceView = new SurfaceView(context);
            }

            surfaceView.setLayoutParams(params);
            // Index 0 places the video surface beneath any other children of the frame.
            this.contentFrame.addView(surfaceView, 0);
        } else {
            surfaceView = null;
        }

        this.surfaceView = surfaceView;
        resIdent = this.mResourceHelper.resources.getIdentifier("player_overlay", "id", this.mResourceHelper.packageName);
        this.overlayFrameLayout = (FrameLayout) this.findViewById(resIdent);
        resIdent = this.mResourceHelper.resources.getIdentifier("capture_layout", "id", this.mResourceHelper.packageName);
        this.captureLayout = (FrameLayout) this.findViewById(resIdent);
        resIdent = this.mResourceHelper.resources.getIdentifier("player_controller_placeholder", "id", this.mResourceHelper.packageName);
        View controllerPlaceholder = this.findViewById(resIdent);
        PlayerControlView customController = null;
        // The placeholder is swapped for a PlayerControlView at the same child index with the same
        // layout params, so the layout's position and size are kept.
        if (controllerPlaceholder != null) {
            customController = new PlayerControlView(context);
            customController.setLayoutParams(controllerPlaceholder.getLayoutParams());
            ViewGroup parent = (ViewGroup) controllerPlaceholder.getParent();
            int controllerIndex = parent.indexOfChild(controllerPlaceholder);
            parent.removeView(controllerPlaceholder);
            parent.addView(customController, controllerIndex);
        } else {
            customController = null;
        }
        this.controlView = customController;
        // With no placeholder the timeout is 0 and useController is false, so the controller
        // methods become no-ops.
        this.controllerShowTimeoutMs = customController != null ? controllerShowTimeoutMs : 0;
        this.useController = customController != null;

        // The controller starts hidden until maybeShowController or showController shows it.
        this.hideController();
    }

    private static void setResizeModeRaw(AspectRatioFrameLayout aspectRatioFrameLayout, int resizeMode) {
        aspectRatioFrameLayout.setResizeMode(resizeMode);
    }

    /**
     * This listener is installed on the TextureView only from beginSwitchScreen until the next
     * onSurfaceTextureAvailable that has a saved texture.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener= new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture st, int i, int i2) {
            // It acts only when a texture was saved. It then reattaches that texture if it is
            // still usable and restores the original listener, so any later callbacks go to that
            // listener again.
            if(mSavedSurfaceTexture != null && surfaceView instanceof TextureView) {
                LogEx.i(TAG, "onSurfaceTextureAvailable, resume SurfaceTexture textureview = " +
                        surfaceView + " mSavedSurfaceTexture = " + mSavedSurfaceTexture);
                if (canSetSavedSurfaceTexture(st) == true) {
                    ((TextureView) surfaceView).setSurfaceTexture(mSavedSurfaceTexture);
                }
                ((TextureView) surfaceView).setSurfaceTextureListener(mOrigalExoSurfaceTextureListener);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture arg0) {
            // Only the first destroy after beginSwitchScreen stores its texture.
            if (needSaveSurfaceTexture == true) {
                LogEx.i(TAG, "onSurfaceTextureDestroyed, save SurfaceTexture = " + arg0);
                mSavedSurfaceTexture =  arg0;
                needSaveSurfaceTexture = false;
            }
            // Returning false tells the TextureView not to release the texture, which lets the
            // saved one survive. It returns true only while nothing has been saved.
            return mSavedSurfaceTexture == null;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture arg0, int arg1, int arg2) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture arg0) {
        }
    };

    /**
     * A saved texture is rejected if none exists, if it has been released, or if it is the very
     * texture the view was just given.
     */
    private boolean canSetSavedSurfaceTexture(SurfaceTexture st) {
        if (mSavedSurfaceTexture == null) {
            return false;
        } else if (mSavedSurfaceTexture.isReleased() == true || mSavedSurfaceTexture == st) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * This acts only for an EXO_PLAYER rendering into a TextureRenderView whose texture is
     * currently available. It stores the current listener before replacing it, so the listener can
     * be restored later.
     */
    public void beginSwitchScreen() {
        LogEx.i(TAG, "call beginSwitchScreen");
        if (mPlayer != null && mPlayer.getPlayerType() == Constants.PlayerType.EXO_PLAYER) {
            if (surfaceView instanceof TextureRenderView) {
                //判断Exoplayer当前的surfacetexture是否为空，如果为空就不执行后面的逻辑
                if (((TextureRenderView)surfaceView).isAvailable() == false) {
                    LogEx.i(TAG, "the surfacetexture is null, so refuse to execute in beginSwitchScreen");
                    return;
                }
                needSaveSurfaceTexture = true;
                mOrigalExoSurfaceTextureListener = ((TextureRenderView)surfaceView).getSurfaceTextureListener();
                ((TextureRenderView)surfaceView).setSurfaceTextureListener(surfaceTextureListener);
                ((TextureRenderView)surfaceView).setNeedChangeScreen(true);
            }
        }
    }

    /**
     * Capture happens only on Android 10 (API 29), with a TextureRenderView and a capture layout.
     * It also needs a playback position above zero and no capture since the last START or OPEN.
     */
    public void capturePlayer() {
        if (!(surfaceView instanceof TextureRenderView) || Build.VERSION.SDK_INT != Build.VERSION_CODES.Q || captureLayout == null) {
            return;
        }
        if (mPlayer != null && mPlayer.getCurrentPosition() > 0L && !mScreenCaptured) {
            // getBitmap gives null when the texture is unavailable. That case still adds an empty
            // ImageView and counts as captured.
            Bitmap bitmap = ((TextureRenderView) surfaceView).getBitmap();
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(bitmap);

            if (bitmap != null) {
                // The snapshot is sized to the bitmap's pixel dimensions and centered over the
                // video.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                params.gravity = Gravity.CENTER;
                captureLayout.addView(imageView, params);
            } else {
                captureLayout.addView(imageView);
            }
            mScreenCaptured = true;
            LogEx.i(TAG, "do capture");
        }
    }

    public void changeControlViewLayout(Context context, int videoWidth) {
        if (useController && controlView != null) {
            controlView.changeViewLayout(context, videoWidth);
        }
    }

    /**
     * This resets to FIT and to -1, so later size changes stop reapplying a user mode.
     */
    public void clearCustomViewMode() {
        userCustomViewMode = -1;
        if (contentFrame != null) {
            contentFrame.setResizeMode(VIEW_MODE_FIT);
        }
    }

    public FrameLayout getOverlayFrameLayout() {
        return this.overlayFrameLayout;
    }

    public UnitedPlayer getPlayer() {
        return this.mPlayer;
    }

    public boolean getUseController() {
        return useController;
    }

    public void hideController() {
        if (this.controlView != null) {
            this.controlView.hide();
        }
    }

    /**
     * The next video size change makes the surface visible again.
     */
    public void hideVideoSurface() {
        this.surfaceView.setVisibility(View.INVISIBLE);
    }



    /**
     * The controller is shown when forced, when the player is idle or completed, when it is not
     * set to play when ready, or when it was already showing with no timeout. The timeout is reset
     * to controllerShowTimeoutMs before this decision in every case. For example, a playing video
     * with the controller hidden and isForced false stays hidden.
     */
    public void maybeShowController(boolean isForced) {
        if (!this.useController) {
            return;
        }
        if (this.mPlayer == null) {
            return;
        }
        Constants.PlayerState playbackState = this.mPlayer.getCurrentPlayState();
        boolean needShowController = playbackState == Constants.PlayerState.IDLE
                || playbackState == Constants.PlayerState.PLAYBACK_COMPLETED
                || !this.mPlayer.getPlayWhenReady();
        boolean wasShowingIndefinitely = this.controlView.isVisible()
                && this.controlView.getShowTimeoutMs() <= 0;
        this.controlView.setShowTimeoutMs(this.controllerShowTimeoutMs);
        if (isForced || needShowController || wasShowingIndefinitely) {
            this.controlView.show();
        }

    }

    /**
     * The listener swap comes before pause so that a texture destroyed afterwards is kept. The
     * capture runs after pause, so it takes the frame on which playback stopped.
     */
    public void onPause() {
        if (mPlayer != null) {
            beginSwitchScreen();
            mPlayer.pause();
            capturePlayer();
        }
    }




    /**
     * Only ACTION_DOWN is consumed, and it toggles the controller. Without a controller or a
     * player every event returns false, so the rest of the gesture goes elsewhere.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (useController && mPlayer != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                if (controlView.isVisible()) {
                    controlView.hide();
                } else {
                    maybeShowController(true);
                }
                return true;
            }
        }
        return false;
    }



    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.contentFrame != null) {
            this.contentFrame.setAspectRatio(aspectRatio);
        }

    }

    public void setControllerListener(PlayerControlView.ControllerListener listener) {
        if (this.controlView != null) {
            this.controlView.setControllerListener(listener);
        }
    }

    /**
     * The new value takes effect at the next maybeShowController call.
     */
    public void setControllerShowTimeoutMs(int controllerShowTimeoutMs) {
        this.controllerShowTimeoutMs = controllerShowTimeoutMs;
    }

    /**
     * The mode is stored so VideoSizeRunnable reapplies it after each size change. A negative
     * value is still passed to setResizeMode now but is not reapplied later.
     */
    public void setCustomViewMode(int mode) {
        userCustomViewMode = mode;
        if (contentFrame != null) {
            contentFrame.setResizeMode(mode);
        }
    }

    public void setPlayer(UnitedPlayer player) {
        this.setPlayer(player, -1);
    }

    public void setPlayer(UnitedPlayer player, int sourceId) {
        // The same player is skipped only when sourceId is 0, or when sourceId is -1 and player
        // reuse is off. Otherwise, for example with reuse on and sourceId -1, the same player is
        // rebound and initialized again.
        if (!PlaySDKConfig.getInstance().shouldReusePlayer() && sourceId == -1 || sourceId == 0) {
            if (mPlayer == player) {
                return;
            }
        }

        if (mPlayer != null) {
            mPlayer.removePlayerViewListener(mPlayerViewListener);
        }
        mPlayer = player;
        if (mPlayer != null) {
            // resetBeforeInit runs here so that initPlayer, called after the surface is attached
            // below, starts from a reset state.
            mPlayer.getPlayerImpl().resetBeforeInit();
            mPlayer.clearPlayerViewListener();
            mPlayer.addPlayerViewListener(mPlayerViewListener);
        }
        if (useController) {
            controlView.setPlayer(player);
        }

        // The surface is handed over before initPlayer, matching the kind of view the constructor
        // built.
        if (mPlayer != null) {
            if (surfaceView instanceof TextureView) {
                mPlayer.setVideoTextureView((TextureView) surfaceView);
            } else if (surfaceView instanceof SurfaceView) {
                mPlayer.setVideoSurfaceView((SurfaceView) surfaceView);
            }
            mPlayer.getPlayerImpl().initPlayer();
            maybeShowController(false);
        } else {
            hideController();
        }
    }


    /**
     * Disabling the controller hides it and detaches its player. Enabling it binds the current
     * player, which may be null.
     */
    public void setUseController(boolean useController) {
        if (this.useController == useController) {
            return;
        }
        this.useController = useController;
        if (useController && controlView != null) {
            controlView.setPlayer(mPlayer);
        } else if (controlView != null) {
            controlView.hide();
            controlView.setPlayer(null);
        }
    }

    public void setVideoAspectRate(float videoAspectRate) {
        if (this.contentFrame != null) {
            this.contentFrame.setAspectRatio(videoAspectRate);
        }

    }


    public void showController() {
        if (useController) {
            maybeShowController(true);
        }
    }

    /**
     * This detaches listener, controller and reference only. The player itself is neither paused
     * nor released here.
     */
    public void unbindPlayer() {
        if (mPlayer != null) {
            mPlayer.removePlayerViewListener(mPlayerViewListener);
        }

        if (controlView != null) {
            controlView
                    .hide();
            controlView
                    .setPlayer(null);
        }
        mPlayer = null;

    }


}
