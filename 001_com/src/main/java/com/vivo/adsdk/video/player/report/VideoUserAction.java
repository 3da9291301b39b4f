/*
 * Integer codes for user clicks on play, pause and replay, with an IntDef restricting annotated
 * parameters to these values.
 */
package com.vivo.adsdk.video.player.report;

import androidx.annotation.IntDef;

public interface VideoUserAction {
    int CLICK_PLAY = 1;
    int CLICK_PAUSE = 2;
    int CLICK_REPLAY = 3;

    @IntDef({CLICK_PLAY, CLICK_PAUSE, CLICK_REPLAY})
    @interface VideoUserAct {

    }

}
