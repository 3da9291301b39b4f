/*
 * Callbacks that follow the owning activity's resume, pause and destroy, so held objects follow
 * its lifecycle.
 */
package com.vivo.adsdk.lifecycle;

/**
 * Activity 生命周期对外接口,防止Activity内存泄漏
 * 参考当前Activity的生命周期进行操作
 */
public interface IActivityLife {

    void onResume();

    void onPause();

    void onDestroy();

}
