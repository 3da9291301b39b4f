/*
 * Estimates how long a damped spring animation takes to settle at its target, in milliseconds.
 * solve picks a sampling divisor from the display refresh rate, clamps stiffness and damping, and
 * classifies the spring by the sign of damping² − 4·mass·stiffness. It then builds one of three
 * closed-form solutions, each modelling the remaining offset from the target. Each solution's
 * constructor computes its settle time at once from the estimator fields solve has just set, and
 * writes currentVelocity back. getDurationMs reads that time, so solve must run first.
 */
package com.vivo.springkit.rebound.duration;

import android.content.Context;
import android.os.SystemClock;

import com.vivo.ad.adsdk.utils.AdSdkUtils;

import java.lang.ref.WeakReference;

import static com.vivo.springkit.utils.SpringKitLog.logVerbose;

public class SpringEstimator {

    //初始速度
    public float initialVelocity = 0.0F;

    //阻尼，solve时限制在[1, 99]内
    public float damping = 15.0F;

    //刚度，solve时限制在[1, 999]内
    public float stiffness = 800.0F;

    //位移精度阈值
    public float displacementEpsilon = Float.MIN_VALUE;

    //速度阈值
    public float velocityThreshold = Float.MIN_VALUE;

    //质量，solve时固定为1.0f
    public float mass = 1.0F;

    //起始位置
    public float startPosition = 0.0F;

    //结束位置
    public float targetPosition = 0.0F;

    //采样区间的分段数，和刷新率相关
    public float deltaTimeMs = 16.0F;

    /**
     * Null until solve runs, and reset to null at the start of every solve; getDurationMs
     * dereferences it without a check.
     */
    public SpringSolution solution;

    //求解过程中算出的当前速度
    public float currentVelocity;

    /**
     * Held weakly so the estimator does not keep the Context alive; when it has been cleared,
     * solve keeps the previous deltaTimeMs.
     */
    public WeakReference<Context> contextRef = null;

    public SpringEstimator(Context context) {
        contextRef = new WeakReference<>(context);
        // With these defaults velocityThreshold is 0.75 × 62.5 = 46.875; solve overwrites both
        // with its own arguments.
        this.displacementEpsilon = Math.abs(0.75F);
        this.velocityThreshold = displacementEpsilon * 62.5F;
    }

    /**
     * solvedTime is in seconds, and −1 marks a failed estimate, which is replaced by a fixed 500
     * ms; e.g. 0.35 s gives 350 ms.
     */
    public float getDurationMs() {
        float sol = this.solution.getSolvedTime();
        boolean isInvalid = Float.compare(sol, -1.0F) == 0;
        return isInvalid ? 500.0F : sol * 1000.0F;
    }

