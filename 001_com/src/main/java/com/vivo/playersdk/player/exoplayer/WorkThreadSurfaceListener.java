package com.vivo.playersdk.player.exoplayer;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

/**
 * Renders a player built on a work thread to a TextureView. The view makes its surface callbacks
 * on the main thread and ExoPlayer 2.14.2 takes calls from its own thread only, so each callback
 * sets the player's surface on the player's thread (handler), while the view is still the one the
 * player renders to.
 */
public final class WorkThreadSurfaceListener implements TextureView.SurfaceTextureListener {
    public final ExoPlayerImpl player;
    public final TextureView view;
    public final Handler handler;
    /** The surface made on the view's texture and handed to the player. */
    public Surface surface;

    public WorkThreadSurfaceListener(ExoPlayerImpl player, TextureView view, Handler handler) {
        this.player = player;
        this.view = view;
        this.handler = handler;
    }

    /** On the player's thread: renders to the texture, or to nothing when it is null. */
    public void setTexture(SurfaceTexture texture) {
        if (player.textureView != view) {
            return;
        }
        Surface old = surface;
        surface = texture == null ? null : new Surface(texture);
        player.exoPlayer.setVideoSurface(surface);
        if (old != null) {
            old.release();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        handler.post(() -> setTexture(texture));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /** The view releases its texture at once; the player leaves it on its thread. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        handler.post(() -> setTexture(null));
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
