package com.quadedor.vv.player;

import com.vivo.playengine.preload.CacheSlidingWindow;

/**
 * 缓存滑动窗口结果回调
 */
public abstract class CacheResultCallback implements CacheSlidingWindow.Callback<CacheSlidingWindow.CacheResourceResult> {

}