    /**
     * maxX is the target and startX the start, so the solution models the offset target − start
     * decaying towards 0 with initial velocity velocityX; displacementEpsilon is taken as an
     * absolute value, velocityThreshold as given.
     */
    public void solve(float maxX, float startX, int velocityX, com.vivo.springkit.rebound.SpringConfig springConfig, float displacementEpsilon, float velocityThreshold) {
        logVerbose("SpringEstimateUtils", "setMaxDeltaTimeSec");
        if (null == contextRef) {
            logVerbose("SpringEstimateUtils", "null == mContextWeakReference");
        } else {
            Context context = this.contextRef.get();
            if (null == context) {
                logVerbose("SpringEstimateUtils", "null == context");
            } else {
                // Maps the refresh-rate bucket to roughly one frame in ms; a bucket not listed
                // here, and also 30, leaves deltaTimeMs at its previous value (16 initially).
                int mRefreshRate = AdSdkUtils.getRefreshRateBucket(context);
                switch (mRefreshRate) {
                    case 60:
                        this.deltaTimeMs = 16.0F;
                        break;
                    case 90:
                        this.deltaTimeMs = 11.0F;
                        break;
                    case 120:
                        this.deltaTimeMs = 8.0F;
                        break;
                    case 144:
                        this.deltaTimeMs = 7.0F;
                        break;
                    case 72:
                        this.deltaTimeMs = 14.0F;
                        break;
                    case 30:
                        this.deltaTimeMs = 33.0F;
                    default:
                }
                logVerbose("SpringEstimateUtils", "DELTA_TIME_SEC=" + this.deltaTimeMs);
            }
        }
        // Mass is fixed at 1, so the rate formulas below reduce to functions of damping and
        // stiffness only.
        this.mass = 1.0F;

        double tension = (springConfig).tension;
        double friction = (springConfig).friction;
        // Clamps into range, e.g. tension 1200 becomes stiffness 999 and friction 0.5 becomes
        // damping 1.
        this.stiffness = Math.min(Math.max(1.0F, (float) tension), 999.0F);
        this.damping = Math.min(Math.max(1.0F, (float) friction), 99.0F);
        this.solution = null;
        this.targetPosition = maxX;
        this.startPosition = startX;
        this.initialVelocity = velocityX;
        this.displacementEpsilon = Math.abs(displacementEpsilon);
        this.velocityThreshold = velocityThreshold;
        float _ds = this.targetPosition - this.startPosition;
        float _velocity = this.initialVelocity;
        logVerbose("SpringEstimateUtils", "solve : s=" + _ds + " , velocity=" + _velocity);
        // Discriminant of mass·s² + damping·s + stiffness: zero means critically damped, positive
        // overdamped, negative underdamped. E.g. damping 15, stiffness 800 gives 225 vs 3200, so
        // underdamped; damping 20, stiffness 100 gives 400 vs 400, so critical.
        float _k = this.damping * this.damping;
        float _m = 4.0f * this.mass * this.stiffness;
        float _l = _k - _m;
        int compare = Float.compare(_k, _m);
        logVerbose("SpringEstimateUtils", "compare=" + compare);
        if (compare == 0) {
            // Double root r = −damping/(2·mass); the second coefficient v − r·ds makes the
            // derivative of (c1 + c2·t)·e^(rt) at t = 0 equal the initial velocity.
            float _w2 = -this.damping / (2.0f * this.mass);
            this.solution = new CriticallyDampedSolution(_ds, _velocity - (_w2 * _ds), _w2);
        } else if (compare > 0) {
            double _w3 = -this.damping;
            double _jj = _l;
            // Two real roots rA < rB; solving c1 + c2 = ds and c1·rA + c2·rB = v gives c2 = (v −
            // rA·ds)/(rB − rA), with c1 = ds − c2.
            float _wA = (float) ((_w3 - Math.sqrt(_jj)) / (this.mass * 2.0f));
            float _wB = (float) ((_w3 + Math.sqrt(_jj)) / (this.mass * 2.0f));
            float _c2 = (_velocity - (_wA * _ds)) / (_wB - _wA);
            this.solution = new OverdampedSolution(_ds - _c2, _c2, _wA, _wB);
        } else {
            // Damped angular frequency sqrt(4mk − c²)/(2m) and decay −c/(2m); e.g. stiffness 800,
            // damping 15 gives sqrt(2975)/2 ≈ 27.27 and −7.5. The sine coefficient (v −
            // decay·ds)/ω makes the initial velocity equal v.
            double _wD = Math.sqrt((double) _m - _k);
            float _wF = (float) (_wD / (2.0f * this.mass));
            float _wG = -this.damping / (2.0f * this.mass);
            this.solution = new UnderdampedSolution(_ds, (_velocity - (_wG * _ds)) / _wF, _wF, _wG);
        }

        SystemClock.elapsedRealtime();
    }

    /**
     * Inner (non-static) so every solution reads the estimator's damping, stiffness, mass,
     * epsilons and deltaTimeMs at construction time; subclasses compute solvedTime inside their
     * constructors.
     */
    public abstract class SpringSolution {

        public float solvedTime = 0.0f;

        public float cachedVelocity = 0.0f;

        public float cachedPosition = 0.0f;

        /**
         * Scratch buffer of 17 positions, written by solveTime and read by interpolate, which
         * relies on the last fill.
         */
        public float[] samples = new float[17];

        public SpringSolution() {
        }

