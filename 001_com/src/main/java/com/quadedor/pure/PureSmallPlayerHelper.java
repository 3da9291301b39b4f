/*
 * Wraps one small play control view and its state holder, both created only when context and bean
 * are non-null, so without them every method falls back to a default. getSpeed reads the speed
 * from the view's controller's engine player and gives 1.0 when any link is missing; reset rebinds
 * the view to a new bean and clears its per-video fields.
 */
package com.quadedor.pure;

import android.content.Context;

import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.engine.IRealPlayer;

public class PureSmallPlayerHelper implements PureCallback {
    public PureSmallPlayControlView smallView;

    public PureSmallPlayState state;

    public PureSmallPlayerHelper(Context context, PlayerBean bean) {
        if (context != null && bean != null) {
            this.smallView = new PureSmallPlayControlView(context, bean);
            this.state = new PureSmallPlayState();
        }

    }

    public float getSpeed() {
        float speed = 1.0F;
        PureSmallPlayControlView smallControlView = this.smallView;
        if (smallControlView != null) {
            PurePlayerController purePlayerController = smallControlView.mPlayController;
            if (purePlayerController != null) {
                IRealPlayer realPlayer = purePlayerController.realPlayer;
                if (realPlayer != null) {
                    speed = realPlayer.getSpeed();
                }
            }
        }
        return speed;
    }

    /**
     * bean must be non-null whenever the view exists, because its load and partner fields are
     * written after binding; with no view the call does nothing.
     */
    public void reset(PlayerBean bean) {
        if (this.smallView == null) {
        } else {
            if (this.smallView.mPlayController != null) {
                this.smallView.mPlayController.reset();
            }
            PureSmallPlayControlView view = this.smallView;
            // Duration and touch-down coordinates are zeroed and the focus, binding and layout
            // flags cleared, so the next video starts from a fresh view.
            view.sVideoDuration = 0;
            if (view.mPlayController != null) {
                view.mPlayController.reset();
            }
            view.bindPlayerBean(bean);
            view.mIgnoreFocus = false;
            view.mBindingDone = false;
            bean.loadStatus = 0;
            bean.partnerType = 0;
            view.setLayoutApplied(false);
            view.mDownX = 0.0F;
            view.mDownY = 0.0F;
            view.setVideoSizeType(null);
        }

    }
}
