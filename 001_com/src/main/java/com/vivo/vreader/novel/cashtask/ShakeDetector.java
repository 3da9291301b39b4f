/*
 * Turns accelerometer readings into a shake check and opens one FortuneDialog when a shake is
 * strong enough. Readings are sampled at most every 100 ms, and the change since the last sample
 * is scaled by the elapsed time.
 */
package com.vivo.vreader.novel.cashtask;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.vivo.vreader.novel.cashtask.view.FortuneDialog;

public class ShakeDetector implements SensorEventListener {
    public Context context;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public long lastShakeTime;
    public float lastX, lastY, lastZ;

    // 记录当前弹出的对话框
    public FortuneDialog shakeDialog;

    public FortuneDialog.FortuneCallback callback;
    public String pageTag;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    public ShakeDetector(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastShakeTime;
        // Every sampled event moves lastShakeTime, not only shakes, so the 100 ms gap is measured
        // between samples.
        if (timeDiff < 100) return;

        lastShakeTime = currentTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // The size of the change is divided by the elapsed ms, then multiplied by 100. A change of
        // (3, 4, 0) over 100 ms gives 5. Reaching 40 takes a change of 40 over 100 ms, or 80 over
        // 200 ms.
        double acceleration = Math.sqrt(deltaZ * deltaZ + (deltaY * deltaY + deltaX * deltaX)) / timeDiff * 100.0d;

        // Once set, shakeDialog is never cleared here, so later shakes open nothing while it stays
        // non-null.
        if (acceleration >= 40.0d && shakeDialog == null) {
            shakeDialog = new FortuneDialog(context, this.pageTag);
            shakeDialog.callback = this.callback;
            shakeDialog.requestConfig();
        }
    }

}
