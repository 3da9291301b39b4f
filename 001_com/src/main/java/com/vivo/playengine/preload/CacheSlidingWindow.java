/*
 * Describes a sliding window over a list of cacheable resources, which callers notify when exposed
 * items or positions change. The window gets its items from a CacheSlidingWindowControl. Each item
 * is a CacheResource, which carries address, cache key, sizing hints and an optional progress
 * callback, most of them with defaults. PreloadItem wraps a CacheResource to add a preload size
 * and a rate multiplier, and it joins its own callback with the wrapped resource's notify
 * callback. CacheResourceResult packages a result code with size and identity details taken from a
 * resource.
 */
package com.vivo.playengine.preload;

import com.vivo.playengine.engine.provider.IPlayerContextProvider;
import com.vivo.playengine.model.PlayContext;

import java.util.List;
import java.util.Map;

public interface CacheSlidingWindow {
    String TAG = "CacheSlidingWindow";

    int START = 0;
    int LIMIT_FINISH = 1;
    int CANCEL = 2;
    int ERROR = 3;

    void exposedDataChanged();

    void exposedDataChanged(int firstVisiblePosition);

    void exposedItem(int position);

    void exposedItem(int position, String seedUrl);

    void exposedItem(String seedUrl);

    /**
     * 回调接口
     *
     * @param <T>
     */
    interface Callback<T> {
        void callback(T data);
    }


    /**
     * Supplies the resources the window should cache; the element type is bounded by
     * CacheResource, so any PreloadItem list qualifies.
     */
    interface CacheSlidingWindowControl<T extends CacheResource> {
        /**
         * 获取需要缓存的资源
         *
         * @return 数据列表
         */
        List<T> fetchResources();
    }

    /**
     * Implementers must supply address, cacheKey, canCache, uuid and browserReqString along with
     * the provider's own methods; every other member has a default.
     */
    interface CacheResource extends IPlayerContextProvider {
        /**
         * 校验资源，默认直接回调自身
         */
        default void checkValid(Callback<CacheResource> callback) {
            // The default validation is synchronous: the callback receives this resource at once,
            // and a null callback is silently ignored.
            if (callback != null) {
                callback.callback(this);
            }
        }

        /**
         * 获取需要缓存的地址
         */
        String address();

        /**
         * 播放端的缓存key
         */
        String cacheKey();

        /**
         * 是否可以进行缓存
         */
        boolean canCache();

        /**
         * 获取uuid
         * 其前缀（如S33）会影响固定预加载大小
         */
        String uuid();
        /**
         * 是否动态数据
         *
         * @return 默认返回true
         */
        default boolean dynamicBuffer() {
            return true;
        }


        /**
         * 目标缓存目录
         *
         * @return 默认返回空
         */
        default String cacheDir() {
            return null;
        }

        /**
         * 缓存数量
         *
         * @return 默认返回5个
         */
        default int cacheCount() {
            return 5;
        }

        /**
         * 缓存过程中的回调
         *
         * @return 默认返回空
         */
        default Callback<CacheResourceResult> getNotify() {
            return null;
        }

        /**
         * true-优先使用getTargetCacheSize返回的预加载大小，不大于0时使用固定默认值
         * false-按码率、视频时长和预加载时长计算预加载大小
         */
        default boolean useFixedCacheSize() {
            return true;
        }


        /**
         * 返回值指代预加载需要指定的大小
         * 1、useFixedCacheSize返回true时使用
         * 2、不大于0时使用默认值
         *
         * @return 默认返回0
         */
        default long getTargetCacheSize() {
            return 0;
        }

        /**
         * 视频码率，单位：kb/s
         *
         * @return 默认返回0
         */
        default long getBitrateKbps() {
            return 0;
        }

        /**
         * 视频总时长，单位：s
         *
         * @return 默认返回0
         */
        default long getVideoDurationSeconds() {
            return 0;
        }

        /**
         * 预加载持续时长，单位：s
         *
         * @return 默认返回0
         */
        default long getPreloadDurationSeconds() {
            return 0;
        }

        /**
         * 是否使用PCDN
         *
         * @return 默认返回false
         */
        default boolean isUsePcdn() {
            return false;
        }


        /**
         * 种子地址
         *
         * @return 默认返回null
         */
        default String seedAddress() {
            return null;
        }


        /**
         * 是否使用Range下载
         *
         * @return 默认返回true
         */
        default boolean useRangeDownload() {
            return true;
        }


        /**
         * 浏览器上报所需要的请求参数
         */
        String browserReqString();

        /**
         * 视频时长，单位：ms
         *
         * @return 默认返回-1
         */
        default long durationMs() {
            return -1;
        }

        /**
         * 附加参数
         *
         * @return 默认返回null
         */
        default Map<String, String> extras() {
            return null;
        }

        /**
         * 缓冲速率系数
         *
         * @return 默认1
         */
        default float bufferRate() {
            return 1f;
        }

