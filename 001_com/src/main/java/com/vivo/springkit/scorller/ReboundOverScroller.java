/*
 * Animates a two-axis scroll position either by time-based interpolation or by stepping a rebound
 * Spring per axis, with optional flywheel boosting of repeated flings and staged spring-back at
 * range edges. Callers start a motion with fling, one of the start*Back methods or an axis's
 * startTimedScroll, then call computeScrollOffset once per frame and read each AxisScroller's
 * currentPosition until it returns false. The outer state field picks the path: 0 interpolates
 * both axes from scrollerX's timing, 1 lets each axis advance its own spring. Static fields such
 * as frameDeltaTime, the velocity thresholds and the SpringConfig presets are shared by every
 * instance, so a change made through one scroller reaches all of them.
 */
package com.vivo.springkit.scorller;

import android.content.Context;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.springkit.rebound.ChoreographerLoop;
import com.vivo.springkit.rebound.Spring;
import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.rebound.SpringListener;
import com.vivo.springkit.rebound.SpringListenerAdapter;
import com.vivo.springkit.rebound.SpringSystem;
import com.vivo.springkit.rebound.SpringSystemListener;
import com.vivo.springkit.rebound.duration.FlingEstimateUtils;
import com.vivo.springkit.rebound.duration.SpringEstimator;
import com.vivo.springkit.utils.SpringKitLog;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class ReboundOverScroller {
    /**
     * Static switch read by clampVelocity; every constructor call sets it back to true.
     */
    public static boolean clampVelocityEnabled = true;
    /**
     * Expected frame length in milliseconds, used by AxisScroller.update to snap near-frame
     * deltas; rewritten from the display refresh rate each time a fling or back motion starts, for
     * all instances at once.
     */
    public static int frameDeltaTime = 16;
    /**
     * Static, and overwritten from system properties by every constructor call, so the last
     * scroller built decides the values seen by all.
     */
    public static int thresholdFlingVelocity = 24000;
    public static int thresholdFlingVelocityFlywheel = 30000;
    /**
     * Count of consecutive qualifying flings on this axis; starts at 1 and is reset to 1 when
     * flings are more than 700 ms apart or adjustFlywheel's conditions fail.
     */
    public int flywheelCountX;
    public int flywheelCountY;
    /**
     * Soft reference to the callback given to addListener; replaced on each non-null addListener
     * call and cleared under lock by cancelAll.
     */
    public SoftReference<OverScrollCallback> listenerRef;
    public boolean flywheelEnabled;
    public Interpolator interpolator;
    /**
     * Wall-clock time of the previous fling; 0 until the first fling, so the first gap always
     * exceeds 700 ms and resets the flywheel counts.
     */
    public long lastFlingTime = 0L;
    /**
     * Guards listenerRef between cancelAll and other users of the reference.
     */
    public final Object lock = new Object();
    public SpringSystemListener springListener;
    public SpringSystem springSystem;
    /**
     * 0 makes computeScrollOffset interpolate both axes with this.interpolator and scrollerX's
     * start time and duration; 1 makes each axis step its spring. Fields start at 0, and fling and
     * every start*Back method set 1.
     */
    public int state;
    public final AxisScroller scrollerX;
    public final AxisScroller scrollerY;
    /**
     * Used by getFrameDeltaForRate to look up the refresh-rate bucket; a null context falls back
     * to 16 ms frames.
     */
    public Context context;

    /**
     * A null interpolator is replaced by SettleInterpolator; flywheel boosting starts enabled.
     * Integer.valueOf throws NumberFormatException if a threshold property is not an integer.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator) {
        flywheelCountX = 1;
        flywheelCountY = 1;
        boolean mFlywheel = true;
        SpringKitLog.logVerbose("ReboundOverScroller", "flywheel=" + mFlywheel);
        if (interpolator == null) {
            this.interpolator = new SettleInterpolator();
        } else {
            this.interpolator = interpolator;
        }

        this.flywheelEnabled = mFlywheel;
        this.scrollerX = new AxisScroller(context);
        this.scrollerY = new AxisScroller(context);
        this.context = context;
        // The property text replaces the default only through AdSdkUtils' lookup; the static field
        // changes for every existing instance too.
        thresholdFlingVelocity = Integer.valueOf(AdSdkUtils.getSystemPropertyOrDefault("persist.debug.threshold_fling_velocity", String.valueOf(24000)));
        SpringKitLog.logVerbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY=" + thresholdFlingVelocity);
        thresholdFlingVelocityFlywheel = Integer.valueOf(AdSdkUtils.getSystemPropertyOrDefault("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000)));
        SpringKitLog.logVerbose("ReboundOverScroller", "THRESHOLD_FLING_VELOCITY_FLYWHEEL=" + thresholdFlingVelocityFlywheel);
        clampVelocityEnabled = true;
    }

    /**
     * Builds the property key by prefixing name, passes the default's text as the fallback, and
     * parses the result; Float.parseFloat throws NumberFormatException on unparsable text. The
     * AxisScroller static block uses it for every spring tension and friction.
     */
    public static float readFloatProperty(String name, float defaultValue) {
        String value = AdSdkUtils.getSystemPropertyOrDefault("persis.debug." + name, String.valueOf(defaultValue));
        return Float.parseFloat(value);
    }

    /**
     * Snaps both axes to their final positions and resets their springs before dropping the
     * callback and spring-system listeners, so nothing keeps reacting to the stopped motion.
     */
    public void finishAll() {
        this.scrollerX.finish();
        this.scrollerY.finish();
        this.cancelAll();
    }

    /**
     * Does not touch either axis; positions and springs stay as they are, only the listener wiring
     * is dropped.
     */
    public void cancelAll() {
        synchronized (this.lock) {
            if (this.listenerRef != null) {
                this.listenerRef.clear();
                this.listenerRef = null;
            }
        }

        if (this.springSystem != null) {
            SpringKitLog.logVerbose("ReboundOverScroller", "cancel and removeAllListeners");
            // Clears every listener of the spring system, including any added by repeated
            // addListener calls, then forgets this scroller's own listener.
            this.springSystem.listeners.clear();
            if (this.springListener != null) {
                this.springListener = null;
            }

        }
    }

    /**
     * Returns false only once both axes are finished. On the frame where an axis stops, it is
     * finished and snapped to finalPosition but the call still returns true, so callers get one
     * more frame to read the final value before the next call returns false.
     */
    public boolean computeScrollOffset() {
        SpringKitLog.logVerbose("test_log >>", "computeScrollOffset");
        if (this.isFinished()) {
            return false;
        } else {
            //fling 中计数状态始终为1
            switch (this.state) {
                case 0:
                    // Example: scrollerX.startTime 1000, duration 300, current time 1150 gives
                    // progress 0.5; the same interpolated value moves X and Y along their own
                    // start-to-final spans. A duration of 0 finishes at once.
                    long elapsed = AnimationUtils.currentAnimationTimeMillis();
                    elapsed -= this.scrollerX.startTime;
                    int duration = this.scrollerX.duration;
                    if (elapsed < (long) duration) {
                        float progress = (float) elapsed;
                        float total = (float) duration;
                        progress /= total;
                        float interpolation = this.interpolator.getInterpolation(progress);
                        if (!this.scrollerX.finished) {
                            this.scrollerX.applyProgress(interpolation);
                        }

                        if (!this.scrollerY.finished) {
                            this.scrollerY.applyProgress(interpolation);
                        }
                    } else {
                        // Ending here also runs cancelAll, so interpolated motions drop the
                        // callback too.
                        this.finishAll();
                    }
                    break;
                case 1:
                    // Axes are stepped independently; update returning false means that axis's
                    // spring settled, and finish then snaps it to finalPosition.
                    if (!this.scrollerX.finished && !this.scrollerX.update()) {
                        this.scrollerX.finish();
                    }

                    if (!this.scrollerY.finished && !this.scrollerY.update()) {
                        this.scrollerY.finish();
                    }

            }

            return true;
        }
    }

    /**
     * Filters tiny flings, optionally boosts repeated flings (flywheel), clamps the result,
     * refreshes the frame length and starts both axes in spring mode with zero over-distance.
     */
    public void fling(int startX, int startY, int velX, int velY, int minX, int maxX, int minY, int maxY) {

        SpringKitLog.logVerbose("ReboundOverScroller", "fling: Vx=" + velX + " , Vy=" + velY + " , minVel=" + 750 + " , sX=" + startX + " , sY=" + startY);
        // 两个方向的速度都过小时不滑动
        if (Math.abs(velX) < 750 && Math.abs(velY) < 750) {
            velX = 0;
            velY = 0;
            this.scrollerX.currentPosition = startX;
            this.scrollerX.finalPosition = startX;
            this.scrollerY.currentPosition = startY;
            this.scrollerY.finalPosition = startY;
        }

        // Wall-clock time, compared only against lastFlingTime to measure the gap between flings.
        long curr = System.currentTimeMillis();
        SpringKitLog.logVerbose("ReboundOverScroller", "mFlywheel=" + this.flywheelEnabled);
        if (this.flywheelEnabled) {
            // The axes' current velocities come from the previous motion, as last set by update or
            // a start method, and decide whether the new fling continues it.
            float currentVelocityX = this.scrollerX.currentVelocity;
            float currentVelocityY = this.scrollerY.currentVelocity;
            long lastTime = this.lastFlingTime;
            // 两次 fling 间隔超过 700ms 时飞轮计数重置
            if (Math.abs(curr - lastTime) > 700L) {
                this.flywheelCountX = 1;
                this.flywheelCountY = 1;
                SpringKitLog.logVerbose("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else {
                // Each axis is judged separately and updates only its own count.
                velX = this.adjustFlywheel(this.flywheelCountX, currentVelocityX, velX, "X");
                velY = this.adjustFlywheel(this.flywheelCountY, currentVelocityY, velY, "Y");
            }
        }

        // Recorded whether or not the flywheel is enabled, so enabling it later measures from the
        // most recent fling.
        this.lastFlingTime = curr;
        velX = this.clampVelocity(velX);
        velY = this.clampVelocity(velY);
        SpringKitLog.logVerbose("ReboundOverScroller", "mFlywheelCountX=" + this.flywheelCountX + " ,velocityX=" + velX);
        SpringKitLog.logVerbose("ReboundOverScroller", "mFlywheelCountY=" + this.flywheelCountY + " ,velocityY=" + velY);
        frameDeltaTime = this.getFrameDeltaForRate();
        this.state = 1;
        // Over-distance 0 means a BOUNCE that passes the range edge at all is treated as too far
        // in update.
        this.scrollerX.startFling(startX, velX, minX, maxX, 0);
        this.scrollerY.startFling(startY, velY, minY, maxY, 0);
    }

    /**
     * Returns the velocity to use and stores the new count for the named axis; an axis name other
     * than "X" or "Y" leaves both counts unchanged. Opposite signs, a slow running motion (2300 or
     * less) or a new fling of 12000 or less all reset the count to 1 and keep the velocity.
     */
    public final int adjustFlywheel(int count, float currentVelocity, int velocity, String axis) {
        int newCount = 1;
        SpringKitLog.logVerbose("ReboundOverScroller", axis + "-> " + Math.abs(currentVelocity) + " >" + 2300 + ":" + (Math.abs(currentVelocity) > (float) 2300) + "-> " + Math.abs(velocity) + " >" + 12000 + ":" + (Math.abs(velocity) > 12000));
        float flingVelocity = (float) velocity;
        // Math.signum returns 0 for zero, so a zero velocity only matches a zero current velocity,
        // which then fails the speed check anyway.
        if (Math.signum(flingVelocity) != Math.signum(currentVelocity)) {
            SpringKitLog.logVerbose("ReboundOverScroller", "Signum mFlywheelCount" + axis + " = 1!");

        } else if (Math.abs(currentVelocity) > (float) 2300 && Math.abs(velocity) > 12000) {
            // 同向快速连续 fling：叠加速度，计数越多放大越多
            newCount = count + 1;
            // Example: count 7, current 5000, fling 15000 gives count 8 and 20000, then times 1.5
            // gives 30000. Counts 2 to 7 and above 13 only add the two velocities; the int cast
            // truncates the fraction.
            velocity = (int) (flingVelocity + currentVelocity);
            float multiplier;
            switch (newCount) {
                case 8:
                    multiplier = 1.5F;
                    velocity = (int) (multiplier * velocity);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                    multiplier = 2.0F;
                    velocity = (int) (multiplier * velocity);
                    break;
                default:
                    break;
            }

            SpringKitLog.logVerbose("ReboundOverScroller", "Satisfied mFlywheelCount" + axis + " = " + newCount + "!");
        } else {
            SpringKitLog.logVerbose("ReboundOverScroller", "Unsatisfied mFlywheelCount" + axis + " = 1!");
        }

        if (axis.equals("X")) {
            this.flywheelCountX = newCount;
        } else if (axis.equals("Y")) {
            this.flywheelCountY = newCount;
        }

        return velocity;
    }

    /**
     * Maps the refresh-rate bucket to roughly 1000 / rate milliseconds per frame: 144 gives 7, 120
     * gives 8, 90 gives 11, 72 gives 14, 60 gives 16, 30 gives 33; any other bucket gives 16.
     */
    public final int getFrameDeltaForRate() {
        int delta = 16;
        Context appContext = this.context;
        if (appContext == null) {
            return 16;
        }

        int rate = AdSdkUtils.getRefreshRateBucket(appContext);
        SpringKitLog.logVerbose("ReboundOverScroller", "getDeltaCurrTime rate = " + rate);
        switch (rate) {
            case 144:
                delta = 7;
                break;
            case 120:
                delta = 8;
                break;
            case 90:
                delta = 11;
                break;
            case 72:
                delta = 14;
                break;
            case 60:
                delta = 16;
                break;
            case 30:
                delta = 33;
                break;
            default:
                delta = 16;
        }

        return delta;
    }

    /**
     * Limits magnitude to 180000 while keeping the sign: 200000 becomes 180000, -250000 becomes
     * -180000; values inside the limit or with clamping disabled pass unchanged.
     */
    public final int clampVelocity(int velocity) {
        if (clampVelocityEnabled && Math.abs(velocity) > 180000) {
            velocity = (int) Math.signum((float) velocity) * 180000;
        }
        return velocity;
    }

    /**
     * Mode 2 runs the axis on bounceConfig with the relay listener that swaps to bounceEndConfig
     * once velocity reverses. Returns true when the axis is now moving.
     */
    public boolean startXBounceBack(int start, int end, int velocity) {
        this.state = 1;
        frameDeltaTime = this.getFrameDeltaForRate();
        return this.scrollerX.startWithMode(start, end, velocity, 2);
    }

    /**
     * Same as startXBounceBack but for the Y axis.
     */
    public boolean startYBounceBack(int start, int end, int velocity) {
        this.state = 1;
        frameDeltaTime = this.getFrameDeltaForRate();
        return this.scrollerY.startWithMode(start, end, velocity, 2);
    }

    /**
     * Mode 1 runs the two-stage relay spring from start toward end; see startRelayBack.
     */
    public boolean startXSpringback(int start, int end, int velocity) {
        this.state = 1;
        frameDeltaTime = this.getFrameDeltaForRate();
        return this.scrollerX.startWithMode(start, end, velocity, 1);
    }

    public boolean startYSpringback(int start, int end, int velocity) {
        this.state = 1;
        frameDeltaTime = this.getFrameDeltaForRate();
        return this.scrollerY.startWithMode(start, end, velocity, 1);
    }

    /**
     * Mode 0 runs a single cubicConfig spring from start to end, with velocity scaled by
     * velocityScale.
     */
    public boolean startXWaterBack(int start, int end, int velocity) {
        this.state = 1;
        frameDeltaTime = this.getFrameDeltaForRate();
        return this.scrollerX.startWithMode(start, end, velocity, 0);
    }

    public boolean startYWaterBack(int start, int end, int velocity) {
        this.state = 1;
        frameDeltaTime = this.getFrameDeltaForRate();
        return this.scrollerY.startWithMode(start, end, velocity, 0);
    }

    /**
     * A null callback keeps any earlier one. The spring system and its choreographer loop are
     * created on first use; each call adds a new ReboundOverScrollerListener, so repeated calls
     * leave several registered until cancelAll clears them.
     */
    public void addListener(OverScrollCallback callback) {
        if (callback != null) {
            this.listenerRef = new SoftReference<>(callback);
        }

        if (this.springSystem == null) {
            this.springSystem = new SpringSystem(new ChoreographerLoop(Choreographer.getInstance()));
        }

        this.springListener = new ReboundOverScrollerListener(this);
        SpringSystem system = this.springSystem;
        system.listeners.add(this.springListener);
        // Clearing idle before starting the looper means a later call while running skips the
        // start.
        if (system.idle) {
            system.idle = false;
            system.looper.start();
        }
    }

    /**
     * Replaces the static preset for all AxisScrollers of all instances; only water-back springs
     * and relay duration estimates started afterwards pick it up.
     */
    public void setCubicConfig(double tension, double friction) {
        ReboundOverScroller.AxisScroller.cubicConfig = new SpringConfig(tension, friction);
    }

    /**
     * True only when both axes are finished; a single-axis motion leaves the other axis finished
     * from its last run.
     */
    public final boolean isFinished() {
        boolean result;
        if (this.scrollerX.finished && this.scrollerY.finished) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    public void setFlywheel(boolean enabled) {
        this.flywheelEnabled = enabled;
    }

    /**
     * Toggles the low-speed friction ramp applied in the SPLINE branch of update on both axes.
     */
    public void setAdaptiveFriction(boolean enabled) {
        this.scrollerX.adaptiveFriction = enabled;
        this.scrollerY.adaptiveFriction = enabled;
    }

    /**
     * Holds one axis's motion: positions, velocity, timing, a mode and the Spring it advances. A
     * start method sets the mode and spring, update steps it per frame, and finish snaps to
     * finalPosition.
     */
    public static class AxisScroller {
        public static final float bounceTension;
        public static final float bounceFriction;
        public static final float bounceEndTension;
        public static final float bounceEndFriction;
        public static final float cubicTension;
        public static final float cubicFriction;
        public static final float scrollTension;
        public static final float scrollFriction;
        public static final float relay1Tension;
        public static final float relay1Friction;
        public static final float relay2Tension;
        public static final float relay2Friction;

        //fling过量配置
        public static SpringConfig bounceConfig;

        /**
         * Switched in by relayListener once a bounce's velocity changes sign.
         */
        public static SpringConfig bounceEndConfig;

        //拉力皮筋配置
        public static SpringConfig cubicConfig;

        /**
         * Tension 0 with friction 2: startFling's estimate models this fling as pure exponential
         * decay at this friction.
         */
        public static SpringConfig splineConfig;

        //第一边界点计算
        public static float relayRatio1;

        //第二边界点计算
        public static float relayRatio2;

        //cubic弹性过渡配置
        public static SpringConfig relay1Config;

        //cubic弹性到过量边界配置
        public static SpringConfig relay2Config;

        /**
         * Rest thresholds for bounce and relay springs when the per-axis overrides are not
         * positive.
         */
        public static float defaultRestDisplacement;
        public static float defaultRestVelocity;
        /**
         * Multiplies incoming velocities before they reach the spring; 1.0 leaves them unchanged.
         */
        public static double velocityScale;

        /*
         * 根据不同模式返回不同的插值器计算当前曲线的位置
         * SPLINE：fling 及其过量
         * CUBIC：拉力和回弹时使用的模式
         * BOUNCE：fling 到达边界后带速度回弹
         * LINEAR：按时间插值滚动
         */
        private static final int SPLINE = 0;
        private static final int CUBIC = 1;
        private static final int BOUNCE = 3;
        private static final int LINEAR = 4;

        /**
         * Spring velocity captured in notifyEdgeReached; relayListener compares signs against it
         * to detect reversal.
         */
        public float previousVelocity;
        // 初始位置
        public int startPosition;
        // 当前位置
        public int currentPosition;
        // final位置
        public int finalPosition;
        public float velocity;
        public float currentVelocity;
        public long startTime;
        public int duration;
        /**
         * Signed estimated fling distance from startFling, 0 for a zero velocity.
         */
        public int splineDistance;
        /**
         * Targets computed by startRelayBack; see relayRatio1 and relayRatio2.
         */
        public int relayPosition1;
        public int relayPosition2;
        public int edgePosition;
        /**
         * Time of the relay stage switch, only read for logging when a CUBIC spring settles.
         */
        public long relayTime = 0L;
        public boolean adaptiveFriction = true;
        /**
         * How far past the fling range a BOUNCE may travel before update stops it; fling passes 0.
         */
        public int overDistance = 1000;
        /**
         * One of SPLINE, CUBIC, BOUNCE or LINEAR; every start method and notifyEdgeReached set it.
         */
        public int mode;
        /**
         * Range recorded by startFling for edge detection in update; until a fling, max is
         * unbounded and min is 0.
         */
        public int overflingMaxRange;
        public int overflingMinRange;
        public Interpolator timedInterpolator;
        /**
         * Values of -1 or any non-positive value mean the built-in thresholds are used.
         */
        public int restDisplacementOverride;
        public int restVelocityOverride;
        /**
         * Below this speed the SPLINE branch raises friction along frictionSlope.
         */
        public double velocityThreshold;
        public double frictionSlope;
        /**
         * Per-axis config that the friction ramp edits and installs, so the shared splineConfig
         * stays unchanged.
         */
        public SpringConfig adaptiveConfig;
        /**
         * Time step actually fed to the spring, possibly snapped to frameDeltaTime.
         */
        public long smoothedDeltaTime;
        public long lastElapsedTime;
        public boolean smoothEnabled;
        public SpringListener relayListener;
        public Spring spring;
        public SpringEstimator durationSolver;
        public FlingEstimateUtils durationEstimator;
        /**
         * Starts true so a new scroller reports idle; start methods clear it and finish sets it.
         */
        public boolean finished;

        static {
            // Class initialization reads each property once, so later property changes do not
            // reach these finals.
            bounceTension = readFloatProperty("test_bounceconfig_tension", 120.0F);
            bounceFriction = readFloatProperty("test_bounceconfig_friction", 26.0F);
            bounceEndTension = readFloatProperty("test_bounceendconfig_tension", 260.0F);
            bounceEndFriction = readFloatProperty("test_bounceendconfig_friction", 45.0F);
            cubicTension = readFloatProperty("test_cubicconfig_tension", 176.0F);
            cubicFriction = readFloatProperty("test_cubicconfig_friction", 26.0F);
            scrollTension = readFloatProperty("test_scroll_config_tension", 15.5F);
            scrollFriction = readFloatProperty("test_scroll_config_friction", 8.0F);
            relay1Tension = readFloatProperty("test_cubic_relay_config1_tension", 600.0F);
            relay1Friction = readFloatProperty("test_cubic_relay_config1_friction", 56.0F);
            relay2Tension = readFloatProperty("test_cubic_relay_config2_tension", 196.0F);
            relay2Friction = readFloatProperty("test_cubic_relay_config2_friction", 28.0F);
            bounceConfig = new SpringConfig(bounceTension, bounceFriction);
            bounceEndConfig = new SpringConfig(bounceEndTension, bounceEndFriction);
            cubicConfig = new SpringConfig(cubicTension, cubicFriction);
            splineConfig = new SpringConfig(0.0, 2.0);
            relayRatio1 = 0.9F;
            relayRatio2 = 0.7F;
            relay1Config = new SpringConfig(relay1Tension, relay1Friction);
            relay2Config = new SpringConfig(relay2Tension, relay2Friction);
            defaultRestDisplacement = 0.5F;
            defaultRestVelocity = 10.0F;
            velocityScale = 1.0;
            Math.log(0.78);
            Math.log(0.9);
        }

        public AxisScroller(Context context) {
            ViewConfiguration.getScrollFriction();
            this.mode = SPLINE;
            this.overflingMaxRange = Integer.MAX_VALUE;
            this.overflingMinRange = 0;
            this.timedInterpolator = new DecelerateInterpolator();
            this.restDisplacementOverride = -1;
            this.restVelocityOverride = -1;
            this.velocityThreshold = 2000.0D;
            this.frictionSlope = -0.0006D;
            this.adaptiveConfig = new SpringConfig(0.0D, 2.0D);
            this.smoothedDeltaTime = 0L;
            this.lastElapsedTime = 0L;
            this.smoothEnabled = true;
            // 速度反向时切换到结束配置
            this.relayListener = new SpringListenerAdapter() {
                @Override
                public void onSpringEndStateChange(Spring updatedSpring) {
                    currentVelocity = (float) updatedSpring.currentState.velocity;
                    if (Math.signum(currentVelocity) != Math.signum(previousVelocity)) {
                        spring.setSpringConfig(bounceEndConfig);
                        SpringKitLog.logVerbose("ReboundOverScroller", "When velocity begin reverse.");
                        previousVelocity = currentVelocity;
                        spring.listeners.clear();
                    }
                }
            };
            this.spring = new Spring();
            SpringKitLog.logVerbose("ReboundSpring", "setContext");
            // Weak, so the spring does not keep the context alive.
            this.spring.contextRef = new WeakReference<>(context);
            this.durationSolver = new SpringEstimator(context);
            this.durationEstimator = new FlingEstimateUtils();
            this.finished = true;
            float density = context.getResources().getDisplayMetrics().density;
        }

        /**
         * Used both to end a motion and by computeScrollOffset after update returns false, which
         * is what delivers finalPosition after update zeroed currentPosition.
         */
        public void finish() {
            this.currentPosition = this.finalPosition;
            this.finished = true;
            this.spring.reset();
        }

        /**
         * Inside [minPosition, maxPosition] it estimates duration and distance, sets a clamped
         * finalPosition and starts a spline spring; outside, it springs back toward the violated
         * bound instead.
         */
        public void startFling(int start, int initialVelocity, int minPosition, int maxPosition, int overDistance) {
            SpringKitLog.logInfo("ReboundOverScroller", "start fling");
            int scaledVelocity = (int) (initialVelocity * velocityScale);
            this.overDistance = overDistance;
            this.finished = false;
            float flingVelocity = (float) scaledVelocity;
            this.velocity = flingVelocity;
            this.currentVelocity = flingVelocity;
            this.duration = 0;
            this.startPosition = start;
            this.currentPosition = start;
            if (start <= maxPosition && start >= minPosition) {
                this.overflingMaxRange = maxPosition;
                this.overflingMinRange = minPosition;
                this.mode = SPLINE;
                FlingEstimateUtils estimator = this.durationEstimator;
                // Velocity at which the fling counts as stopped: 25, or a positive override.
                estimator.endVelocity = this.restVelocityOverride > 0 ? (float) this.restVelocityOverride : 25;
                estimator.startVelocity = Math.abs(flingVelocity);
                estimator.friction = (float) splineConfig.friction;
                estimator.direction = Math.signum(flingVelocity);
                SpringKitLog.logVerbose("ReboundOverScroller", "fling mFlingConfig==================");
                double estimatedDistance = 0.0;
                // Zero velocity skips both estimates, leaving duration 0 and finalPosition at
                // start.
                if (scaledVelocity != 0) {
                    // 惯性fling(动画)的duration计算
                    float durationMs = 0.0F;
                    if (estimator.startVelocity == 0.0F) {
                        SpringKitLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
                    } else if (estimator.friction == 0.0F) {
                        SpringKitLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
                    } else {
                        // Slow flings under 2000 with friction under 3.2 use ln(end/start)/3.2:
                        // start 1000, end 25 gives about 1.153 s, so duration 1152 ms. Faster ones
                        // use |ln(25/v)/f| - |ln(25/2000)/f| + 1.157: v 8000, f 2 gives 2.884 -
                        // 2.191 + 1.157 = 1.850 s.
                        if (estimator.startVelocity < 2000.0 && 3.2F > estimator.friction) {
                            estimator.duration = Math.abs((float) (Math.log(estimator.endVelocity / estimator.startVelocity) / 3.2F));
                        } else {
                            estimator.duration = Math.abs((float) (Math.log(estimator.endVelocity / estimator.startVelocity) / estimator.friction))
                                    - Math.abs((float) (Math.log(estimator.endVelocity / 2000.0) / estimator.friction)) + 1.157F;
                        }
                        durationMs = estimator.duration * 1000.0F;
                    }
                    this.duration = (int) durationMs;

                    // 惯性fling(动画)的距离计算
                    float distance = 0.0F;
                    if (estimator.startVelocity == 0.0F) {
                        SpringKitLog.logError("FlingEstimateUtils", "StartVelocity shouldn't be 0");
                    } else if (estimator.friction == 0.0F) {
                        SpringKitLog.logError("FlingEstimateUtils", "Friction shouldn't be 0");
                    } else {
                        float negativeFriction = -estimator.friction;
                        // Equals direction * v / f * (1 - e^(-f t)); for v 1000, f 2, t 1.153 it
                        // is about 500 * 0.900 = 450 pixels.
                        distance = estimator.direction * (float) ((Math.exp(negativeFriction * estimator.duration) - 1.0) * (estimator.startVelocity / negativeFriction));
                        estimator.distance = distance;
                    }
                    estimatedDistance = Math.abs(distance);
                    SpringKitLog.logVerbose("ReboundOverScroller", "EstimatedDuration=" + this.duration + " , EstimatedDistance=" + estimatedDistance);
                }
                // Example: start 100, distance 450, max 400 gives finalPosition 400; the estimate
                // is replaced by the actual stop if the spring settles inside the range.
                this.splineDistance = (int) (estimatedDistance * Math.signum(flingVelocity));
                this.finalPosition = this.splineDistance + start;
                if (this.finalPosition < minPosition) {
                    this.finalPosition = minPosition;
                }

                if (this.finalPosition > maxPosition) {
                    this.finalPosition = maxPosition;
                }

                this.startTime = SystemClock.uptimeMillis();
                this.spring.setCurrentValue(start);
                this.spring.setVelocity(scaledVelocity);
                this.spring.setSpringConfig(splineConfig);
                // Drops relay or bounce listeners left from an earlier motion so they cannot
                // change this fling's config.
                this.spring.listeners.clear();
                Spring flingSpring = this.spring;
                flingSpring.overshootClampingEnabled = true;
                flingSpring.restSpeedThreshold = this.restVelocityOverride <= 0 ? 25 : this.restVelocityOverride;
                flingSpring.restDisplacementThreshold = this.restDisplacementOverride <= 0 ? 5 : this.restDisplacementOverride;
                SpringKitLog.logVerbose("ReboundOverScroller", "sRestThresholdVelocity=" + 25 + " , mRestDisplacementThreshold=" + this.restDisplacementOverride);
                // Aims at maxPosition unless start already sits at or past it, in which case it
                // aims at minPosition.
                this.spring.setEndValue(start >= maxPosition ? (double) minPosition : maxPosition);
                return;
            }
            // Example: start 1200 with max 1000 relays back to 1000; start -50 with min 0 relays
            // to 0.
            this.startRelayBack(start, start > maxPosition ? maxPosition : minPosition, scaledVelocity);
        }

        /**
         * Acts only in SPLINE or LINEAR mode; any other mode ignores the call. From SPLINE it
         * restarts the spring at start with the spring's current velocity, aiming at the edge end
         * under bounceConfig.
         */
        public void notifyEdgeReached(int start, int end, int over) {
            SpringKitLog.logVerbose("ReboundOverScroller", "start notify edge reached. mState=" + this.mode);
            if (this.mode == SPLINE) {
                this.overDistance = over;
                float edgeVelocity = (float) this.spring.currentState.velocity;
                SpringKitLog.logInfo("ReboundOverScroller", "notifyEdgeReached, start bounce, tension = " + bounceConfig.tension + ", friction = " + bounceConfig.friction);
                this.previousVelocity = edgeVelocity;
                this.spring.setSpringConfig(bounceConfig);
                this.mode = BOUNCE;
                this.startPosition = start;
                this.startTime = SystemClock.uptimeMillis();
                this.spring.setCurrentValue(start);
                this.spring.setVelocity(edgeVelocity);
                this.spring.overshootClampingEnabled = true;
                this.spring.listeners.clear();
                this.spring.addListener(this.relayListener);
                this.spring.restDisplacementThreshold = defaultRestDisplacement;
                this.spring.restSpeedThreshold = defaultRestVelocity;
                this.spring.setEndValue(end);
                this.finalPosition = end;
            } else if (this.mode == LINEAR) {
                // A timed scroll hitting an edge simply stops at 0 without animating.
                this.currentPosition = 0;
                this.finalPosition = 0;
                this.finished = true;
            }

        }

        /**
         * Pins the axis at position and marks it finished; if position lies outside the range, a
         * zero-velocity relay back to the nearer bound starts. Returns true only when that relay
         * started, for example position -30 with min 0.
         */
        public boolean clampToRange(int position, int minPosition, int maxPosition) {
            this.finished = true;
            this.finalPosition = position;
            this.startPosition = position;
            this.velocity = 0.0F;
            this.duration = 0;
            if (position < minPosition) {
                this.startRelayBack(position, minPosition, 0);
            } else if (position > maxPosition) {
                this.startRelayBack(position, maxPosition, 0);
            }

            return !this.finished;
        }

        /**
         * Mode 0 is a cubic spring, 1 the relay spring-back, 2 a bounce spring with reversal
         * switch; any other mode only pins the position and returns the previous finished state.
         * Modes 0 and 2 still run under CUBIC in update, so BOUNCE's range check does not apply to
         * them.
         */
        public boolean startWithMode(int mCurrentPosition, int finalPosition, int v, int mode) {
            this.finalPosition = mCurrentPosition;
            this.startPosition = mCurrentPosition;
            float startVelocity = (float) v;
            this.velocity = startVelocity;
            this.duration = 0;
            switch (mode) {
                case 0: {
                    SpringKitLog.logVerbose("ReboundOverScroller", "start water back");
                    this.finished = false;
                    this.velocity = startVelocity;
                    this.currentVelocity = startVelocity;
                    this.mode = CUBIC;
                    this.startPosition = mCurrentPosition;
                    this.currentPosition = mCurrentPosition;
                    this.finalPosition = finalPosition;
                    this.startTime = SystemClock.uptimeMillis();
                    this.spring.setSpringConfig(cubicConfig);
                    SpringKitLog.logVerbose("ReboundOverScroller", "mCubicConfig:" + cubicConfig.tension + " / " + cubicConfig.friction);
                    this.spring.setCurrentValue(mCurrentPosition);
                    int overV = (int) (v * velocityScale);
                    this.spring.setVelocity(overV);
                    this.spring.overshootClampingEnabled = true;
                    this.spring.restDisplacementThreshold = this.restDisplacementOverride > 0 ? (double) this.restDisplacementOverride : 5;
                    this.spring.restSpeedThreshold = this.restVelocityOverride > 0 ? (double) this.restVelocityOverride : 25;
                    this.spring.setEndValue(finalPosition);
                    SpringEstimator solver = this.durationSolver;
                    float from = (float) mCurrentPosition;
                    float to = (float) finalPosition;
                    SpringConfig config = cubicConfig;
                    float restDisplacement = this.restDisplacementOverride > 0 ? (float) this.restDisplacementOverride : 5;
                    float restVelocity = this.restVelocityOverride > 0 ? (float) this.restVelocityOverride : 25;
                    // Fills duration with the estimated time to settle; the spring itself decides
                    // when update stops.
                    solver.solve(from, to, overV, config, restDisplacement, restVelocity);
                    this.duration = (int) this.durationSolver.getDurationMs();
                    break;
                }
                case 1:
                    this.startRelayBack(mCurrentPosition, finalPosition, v);
                    break;
                case 2: {
                    SpringKitLog.logInfo("ReboundOverScroller", "start bound back , tension=" + bounceConfig.tension + " , friction=" + bounceConfig.friction + " , endtension=" + bounceEndConfig.tension + " , endfriction=" + bounceEndConfig.friction);
                    this.finished = false;
                    this.velocity = startVelocity;
                    this.currentVelocity = startVelocity;
                    this.mode = CUBIC;
                    this.startPosition = mCurrentPosition;
                    this.currentPosition = mCurrentPosition;
                    this.finalPosition = finalPosition;
                    this.startTime = SystemClock.uptimeMillis();
                    this.spring.setSpringConfig(bounceConfig);
                    this.spring.setCurrentValue(mCurrentPosition);
                    int overV = (int) (v * velocityScale);
                    this.spring.setVelocity(overV);
                    this.spring.overshootClampingEnabled = true;
                    this.spring.restDisplacementThreshold = this.restDisplacementOverride > 0 ? (double) this.restDisplacementOverride : defaultRestDisplacement;
                    this.spring.restSpeedThreshold = this.restVelocityOverride > 0 ? (double) this.restVelocityOverride : defaultRestVelocity;
                    this.spring.setEndValue(finalPosition);
                    this.spring.listeners.clear();
                    this.spring.addListener(this.relayListener);
                    // Duration is estimated with bounceConfig only, not the bounceEndConfig it may
                    // switch to.
                    SpringEstimator durationSolver = this.durationSolver;
                    float from = (float) mCurrentPosition;
                    float to = (float) finalPosition;
                    SpringConfig durationConfig = bounceConfig;
                    float restDisplacement = this.restDisplacementOverride > 0 ? this.restDisplacementOverride : defaultRestDisplacement;
                    float restVelocity = this.restVelocityOverride > 0 ? this.restVelocityOverride : defaultRestVelocity;
                    durationSolver.solve(from, to, overV, durationConfig, restDisplacement, restVelocity);
                    this.duration = (int) this.durationSolver.getDurationMs();
                    break;
                }
                default:
                    break;
            }

            return !this.finished;
        }

        /**
         * update maps elapsed time through a DecelerateInterpolator onto start to start +
         * distance; a duration of 0 finishes on the first update.
         */
        public void startTimedScroll(int start, int distance, int duration) {
            this.finished = false;
            this.startPosition = start;
            this.finalPosition = start + distance;
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.duration = duration;
            this.velocity = 0.0F;
            this.mode = LINEAR;
        }

        /**
         * 弹性 + 弹性配置 + 末尾配置
         */
        public final void startRelayBack(int start, int end, int startVelocity) {
            // Runs a two-stage spring: first aiming at relayPosition1 under relay1Config, then
            // after passing relayPosition2 switching to relay2Config aimed at the real end.
            // Example: 0 to 200 gives relay targets 180 and 140; 100 to 0 gives 10 and 30.
            SpringKitLog.logInfo("ReboundOverScroller", "startSpringback Cubic back");
            float range = (float) (end - start);
            this.relayPosition1 = (int) (relayRatio1 * range) + start;
            this.relayPosition2 = (int) (relayRatio2 * range) + start;
            this.edgePosition = end;
            this.finished = false;
            this.currentVelocity = this.velocity = (float) startVelocity;
            this.mode = CUBIC;
            this.startPosition = start;
            this.currentPosition = start;
            this.finalPosition = end;
            this.startTime = SystemClock.uptimeMillis();
            this.spring.setSpringConfig(relay1Config);
            SpringKitLog.logInfo("ReboundOverScroller", "startSpringback startRelay1, friction = " + relay1Config.friction + ", tension = " + relay1Config.tension);
            this.spring.setCurrentValue(start);
            int overV = (int) (startVelocity * velocityScale);
            this.spring.setVelocity(overV);
            this.spring.overshootClampingEnabled = true;
            this.spring.restDisplacementThreshold = this.restDisplacementOverride > 0 ? (double) this.restDisplacementOverride : defaultRestDisplacement;
            this.spring.restSpeedThreshold = this.restVelocityOverride > 0 ? (double) this.restVelocityOverride : defaultRestVelocity;
            this.spring.setEndValue(this.relayPosition1);
            // Clears earlier listeners so only the stage switch below watches this run.
            this.spring.listeners.clear();
            // 越过第二边界点后切换到第二段配置并驶向边界
            this.spring.addListener(new SpringListenerAdapter() {
                @Override
                public void onSpringEndStateChange(Spring updatedSpring) {
                    int position = (int) Math.round(updatedSpring.currentState.position);
                    // Passing is judged in travel direction; when start equals end neither test
                    // holds, so no switch happens and the spring stays on relay1 aimed at start.
                    if (start > end && position < relayPosition2 || start < end && position > relayPosition2) {
                        spring.setSpringConfig(relay2Config);
                        spring.setEndValue(edgePosition);
                        // Removing itself keeps the switch from repeating on later callbacks.
                        spring.listeners.clear();
                        SpringKitLog.logInfo("ReboundOverScroller", "startSpringback startRelay2, friction = " + relay2Config.friction + ", tension = " + relay2Config.tension);
                        relayTime = SystemClock.elapsedRealtime();
                    }

                }
            });
            SpringEstimator solver = this.durationSolver;
            float from = (float) start;
            float to = (float) end;
            // The estimate covers the full start-to-end distance with cubicConfig rather than the
            // two relay configs.
            SpringConfig config = cubicConfig;
            float restDisplacement = this.restDisplacementOverride > 0 ? this.restDisplacementOverride : defaultRestDisplacement;
            float restVelocity = this.restVelocityOverride > 0 ? this.restVelocityOverride : defaultRestVelocity;
            solver.solve(from, to, overV, config, restDisplacement, restVelocity);
            this.duration = (int) this.durationSolver.getDurationMs();
        }

        /**
         * Advances one frame and returns true while the axis is still moving; on false,
         * computeScrollOffset calls finish.
         */
        public boolean update() {
            // 变化时间，是当前时间-起始动画时间
            long elapsed = SystemClock.uptimeMillis() - this.startTime;
            boolean edgeReached = false;
            // LINEAR skips the spring entirely and uses timedInterpolator over duration.
            if (this.mode == LINEAR) {
                int timedDuration = this.duration;
                if (elapsed < (long) timedDuration) {
                    float interpolation = this.timedInterpolator.getInterpolation((float) elapsed / timedDuration);
                    if (!this.finished) {
                        this.applyProgress(interpolation);
                    }

                    return true;
                }

                this.finish();
                return false;
            }

            long deltaTime = elapsed - this.lastElapsedTime;
            // A negative delta, as when a new start reset startTime while lastElapsedTime still
            // holds the previous run, reuses the previous step.
            if (deltaTime < 0L) {
                deltaTime = this.smoothedDeltaTime;
            }

            this.smoothedDeltaTime = deltaTime;
            this.lastElapsedTime = elapsed;
            // 帧间隔接近一帧时按一帧计算，使动画更平滑
            if (this.smoothEnabled) {
                int frameDelta = frameDeltaTime;
                if (deltaTime > 0L && frameDelta > 0) {
                    double delta = deltaTime;
                    double frame = frameDelta;
                    // At 120 Hz (frame 8 ms) any delta above 4 and up to 12 ms becomes 8; a 20 ms
                    // hitch is kept so the spring does not lag wall time.
                    if (delta <= 1.5 * frame && delta > frame * 0.5) {
                        this.smoothedDeltaTime = frameDelta;
                    } else {
                        SpringKitLog.logInfo("ReboundOverScroller", "update, disable smooth deltatime = " + this.smoothedDeltaTime + " mState = " + this.mode);
                    }
                } else {
                    SpringKitLog.logInfo("ReboundOverScroller", "update, disable smooth deltatime = " + this.smoothedDeltaTime + " mState = " + this.mode);
                }
            }

            // The spring takes seconds, so 8 ms becomes 0.008.
            this.spring.advance(this.smoothedDeltaTime / 1000.0D);

            // 获取速度
            this.velocity = this.currentVelocity = (float) this.spring.currentState.velocity;
            SpringKitLog.logVerbose("test_log >>", "UPDATE : mVelocity=" + this.velocity);

            switch (this.mode) {
                case CUBIC:
                    this.currentPosition = (int) Math.round(this.spring.currentState.position);
                    SpringKitLog.logVerbose("test_log >>", "CUBIC : mCurrentPosition=" + this.currentPosition);
                    if (this.spring.isAtRest()) {
                        SpringKitLog.logVerbose("ReboundOverScroller", "case CUBIC : spring is reset. deltaTime:" + (SystemClock.elapsedRealtime() - this.relayTime));
                        // Zeroed here and replaced by finalPosition when computeScrollOffset calls
                        // finish.
                        this.currentPosition = 0;
                        if (!this.spring.isAtRest()) {
                            this.spring.reset();
                        }

                        return false;
                    }

                    return true;
                case BOUNCE: {
                    this.currentPosition = (int) Math.round(this.spring.currentState.position);
                    SpringKitLog.logVerbose("test_log >>", "BOUNCE : mCurrentPosition=" + this.currentPosition);
                    SpringKitLog.logVerbose("ReboundOverScroller", "overScrollBy, mCurrentPosition = " + this.currentPosition + ", mOver = " + this.overDistance + ", mFlingMaxRange = " + this.overflingMaxRange);
                    boolean tooFar;
                    // Too far means beyond the fling range widened by overDistance on either side.
                    if (this.currentPosition > this.overflingMaxRange + this.overDistance || this.currentPosition < this.overflingMinRange - this.overDistance) {
                        tooFar = true;
                    } else {
                        tooFar = false;
                    }

                    if (tooFar) {
                        SpringKitLog.logError("ReboundOverScroller", "case BOUNCE : current position is too over, rest current spring");
                        if (!this.spring.isAtRest()) {
                            this.spring.reset();
                        }

                        // The position is pinned at the widened limit and clampToRange starts a
                        // relay back to the bound if that limit lies outside the range.
                        if (this.currentPosition < this.overflingMinRange) {
                            this.currentPosition = this.overflingMinRange - this.overDistance;
                            this.clampToRange(this.currentPosition, this.overflingMinRange, this.overflingMaxRange);
                        } else if (this.currentPosition > this.overflingMaxRange) {
                            this.currentPosition = this.overDistance + this.overflingMaxRange;
                            this.clampToRange(this.currentPosition, this.overflingMinRange, this.overflingMaxRange);
                        }
                    }

                    if (this.spring.isAtRest()) {
                        SpringKitLog.logVerbose("ReboundOverScroller", "case BOUNCE : spring is reset");
                        this.currentPosition = 0;
                        if (!this.spring.isAtRest()) {
                            this.spring.reset();
                        }

                        return false;
                    }

                    return true;
                }
                case SPLINE: {
                    // 低速时逐渐调整摩擦力
                    if (this.adaptiveFriction) {
                        double springVelocity = this.spring.currentState.velocity;
                        if (Math.abs(springVelocity) <= this.velocityThreshold) {
                            // Friction = (|v| - 2000) * -0.0006 + 2: speed 1000 gives 2.6, speed 0
                            // gives 3.2, so the fling brakes harder as it slows.
                            this.adaptiveConfig.friction = (float) ((Math.abs(springVelocity) - this.velocityThreshold) * this.frictionSlope + splineConfig.friction);
                            this.spring.setSpringConfig(this.adaptiveConfig);
                        }
                    }

                    int position = (int) Math.round(this.spring.currentState.position);
                    this.currentPosition = position;
                    // Parsed as below-min, or above-max with nonzero velocity.
                    if (this.mode == SPLINE && (position < this.overflingMinRange || position > this.overflingMaxRange && this.velocity != 0.0F)) {
                        SpringKitLog.logVerbose("ReboundOverScroller", "over fling need to spring back");
                        SpringKitLog.logVerbose("ReboundOverScroller", "mOverflingMinRange=" + this.overflingMinRange + " , mOverflingMaxRange=" + this.overflingMaxRange + " , mCurrentPosition=" + this.currentPosition + " , mOver=" + this.overDistance);
                        int over = this.overDistance;
                        int maxOverPosition = this.overflingMaxRange + over;
                        if (this.currentPosition < this.overflingMinRange) {
                            // The bounce start is limited to the edge widened by over; with
                            // fling's over of 0, a position of -12 with min 0 starts the bounce at
                            // 0 itself.
                            if (this.currentPosition < this.overflingMinRange - over) {
                                this.notifyEdgeReached(this.overflingMinRange - over, this.overflingMinRange, over);
                            } else {
                                this.notifyEdgeReached(this.currentPosition, this.overflingMinRange, over);
                            }
                        }

                        if (this.currentPosition > this.overflingMaxRange) {
                            if (this.currentPosition > maxOverPosition) {
                                this.notifyEdgeReached(maxOverPosition, this.overflingMaxRange, this.overDistance);
                            } else {
                                this.notifyEdgeReached(this.currentPosition, this.overflingMaxRange, this.overDistance);
                            }
                        }
                        edgeReached = true;
                    }

                    // A fling that settles inside the range reports where it actually stopped
                    // instead of the estimate.
                    if (!edgeReached && this.spring.isAtRest()) {
                        this.finalPosition = this.currentPosition;
                    }

                    SpringKitLog.logVerbose("test_log >>", "SPLINE : mCurrentPosition=" + this.currentPosition);
                    // After an edge switch this reflects the new bounce spring.
                    return !this.spring.isAtRest();
                }
                default:
                    // Reached only for unknown modes, which are never stepped to completion.
                    return true;
            }
        }

        /**
         * Example: start 100, final 300, progress 0.25 gives 150; progress above 1 overshoots
         * final.
         */
        public void applyProgress(float progress) {
            int start = this.startPosition;
            this.currentPosition = Math.round(progress * (this.finalPosition - start)) + start;
        }
    }

    // 默认插值曲线：前段线性加速，后段指数衰减
    public static class SettleInterpolator implements Interpolator {
        /**
         * Divides by the curve's value at 1 (about 0.9994) so input 1 maps to 1; offset holds only
         * the float rounding left over.
         */
        public static final float scale = 1.0F / evaluateCurve(1.0F);
        public static final float offset = 1.0F - evaluateCurve(1.0F) * scale;
        private static final float sSteepness = 8.0F;

        /**
         * Scales input by 8; up to x = 1 it returns x - (1 - e^-x), and past that a decay that
         * rises toward 1. Both branches give about 0.3679 at x = 1, so the curve is continuous.
         */
        public static float evaluateCurve(float input) {
            input *= sSteepness;
            float result;
            if (input < 1.0F) {
                result = input - (1.0F - (float) Math.exp(-input));
            } else {
                float decay = 1.0F - (float) Math.exp(1.0F - input);
                result = decay * 0.63212055F + 0.36787945F;
            }

            return result;
        }

        @Override
        public float getInterpolation(float input) {
            // Offset is added only to positive results, so input 0 still maps exactly to 0.
            float result = scale * evaluateCurve(input);
            if (result > 0.0F) {
                result += offset;
            }

            return result;
        }
    }
}
