/*
 * Callback contract through which the player passes events, state changes with their progress
 * bundle, and numbered report data to a reporter.
 */
package com.vivo.ad.adsdk.video.player.report;

import android.os.Bundle;

import com.vivo.playersdk.common.Constants;
import com.vivo.playersdk.player.UnitedPlayer;

public interface VideoReportListener {
    void onPlayerEvent(int event, UnitedPlayer unitedPlayer);

    void onPlayerStateChanged(Constants.PlayerState playerState, UnitedPlayer unitedPlayer, Bundle bundle);

    void onReportData(int id, Bundle bundle);
}