        /**
         * 缓存速率系数
         *
         * @return 默认1
         */
        default float cacheRate() {
            return 1f;
        }
    }


    /**
     * 预加载项，代理CacheResource并附加预加载大小和比例
     */
    class PreloadItem implements CacheResource {
        public CacheResource model;
        public Callback<CacheResourceResult> callback;
        public long preloadSize;
        /**
         * Looks up callback and model when a result arrives, so later reassignment of those public
         * fields takes effect. The wrapper's own callback fires first, then the model's notify
         * callback if there is one.
         */
        private Callback<CacheResourceResult> complexCallback = new Callback<CacheResourceResult>() {
            @Override
            public void callback(CacheResourceResult result) {
                if (callback != null) {
                    callback.callback(result);
                }

                if (model != null && model.getNotify() != null) {
                    model.getNotify().callback(result);
                }
            }
        };

        /**
         * Multiplier applied to preloadSize here, and to the computed default sizes in
         * CacheControlFactory.
         */
        public float rate = 1f;


        /**
         * @param model    代理模型
         * @param callback 反馈给调用者
         */
        public PreloadItem(CacheResource model, long preloadSize, Callback<CacheResourceResult> callback) {
            // A null model is rejected here, because nearly every method dereferences it.
            // preloadSize is stored unscaled, and rate is applied only when the size is read.
            if (model == null) {
                throw new IllegalArgumentException("play model is null");
            }

            this.model = model;
            this.preloadSize = preloadSize;
            this.callback = callback;
        }

        @Override
        public void checkValid(Callback<CacheResource> callback) {
            model.checkValid(callback);
        }

        @Override
        public String address() {
            return model.address();
        }

        @Override
        public String cacheKey() {
            return model.cacheKey();
        }

        @Override
        public boolean canCache() {
            return model.canCache();
        }

        @Override
        public String uuid() {
            return model.uuid();
        }

        @Override
        public int cacheCount() {
            return model.cacheCount();
        }

        @Override
        public long getTargetCacheSize() {
            // For example, preloadSize 1000000 with rate 0.5 returns 500000. A preloadSize of 0
            // returns 0, which makes the factory fall back to its fixed default.
            return (long) (preloadSize * rate);
        }

        @Override
        public boolean isUsePcdn() {
            return model.isUsePcdn();
        }

        @Override
        public boolean useRangeDownload() {
            return model.useRangeDownload();
        }

        @Override
        public boolean useFixedCacheSize() {
            return model.useFixedCacheSize();
        }

        @Override
        public Callback<CacheResourceResult> getNotify() {
            // Returns the combined callback, never the model's own one, so results always reach
            // both listeners.
            return complexCallback;
        }

        @Override
        public String browserReqString() {
            return model.browserReqString();
        }

        @Override
        public String seedAddress() {
            return model.seedAddress();
        }

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public void setPreloadSize(long preloadSize) {
            this.preloadSize = preloadSize;
        }

        @Override
        public PlayContext ctx() {
            return model.ctx();
        }

        @Override
        public long durationMs() {
            return model.durationMs();
        }

        @Override
        public Map<String, String> extras() {
            return model.extras();
        }

        @Override
        public float bufferRate() {
            return model.bufferRate();
        }

        @Override
        public float cacheRate() {
            return model.cacheRate();
        }

        @Override
        public boolean dynamicBuffer() {
            // Always true, whatever the wrapped model reports.
            return true;
        }

        @Override
        public long getPreloadDurationSeconds() {
            return model.getPreloadDurationSeconds();
        }

        @Override
        public long getVideoDurationSeconds() {
            return model.getVideoDurationSeconds();
        }

        @Override
        public long getBitrateKbps() {
            return model.getBitrateKbps();
        }
    }

    /**
     * 缓存结果
     */
    @interface CacheResult {

    }

    /**
     * 辅助信息参数
     */
    class CacheResourceCallbackInfo {
        public String videoId;
        public String cacheKey;
        public String localPath;
        public long cacheSize;
        public long totalSize;

        public CacheResourceCallbackInfo() {

        }
    }

    /**
     * 回调结果参数
     */
    class CacheResourceResult {
        @CacheResult
        public int result;
        public CacheResourceCallbackInfo callbackInfo;

        /**
         * model must be non-null, since uuid and cacheKey are read from it at once.
         */
        public static CacheResourceResult create(@CacheResult int result, CacheResource model) {
            CacheResourceResult resourceResult = new CacheResourceResult();
            resourceResult.result = result;

            CacheResourceCallbackInfo callbackInfo = new CacheResourceCallbackInfo();
            callbackInfo.videoId = model.uuid();
            callbackInfo.cacheKey = model.cacheKey();

            // For a PreloadItem this is the scaled preloadSize*rate. localPath and totalSize are
            // left at null and 0.
            callbackInfo.cacheSize = model.getTargetCacheSize();
            resourceResult.callbackInfo = callbackInfo;
            return resourceResult;
        }
    }
}
