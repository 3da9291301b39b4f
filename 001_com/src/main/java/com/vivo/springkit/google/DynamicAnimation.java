/*
 * Drives a float by physics, one Choreographer frame at a time. start() takes the start value or
 * reads it, checks it against the bounds and posts this object as a frame callback. doFrame uses
 * the first frame only to record its time and write the start value. On each later frame it asks
 * the subclass's updateValueAndVelocity for a step, clamps the value to [minValue, maxValue],
 * writes it through holder or property and posts itself again until the step reports settled.
 * endAnimation is the one exit for both settling and cancel: it removes the callback, clears the
 * per-run state and tells the end listeners.
 */
package com.vivo.springkit.google;

import android.view.Choreographer;
import android.view.View;

import com.vivo.springkit.wrapper.FloatWrapper;
import com.vivo.springkit.wrapper.PropertyWrapper;

import java.util.ArrayList;

/**
 * A value animated by physics, frame by frame on the main thread's Choreographer: each frame the
 * subclass advances value and velocity by the elapsed time, the new value is written to the
 * target's property, update listeners hear it, and once the motion has settled (or cancel is
 * called) the end listeners hear it.
 */
public abstract class DynamicAnimation<T extends DynamicAnimation<T>> implements Choreographer.FrameCallback {

    public interface OnAnimationUpdateListener {
        void onAnimationUpdate(DynamicAnimation animation, float value, float velocity);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    /** A float property of a view. */
    public abstract static class ViewProperty extends PropertyWrapper<View> {
        public ViewProperty(String name) {
            super(name);
        }
    }

    public static final ViewProperty TRANSLATION_X = new ViewProperty("translationX") {
        @Override
        public float getValue(View view) {
            return view.getTranslationX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationX(value);
        }
    };

    public static final ViewProperty TRANSLATION_Y = new ViewProperty("translationY") {
        @Override
        public float getValue(View view) {
            return view.getTranslationY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setTranslationY(value);
        }
    };

    public static final ViewProperty SCALE_X = new ViewProperty("scaleX") {
        @Override
        public float getValue(View view) {
            return view.getScaleX();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleX(value);
        }
    };

    public static final ViewProperty SCALE_Y = new ViewProperty("scaleY") {
        @Override
        public float getValue(View view) {
            return view.getScaleY();
        }

        @Override
        public void setValue(View view, float value) {
            view.setScaleY(value);
        }
    };

    public static final ViewProperty ALPHA = new ViewProperty("alpha") {
        @Override
        public float getValue(View view) {
            return view.getAlpha();
        }

        @Override
        public void setValue(View view, float value) {
            view.setAlpha(value);
        }
    };

    /** The smallest change worth a frame, for values in pixels. */
    public static final float MIN_VISIBLE_CHANGE_PIXELS = 1f;

    /**
     * Either target and property are set together or holder is set alone, one pair per
     * constructor; readValue and writeValue choose by whether holder is null.
     */
    public final Object target;
    @SuppressWarnings("rawtypes")
    public final PropertyWrapper property;
    public final FloatWrapper holder;
    /**
     * The live state of the run: updateValueAndVelocity replaces both each frame, and the end
     * listeners receive the final pair.
     */
    public float value;
    public float velocity;
    /**
     * When false at start(), the value is read from the target; endAnimation clears it, so each
     * new run starts from the current value unless setStartValue is called again.
     */
    public boolean startValueIsSet;
    public boolean running;
    /**
     * The default bounds span the whole float range, so the clamp in doFrame has no effect until
     * they are set.
     */
    public float maxValue = Float.MAX_VALUE;
    public float minValue = -Float.MAX_VALUE;
    /**
     * Subclasses scale their stop thresholds by this: SpringAnimation gives its spring 0.75 of it,
     * and FlingAnimation stops below 62.5 times it.
     */
    public float minimumVisibleChange = MIN_VISIBLE_CHANGE_PIXELS;
    /**
     * 0 means no frame has been seen yet in this run; doFrame takes 0 as the first frame.
     */
    public long lastFrameTimeNanos;
    /**
     * Never hold nulls or duplicates, and are copied before each dispatch.
     */
    public final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    public final ArrayList<OnAnimationUpdateListener> updateListeners = new ArrayList<>();

    /** Animates holder.value. */
    public DynamicAnimation(FloatWrapper holder) {
        this.target = null;
        this.property = null;
        this.holder = holder;
    }

