/*
 * Player view that pauses playback when paused and redraws its rendering surface when the screen
 * state changes. The constructor reads the parent class's private surface view by reflection into
 * playerSurface, and the screen-state handler then works on that view. When the lookup fails,
 * playerSurface stays null and screen-state changes are ignored.
 */
package com.vivo.ad.adsdk.video.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.android.base.log.VivoLog;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;
import com.vivo.vreader.common.utils.ClassTag;

import java.lang.reflect.Field;

/**
 * Browser VideoView
 */
public class BrowserVivoPlayerView extends VivoPlayerView {

    public View playerSurface;

    public BrowserVivoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object surfaceView;
        try {
            // the player view keeps its surface in a private field
            Field his = (VivoPlayerView.class).getDeclaredField("surfaceView");
            his.setAccessible(true);
            // Reads the field on this instance after super has run, so it returns the surface the
            // parent constructor set up.
            surfaceView = his.get(this);
        } catch (Exception e) {
            // Any failure, such as a missing field or refused access, is only logged, and
            // construction goes on.
            VivoLog.warn(ClassTag.TAG, e.getMessage());
            surfaceView = null;
        }
        playerSurface = (View) surfaceView;
    }

    @Override public void onPause() {
        // beginSwitchScreen runs first; an error from pausing the player is printed, not thrown.
        beginSwitchScreen();
        UnitedPlayer unitedPlayer = getPlayer();
        if (unitedPlayer != null) {
            try {
                unitedPlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The screenStyle argument is not used; only the surface is refreshed.
     */
    @Override public void onScreenStateChanged(int screenStyle) {
        if (playerSurface != null) {
            // toggle the visibility once and restore it to force the surface to refresh
            int vis = playerSurface.getVisibility();
            playerSurface.setVisibility(vis == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            playerSurface.setVisibility(vis);
        }
    }
}
