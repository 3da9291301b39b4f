/*
 * Callback that receives a MotionEvent; CommonViewPager passes it each event before dispatch.
 */
package com.quadedor.vv.baselibrary.ui.listener;

import android.view.MotionEvent;

public interface TouchEventListener {
    void onTouchEvent(MotionEvent event);
}
