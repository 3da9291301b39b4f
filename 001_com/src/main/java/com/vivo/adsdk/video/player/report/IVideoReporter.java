package com.vivo.adsdk.video.player.report;

import android.os.Bundle;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

/**
 * Callbacks a video player feeds to a reporter. The shown implementation null-checks the player
 * and Bundle arguments.
 */
public interface IVideoReporter {

    /**
     * 播放状态的监听回调
     * @param playerState The playerState value.
     * @param player UnitedPlayer
     * @param data extra data
     */
    void playerState(Constants.PlayerState playerState, UnitedPlayer player, Bundle data);
    /**
     * 用户操作事件回调
     * @param action
     * @param player
     */
    void userAction(@VideoUserAction.VideoUserAct int action, UnitedPlayer player);

    /**
     * 上报数据
     * @param reportId
     * @param reportData
     */
    void reportData(int reportId, Bundle reportData);
}