        //在[t1, t2]内采样位移，插值后用牛顿迭代求位移收敛到精度内的时间，迭代失败返回-1
        public float solveTime(float t1, float t2) {
            // Sample step is the interval width divided by deltaTimeMs; with 16 the 17 samples
            // span exactly t1..t2, with 8 they span twice that width.
            float DELTA_TIME_SEC = (t2 - t1) / SpringEstimator.this.deltaTimeMs;
            float _ploy = SpringEstimator.this.displacementEpsilon;
            for (int _i = 0; _i < 17; _i++) {
                this.samples[_i] = this.getPosition((float) _i * DELTA_TIME_SEC + t1);
            }

            // Finds the first adjacent pair whose positions straddle +epsilon or −epsilon;
            // +epsilon is tested first for each pair. A −epsilon crossing flips _ploy so later
            // interpolation targets that level.
            int _i = 1;
            boolean flipped = false;

            while (true) {
                if (_i >= 17) {
                    break;
                }

                if ((this.samples[_i - 1] - _ploy) * (this.samples[_i] - _ploy) < 0.0F) {
                    flipped = true;
                    break;
                }

                if ((this.samples[_i - 1] + _ploy) * (this.samples[_i] + _ploy) < 0.0F) {
                    flipped = true;
                    _ploy = -_ploy;
                    break;
                }

                ++_i;
            }

            // Without a crossing among the samples, the start of the interval is taken as the
            // settle time.
            if (!flipped) {
                return t1;
            } else {
                float nextT2 = this.interpolate(_ploy, t1, t2);

                //位移仍在精度内且区间缩小了至少0.0625时，缩小区间重新采样插值
                while (true) {
                    // Stops when the new t2 falls outside the epsilon band or when t2 moved back
                    // by less than 0.0625.
                    float prevT2 = t2;
                    t2 = nextT2;
                    if (!(Math.abs(this.getPosition(t2)) < SpringEstimator.this.displacementEpsilon)
                            || !(prevT2 - t2 >= 0.0625F)) {
                        break;
                    }

                    float step = (t2 - t1) / SpringEstimator.this.deltaTimeMs;
                    for (int _j = 0; _j < 17; _j++) {
                        this.samples[_j] = this.getPosition((float) _j * step + t1);
                    }
                    nextT2 = this.interpolate(_ploy, t1, t2);
                }

                float p2 = this.getPosition(t2);
                float v2 = this.getVelocity(t2);

                // Newton's method on position: t ← t − p/v until |p| ≤ epsilon; more than 999
                // steps gives −1, which getDurationMs turns into 500 ms.
                for (int _iters = 0; !(Math.abs(p2) <= SpringEstimator.this.displacementEpsilon); v2 = this.getVelocity(t2)) {
                    ++_iters;
                    if (_iters > 999) {
                        return -1.0F;
                    }

                    t2 -= p2 / v2;
                    p2 = this.getPosition(t2);
                }

                return t2;
            }
        }

        //按速度方向在采样值中找到越过ploy的区段，线性插值得到对应时间
        public final float interpolate(float ploy, float t1, float t2) {
            float DELTA_TIME_SEC = (t2 - t1) / SpringEstimator.this.deltaTimeMs;
            logVerbose("SpringEstimateUtils", "delta=" + DELTA_TIME_SEC);
            // The velocity sign at the midpoint decides whether to look for the first sample
            // rising to at least ploy or falling to at most ploy.
            boolean _top = this.getVelocity((t2 + t1) / 2.0F) > 0.0F;

            for (int _i = 1; _i < 17; ++_i) {
                float scaleS = this.samples[_i] - this.samples[_i - 1];
                if (_top && !(this.samples[_i] < ploy)) {
                    if (scaleS != 0.0F) {
                        // Linear interpolation inside the segment, e.g. samples[2] = 1, samples[3]
                        // = 3, ploy 2 gives (1/2 + 2) steps after t1; equal neighbouring samples
                        // return the segment start instead.
                        return ((ploy - this.samples[_i - 1]) / scaleS + (float) (_i - 1)) * DELTA_TIME_SEC + t1;
                    }
                    return (float) (_i - 1) * DELTA_TIME_SEC + t1;
                }

                if (!_top && !(this.samples[_i] > ploy)) {
                    if (scaleS != 0.0F) {
                        return ((float) _i - (this.samples[_i] - ploy) / scaleS) * DELTA_TIME_SEC + t1;
                    }
                    return (float) (_i - 1) * DELTA_TIME_SEC + t1;
                }
            }

            // If no sample reaches ploy, the interval end is returned unchanged.
            return t2;
        }

