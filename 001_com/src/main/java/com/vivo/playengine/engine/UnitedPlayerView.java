/*
 * Extends the player view so callers get key-frame events, a paused-frame image and some control
 * over the video layout. At construction it reads four private fields of the parent view by
 * reflection: the capture layout, the captured flag, the surface view and the content frame. When
 * a frame listener is set, it swaps the TextureView's private frame-available listener for a
 * wrapper. The wrapper first calls the previous listener, then counts frames, feeds the
 * stall-check tasks and reports the first frame once. Those tasks call back here to report a stall
 * and the first frame after it, while each layout pass resizes and shifts the content frame for
 * horizontal mode.
 */
package com.vivo.playengine.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.engine.util.base.DeviceUtils;
import com.vivo.playengine.engine.util.base.WindowUtils;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameAfterCatonInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.playengine.model.FrameInfo;
import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * 对player的view进行了扩充
 * 1.capturePlayer {@link #capturePlayer()}
 */

public class UnitedPlayerView extends VivoPlayerView implements CartonCheckTask.CartonCheckCallback {
    /**
     * Marks the state argument of onKeyFrame; the three int constants below are the values passed
     * with it.
     */
    public @interface KEY_FRAME {
    }


    /**
     * FIRST_FRAME is sent by the frame wrapper or by setFrameListener, CARTON_FRAME by
     * onCartonHappen, and FIRST_FRAME_AFTER_CARTON by onFirstFrameAfterCarton.
     */
    public static final int FIRST_FRAME = 0; //首帧
    public static final int CARTON_FRAME = 1; //卡顿首帧
    public static final int FIRST_FRAME_AFTER_CARTON = 2; //卡顿后首帧

    private static final String TAG = "UnitedPlayerView";

    /**
     * isCatonCheckEnable is polled on every real frame and on each stall report, so returning
     * false silences stall events without stopping the tasks.
     */
    public interface FrameListener {
        void onKeyFrame(@KEY_FRAME int state, FrameInfo info);

        boolean isCatonCheckEnable();
    }

    /**
     * Only together with a non-null mHorizontalRotateListener does this select the scaled and
     * translated content-frame layout.
     */
    public boolean mIsHorizontalModel = false;
    /**
     * A positive value overrides the measured size during layout; -1 or any value of zero or below
     * falls back to getMeasuredHeight/getMeasuredWidth.
     */
    private int mPlayerViewHeight = -1;
    private int mPlayerViewWidth = -1;

    /**
     * Set once when the wrapper is installed. Non-null blocks a second install and stops
     * setFrameListener from sending a fake first frame unless needFake is set.
     */
    private SurfaceTexture.OnFrameAvailableListener mOriginOnFrameAvailableListener;
    private FrameListener mFirstFrameListener;

    /**
     * While true, the wrapper only passes frames through: no count, no stall feed and no
     * first-frame event. It is set from needFake and cleared by resetFirstFrame.
     */
    private boolean mFake;
    private int mFrameCount;
    private int catonCount;

    // 是否忽略卡顿信息
    private boolean mIgnoreCaton = false;
    /**
     * True once the first-frame event was sent; cleared by resetFirstFrameInternal so the next
     * real frame reports again.
     */
    private boolean mIsFirstFrame;

    private ImageView mCaptureImageView;
    private FrameLayout mHookCaptureLayout;
    /**
     * Copied from the parent at construction; afterwards only this field is updated by
     * capturePlayer and removePauseCaptureLayout, and it is never written back to the parent.
     */
    private Boolean mHookScreenCaptured;

    private View mHookSurfaceView;
    private FrameLayout mContentFrame;
    private UnitedPlayer mHookPlayer;

    /**
     * Static, so the TextureView field lookup is shared by every instance and done only once.
     */
    private static Field sUpdateListenerField;

    /**
     * Held weakly so the listener can be collected; setRotation skips the call once the referent
     * is gone.
     */
    public WeakReference<IPlayerViewRotateListener> mPlayerViewRotateListener;
    public IHorizontalRotateListener mHorizontalRotateListener;
    /**
     * A task equal to one already in the set is not added again; see addCartonCheckTask.
     */
    private Set<CartonCheckTask> mCartonCheckTasks = new HashSet<>(2);

    /**
     * Queried on each layout pass in horizontal mode. getVideoScale scales the height,
     * getVideoWHScale turns height into width, and getVideoTranslate gives the Y shift.
     * invalidateView decides whether the new params are applied.
     */
    public interface IHorizontalRotateListener {
        /**
         * 强制invalidate一下View
         */
        default boolean invalidateView() {
            return false;
        }

        double getVideoScale();

        double getVideoWHScale();

        int getVideoTranslate(float viewHeight);
    }

    public IHorizontalRotateListener getHorizontalRotateListener() {
        return mHorizontalRotateListener;
    }

    public void setHorizontalRotateListener(IHorizontalRotateListener horizontalRotateListener) {
        mHorizontalRotateListener = horizontalRotateListener;
    }

    public void setOnPlayerViewRotateListener(IPlayerViewRotateListener rotateListener) {
        mPlayerViewRotateListener = new WeakReference<>(rotateListener);
    }

    public void removePlayerViewRotateListener() {
        // Returns at once when no listener was set, so calling it twice is harmless.
        if(mPlayerViewRotateListener == null) {
            return;
        }
        mPlayerViewRotateListener.clear();
        mPlayerViewRotateListener = null;
    }

    public interface IPlayerViewRotateListener {
        default void rotate(float rotation) {
        }
    }

    public UnitedPlayerView(Context context) {
        this(context, null);
    }

    public UnitedPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public UnitedPlayerView(Context context, AttributeSet attrs, boolean hasTextureView) {
        // initView must run after super, because the fields it reads are set up by the parent
        // constructor.
        super(context, attrs, hasTextureView);
        initView();
    }

    @SuppressWarnings("unchecked")
    private <T> T getField(Class clazz, Object instance, String name) {
        Field field;
        T value = null;
        // On a missing or inaccessible field, the stack trace is logged and null is returned, so
        // any reflected field below can be null.
        try {
            field = clazz.getDeclaredField(name);
            field.setAccessible(true);
            value = (T) field.get(instance);
        } catch (NoSuchFieldException|IllegalAccessException e) {
            BBKLog.printStackTrace(e);
        }
        return value;
    }

    /**
     * 使用反射获取一些内部View的实例
     */
    private void initView() {
        // These names must match private fields of VivoPlayerView. captureCurrentFrame and
        // updateVisibility return early when the surface view is null.
        mHookCaptureLayout = getField(VivoPlayerView.class, this, "captureLayout");
        mHookScreenCaptured = getField(VivoPlayerView.class, this, "mScreenCaptured");
        mHookSurfaceView = getField(VivoPlayerView.class, this, "surfaceView");
        mContentFrame = getField(VivoPlayerView.class, this, "contentFrame");
    }

    /**
     * 当监听器开启卡顿检测且mIgnoreCaton为false时，才为true
     */
    private boolean isCatonCheckEnable() {
        return mFirstFrameListener != null && mFirstFrameListener.isCatonCheckEnable() && !mIgnoreCaton;
    }

    private boolean isPlayLocalVideo() {
        final UnitedPlayer player = getPlayer();
        // Playback with the MEDIA_PLAYER type counts as local, and capturePlayer hands it to the
        // parent.
        return player != null && player.getPlayerType() == Constants.PlayerType.MEDIA_PLAYER;
    }

    private void layoutContentFrame(int width, int height) {
        // Height-driven fit. Example: measured width 1080, height override 2000, scale 0.5, ratio
        // 16/9. The height is clamped to min(1080, 2000) = 1080, params.height = 540 and
        // params.width = (int)(540 × 1.777…) = 960.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentFrame.getLayoutParams();
        int playerViewHeight = mPlayerViewHeight > 0 ? mPlayerViewHeight : getMeasuredHeight();
        //横屏视频处理
        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            double layoutScale = mHorizontalRotateListener.getVideoScale();
            double videoWHScale = mHorizontalRotateListener.getVideoWHScale();

            BBKLog.d(TAG, "VideoScale:" + layoutScale + " VideoWHScale:" + videoWHScale + " width:" + (getMeasuredWidth()) + " Height:" + (playerViewHeight) + " TranslationY:" + (mHorizontalRotateListener.getVideoTranslate(playerViewHeight)));

            playerViewHeight = Math.min(getMeasuredWidth(), playerViewHeight);

            layoutParams.height = (int) (playerViewHeight * layoutScale);
            layoutParams.width = (int) (layoutParams.height * videoWHScale);

            BBKLog.d(TAG, "layoutParams.height:%s layoutParams.width:%s", layoutParams.height, layoutParams.width);

            // The params object is changed in place and applied with setLayoutParams only when
            // invalidateView returns true. The MATCH_PARENT branch below edits the same object
            // without applying it.
            setCustomViewMode(2);
            if (mHorizontalRotateListener.invalidateView()) {
                BBKLog.d(TAG, "setLayoutParams");
                mContentFrame.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            // The shift uses the clamped height. Outside horizontal mode it is reset to 0, so an
            // earlier shift does not remain.
            mContentFrame.setTranslationY(mHorizontalRotateListener.getVideoTranslate(playerViewHeight));
        } else {
            mContentFrame.setTranslationY(0f);
        }
    }

    private void layoutContentFrameWidth() {
        // Width-driven fit for a foldable's inner screen. Example: measured width 1800, no
        // override, ratio 16/9. The width is 1800 and the height is (int)(1800 / 1.777…) = 1012,
        // with mode 1.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mContentFrame.getLayoutParams();
        int playerViewHeight = mPlayerViewHeight > 0 ? mPlayerViewHeight : getMeasuredHeight();
        // The width override is chosen by testing mPlayerViewWidth.
        int playerViewWidth = mPlayerViewWidth > 0 ? mPlayerViewWidth : getMeasuredWidth();
        //横屏视频处理
        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            double layoutScale = mHorizontalRotateListener.getVideoScale();
            double videoWHScale = mHorizontalRotateListener.getVideoWHScale();

            BBKLog.d(TAG, "layoutContentFrameWidth(), VideoScale:" + layoutScale + " VideoWHScale:" + videoWHScale + " width:" + (getMeasuredWidth()) + " Height:" + (getMeasuredHeight()));

            playerViewWidth = Math.min(getMeasuredWidth(), playerViewWidth);
            // The clamped height is used only for the Y translation below, clamped to the measured
            // width as in layoutContentFrame.
            playerViewHeight = Math.min(getMeasuredWidth(), playerViewHeight);

            layoutParams.width = playerViewWidth;
            layoutParams.height = (int) (playerViewWidth / videoWHScale);

            BBKLog.d(TAG, "layoutContentFrameWidth(), layoutParams.height:%s layoutParams.width:%s", layoutParams.height, layoutParams.width);

            setCustomViewMode(1);
            if (mHorizontalRotateListener.invalidateView()) {
                BBKLog.d(TAG, "layoutContentFrameWidth(), setLayoutParams");
                mContentFrame.setLayoutParams(layoutParams);
            }
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (mHorizontalRotateListener != null && mIsHorizontalModel) {
            mContentFrame.setTranslationY(mHorizontalRotateListener.getVideoTranslate(playerViewHeight));
        } else {
            mContentFrame.setTranslationY(0f);
        }
    }

    /**
     * 监听首帧,卡顿帧必须要依赖hook texture_view
     */
    public void addFirstFrameNewListener() {
        // Only a TextureView can be wrapped. Any other surface leaves nothing installed, and
        // setFrameListener then sends a fake first frame.
        if (mHookSurfaceView != null && mHookSurfaceView instanceof TextureView) {
            try {
                Field field;
                if (sUpdateListenerField == null) {
                    field = TextureView.class.getDeclaredField("mUpdateListener");
                    field.setAccessible(true);
                    sUpdateListenerField = field;
                }
                // Guards against wrapping twice, so repeated calls change nothing. The wrapper
                // calls the original first, so texture updates behave as before.
                if (mOriginOnFrameAvailableListener == null) {
                    mOriginOnFrameAvailableListener = (SurfaceTexture.OnFrameAvailableListener) sUpdateListenerField.get(mHookSurfaceView);
                    sUpdateListenerField.set(mHookSurfaceView, (SurfaceTexture.OnFrameAvailableListener) surfaceTexture -> {
                        mOriginOnFrameAvailableListener.onFrameAvailable(surfaceTexture);
                        // Frames that arrive while mFake is true are passed through only.
                        if (!mFake) {
                            mFrameCount++;
                            if (isCatonCheckEnable()) {
                                onFrameUpdate();
                            }
                            if (!mIsFirstFrame) {
                                mIsFirstFrame = true;
                                if (mFirstFrameListener != null) {
                                    // false marks a first frame taken from a real texture update,
                                    // unlike the true sent from setFrameListener.
                                    FirstFrameInfo firstFrameInfo = new FirstFrameInfo(System.currentTimeMillis(), false);
                                    mFirstFrameListener.onKeyFrame(FIRST_FRAME, firstFrameInfo);
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // A failure is only printed, and the TextureView's listener field stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * 每帧到达后调用次方法
     */
    private void onFrameUpdate() {
        // Each registered task gets every counted frame while stall checking is enabled.
        for (CartonCheckTask checkTask : mCartonCheckTasks) {
            checkTask.onFrameUpdate();
        }
    }
    /**
     * 手动截屏功能
     */
    public Bitmap captureCurrentFrame() {
        // Only a TextureView can give a bitmap here; any other surface type yields null.
        if (mHookSurfaceView == null) {
            return null;
        }
        if (mHookSurfaceView instanceof TextureView) {
            return ((TextureView) mHookSurfaceView).getBitmap();
        }
        return null;
    }

    /**
     * 监听屏幕状态改变
     */
    @Override
    public void onScreenStateChanged(int state) {
        // The state value is not used; every change only toggles and restores the surface
        // visibility.
        updateVisibility();
    }

    @Override
    public void capturePlayer() {
        // Local playback uses the parent's capture entirely, and the flag below is not touched.
        if(isPlayLocalVideo()) {
            super.capturePlayer();
            return;
        }
        if (mHookScreenCaptured) {
            return;
        }
        // Capture needs Android 10, a TextureView and a content frame. Otherwise nothing is added
        // and the flag stays false.
        boolean conditionCapture = withConditionCapture();
        if (conditionCapture) {
            Bitmap bitmap = captureCurrentFrame();
            // A new ImageView is made for each capture. The flag then blocks further captures
            // until removePauseCaptureLayout removes this view.
            mCaptureImageView = new ImageView(getContext());
            mCaptureImageView.setImageBitmap(bitmap);
            if (bitmap != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
                layoutParams.gravity = Gravity.CENTER;
                mContentFrame.addView(mCaptureImageView, layoutParams);
                BBKLog.d(TAG, "capturePlayer: CaptureImageView is add");
            } else {
                // A null bitmap still adds an empty image view, with default params, and still
                // sets the flag, so removePauseCaptureLayout can remove it.
                mContentFrame.addView(mCaptureImageView);
            }
            mHookScreenCaptured = true;
        }
    }

    public void removePauseCaptureLayout() {
        // Returns when nothing was added, or when the reflected content frame is missing.
        if(mContentFrame == null || mCaptureImageView == null || !mHookScreenCaptured) {
            return;
        }
        mContentFrame.removeView(mCaptureImageView);
        mHookScreenCaptured = false;
        BBKLog.d(TAG, "removePauseCaptureLayout: CaptureImageView is remove");
        return;
    }

    /**
     * 重置首帧标记，可以让再次触发首帧的回调
     */
    public void resetFirstFrame() {
        // Full reset: besides re-arming the first frame, it leaves fake mode and restarts the
        // frame count from 0.
        resetFirstFrameInternal();
        mFake = false;
        mFrameCount = 0;
    }

    /**
     * Re-arms the first-frame event and clears a forced stall ignore, but keeps the frame count
     * and fake mode.
     */
    public void resetFirstFrameInternal() {
        BBKLog.d(TAG, "resetFirstFrame, this:" + this);
        mIsFirstFrame = false;
        mIgnoreCaton = false;
    }

    public int getFrameCount() {
        return mFrameCount;
    }

    /**
     * 强制忽略卡顿
     */
    public void setForceIgnoreCaton(boolean ignoreCaton) {
        // Stays in effect until resetFirstFrame or resetFirstFrameInternal clears it.
        mIgnoreCaton = ignoreCaton;
    }

    /**
     * @param needFake 是否认为当做任何情况都生成首帧回调
     */
    public void setFrameListener(FrameListener listener, boolean needFake) {
        BBKLog.d(TAG, "set framelistener:" + listener + ",need fake:" + needFake + ",this:" + this);
        // Stall tasks are started or stopped before the listener is stored, and mFake is set
        // before the wrapper is installed. A null listener stops the tasks and clears the
        // listener, but the wrapper stays and just sends nothing.
        if (listener != null) {
            startCatonCheck();
            mFake = needFake;
        } else {
            stopCatonCheck();
        }
        this.mFirstFrameListener = listener;
        if (listener != null) {
            addFirstFrameNewListener();
            // Example: with needFake false and a TextureView whose listener was wrapped, no event
            // is sent now, and the first real frame sends FIRST_FRAME with false. With needFake
            // true, the event is sent now with true, and real frames are then ignored.
            if (needFake || sUpdateListenerField == null || mOriginOnFrameAvailableListener == null) {
                FirstFrameInfo firstFrameInfo = new FirstFrameInfo(System.currentTimeMillis(), true);
                mFirstFrameListener.onKeyFrame(FIRST_FRAME, firstFrameInfo);
            }
        }
    }
    public View getHookSurfaceView() {
        return mHookSurfaceView;
    }

    /**
     * 开始卡顿检测
     */
    private void startCatonCheck() {
        BBKLog.d(TAG, "startCatonCheck, this:" + this);
        // Only tasks added earlier and built with checkWhenStart are started here; others are left
        // for their own logic.
        for (CartonCheckTask checkTask : mCartonCheckTasks) {
            if (checkTask.isCheckWhenStart()) {
                checkTask.startCartonCheck();
            }
        }
    }

    /**
     * 停止卡顿检测
     */
    private void stopCatonCheck() {
        BBKLog.d(TAG, "stopCatonCheck, this:" + this);
        for (CartonCheckTask checkTask : mCartonCheckTasks) {
            checkTask.stopCartonCheck();
        }
    }

    /**
     * 判断是否符合截屏条件
     */
    public boolean withConditionCapture() {
        boolean withCapture = false;
        BBKLog.i(TAG, "withConditionCapture: Build.VERSION = %s, HookScreenCaptured = %b", Build.VERSION.SDK_INT, mHookScreenCaptured);
        // The SDK level must equal 29 exactly; higher versions get no capture from this path.
        if (mHookSurfaceView instanceof TextureView && Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && mContentFrame != null) {
            withCapture = true;
        }
        return withCapture;
    }

    @Override
    public void onFirstFrameAfterCarton(CartonCheckTask checkTask) {
        if (mFirstFrameListener != null) {
            // Sent whenever a listener exists, even if stall checking is off. Example: a stall at
            // 10,000 ms and now at 10,450 ms give a duration of 450 ms.
            long time = System.currentTimeMillis();
            FirstFrameAfterCatonInfo firstFrameAfterCatonInfo = new FirstFrameAfterCatonInfo(time, time - checkTask.getCartonHappenTime());
            mFirstFrameListener.onKeyFrame(FIRST_FRAME_AFTER_CARTON, firstFrameAfterCatonInfo);
        }
    }

    /**
     * 卡顿发生
     * @return 是否处理了卡顿
     */
    @Override
    public boolean onCartonHappen(CartonCheckTask checkTask) {
        // Returning false tells the task that the stall was not handled; otherwise the listener
        // gets the task's stall time and the task itself.
        if (!isCatonCheckEnable()) {
            return false;
        }
        BBKLog.d(TAG, "carton happen, check time : "+ checkTask.getCartonCheckTime());
        CatonFrameInfo catonFrameInfo = new CatonFrameInfo(checkTask.getCartonHappenTime(), checkTask);
        mFirstFrameListener.onKeyFrame(CARTON_FRAME, catonFrameInfo);
        return true;
    }

    /**
     * 添加卡顿检测任务
     * @param checkTime millisecond 检测的时间
     * @param checkWhenStart 开始时是否检查
     */
    public void addCartonCheckTask(long checkTime, boolean checkWhenStart) {
        CartonCheckTask checkTask = new CartonCheckTask.Builder()
                .cartonCheckTime(checkTime)
                .checkWhenStart(checkWhenStart)
                .callback(this)
                .build();
        // Duplicates are detected with the set's equality on the built task and are logged and
        // skipped. A task added after setFrameListener is not started by this method.
        if (mCartonCheckTasks.contains(checkTask)) {
            BBKLog.d(TAG, "has CartonCheckTask time == " + checkTime + ", checkWhenStart:" + checkWhenStart);
            return;
        } else {
            mCartonCheckTasks.add(checkTask);
        }
    }

    public void setPlayerViewHeight(int playerViewHeight) {
        // There is no requestLayout here, so the override takes effect on the next layout pass.
        mPlayerViewHeight = playerViewHeight;
    }

    public void setPlayerViewWidth(int playerViewWidth) {
        mPlayerViewWidth = playerViewWidth;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the parent's layout on every pass. A foldable on its inner screen fits by
        // width; any other device fits by height.
        if (DeviceUtils.isFoldAbleDevice() && WindowUtils.isInnerScreen()) {
            //折叠屏内屏根据宽布局
            layoutContentFrameWidth();
        } else {
            Rect layOutRect = new Rect(left, top, right, bottom);
            layoutContentFrame(layOutRect.width(), layOutRect.height());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 横竖屏设置
     */
    public void setHorizontalModel(boolean landScape) {
        mIsHorizontalModel = landScape;
        // requestLayout makes onLayout rerun the content-frame sizing with the new mode.
        requestLayout();
    }

    /**
     * 是否横屏
     */
    public boolean isHorizontalModel() {
        return mIsHorizontalModel;
    }

    /**
     * 按尺寸类型设置视频显示模式
     */
    public void setVideoDimension(final VideoSizeType size) {
        // First resets this view's own params to MATCH_PARENT, which sets mode 2, then the size
        // type picks the mode: FIT_XY 3, FIX_WIDTH 1, FIT_HEIGHT 2, any other 0.
        setVideoDimension(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        switch (size) {
            case FIT_XY:
                setCustomViewMode(3);
                break;
            case FIX_WIDTH:
                setCustomViewMode(1);
                break;
            case FIT_HEIGHT:
                setCustomViewMode(2);
                break;
            default:
                setCustomViewMode(0);
                break;
        }
    }

    public void setVideoDimension(int width, int height) {
        setCustomViewMode(2);
        // Casts this view's params to FrameLayout.LayoutParams and centres the view at the given
        // size.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        invalidate();
    }

    @Override
    public void setRotation(float rotation) {
        // After rotating itself, the view forwards the angle to the weak listener if it is still
        // alive.
        super.setRotation(rotation);
        if (mPlayerViewRotateListener != null) {
            IPlayerViewRotateListener listener = mPlayerViewRotateListener.get();
            if (listener != null) {
                listener.rotate(rotation);
            }
        }
    }

    /**
     * 切换一次surface的可见性后再恢复原状态
     */
    private void updateVisibility() {
        if (mHookSurfaceView == null) {
            return;
        }
        int savedVisibility = mHookSurfaceView.getVisibility();
        // VISIBLE flips to INVISIBLE; INVISIBLE or GONE flips to VISIBLE. The saved state is then
        // restored straight away.
        mHookSurfaceView.setVisibility(VISIBLE == savedVisibility ? INVISIBLE : VISIBLE);
        mHookSurfaceView.setVisibility(savedVisibility);
    }

}
