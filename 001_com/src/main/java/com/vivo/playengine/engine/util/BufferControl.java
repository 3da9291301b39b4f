/*
 * Computes player buffer and cache sizes and, in dynamic mode, keeps adjusting a RealPlayer's
 * buffer duration range as playback moves on. Static helpers clamp cache counts, scale buffer and
 * cache sizes by configured rates, and sort a predicted slide rate into quick, normal or slow. An
 * instance is set up by init, which picks the base buffer, decides whether dynamic buffering
 * applies and sets the first range. startListen then polls the position once a second on the main
 * looper until stopListen is called. init must come before startListen, because startListen does
 * nothing unless init turned dynamic mode on.
 */
package com.vivo.playengine.engine.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.tools.r8.a_2;
import com.vivo.playengine.engine.RealPlayer;
import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.IPlayModel;
import com.vivo.playengine.preload.CacheSlidingWindow;

public class BufferControl {
    public static final String TAG = "BufferControl";

    /**
     * Width in milliseconds added on top of the minimum to form the maximum of the buffer range,
     * both in dynamic mode and as the non-dynamic fallback.
     */
    private static final int BUFFER_INTERVAL = 3000;

    private RealPlayer mEngine;
    private Handler mHandler;

    /**
     * Only init sets this; it gates both startListen and each poll in listenPosition.
     */
    private boolean mDynamicBuffer = false;

    private float mQuickRate = 0.3F;
    private float mSlowRate = 0.9F;

    /**
     * Base buffer chosen by init after scaling by the model's bufferRate; every dynamic range is
     * derived from it.
     */
    private int mBaseBuffer;

    public static final int SLIDE_QUICK = 1;
    public static final int SLIDE_NORMAL = 2;
    public static final int SLIDE_SLOW = 3;

    /**
     * A non-positive count falls back to the default, which is returned unclamped; a positive
     * count is capped at 20, so 35 becomes 20 and 7 stays 7.
     */
    public static int calcCacheCount(int mDefaultCacheCount, int cacheCount) {
        if (cacheCount <= 0) {
            cacheCount = mDefaultCacheCount;
        } else if (cacheCount < 1) {
            cacheCount = 1;
        } else if (cacheCount > 20) {
            cacheCount = 20;
        }
        return cacheCount;
    }

    public static int getSlideStates(CacheSlidingWindow.CacheResource resource) {
        // A missing resource, context or id gives SLIDE_NORMAL; otherwise the context supplies
        // both the predicted rate for this id and the two thresholds.
        if (resource == null || resource.ctx() == null || TextUtils.isEmpty(resource.uuid())) {
            return SLIDE_NORMAL;
        }

        float predictRate = resource.ctx().getAISlideRate(resource.uuid());
        BBKLog.i(TAG, a_2.newStringBuilder("vid = ").append(resource.uuid()).append(", predict rate = ").append(predictRate).toString());

        return getSlideStates(predictRate, resource.ctx().quickRate(), resource.ctx().slowRate());
    }

    /**
     * Thresholds must satisfy 0 < quick < slow < 1 and the rate must lie in (0, 1], or the result
     * is normal. With quick 0.3 and slow 0.9, a rate of 0.2 is quick, 0.95 is slow and 0.5 is
     * normal.
     */
    private static int getSlideStates(float aiRate, float quickRate, float slowRate) {
        int result = SLIDE_NORMAL;
        if (aiRate <= 0 || aiRate > 1.0F) {
            return result;
        }
        if (quickRate <= 0 || quickRate >= 1.0F) {
            return result;
        }
        if (slowRate <= 0 || slowRate >= 1.0F) {
            return result;
        }
        if (quickRate >= slowRate) {
            return result;
        }

        if (aiRate < quickRate) {
            result =  SLIDE_QUICK;
        } else if (aiRate > slowRate) {
            result = SLIDE_SLOW;
        }

        return result;
    }

    public static boolean isDynamicBuffer(IPlayModel model) {
        if (model == null || model.ctx() == null) {
            return false;
        }

        // Both the context-wide switch and the model's own flag must be on.
        if (model.ctx().enableDynamicBuffer() && model.dynamicBuffer()) {
            return true;
        }

        return false;
    }

    /**
     * Held as one instance so that removeCallbacks cancels exactly the runnable that was posted.
     */
    private Runnable mCheckPositionRunnable = this::listenPosition;

    private void listenPosition() {
        if (!mDynamicBuffer ||  mEngine == null) {
            return;
        }

        int total = mEngine.getDuration();
        int pos = mEngine.getCurrentPosition();

        // The next poll is posted before the new buffer is computed, so polling carries on every
        // second until stopListen or the early return above ends the chain.
        mHandler.postDelayed(mCheckPositionRunnable, 1000);

        int newBuffer = getBufferRangeRateByPlayProgress(mBaseBuffer, pos, total);
        // The range is always [newBuffer, newBuffer + 3000] while dynamic.
        mEngine.setBufferDurationRange(newBuffer, newBuffer + BUFFER_INTERVAL);

        BBKLog.i(TAG, "listenPosition new buffer = " + newBuffer + ", left buffer = " + (mEngine.getBufferedPosition() - mEngine.getCurrentPosition()));
    }

    /**
     * 根据播放进度调整缓冲：前5秒使用0.3倍，达到时长的70%后使用1.5倍，其余保持原值
     */
    public static int getBufferRangeRateByPlayProgress(int baseBuffer, int curPosition, int duration) {
        // Example with base 10000 and duration 60000: position 3000 gives 3000, position 30000
        // gives 10000, and position 45000 (at least 42000) gives 15000. With duration 0, any
        // position past 5000 falls into the 1.5 branch.
        float rate = 1.0F;
        if (curPosition <= 5000) {
            // 播放前5秒使用较小的缓冲值
            rate =  0.3F;
        } else if (curPosition < duration * 0.7F) {
            rate = 1.0F;
        } else if (curPosition >= duration * 0.7F) {
            rate = 1.5F;
        }

        int newBuffer = (int) (baseBuffer * (rate));
        BBKLog.i(TAG, a_2.g0("listenPosition  pos = ", curPosition,
                ", duration = ", duration,
                ", old buffer = ").append(baseBuffer)
                .append(", new buffer = ").append(newBuffer).toString());
        return newBuffer;
    }

