/*
 * Holds a running total of play time that starts at 0; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.quadedor.vv.player.model;

import androidx.annotation.Keep;

@Keep
public class ScreenSwitchShareData {
    public long currentTotalPlayTime = 0;
}