        public abstract float getSolvedTime();

        /**
         * Times are in seconds; position is the offset from the target, and both getters also
         * store their result in the cached fields.
         */
        public abstract float getVelocity(float time);

        public abstract float getPosition(float time);
    }

    /**
     * Offset is c1·e^(r1·t) + c2·e^(r2·t), with both rates negative.
     */
    public class OverdampedSolution extends SpringSolution {

        public float coefficient1;

        public float coefficient2;

        public float rate1;

        public float rate2;

        public OverdampedSolution(float coefficient1, float coefficient2, float rate1, float rate2) {
            super();
            logVerbose("SpringEstimateUtils", "Solution2 c1=" + coefficient1 + " , c2=" + coefficient2 + " , r1=" + rate1 + " , r2=" + rate2);
            this.coefficient1 = coefficient1;
            this.coefficient2 = coefficient2;
            this.rate1 = rate1;
            this.rate2 = rate2;
            logVerbose("SpringEstimateUtils", "Solution2 doEstimateDuration");

            // Initial guess is where c1·r1²·e^(r1·t) = −c2·r2²·e^(r2·t), i.e. where acceleration
            // is zero: t = (ln|c1·r1²| − ln|c2·r2²|)/(r2 − r1). A negative, infinite or NaN guess
            // falls back to 0.
            float t = (float) Math.log(Math.abs(this.coefficient1 * this.rate1 * this.rate1)) - (float) Math.log(Math.abs(-this.coefficient2 * this.rate2 * this.rate2));
            t /= this.rate2 - this.rate1;
            if (t < 0.0F || Float.isInfinite(t) || Float.isNaN(t)) {
                t = 0.0F;
            } else {
                //位移已在精度内时向0折半逼近
                float p = this.getPosition(t);
                int halvings = 0;
                while (Math.abs(p) < SpringEstimator.this.displacementEpsilon - 0.0F) {
                    ++halvings;
                    // After 999 halvings the current t is kept and Newton refinement is skipped.
                    if (halvings > 999) {
                        this.solvedTime = t;
                        return;
                    }

                    t = (t + 0.0F) / 2.0F;
                    p = this.getPosition(t);
                }
            }

            float p = this.getPosition(t);
            float v = this.getVelocity(t);
            SpringEstimator.this.currentVelocity = v;
            logVerbose("SpringEstimateUtils", "Solution2 curVelocity=" + SpringEstimator.this.currentVelocity);
            int _iter = 0;

            while (true) {
                // Newton refinement from t; a step that goes negative or non-finite settles the
                // time at 0, more than 999 steps store −1, and convergence stores t.
                if (Math.abs(p) > SpringEstimator.this.displacementEpsilon - 0.0F) {
                    ++_iter;
                    if (!(_iter > 999)) {
                        t -= p / v;
                        if (!(t < 0.0F) && !Float.isNaN(t) && !Float.isInfinite(t)) {
                            p = this.getPosition(t);
                            v = this.getVelocity(t);
                            continue;
                        }
                        this.solvedTime = 0.0F;
                        break;
                    }
                }

                if (_iter > 999) {
                    this.solvedTime = -1.0F;
                    break;
                }

                this.solvedTime = t;
                break;
            }
        }

        @Override
        public float getVelocity(float time) {
            // Derivative of the position formula term by term; Math.pow(Math.E, x) is e^x.
            float first = this.coefficient1 * this.rate1 * (float) Math.pow(Math.E, this.rate1 * time);
            float second = this.coefficient2 * this.rate2 * (float) Math.pow(Math.E, this.rate2 * time);
            this.cachedVelocity = first + second;
            return this.cachedVelocity;
        }

        @Override
        public float getPosition(float time) {
            float first = this.coefficient1 * (float) Math.pow(Math.E, this.rate1 * time);
            float second = this.coefficient2 * (float) Math.pow(Math.E, this.rate2 * time);
            this.cachedPosition = first + second;
            return this.cachedPosition;
        }

        @Override
        public float getSolvedTime() {
            return this.solvedTime;
        }
    }

