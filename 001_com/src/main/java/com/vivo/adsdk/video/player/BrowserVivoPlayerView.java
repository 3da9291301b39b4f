/*
 * Extends VivoPlayerView to reach the parent's private "surfaceView" field by reflection and use
 * it directly. It re-applies that view's visibility on screen-state changes and pauses the player
 * after beginSwitchScreen. It also offers bitmap capture only when the surface is a TextureView
 * that the device can render at large texture sizes.
 */
package com.vivo.adsdk.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.content.base.utils.ReflectionUtils;
import com.vivo.content.base.utils.TextureSizeUtils;
import com.vivo.playersdk.player.UnitedPlayer;
import com.vivo.playersdk.ui.VivoPlayerView;

public class BrowserVivoPlayerView extends VivoPlayerView {

    public View mPlayerSurfaceView;

    public BrowserVivoPlayerView(@NonNull Context context) {
        this(context, null);
    }

    public BrowserVivoPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The field is looked up once at construction. If the lookup yields null, every method
        // below treats the surface as absent.
        mPlayerSurfaceView = (View) ReflectionUtils.getFieldValue(VivoPlayerView.class, this, "surfaceView");
    }

    @Override
    public void onScreenStateChanged(int mode) {
        updateSurfaceVisibility();
    }

    private void updateSurfaceVisibility() {
        if (mPlayerSurfaceView == null) return;
        // 这里先将surfaceView的可见性修改
        // 再还原
        int visibility = mPlayerSurfaceView.getVisibility();
        // Switching to the opposite value and back leaves the final visibility unchanged, but it
        // still runs the view's visibility-change handling twice.
        mPlayerSurfaceView.setVisibility(visibility == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        mPlayerSurfaceView.setVisibility(visibility);
    }

    @Override
    public void onPause() {
        // beginSwitchScreen runs before the pause. getPlayer may be null when no player is
        // attached.
        beginSwitchScreen();
        UnitedPlayer player = getPlayer();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * 是否支持截图
     */
    public boolean canCapture() {
        //android4.4以上，且纹理尺寸未知(-1)或不小于2048
        TextureSizeUtils sizeUtils = TextureSizeUtils.getInstance();
        // The TextureView check matches capture(), which needs getBitmap. For example, a max
        // texture size of 4096 or -1 gives true, while 1024 gives false.
        return (mPlayerSurfaceView instanceof TextureView)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (sizeUtils.maxTextureSize.get() == -1 || sizeUtils.maxTextureSize.get() >= 2048);
    }

    public Bitmap capture() {
        if (mPlayerSurfaceView instanceof TextureView) {
            return ((TextureView) mPlayerSurfaceView).getBitmap();
        }
        return null;
    }
}