    /** Animates property of object. */
    public <K> DynamicAnimation(K object, PropertyWrapper<K> property) {
        this.target = object;
        this.property = property;
        this.holder = null;
    }

    @SuppressWarnings("unchecked")
    public T setStartValue(float startValue) {
        value = startValue;
        startValueIsSet = true;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMaxValue(float max) {
        maxValue = max;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMinValue(float min) {
        minValue = min;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMinimumVisibleChange(float minimumVisibleChange) {
        // Zero and negative values are rejected because the subclasses derive their rest
        // thresholds from this value.
        if (minimumVisibleChange <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        }
        this.minimumVisibleChange = minimumVisibleChange;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addUpdateListener(OnAnimationUpdateListener listener) {
        // Null and already added listeners are ignored, so a listener added twice is still called
        // once per frame.
        if (listener != null && !updateListeners.contains(listener)) {
            updateListeners.add(listener);
        }
        return (T) this;
    }

    public void removeUpdateListener(OnAnimationUpdateListener listener) {
        updateListeners.remove(listener);
    }

    @SuppressWarnings("unchecked")
    public T addEndListener(OnAnimationEndListener listener) {
        if (listener != null && !endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return (T) this;
    }

    public void removeEndListener(OnAnimationEndListener listener) {
        endListeners.remove(listener);
    }

    public boolean isRunning() {
        return running;
    }

    /** Starts from the start value (or the property's current value); must run on the main thread. */
    public void start() {
        // A second start while running does nothing, so no second frame callback is posted and
        // lastFrameTimeNanos is not reset.
        if (running) {
            return;
        }
        if (!startValueIsSet) {
            value = readValue();
        }
        // Bounds are checked only here; later changes to them take effect through the clamp in
        // doFrame.
        if (value > maxValue || value < minValue) {
            throw new IllegalArgumentException("Starting value need to be in between min value and max value");
        }
        running = true;
        // Makes the first doFrame of this run only record its time, instead of measuring a step
        // from an old timestamp.
        lastFrameTimeNanos = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops where it is; end listeners hear canceled = true. */
    public void cancel() {
        if (running) {
            endAnimation(true);
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Drops a frame that arrives after the run has ended.
        if (!running) {
            return;
        }
        // On the first frame there is no earlier time to measure from, so it writes the start
        // value (listeners hear it) and waits for the next frame.
        if (lastFrameTimeNanos == 0) {
            lastFrameTimeNanos = frameTimeNanos;
            writeValue(value);
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        // Nanoseconds become whole milliseconds by truncation: frames 16,666,667 ns apart give a
        // 16 ms step. The max keeps a frame time earlier than the last one from giving a negative
        // step.
        long deltaMs = Math.max(0, (frameTimeNanos - lastFrameTimeNanos) / 1000000L);
        lastFrameTimeNanos = frameTimeNanos;
        boolean finished = updateValueAndVelocity(deltaMs);
        // The clamp comes after the subclass step, so a step that overshoots a bound is still
        // written inside [minValue, maxValue].
        value = Math.max(minValue, Math.min(maxValue, value));
        writeValue(value);
        if (finished) {
            endAnimation(false);
        } else {
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public final void endAnimation(boolean canceled) {
        // State is cleared before the listeners run, so an end listener can call start() and begin
        // a fresh run.
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
        lastFrameTimeNanos = 0;
        startValueIsSet = false;
        // Iterates over a copy, so listeners may add or remove end listeners during the callback.
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, canceled, value, velocity);
        }
    }

    @SuppressWarnings("unchecked")
    public final float readValue() {
        // When holder is set it is used; otherwise the property reads the target.
        if (holder != null) {
            return holder.value;
        }
        return property.getValue(target);
    }

    @SuppressWarnings("unchecked")
    public final void writeValue(float newValue) {
        if (holder != null) {
            holder.value = newValue;
        } else {
            property.setValue(target, newValue);
        }
        // Listeners receive the value and velocity fields; every caller here passes value, so they
        // agree with newValue.
        for (OnAnimationUpdateListener listener : new ArrayList<>(updateListeners)) {
            listener.onAnimationUpdate(this, value, velocity);
        }
    }

    /** Advances value and velocity by deltaMs; returns whether the motion has settled. */
    public abstract boolean updateValueAndVelocity(long deltaMs);
}
