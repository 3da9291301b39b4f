/*
 * Lazily created shared holder for a Paint, a ColorMatrix, a start/end time pair and a type code.
 * All fields are public and start as null or zero until callers assign them.
 */
package com.vivo.vreader.ui;

import android.graphics.ColorMatrix;
import android.graphics.Paint;

public class ImageFilterState {
    public static ImageFilterState instance;

    public Paint paint;

    public ColorMatrix colorMatrix;
    public long startTime;
    public long endTime;
    public int type;

    /**
     * Returns the same instance on every call after the first.
     */
    public static ImageFilterState getInstance() {
        if (instance == null) { // 第一次检查，避免不必要的加锁
            synchronized (ImageFilterState.class) {
                if (instance == null) { // 第二次检查，确保 instance 仍为 null
                    instance = new ImageFilterState();
                }
            }
        }
        return instance;
    }
}
