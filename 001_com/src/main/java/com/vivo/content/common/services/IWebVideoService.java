/*
 * Router-provided service contract for web video: lifecycle and binding hooks, plus opening or
 * playing a video at a given position.
 */
package com.vivo.content.common.services;

import android.content.Intent;
import android.os.IBinder;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IWebVideoService extends IProvider {
    void onCreate();

    IBinder onBind(Intent intent);

    void openVideo(String id, int position);

    boolean isVideoIntent(Intent intent);

    void playVideo(Intent intent, int position);
}