    /**
     * Offset is e^(decay·t)·(A·cos ωt + B·sin ωt), with A = cosCoefficient and B = sinCoefficient.
     */
    public class UnderdampedSolution extends SpringSolution {

        public float cosCoefficient;

        public float sinCoefficient;

        public float angularFrequency;

        public float decayRate;

        public UnderdampedSolution(float cosCoefficient, float sinCoefficient, float angularFrequency, float decayRate) {
            super();
            this.cosCoefficient = cosCoefficient;
            this.sinCoefficient = sinCoefficient;
            this.angularFrequency = angularFrequency;
            this.decayRate = decayRate;
            logVerbose("SpringEstimateUtils", "Solution3 doEstimateDuration");
            float dampingValue = SpringEstimator.this.damping;
            // Damping ratio ζ = c/(2·sqrt(m·k)) and damped frequency sqrt(1 − ζ²)·sqrt(k/m);
            // halfPeriod = π/that is the spacing between successive zeros of the oscillating
            // factor.
            float dampingRatio = (float) Math.sqrt(dampingValue * dampingValue / (SpringEstimator.this.mass * 4.0F * SpringEstimator.this.stiffness));
            float naturalFrequency = (float) Math.sqrt(SpringEstimator.this.stiffness / SpringEstimator.this.mass);
            float dampedFrequency = (float) Math.sqrt(1.0F - dampingRatio * dampingRatio) * naturalFrequency;
            float halfPeriod = (float) Math.PI / dampedFrequency;
            // A/B phase; the result is NaN when both coefficients are 0 (no offset and no
            // velocity), which gives a settle time of 0.
            float phase = (float) Math.atan(this.sinCoefficient / this.cosCoefficient);
            if (Float.isNaN(phase)) {
                this.solvedTime = 0.0F;
            } else {
                // Since A·cos ωt + B·sin ωt is proportional to cos(ωt − phase), (π/2 + phase) mod
                // π over ω is the first time that factor is zero, i.e. the offset crosses the
                // target.
                float velocityTime = ((float) Math.acos(0.0D) + phase) % (float) Math.PI / this.angularFrequency;
                float velocity = this.getVelocity(velocityTime);
                SpringEstimator.this.currentVelocity = velocity;
                logVerbose("SpringEstimateUtils", "Solution3 curVelocity=" + SpringEstimator.this.currentVelocity);
                // Companion time for the bracket, shifted from the crossing by atan(ωd/(ζ·ωn))
                // before the same mod-π reduction and division by ωd.
                float extremumTime = ((float) Math.acos(0.0D) + (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency)) + phase) % (float) Math.PI / dampedFrequency;
                int iterations = 0;
                float elapsed = 0.0F;

                //每次前进半个周期，直到速度降到阈值内
                while (!(Math.abs(velocity) <= SpringEstimator.this.velocityThreshold)) {
                    // Reaching 999 steps bumps iterations to 1000 so the check below records −1.
                    if (iterations >= 999) {
                        iterations++;
                        break;
                    }

                    velocityTime += halfPeriod;
                    velocity = this.getVelocity(velocityTime);
                    elapsed += halfPeriod;
                    extremumTime += halfPeriod;
                    iterations++;
                }

                if (iterations >= 999) {
                    this.solvedTime = -1.0F;
                } else {
                    float result = -1.0F;
                    // If extremumTime lies in [elapsed, velocityTime), or no half period was
                    // added, search from extremumTime one half period forward. If the crossing
                    // comes first, search the half period before extremumTime, clamped at 0. Any
                    // other order leaves −1.
                    if (elapsed <= extremumTime && extremumTime < velocityTime || elapsed == velocityTime) {
                        result = this.solveTime(extremumTime, halfPeriod + extremumTime);
                        logVerbose("SpringEstimateUtils", "res=" + result);
                    } else if (elapsed < velocityTime && velocityTime < extremumTime) {
                        result = this.solveTime(Math.max(0.0F, extremumTime - halfPeriod), extremumTime);
                    }
                    this.solvedTime = result;
                }
            }
        }

