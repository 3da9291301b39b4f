/*
 * Optional playback callbacks for first frame and completion, each a no-op.
 */
package com.quadedor.vv.player;

import com.vivo.playengine.model.FirstFrameInfo;

public interface PlaybackListener {

    default void onFirstFrame(FirstFrameInfo info) {
    }

    /**
     * 播放完成
     */
    default void onCompleted() {
    }

}
