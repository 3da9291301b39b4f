/*
 * Hosts the player layout that initView inflates and hands it to the play engine through
 * IPlayViewProvider. The pivot, scale, translation, matrix and width accessors send each read or
 * write to one of two targets. When shouldFixSize holds (fixed-width size type or a foldable
 * screen) the target is the whole UnitedPlayerView. Otherwise it is the hooked surface view inside
 * it, and most accessors use that view only when it is a TextureView. Without a usable target they
 * fall back to neutral values: 0 for pivot, translation and width, 1 for scale, null for the
 * matrix, or no write. snapshot reads the TextureView frame and stamps a watermark on it, and
 * setVideoDimension resets the layout and picks a view mode from the size type.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.utils.WindowUtils;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.engine.VideoSizeType;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.common.PlaySDKConfig;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * UnitedPlayerView容器视图
 */
public class PlayerView extends FrameLayout implements IPlayViewProvider {
    /**
     * Null until initView inflates the layout; every accessor checks it and treats null as having
     * no view to work on.
     */
    public UnitedPlayerView unitedPlayerView;

    /**
     * Taken from the inflated layout; snapshot adds a watermark only when this view exists and has
     * been laid out with nonzero width.
     */
    public ImageView waterMarkImage;

    /**
     * 是否强制使用SurfaceView
     */
    public boolean forceUseSurfaceView = false;

    /**
     * Set by setThirdScreenView and added as a full-size child after the inflated layout; a later
     * initView call removes it along with all other children.
     */
    public View thirdScreenView;

    /**
     * Null until setVideoDimension or setVideoSizeType runs; FIX_WIDTH here makes shouldFixSize
     * route transforms to the container.
     */
    public VideoSizeType videoSizeType = null;

    public PlayerType playerType;

    /**
     * Read only by fakeFirstFrame; while null, no fake first frame is reported.
     */
    public PlayerBean playerBean;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when initView has not run, the hooked surface is missing or is not a
     * TextureView, or getBitmap yields nothing, since only a TextureView offers getBitmap.
     */
    public Bitmap snapshot() {
        if (unitedPlayerView != null) {
            View playView = unitedPlayerView.getHookSurfaceView();
            if (playView == null) {
                return null;
            }
            if (playView instanceof TextureView) {
                Bitmap bitmap = ((TextureView) playView).getBitmap();
                if (bitmap == null) {
                    return null;
                }
                // With no laid-out watermark view, the raw TextureView frame is returned
                // unchanged.
                if (waterMarkImage == null || waterMarkImage.getWidth() == 0) {
                    return bitmap;
                }
                int playViewWidth = bitmap.getWidth();
                int playViewHeight = bitmap.getHeight();
                // The frame is drawn into a fresh ARGB_8888 bitmap of the same size, so the
                // watermark can be drawn on top and the source frame recycled afterwards.
                Bitmap target = Bitmap.createBitmap(playViewWidth, playViewHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(target);
                canvas.drawBitmap(bitmap, 0, 0, null);
                Bitmap waterMark;
                // A frame whose height equals the screen width is taken as landscape; with a 1080
                // px screen width, a 1920x1080 frame gets the horizontal mark and a 1080x1920
                // frame the portrait one.
                if (playViewHeight == UiUtils.getScreenWidth()) {

                    waterMark = BitmapFactory.decodeResource(unitedPlayerView.getResources(),
                            DrawableIds.kxk_sdk_horizontal_water_mark);
                } else {
                    waterMark = BitmapFactory.decodeResource(unitedPlayerView.getResources(),
                            DrawableIds.kxk_sdk_portrait_watermark);
                }
                // Right-aligned with a 20 dp margin and 16 dp from the top; for example a 1080 px
                // frame, a 200 px mark and 20 dp as 60 px at 3x density give a left edge of 820.
                int waterMarkLeft = playViewWidth - waterMark.getWidth() - UiUtils.dpToPxRounded(20.0F);
                int waterMarkTop = UiUtils.dpToPxRounded(16.0F);
                canvas.drawBitmap(waterMark, waterMarkLeft, waterMarkTop, null);
                canvas.save();
                canvas.restore();
                // The source frame has been copied into target, so only target is handed back to
                // the caller.
                bitmap.recycle();
                return target;
            }
            return null;
        }
        return null;
    }


    public final void initView() {
        // The SDK-wide surface preference is set before inflating the layout, and removeAllViews
        // clears earlier children, so calling initView again rebuilds the view tree from scratch.
        PlaySDKConfig.getInstance().setForceUseSurfaceView(forceUseSurfaceView);
        removeAllViews();
        View.inflate(getContext(), PlayerLayoutIds.vv_player_united_player_layout, this);
        unitedPlayerView = findViewById(PlayerIds.player_united_player_view);
        waterMarkImage = findViewById(PlayerIds.play_watermark_img);
        setFocusable(true);
    }

    /**
     * 固定宽度模式或折叠屏时，直接对UnitedPlayerView做变换
     */
    public boolean shouldFixSize() {
        // Decides the target for every pivot, scale, translation, matrix and width accessor; on a
        // foldable screen it is true whatever the size type.
        return VideoSizeType.FIX_WIDTH == videoSizeType || WindowUtils.isFoldableScreen();
    }


    @Override
    public PlayContext ctx() {
        // Looks up the play context by a fixed module key, independent of this view's state.
        return PlayContext.getCtxByModule("com.kaixinkan.ugc.video");
    }


    @Override
    public boolean fakeFirstFrame() {
        // A fake first frame is reported when the bean sets imageFlag or uuidHidden.
        if (playerBean == null) {
            return false;
        }
        return playerBean.imageFlag || playerBean.uuidHidden;
    }

    @Override
    public Matrix getMatrix() {
        if (unitedPlayerView != null) {
            // In fixed-size mode the container's own matrix is returned; otherwise only a
            // TextureView surface supplies one, and every other case returns null.
            if (shouldFixSize()) {
                return unitedPlayerView.getMatrix();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return null;
                }
                if (playView instanceof TextureView) {
                    return playView.getMatrix();
                }
            }
        }
        return null;
    }