        @Override
        public float getVelocity(float time) {
            // Product rule on the position formula: the decay factor times the derivative of the
            // oscillation, plus the decay rate times the position.
            float decay = (float) Math.pow(Math.E, this.decayRate * time);
            float cos = (float) Math.cos(this.angularFrequency * time);
            float sin = (float) Math.sin(this.angularFrequency * time);
            this.cachedVelocity = (this.cosCoefficient * cos + this.sinCoefficient * sin) * (this.decayRate * decay)
                    + (this.sinCoefficient * this.angularFrequency * cos - this.angularFrequency * this.cosCoefficient * sin) * decay;
            return this.cachedVelocity;
        }

        @Override
        public float getPosition(float time) {
            float decay = (float) Math.pow(Math.E, this.decayRate * time);
            float cosPart = this.cosCoefficient * (float) Math.cos(this.angularFrequency * time);
            this.cachedPosition = (this.sinCoefficient * (float) Math.sin(this.angularFrequency * time) + cosPart) * decay;
            return this.cachedPosition;
        }

        @Override
        public float getSolvedTime() {
            return this.solvedTime;
        }
    }

    /**
     * Offset is (c1 + c2·t)·e^(rt), with the double root r negative.
     */
    public class CriticallyDampedSolution extends SpringSolution {

        public float coefficient1;

        public float coefficient2;

        public float rate;

        public CriticallyDampedSolution(float coefficient1, float coefficient2, float rate) {
            super();
            logVerbose("SpringEstimateUtils", "Solution3 c1=" + coefficient1 + " , c2=" + coefficient2 + " , r=" + rate);
            this.coefficient1 = coefficient1;
            this.coefficient2 = coefficient2;
            this.rate = rate;
            // The zero of the second derivative e^(rt)·(r²·(c1 + c2·t) + 2r·c2) gives the initial
            // guess t = −(c1 + 2·c2/r)/c2; then the same halving and Newton steps as the
            // overdamped case follow.
            float offset = 2.0F * this.coefficient2 / this.rate;
            float t = (this.coefficient1 + offset) / this.coefficient2;
            t = -t;
            if (t < 0.0F || Float.isInfinite(t) || Float.isNaN(t)) {
                t = 0.0F;
            } else {
                //位移已在精度内时向0折半逼近
                float p = this.getPosition(t);
                int halvings = 0;
                while (Math.abs(p) < SpringEstimator.this.displacementEpsilon - 0.0F) {
                    ++halvings;
                    if (halvings > 999) {
                        this.solvedTime = t;
                        return;
                    }

                    t = (t + 0.0F) / 2.0F;
                    p = this.getPosition(t);
                }
            }

            float p = this.getPosition(t);
            float v = this.getVelocity(t);
            SpringEstimator.this.currentVelocity = v;
            logVerbose("SpringEstimateUtils", "Solution1 curVelocity=" + SpringEstimator.this.currentVelocity);
            int _iter = 0;

            while (true) {
                // Newton refinement: a negative or non-finite step settles the time at 0, more
                // than 999 steps store −1, otherwise the converged t is stored.
                if (Math.abs(p) > SpringEstimator.this.displacementEpsilon - 0.0F) {
                    ++_iter;
                    if (!(_iter > 999)) {
                        t -= p / v;
                        if (!(t < 0.0F) && !Float.isNaN(t) && !Float.isInfinite(t)) {
                            p = this.getPosition(t);
                            v = this.getVelocity(t);
                            continue;
                        }
                        this.solvedTime = 0.0F;
                        break;
                    }
                }

                if (_iter > 999) {
                    this.solvedTime = -1.0F;
                    break;
                }

                this.solvedTime = t;
                break;
            }
        }

        @Override
        public float getVelocity(float time) {
            float decay = (float) Math.pow(Math.E, this.rate * time);
            // Derivative of (c1 + c2·t)·e^(rt), which is r·(c1 + c2·t)·e^(rt) + c2·e^(rt).
            this.cachedVelocity = (this.coefficient2 * time + this.coefficient1) * this.rate * decay + this.coefficient2 * decay;
            return this.cachedVelocity;
        }

        @Override
        public float getPosition(float time) {
            double linear = this.coefficient2 * time + this.coefficient1;
            this.cachedPosition = (float) (Math.pow(Math.E, this.rate * time) * linear);
            return this.cachedPosition;
        }

        @Override
        public float getSolvedTime() {
            return this.solvedTime;
        }
    }
}
