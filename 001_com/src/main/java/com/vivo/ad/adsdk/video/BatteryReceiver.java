/*
 * Turns battery broadcasts into battery-icon updates on the player's active presenter, using the
 * status and level extras of the intent.
 */
package com.vivo.ad.adsdk.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.ad.adsdk.video.player.presenter.PlayerCallback;

import java.util.Objects;

public class BatteryReceiver extends BroadcastReceiver {

    public final AdBrowserVideoPlayer player;

    public BatteryReceiver(AdBrowserVideoPlayer adBrowserVideoPlayer) {
        this.player = adBrowserVideoPlayer;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        AdBrowserVideoPlayer adBrowserVideoPlayer = this.player;
        // A receiver built with a null player throws NullPointerException here; a null intent
        // returns before this check.
        Objects.requireNonNull(adBrowserVideoPlayer);
        // Both extras default to 0 when missing, and status 0 matches none of the handled cases,
        // so nothing is updated.
        int status = intent.getIntExtra("status", 0);
        int level = intent.getIntExtra("level", 0);
        // Status 2 shows the charging form with level 0, and statuses 3, 4 and 5 pass the real
        // level with charging false. Any other status is ignored, and both updates are skipped
        // while no presenter is active.
        if (status != 2) {
            if (status == 3 || status == 4 || status == 5) {
                PlayerCallback playerCallback = adBrowserVideoPlayer.mActivePresenter;
                if (playerCallback != null) {
                    playerCallback.updateBatteryIcon(false, level);
                    return;
                }
                return;
            }
            return;
        }
        PlayerCallback playerCallback2 = adBrowserVideoPlayer.mActivePresenter;
        if (playerCallback2 != null) {
            playerCallback2.updateBatteryIcon(true, 0);
        }
    }
}
