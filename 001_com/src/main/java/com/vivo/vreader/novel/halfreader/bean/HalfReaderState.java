/*
 * Plain @Keep holder for the half reader's display state: the cool-down flag, dialog eligibility,
 * and non-click counts and times.
 */
package com.vivo.vreader.novel.halfreader.bean;

import androidx.annotation.Keep;

@Keep
public class HalfReaderState {
    public boolean isInCool;
    public boolean canShowSpeedDialog;
    public long firstNotClickTime;
    public int notClickCount;
    public long lastShowTime;
    public long checkShowSpeedDialogTime;
}