    @Override
    public float getPivotX() {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                // Pivot falls back to 0 when no target can be used, matching the translation
                // getters.
                return unitedPlayerView.getPivotX();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 0;
                }
                if (playView instanceof TextureView) {
                    return playView.getPivotX();
                }
            }
        }
        return 0;
    }

    @Override
    public float getPivotY() {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                return unitedPlayerView.getPivotY();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 0;
                }
                if (playView instanceof TextureView) {
                    return playView.getPivotY();
                }
            }
        }
        return 0;
    }

    @Override
    public VivoPlayerView getPlayView() {
        // Returns the UnitedPlayerView as the engine's play view; it is null before initView runs.
        return getUnitedPlayerView();
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    @Override
    public float getScaleX() {
        if (unitedPlayerView != null) {
            // Neutral scale is 1, so a caller multiplying by the result sees no change when no
            // target exists.
            if (shouldFixSize()) {
                return unitedPlayerView.getScaleX();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 1;
                }
                if (playView instanceof TextureView) {
                    return playView.getScaleX();
                }
            }
        }
        return 1;
    }

    @Override
    public float getScaleY() {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                return unitedPlayerView.getScaleY();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 1;
                }
                if (playView instanceof TextureView) {
                    return playView.getScaleY();
                }
            }
        }
        return 1;
    }

    public View getThirdScreenView() {
        return thirdScreenView;
    }

    public float getTransX() {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                // Translation reads follow the same routing as scale and pivot, so a value written
                // with setTransX is read back from the same view.
                return unitedPlayerView.getTranslationX();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 0;
                }
                if (playView instanceof TextureView) {
                    return playView.getTranslationX();
                }
            }
        }
        return 0;
    }

    public float getTransY() {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                return unitedPlayerView.getTranslationY();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 0;
                }
                if (playView instanceof TextureView) {
                    return playView.getTranslationY();
                }
            }
        }
        return 0;
    }

    public UnitedPlayerView getUnitedPlayerView() {
        return unitedPlayerView;
    }

    public VideoSizeType getVideoSizeType() {
        return videoSizeType;
    }

    /**
     * Unlike the other accessors, this reads the surface width without requiring a TextureView, so
     * a surface of any type reports its width.
     */
    public float getViewWidth() {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                return unitedPlayerView.getWidth();
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return 0;
                }
                return playView.getWidth();
            }
        }
        return 0;
    }

    public ImageView getWaterMarkImage() {
        return waterMarkImage;
    }

    @Override
    public void setPivotX(float pivotX) {
        if (unitedPlayerView != null) {

            // Writes mirror the getters: in fixed-size mode they go to the container, otherwise
            // only to a TextureView surface, and any other case does nothing.
            if (shouldFixSize()) {
                unitedPlayerView.setPivotX(pivotX);
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return;
                }

                if (playView instanceof TextureView) {
                    playView.setPivotX(pivotX);
                }
            }
        }
    }

    @Override
    public void setPivotY(float pivotY) {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                unitedPlayerView.setPivotY(pivotY);
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return;
                }
                if (playView instanceof TextureView) {
                    playView.setPivotY(pivotY);
                }
            }
        }
    }

    @Override
    public void setScaleX(float scaleX) {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                unitedPlayerView.setScaleX(scaleX);
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return;
                }
                if (playView instanceof TextureView) {
                    playView.setScaleX(scaleX);
                }
            }
        }
    }

    /**
     * Skips the shouldFixSize check and always writes to a TextureView surface, even in fixed-size
     * mode where setScaleX would scale the container.
     */
    public void setScaleXBySurfaceView(float scaleX) {
        if (unitedPlayerView != null) {
            View playView = unitedPlayerView.getHookSurfaceView();
            if (playView == null) {
                return;
            }
            if (playView instanceof TextureView) {
                playView.setScaleX(scaleX);
            }
        }
    }

    @Override
    public void setScaleY(float scaleY) {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                unitedPlayerView.setScaleY(scaleY);
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return;
                }
                if (playView instanceof TextureView) {
                    playView.setScaleY(scaleY);
                }
            }
        }
    }

    /**
     * Like setScaleXBySurfaceView, this bypasses shouldFixSize and targets only a TextureView
     * surface.
     */
    public void setScaleYBySurfaceView(float scaleY) {
        if (unitedPlayerView != null) {
            View playView = unitedPlayerView.getHookSurfaceView();
            if (playView == null) {
                return;
            }
            if (playView instanceof TextureView) {
                playView.setScaleY(scaleY);
            }
        }
    }

    public void setThirdScreenView(View thirdScreenView) {
        this.thirdScreenView = thirdScreenView;
        // The view is detached from its old parent first, because addView rejects a child that
        // already has a parent; it then fills this container and keeps the screen on while shown.
        if (thirdScreenView.getParent() != null) {
            ((ViewGroup) thirdScreenView.getParent()).removeView(thirdScreenView);
        }
        addView(thirdScreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.thirdScreenView.setKeepScreenOn(true);
    }

    public void setTransX(float transX) {
        if (unitedPlayerView != null) {
            // In fixed-size mode the whole container moves, so anything else it holds moves with
            // it.
            if (shouldFixSize()) {
                unitedPlayerView.setTranslationX(transX);
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return;
                }
                if (playView instanceof TextureView) {
                    playView.setTranslationX(transX);
                }
            }
        }
    }

    public void setTransY(float transY) {
        if (unitedPlayerView != null) {
            if (shouldFixSize()) {
                unitedPlayerView.setTranslationY(transY);
            } else {
                View playView = unitedPlayerView.getHookSurfaceView();
                if (playView == null) {
                    return;
                }
                if (playView instanceof TextureView) {
                    playView.setTranslationY(transY);
                }
            }
        }
    }

    /**
     * Moves only a TextureView surface vertically, whatever shouldFixSize returns.
     */
    public void setTransYBySurfaceView(float transY) {
        if (unitedPlayerView != null) {
            View playView = unitedPlayerView.getHookSurfaceView();
            if (playView == null) {
                return;
            }
            if (playView instanceof TextureView) {
                playView.setTranslationY(transY);
            }
        }
    }

    /**
     * Hands the ratio to the play view and does nothing before initView.
     */
    public void setVideoAspectRate(float videoAspectRate) {
        VivoPlayerView playView = getPlayView();
        if (playView == null) {
            return;
        }
        playView.setVideoAspectRate(videoAspectRate);
    }

    public void setVideoDimension(VideoSizeType videoSizeType) {
        VivoPlayerView playView = getPlayView();
        if (playView == null) {
            return;
        }
        if (playView != null) {
            // The view mode is reset to 0 before the play view's layout params are forced to
            // MATCH_PARENT and centered, so an earlier custom size does not carry into the new
            // mode.
            playView.setCustomViewMode(0);
            // Requires the play view to carry FrameLayout layout params, or the cast fails.
            FrameLayout.LayoutParams layoutParams = (LayoutParams) playView.getLayoutParams();
            // Layout params are rewritten only when a dimension differs, so setLayoutParams does
            // not request a layout for nothing.
            if (ViewGroup.LayoutParams.MATCH_PARENT != layoutParams.width
                    || ViewGroup.LayoutParams.MATCH_PARENT != layoutParams.height) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.CENTER;
                playView.setLayoutParams(layoutParams);
            }
        }
        // Stored before the mode is chosen, so shouldFixSize routes transforms by the new type
        // from here on.
        this.videoSizeType = videoSizeType;
        // 按尺寸类型的序号选择播放视图的拉伸模式
        switch (videoSizeType.ordinal()) {
            // The mapping depends on the declaration order of VideoSizeType: ordinal 0 gives mode
            // 3, 1 gives 1, 2 gives 2, and any later constant gives 0, so reordering the enum
            // changes the behavior.
            case 0:
                playView.setCustomViewMode(3);
                break;
            case 1:
                playView.setCustomViewMode(1);
                break;
            case 2:
                playView.setCustomViewMode(2);
                break;
            default:
                playView.setCustomViewMode(0);
                break;
        }
    }

    public void setVideoSizeType(VideoSizeType videoSizeType) {
        // Stores the type without changing view mode or layout, so only the transform routing in
        // shouldFixSize is affected.
        this.videoSizeType = videoSizeType;
    }
}
