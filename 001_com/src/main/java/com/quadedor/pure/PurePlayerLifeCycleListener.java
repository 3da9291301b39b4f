/*
 * Turns play engine lifecycle events into state changes on a PurePlayerController and into
 * notifications to its control view. Every transition records the engine-reported state through
 * setSdkState; onReleased and onIdle also reset the controller's own state, and onCompleted may
 * set it. The controller's controlView is skipped when null, but is cast to PurePlayControlView
 * wherever that type's methods are used, so any other view type throws ClassCastException.
 * Progress updates start on onStarted and stop on onStopped and onPaused.
 */
package com.quadedor.pure;

import static com.quadedor.vv.player.PlayerController$State.IDLE;
import static com.quadedor.vv.player.PlayerController$State.PAUSED;
import static com.quadedor.vv.player.PlayerController$State.PREPARED;
import static com.quadedor.vv.player.PlayerController$State.PREPARING;
import static com.quadedor.vv.player.PlayerController$State.STARTED;
import static com.quadedor.vv.player.PlayerController$State.STOPPED;

import com.quadedor.vv.baselibrary.PackageChecker;
import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.engine.listener.OnPlayerLifeCycleListener;
import com.vivo.playengine.model.CatonFrameInfo;
import com.vivo.playengine.model.FirstFrameInfo;
import com.vivo.vreader.skit.player.PurePlayManager.PlayerEventAdapter;

public class PurePlayerLifeCycleListener implements OnPlayerLifeCycleListener {
    private static final String TAG = "PurePlayerController";
    public final PurePlayerController controller;

    public PurePlayerLifeCycleListener(PurePlayerController controller) {
        this.controller = controller;
    }


    /**
     * Returns a three-way answer. It is null when there is no current bean, and false for an image
     * or uuidHidden bean whatever the package. Otherwise it is true only when PackageChecker
     * reports a video player, and null in any other case.
     */
    @Override
    public Boolean isFlowControl() {
        PlayerBean current = controller.playerBean;
        if (current == null) {
            return null;
        }
        if (current.imageFlag || current.uuidHidden) {
            return false;
        }
        return PackageChecker.isVideoPlayer() ? true : null;
    }

    @Override
    public void onCarton( CatonFrameInfo info) {
        VideoLog.info(TAG, "onCarton");
    }

    @Override
    public void onPrepared() {
        controller.setSdkState(PREPARED);
        // The position display is reset to 0 before the listener hears of the prepare.
        if (controller.controlView != null) {
            ((PurePlayControlView) controller.controlView).onPlayPositionUpdate(0);
        }

        // playRequested is set on prepare as well as on start.
        controller.playRequested = true;
        if (controller.controlView != null) {
            PurePlayControlView view = (PurePlayControlView) controller.controlView;
            view.logState("onPrepared");
            // The stored PlayerCallback is cast to PlayerEventAdapter, so any other implementation
            // throws ClassCastException here and in onStopped.
            PlayerCallback callback = view.mPlayerControllerListener;
            if (callback != null) {
                ((PlayerEventAdapter) callback).onPrepared();
            }
            // The duration is cached on the view only after the listener's onPrepared has run.
            view.sVideoDuration = view.getVideoDuration();
        }
    }




    @Override
    public void onFirstFrame( FirstFrameInfo info) {
        if (controller.controlView != null) {
            controller.controlView.onFirstFrame(info);
        }
    }

    @Override
    public void onStarted() {
        // playRequested is set before the state change and the view notification.
        controller.playRequested = true;
        controller.setSdkState(STARTED);
        if (controller.controlView != null) {
            ((PurePlayControlView) controller.controlView).onStarted();
        }
        // Progress updates begin only after the SDK state is STARTED and the view has been told.
        controller.startProgressUpdates();
    }



    @Override
    public void onStopped() {
        controller.setSdkState(STOPPED);
        if (controller.controlView != null) {
            PurePlayControlView view = (PurePlayControlView) controller.controlView;
            view.logState("onStopped");
            PlayerCallback callback = view.mPlayerControllerListener;
            if (callback != null) {
                ((PlayerEventAdapter) callback).onStopped();
            }
        }
        // Stopping passes true to stopProgressUpdates, while pausing passes false.
        controller.stopProgressUpdates(true);
    }



    @Override
    public void onPaused() {
        controller.setSdkState(PAUSED);
        if (controller.controlView != null) {
            ((PurePlayControlView) controller.controlView).onPaused();
        }
        controller.stopProgressUpdates(false);
    }


    @Override
    public void onReleased() {
        VideoLog.info(TAG, "really onReleased");
        // Release resets both the controller state and the SDK state to IDLE, just as onIdle does.
        controller.setState(IDLE);
        controller.setSdkState(IDLE);
    }


    @Override
    public void onPreparing() {
        controller.setSdkState(PREPARING);
        if (controller.controlView != null) {
            ((PurePlayControlView) controller.controlView).onPreparing();
        }
    }

    @Override
    public void onIdle() {
        controller.setState(IDLE);
        controller.setSdkState(IDLE);
    }


    @Override
    public void onCompleted() {
        // Completion maps the controller state to PAUSED, unless the controller is already
        // released, in which case the state is left untouched.
        if (!controller.released) {
            controller.setState(PAUSED);
        }
        if (controller.controlView != null) {
            ((PurePlayControlView) controller.controlView).onPlayPositionUpdate(0);
            controller.controlView.onCompleted();
        }
    }



}
