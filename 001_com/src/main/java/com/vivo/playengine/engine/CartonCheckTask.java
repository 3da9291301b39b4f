/*
 * Times the gaps between frames with a main-looper Handler. startCartonCheck arms a timeout of
 * cartonCheckTime ms, and each onFrameUpdate pushes it back, so the timeout fires only after a gap
 * with no frames. When it fires, the callback decides whether the gap counts as a stall, and only
 * then does the next frame raise onFirstFrameAfterCarton. The checking flag gates both paths, and
 * stopCartonCheck drops the pending timeout.
 */
package com.vivo.playengine.engine;

import android.os.Handler;
import android.os.Looper;

/**
 * Watches the frames of a player view for stalls: once started, a stall is reported when no frame
 * arrives for cartonCheckTime ms, and the first frame after it is reported too. Tasks with the
 * same check time and start setting are equal.
 */
public class CartonCheckTask {

    public interface CartonCheckCallback {
        void onFirstFrameAfterCarton(CartonCheckTask checkTask);

        boolean onCartonHappen(CartonCheckTask checkTask);
    }

    private final long cartonCheckTime;
    private final boolean checkWhenStart;
    private final CartonCheckCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance, so removeCallbacks in reschedule and stopCartonCheck finds the
     * one posted earlier.
     */
    private final Runnable checkRunnable = this::onCheckTimeout;
    private boolean checking;
    private boolean inCarton;
    private long cartonHappenTime;

    private CartonCheckTask(Builder builder) {
        this.cartonCheckTime = builder.cartonCheckTime;
        this.checkWhenStart = builder.checkWhenStart;
        this.callback = builder.callback;
    }

    public long getCartonCheckTime() {
        return cartonCheckTime;
    }

    public boolean isCheckWhenStart() {
        return checkWhenStart;
    }

    /**
     * When the stall began, in milliseconds since the epoch (the last frame time plus the check
     * time).
     */
    public long getCartonHappenTime() {
        return cartonHappenTime;
    }

    public void startCartonCheck() {
        checking = true;
        inCarton = false;
        reschedule();
    }

    public void stopCartonCheck() {
        checking = false;
        inCarton = false;
        handler.removeCallbacks(checkRunnable);
    }

    /**
     * Called for every frame drawn.
     */
    public void onFrameUpdate() {
        if (!checking) {
            return;
        }
        if (inCarton) {
            inCarton = false;
            if (callback != null) {
                callback.onFirstFrameAfterCarton(this);
            }
        }
        reschedule();
    }

    private void reschedule() {
        handler.removeCallbacks(checkRunnable);
        // Example with cartonCheckTime 500: frames at 0, 100 and 200 ms each move the deadline, so
        // with no frame after 200 the timeout runs near 700.
        handler.postDelayed(checkRunnable, cartonCheckTime);
    }

    private void onCheckTimeout() {
        if (!checking || inCarton) {
            return;
        }
        cartonHappenTime = System.currentTimeMillis();
        // A null callback or a false answer leaves no stall held, so no first-frame report
        // follows. Nothing is reposted here, so the next check starts only with the next frame.
        inCarton = callback != null && callback.onCartonHappen(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CartonCheckTask)) {
            return false;
        }
        CartonCheckTask other = (CartonCheckTask) o;
        // The callback is left out, so tasks with different callbacks compare equal.
        return cartonCheckTime == other.cartonCheckTime && checkWhenStart == other.checkWhenStart;
    }

    @Override
    public int hashCode() {
        // Matches equals: for 500 ms and checkWhenStart true it gives 500 * 31 + 1 = 15501.
        return Long.hashCode(cartonCheckTime) * 31 + (checkWhenStart ? 1 : 0);
    }

    public static class Builder {
        private long cartonCheckTime;
        private boolean checkWhenStart;
        private CartonCheckCallback callback;

        public Builder cartonCheckTime(long cartonCheckTime) {
            this.cartonCheckTime = cartonCheckTime;
            return this;
        }

        public Builder checkWhenStart(boolean checkWhenStart) {
            this.checkWhenStart = checkWhenStart;
            return this;
        }

        public Builder callback(CartonCheckCallback callback) {
            this.callback = callback;
            return this;
        }

        public CartonCheckTask build() {
            return new CartonCheckTask(this);
        }
    }
}
