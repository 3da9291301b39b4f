/*
 * Adds a queue to the skin-aware activity and empties it on destroy; its other overrides just call
 * the superclass.
 */
package com.vivo.vreader.novel.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.LinkedList;
import java.util.Queue;

public class BaseActivity extends BaseSkinChangeableActivity {
    /**
     * The queue belongs to this activity and its element type is open; nothing here adds to it.
     */
    public Queue<?> pendingQueue = new LinkedList<>();

    @Override
    public void attachBaseContext(Context newBase) {

        super.attachBaseContext(newBase);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The queue is cleared after the superclass teardown, so its entries are dropped along
        // with the activity.
        pendingQueue.clear();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public boolean isInMultiWindowMode() {
        return super.isInMultiWindowMode();
    }

}
