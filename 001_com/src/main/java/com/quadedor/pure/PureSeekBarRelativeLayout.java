/*
 * Wraps a SeekBar in an inflated layout that shows playback progress and lets a horizontal drag on
 * a companion frame layout scrub the position. The bar switches between a normal small form, a
 * large form while dragging and a release form after a drag or on pause, tracked in sizeMode; each
 * switch swaps thumb, progress drawable, height and padding. A drag flows from startDrag through
 * onMatchDrag to handleHorizontalDrag, which maps horizontal distance against screen width onto a
 * 0–1000 progress and updates the time labels. endDrag reports the position through
 * PlaybackCallback.onSeekTo when longPress is set, shrinks the bar and schedules a hide. Timed
 * hides run on a main-looper handler whose pending messages several entry points clear first.
 */
package com.quadedor.pure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.utils.AlphaAnimationListener;
import com.quadedor.vv.baselibrary.utils.ThreadUtils;
import com.quadedor.vv.baselibrary.utils.ViewUtils;
import com.quadedor.vv.player.utils.TimeFormatter;
import com.vivo.vreader.R;

import java.lang.reflect.Field;

public class PureSeekBarRelativeLayout extends RelativeLayout implements OnProgressTouchListener {
    /**
     * Shared by every timed hide. scheduleHide, onPlayPaused, handleHorizontalDrag and showSeekBar
     * call removeCallbacksAndMessages(null), which drops hideRunnable and any other pending task
     * along with it.
     */
    public final Handler handler;
    public boolean interactive;
    /**
     * Screen width in pixels, set in the constructor, so a drag across the whole screen width
     * moves progress by the full 1000.
     */
    public float dragScale;
    /**
     * 1 is normal, 2 is large and 3 is release. Each mode setter returns early when already in its
     * mode, so repeated calls do nothing.
     */
    public int sizeMode;
    public boolean outTouchScope;
    /**
     * Set when a scale animation starts. It is cleared when the animation is canceled or when a
     * shrinking run ends.
     */
    public boolean scaleAnimating;
    /**
     * Total length, in the same units as the positions passed to onSeekTo and TimeFormatter. At 0,
     * setPlayProgress leaves the bar untouched.
     */
    public long duration;
    public ValueAnimator scaleAnimator;
    
    public View rootView;
    public View smallProgressTime;
    public PureSeekBarFrameLayout smallProgressLayout;
    public SeekBar seekBar;
    public TextView currentTimeView;
    public int currentPosition;
    public TextView totalTimeView;
    public View outDownView;

    /**
     * Once true, handleHorizontalDrag skips its angle test and setPlayProgress stops overwriting
     * the bar, so playback ticks do not fight the finger.
     */
    public boolean touchActive;
    public boolean dragging;
    public PlaybackCallback callback;
    public int minCoastAngle;
    /**
     * Playback progress in thousandths of the duration. It is frozen while touchActive is set, so
     * every move in one drag is offset from the same starting value.
     */
    public int playProgress;
    
    /**
     * Returns the bar to its small form; animateScale posts it 2 s after a shrink ends.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setNormalMode();
        }
    };

    public interface PlaybackCallback {
        boolean isPlaying();

        void onSeekTo(int pos);
        void onTimeVisibilityChanged(boolean visible);
    }

    public PureSeekBarRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Walks up to ProgressBar and overrides its private height limits via reflection.
    private void setMaxAndMinHeight(int val) {
        if (seekBar == null) {
            return;
        }
        try {
            Class<?> barCls = seekBar.getClass();
            Class<?> parentCls = null;
            if (barCls != null) {
                Class<?> tmpCls = barCls;
                int safetyCounter = 0;
                while (true) {
                    if (safetyCounter > 10) {
                        break;
                    }
                    String clsName = tmpCls.getName();
                    int lastIndex = clsName.lastIndexOf(".");
                    // Matches on the simple class name, so any SeekBar subclass still reaches
                    // ProgressBar. Writing the same value into both limits pins the track's drawn
                    // height exactly. Any reflection error is printed and the bar keeps its old
                    // limits.
                    if ("ProgressBar".equals(clsName.substring(lastIndex + 1))) {
                        parentCls = tmpCls;
                        break;
                    }
                    tmpCls = tmpCls.getSuperclass();
                    safetyCounter++;
                }
            }
            if (parentCls == null) {
                return;
            }
            Field maxField = parentCls.getDeclaredField("mMaxHeight");
            maxField.setAccessible(true);
            maxField.set(seekBar, val);
            Field minField = parentCls.getDeclaredField("mMinHeight");
            minField.setAccessible(true);
            minField.set(seekBar, val);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing fades in over 200 ms only when the view is not already visible, so repeated calls
     * during a drag do not restart the fade. Hiding is immediate, and the callback hears about
     * every call, even ones that change nothing.
     */
    public void setTimeVisible(boolean visible) {
        if (smallProgressTime == null) {
            return;
        }

        if (visible) {
            if (smallProgressTime != null && smallProgressTime.getVisibility() != View.VISIBLE) {
                smallProgressTime.setVisibility(View.VISIBLE);
                AlphaAnimation fadeAnim = new AlphaAnimation(0.0f, 1.0f);
                fadeAnim.setDuration(200);
                AlphaAnimationListener listener = new AlphaAnimationListener(smallProgressTime, 1.0f);
                fadeAnim.setAnimationListener(listener);
                smallProgressTime.startAnimation(fadeAnim);
            }
        } else {
            ViewUtils.setVisibilityIfChanged(smallProgressTime, View.GONE);
        }

        if (callback != null) {
            callback.onTimeVisibilityChanged(visible);
        }
    }