    /**
     * 根据规定的 bufferRate 获取合适的缓存大小
     */
    public static int getBufferSizeWithRate(int base, float bufferRate) {
        // A non-positive rate returns base unclamped. Otherwise the result is clamped to
        // 5000..150000, so base 10000 at rate 0.2 gives 2000, raised to 5000.
        if (bufferRate <= 0.0F) {
            return base;
        }

        int newSize = (int) (base * bufferRate);

        if (newSize < 5000) {
            // 最少保持5s
            newSize = 5000;
        } else if (newSize > 150000) {
            // 最大给150s
            newSize = 150000;
        }

        BBKLog.i(TAG, a_2.g0("getBufferSizeWithRate base = ", base,
                ", new = ", newSize,
                ", bufferRate = ").append(bufferRate).toString());
        return newSize;
    }

    /**
     * 根据规定的 cacheRate 获取合适的缓存空间
     */
    public static long getCacheSizeWithRate(long base, float cacheRate) {
        // A non-positive rate returns base unclamped. Otherwise the result is clamped to
        // 307200..20971520, so base 1048576 at rate 0.1 gives 104857, raised to 307200.
        if (cacheRate <= 0.0F) {
            return base;
        }

        long newSize = (long) (base * cacheRate);
        if (newSize < 1024 * 300) {
            //cache最少设置300KB
            newSize = 1024 * 300;
        } else if (newSize > 1024 * 20480) {
            //cache最大设置20MB
            newSize = 1024 * 20480;
        }

        BBKLog.i(TAG, a_2.h0("getCacheSizeWithRate base = ", base,
                ", new = ").append(newSize)
                .append(", cacheRate = ").append(cacheRate).toString());
        return newSize;
    }

    public void init(RealPlayer engine, IPlayModel model, int defaultBufferBefPlay, int defaultBufferAftPlay, String uuid) {
        // When engine, model or its context is null, nothing is stored and no range is set, so a
        // later startListen does nothing.
        if (engine == null || model == null || model.ctx() == null) {
            return;
        }

        setSlideRange(model.ctx().quickRate(), model.ctx().slowRate());
        mEngine = engine;

        // For example, defaultBufferBefPlay 10000 with bufferRate 1.5 gives a base of 15000.
        mBaseBuffer = getBufferSizeWithRate(defaultBufferBefPlay, model.bufferRate());

        int newBuffer = mBaseBuffer;
        if (isDynamicBuffer(model)) {
            mDynamicBuffer = true;
            // Progress 0 selects the 0.3 rate, so a base of 10000 starts with the range 3000..6000
            // and grows once listening begins.
            newBuffer = getBufferRangeRateByPlayProgress(mBaseBuffer, 0, 0);
        } else {
            // 预测为快速滑动时也启用动态缓冲
            if (getSlideStates(model) == SLIDE_QUICK) {
                mDynamicBuffer = true;
                newBuffer = getBufferRangeRateByPlayProgress(mBaseBuffer, 0, 0);
            }
        }

        if (mDynamicBuffer) {
            engine.setBufferDurationRange(newBuffer, newBuffer + BUFFER_INTERVAL);
        } else {
            // For example, before 5000 and after 15000 with rate 0 give the range 5000..15000; if
            // after is not larger than before, the width falls back to 3000. Only the minimum is
            // scaled by bufferRate, not the width.
            int extra = defaultBufferAftPlay > defaultBufferBefPlay ? defaultBufferAftPlay - defaultBufferBefPlay : BUFFER_INTERVAL;
            engine.setBufferDurationRange(newBuffer, newBuffer + extra);
        }

        BBKLog.i(TAG, new StringBuilder().append("init, id = ")
                .append(uuid)
                .append("min = ").append(defaultBufferBefPlay)
                .append(", max = ").append(defaultBufferAftPlay)
                .append(", new buffer = ").append(newBuffer)
                .append(", bufferRate = ").append(model.bufferRate())
                .append(", dynamic = ").append(mDynamicBuffer)
                .append(", duration = ").append(model.durationMs()).toString());
    }

    /**
     * Any invalid pair leaves the previous thresholds in place, which start at 0.3 and 0.9.
     */
    public void setSlideRange(float quickRate, float slowRate) {
        if (quickRate <= 0 || quickRate >= 1.0F) {
            return;
        }

        if (slowRate <= 0 || slowRate >= 1.0F) {
            return;
        }

        if (quickRate >= slowRate) {
            return;
        }

        mQuickRate = quickRate;
        mSlowRate = slowRate;
    }

    public void startListen() {
        if (!mDynamicBuffer) {
            return;
        }

        // The main-looper handler is created only here, so listenPosition always runs on the main
        // thread.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Removing first means repeated startListen calls still leave only one poll pending.
        mHandler.removeCallbacks(mCheckPositionRunnable);
        mHandler.postDelayed(mCheckPositionRunnable, 1000);

        BBKLog.i(TAG, "start listenPosition");
    }

    public void stopListen() {
        // If startListen never created the handler, there is nothing to cancel and only the log is
        // written.
        if (mHandler != null) {
            mHandler.removeCallbacks(mCheckPositionRunnable);
        }

        BBKLog.i(TAG, "stop listenPosition");
    }
}