    /**
     * Showing is refused unless the layout is interactive and the callback reports playback. A
     * call that asks for the state already shown returns before touching anything.
     */
    public void setLayoutVisible(boolean visible) {
        if (visible && !interactive) {
            return;
        }
    
        if (visible) {
            if (callback == null || !callback.isPlaying()) {
                return;
            }
        }
    
        if (visible && seekBar.getVisibility() == View.VISIBLE && getVisibility() == View.VISIBLE) {
            return;
        }
    
        if (!visible && seekBar.getVisibility() == View.GONE && getVisibility() == View.GONE) {
            return;
        }
    
        this.setVisibility(visible ? View.VISIBLE : View.GONE);
    
        if (visible) {
            if (rootView.getAlpha() != 0 || getAlpha() != 1.0f) {
                rootView.setVisibility(View.VISIBLE);
            }
        } else {
            rootView.setVisibility(View.GONE);
        }
    
        smallProgressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        seekBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.setAlpha(visible ? 1.0f : 0.0f);
    
        if (!visible) {
            // Posted on the bar's own queue rather than on handler, so clearing handler does not
            // cancel this 30 ms reset to progress 0 and normal mode.
            seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seekBar.setProgress(0);
                    setNormalMode();
                }
            }, 30L);
        }
    }
    /**
     * Clones through the constant state and mutates the copy, so per-bar changes do not reach
     * other drawables made from the same resource. The cast assumes the resource is a layer list;
     * null is returned when no drawable comes back.
     */
    public final LayerDrawable getLayerDrawable(int id) {
        Drawable template = ContextCompat.getDrawable(getContext(), id);
        if (template == null) {
            return null;
        }
        Drawable.ConstantState state = template.getConstantState();
        Drawable cloned = state.newDrawable();
        return (LayerDrawable) cloned.mutate();
    }
    /**
     * Clears all pending handler work first, so only the most recent delay takes effect.
     */
    public void scheduleHide(int delay) {
        this.handler.removeCallbacksAndMessages(null);
        if (seekBar == null) {
            return;
        }
        Runnable task = new SeekBarScaleRunnable(this);
        this.handler.postDelayed(task, delay);
    }

    /**
     * Called with false from onAnimationStart, so the mode swap there does not start a second
     * animation.
     */
    public final void setLargeMode(boolean animate) {
        if (this.sizeMode == 2) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
        params.height = UiUtils.getDimensionPixelOffsetSafe(R.dimen.pure_seek_bar_height_drag);
        seekBar.setLayoutParams(params);
        this.sizeMode = 2;
        seekBar.setAlpha(1.0f);
        seekBar.setThumb(UiUtils.getDrawableSafe(DrawableIds.pure_seek_bar_thumb_shape_drag));
        LayerDrawable drawable = getLayerDrawable(DrawableIds.pure_player_control_view_seekbar);
        seekBar.setProgressDrawable(drawable);
        setMaxAndMinHeight((int) UiUtils.getDimensionSafe(R.dimen.pure_seek_bar_height_drag));
        // All three modes pad by the normal height, so the track's horizontal extent, and thus
        // where the thumb sits for a given progress, stays the same across sizes.
        int padding = (int) UiUtils.getDimensionSafe(R.dimen.pure_seek_bar_height_normal);
        seekBar.setPadding(padding, 0, padding, 0);
        
        if (animate) {
            // Pivot at the large bar's bottom edge, so scaleY grows the bar upward from its
            // baseline.
            seekBar.setPivotY(UiUtils.getDimensionPixelOffsetSafe(R.dimen.pure_seek_bar_height_drag));
            animateScale(true);
        }
    }

    /**
     * Resets scaleY to 1 so a partly shrunk scale from an interrupted animation does not carry
     * into the small form.
     */
    public void setNormalMode() {
        if (this.sizeMode == 1) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
        params.height = UiUtils.getDimensionPixelOffsetSafe(R.dimen.pure_seek_bar_height_normal);
        seekBar.setLayoutParams(params);
        this.sizeMode = 1;
        int padding = (int) UiUtils.getDimensionSafe(R.dimen.pure_seek_bar_height_normal);
        seekBar.setPadding(padding, 0, padding, 0);
        int heightVal = (int) UiUtils.getDimensionSafe(R.dimen.pure_seek_bar_height_normal);
        setMaxAndMinHeight(heightVal);
        seekBar.setAlpha(1.0f);
        seekBar.setThumb(UiUtils.getDrawableSafe(DrawableIds.pure_seek_bar_thumb_shape_small));
        LayerDrawable drawable = getLayerDrawable(DrawableIds.kxk_sdk_player_small_video_progress_bar);
        seekBar.setProgressDrawable(drawable);
        seekBar.setScaleY(1.0f);
    }

    /**
     * Unlike the other two modes, this leaves the bar's alpha as it is.
     */
    public void setReleaseMode() {
        if (this.sizeMode == 3) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) seekBar.getLayoutParams();
        params.height = UiUtils.getDimensionPixelOffsetSafe(R.dimen.pure_seek_bar_height_release);
        seekBar.setLayoutParams(params);
        this.sizeMode = 3;
        seekBar.setThumb(UiUtils.getDrawableSafe(DrawableIds.pure_seek_bar_thumb_shape));
        LayerDrawable drawable = getLayerDrawable(DrawableIds.pure_player_control_view_seekbar_release);
        seekBar.setProgressDrawable(drawable);
        setMaxAndMinHeight((int) UiUtils.getDimensionSafe(R.dimen.pure_seek_bar_height_release));
        int padding = (int) UiUtils.getDimensionSafe(R.dimen.pure_seek_bar_height_normal);
        seekBar.setPadding(padding, 0, padding, 0);
        seekBar.setScaleY(1.0f);
    }

    public boolean getOutTouchScope() {
        if (!interactive) {
            return false;
        }
        return outTouchScope;
    }

    /**
     * Clears the drag flags so a drag left over from the previous item does not suppress
     * setPlayProgress. When interactive, the bar is put in normal mode before it becomes visible.
     */
    public void setPlayData(long total, boolean interactive, PlaybackCallback cb) {
        this.duration = total;
        this.interactive = interactive;
        this.callback = cb;
        this.touchActive = false;
        this.dragging = false;
        if (!interactive) {
            setVisibility(View.GONE);
        } else {
            setNormalMode();
            setVisibility(View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(rootView, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(smallProgressLayout, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(seekBar, View.VISIBLE);
            setAlpha(1.0f);
        }
    }

    /** Where the current drag on the small progress bar went down. */
    public float dragDownX;
    public float dragDownY;

    @Override
    public void startDrag(MotionEvent event) {
        dragDownX = event.getX();
        dragDownY = event.getY();
    }

    @Override
    public void onMatchDrag(MotionEvent event) {
        // While the list scrolls the bar takes no drags.
        if (!scrollIdle) {
            return;
        }
        // Passes the touch-down point, so each move is measured from where the drag began, not
        // from the previous move event.
        handleHorizontalDrag(event, dragDownX, dragDownY);
    }

    /** False while the page's list scrolls; the bar then takes no drags. */
    public boolean scrollIdle = true;

    public void setScrollIdle(boolean idle) {
        scrollIdle = idle;
    }

    /** Playback paused: the bar shows in its release (large) form and stays. */
    public void onPlayPaused() {
        // Dropping every pending message also stops any hide scheduled earlier from turning the
        // release form back.
        handler.removeCallbacksAndMessages(null);
        setReleaseMode();
    }

    /** Playing again: the bar goes back to its small form after the usual delay. */
    public void onPlayResumed() {
        scheduleHide(1500);
    }

    /** False on pages without playback (error, off shelf): the bar is hidden and takes no input. */
    public void setSeekBarEnabled(boolean enabled) {
        // With interactive false, setLayoutVisible(true) returns early and getOutTouchScope
        // returns false.
        interactive = enabled;
        if (seekBar != null) {
            seekBar.setEnabled(enabled);
        }
        setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true when the move was taken as a seek. Example: playProgress 600, dragScale 1080, a
     * move of 270 px right and 40 px down gives an angle of about 8 degrees, which passes the
     * 30-degree test. The progress shift is 270/1080 × 1000 = 250, so progress becomes 850; with
     * duration 200000 the position is 170000.
     */
    public boolean handleHorizontalDrag(MotionEvent event, float downX, float downY) {
        float deltaX = event.getX() - downX;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(event.getY() - downY);
        // Angle of the move from the horizontal, in degrees.
        double diagonal = Math.sqrt(absDeltaX * absDeltaX + absDeltaY * absDeltaY);
        // The zero-length case gives NaN here but never reaches use, because the 24 px check below
        // needs a nonzero horizontal move. Example: a move of 30 px across and 40 px down gives
        // asin(0.8), about 53 degrees, which is rejected unless a drag is already active.
        double angle = (Math.asin(absDeltaY / diagonal) / Math.PI) * 180.0;

        boolean shouldHandle = absDeltaX > 24.0f;
        if (shouldHandle) {
            boolean validAngle = touchActive || Math.round((float) angle) <= getMinCoastAngle();
            if (validAngle) {
                setLayoutVisible(true);
                float progressDelta = deltaX / dragScale * 1.0f;
                dragging = true;
                touchActive = true;
                handler.removeCallbacksAndMessages(null);
                setTimeVisible(true);
                setLargeMode(true);
                touchActive = true;
                
                // The cast truncates toward zero. The next two lines clamp the result into
                // 0..1000.
                int rawProgress = playProgress + (int) (progressDelta * 1000.0f);
                int finalProgress = Math.min(rawProgress, 1000);
                if (finalProgress <= 0) finalProgress = 0;

                // The product is computed in long because duration is long, so progress times
                // duration does not overflow int before the division.
                long targetTime = (finalProgress * duration) / 1000L;
                currentPosition = (int) targetTime;

                if (seekBar != null) {
                    seekBar.setProgress(finalProgress);
                }

                String timeText = TimeFormatter.formatTime(currentPosition);
                String durationText = TimeFormatter.formatTime(duration);

                // Text is set only when it changed, which avoids a relayout on every move event.
                if (currentTimeView != null && !TextUtils.equals(timeText, currentTimeView.getText())) {
                    currentTimeView.setText(timeText);
                }
                if (totalTimeView != null && !TextUtils.equals(durationText, totalTimeView.getText())) {
                    totalTimeView.setText(durationText);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void endDrag(MotionEvent event, boolean longPress) {
        outTouchScope = false;
        int val = seekBar.getProgress();
        int calculatedPos = (int) ((val * duration) / 1000L);
        currentPosition = calculatedPos;
        if (longPress && callback != null) {
            callback.onSeekTo(calculatedPos);
        }
        setTimeVisible(false);
        animateScale(false);
        scheduleHide(1500);
        touchActive = false;
        dragging = false;
    }

    /**
     * Puts a floor of 30 degrees under the configured angle: a setting of 20 acts as 30, while 45
     * stays 45.
     */
    private int getMinCoastAngle() {
        return Math.max(minCoastAngle, 30);
    }

    /**
     * Shrinking runs scaleY from 1.0 to 0.3 and growing from 0.3 to 1.0, both over 300 ms.
     * Canceling the previous animator fires its cancel listener, which clears scaleAnimating and
     * hideRunnable before the new run starts.
     */
    public final void animateScale(final boolean grow) {
        float start = grow ? 0.3f : 1.0f;
        float end = grow ? 1.0f : 0.3f;
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

        scaleAnimator = ValueAnimator.ofFloat(start, end);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                seekBar.setScaleY(progress);
            }
        });

        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                handler.removeCallbacks(hideRunnable);
                scaleAnimating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a finished shrink moves to release mode and queues the return to normal. A
                // finished grow leaves the large form in place.
                if (!grow) {
                    setReleaseMode();
                    scaleAnimating = false;
                    handler.removeCallbacks(hideRunnable);
                    handler.postDelayed(hideRunnable, 2000L);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                scaleAnimating = true;
                // Both directions start in the large form. A shrink therefore animates the large
                // bar and switches to release only when it ends.
                setLargeMode(false);
                handler.removeCallbacks(hideRunnable);
                // A grow jumps to 0.15 before the first update sets 0.3, so the bar briefly starts
                // smaller than the animated range.
                seekBar.setScaleY(grow ? 0.15f : 1.0f);
            }
        });
        scaleAnimator.setDuration(300L);
        scaleAnimator.start();
    }

    /**
     * Fades alpha from 0 to 1 and scales height from 0.7 to 1 together over 200 ms. Pending
     * handler work is cleared even when the bar is already visible and the method returns early.
     */
    public void showSeekBar() {
        handler.removeCallbacksAndMessages(null);
        if (seekBar == null) {
            return;
        }
        if (seekBar.getVisibility() == View.VISIBLE) {
            return;
        }
        ViewUtils.setVisibilityIfChanged(seekBar, View.VISIBLE);
        
        AnimatorSet set = new AnimatorSet();
        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(seekBar, ALPHA, new float[]{0.0f, 1.0f});
        fadeIn.setInterpolator(new LinearInterpolator());
        final ObjectAnimator scaleInY = ObjectAnimator.ofFloat(seekBar, SCALE_Y, new float[]{0.7f, 1.0f});
        set.setDuration(200L);
        set.play(fadeIn).with(scaleInY);
        set.start();
    }

    /**
     * Converts a position into thousandths, for example 30000 of 120000 gives 250. The update is
     * skipped while a drag holds touchActive.
     */
    public void setPlayProgress(int pos) {
        if (!touchActive) {
            float percent = (pos * 1.0f) / duration;
            if (duration > 0) {
                playProgress = (int) (percent * 1000.0f);
                seekBar.setProgress(playProgress);
            }
        }
    }

    public void setMinCoastAngle(int val) {
        this.minCoastAngle = val;
    }
    
    @SuppressLint("CustomViewStyleable")
    public PureSeekBarRelativeLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Width is read once here, so later screen-size changes do not alter how far a drag moves
        // the bar.
        dragScale = UiUtils.getScreenWidth();
        sizeMode = 1;
        // Posts go to the main looper, where view updates must run.
        handler = new Handler(ThreadUtils.mainHandler.getLooper());
        interactive = true;
        
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.PureSeekBarRelativeLayout, defStyle, 0);
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }
        if (array != null) {
            array.recycle();
        }
        
        // Inflates straight into this layout; the lookups that follow expect these ids in that
        // layout, and several are cast and used without null checks.
        LayoutInflater.from(context).inflate(LayoutIds.pure_seekbar_layout, this, true);
        rootView = findViewById(IdRes.export_seekbar_root_view);
        smallProgressTime = findViewById(IdRes.small_progress_time);
        smallProgressLayout = (PureSeekBarFrameLayout) findViewById(IdRes.small_progress_layout);
        seekBar = (SeekBar) findViewById(IdRes.player_seek_bar);
        currentTimeView = (TextView) findViewById(IdRes.current_time_view);
        totalTimeView = (TextView) findViewById(IdRes.total_time_view);
        TextView diverLabel = (TextView) findViewById(IdRes.tv_time_diver);
        
        View touchUp = this.findViewById(IdRes.v_seek_bar_out_up);
        if (touchUp != null) {
            touchUp.setOnTouchListener(new PureSeekBarTouchListener(this));
        }
        
        outDownView = this.findViewById(IdRes.v_seek_bar_out_down);
        if (outDownView != null) {
            outDownView.setOnTouchListener(new PureSeekBarTouchListenerAlt(this));
        }
        
        seekBar.setScaleY(1.0f);
        // The root and the time label start hidden. setPlayData or setLayoutVisible shows the
        // root, and setTimeVisible shows the label.
        ViewUtils.setVisibilityIfChanged(rootView, View.GONE);
        ViewUtils.setVisibilityIfChanged(smallProgressTime, View.GONE);
        final int colLight = R.color.pure_progress_cur_time;
        UiUtils.setViewNightMode(this, 0);
        
        // Registers this object as the frame's progress listener; its startDrag, onMatchDrag and
        // endDrag overrides receive the drags.
        smallProgressLayout.setOnProgressTouchListener(this);
        // Unit 2 is scaled pixels (sp), so these sizes follow the user's font scale.
        currentTimeView.setTextSize(2, 40.0f);
        UiUtils.setTextStrokeWidth(currentTimeView, 1.05f);
        float sizeSp = 14;
        diverLabel.setTextSize(2, sizeSp);
        currentTimeView.setTextColor(UiUtils.getColorSafe(colLight));
        totalTimeView.setTextSize(2, 40.0f);
        float strokeWidth = 1.05f;
        UiUtils.setTextStrokeWidth(totalTimeView, strokeWidth);
        
        PureSeekBarChangeListener userListener = new PureSeekBarChangeListener(this);
        seekBar.setOnSeekBarChangeListener(userListener);
        seekBar.setOnTouchListener(new SeekBarTouchListener(this));
        
        this.setNormalMode();
    }
}
