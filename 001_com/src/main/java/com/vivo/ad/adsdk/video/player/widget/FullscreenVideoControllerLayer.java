/*
 * Fullscreen ad-video controller layer that turns touches into playback actions on a
 * FullscreenVideoPresenter and its AdBrowserVideoPlayer. A DOWN starts a gesture with no
 * direction. MOVE events then classify it as horizontal (seek) or vertical (brightness on the left
 * half, volume on the right) and apply changes in steps of at least 20 pixels. UP or CANCEL ends
 * the drag and commits any pending seek. Until a direction is known, events also go to a
 * GestureDetector for tap and double-tap handling. The gesture callback must be a
 * FullscreenVideoPresenter because every handler casts it to that type, and most actions are
 * skipped while its controlState is 5.
 */
package com.vivo.ad.adsdk.video.player.widget;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.video.AdBrowserVideoPlayer;
import com.vivo.ad.adsdk.video.player.presenter.BasePlayerControllerPresenter;
import com.vivo.ad.adsdk.video.player.presenter.FullscreenVideoPresenter;
import com.vivo.ad.adsdk.video.player.presenter.PlayerCallback;
import com.vivo.vreader.common.utils.NetworkUtilities;
import com.vivo.vreader.common.utils.ScreenConfigManager;
import com.vivo.vreader.common.utils.ThreadManager;

import java.util.Objects;

public class FullscreenVideoControllerLayer extends FrameLayout {
    /**
     * Raw screen coordinates that the next step is measured from; they move only when a step takes
     * effect, so smaller moves add up until they pass the threshold.
     */
    public float lastX;
    public float lastY;
    public int gestureDirection = 0; // 0：未识别；1：水平滑动（调节播放进度）；2：垂直（调节音量、亮度）
    public boolean startedOnLeftHalf = false; // 垂直滑动的“起始点”是否位于屏幕的左半侧。true：是；false：否。

    // 手势识别。
    public GestureDetector gestureDetector;
    // 广告视频的手势监听。
    public GestureCallback gestureCallback;

    public FullscreenVideoControllerLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenVideoControllerLayer(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Taps are recognized only while no swipe direction is set, because onTouchEvent stops
        // feeding the detector once one is.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if(gestureDirection == 0) {
                    double width = NetworkUtilities.getScreenWidth(context) / 2.0;
                    if (e.getX() <= width) {
                        Objects.requireNonNull((FullscreenVideoPresenter) gestureCallback);
                    } else if (e.getX() > width) {
                        Objects.requireNonNull((FullscreenVideoPresenter) gestureCallback);
                    }
                }
            }

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                FullscreenVideoPresenter videoPresenter = (FullscreenVideoPresenter)gestureCallback;
                int controlState = videoPresenter.controlState;
                if (controlState == 5) return true;

                // A double tap while suspended is handled like a single tap; otherwise it acts as
                // the play button.
                if (videoPresenter.suspended) {
                    videoPresenter.onTouchTap(ev);
                } else {
                    videoPresenter.onPlayButtonClick();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                FullscreenVideoPresenter videoPresenter = (FullscreenVideoPresenter)gestureCallback;
                videoPresenter.onTouchTap(e);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * When set, every event goes only to the gesture detector and is consumed, so swipes never
     * seek or change brightness or volume.
     */
    public boolean consumeAllTouches = false;
    /** False once the item changed under the layer, until the controls are shown again. */
    public boolean visible = true;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (consumeAllTouches) {
            gestureDetector.onTouchEvent(event);
            return true;
        }

        boolean allow = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unclassified, so the DOWN itself reaches the gesture
                // detector below.
                gestureDirection = 0;
                lastX = event.getRawX();
                lastY = event.getRawY();

                // 垂直滑动时，根据滑动开始点位于屏幕的左半侧还是右半侧，来区分调整亮度还是调节音量。
                startedOnLeftHalf = (lastX < ScreenConfigManager.INSTANCE.screenWidth / 2f);

                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only a gesture classified as a swipe needs finishing; taps leave the player
                // untouched.
                if (gestureDirection == 1 || gestureDirection == 2) {
                    BasePlayerControllerPresenter videoPresenter = (FullscreenVideoPresenter)gestureCallback;
                    if (videoPresenter.controlState != 5) {
                        AdBrowserVideoPlayer player = (AdBrowserVideoPlayer) videoPresenter.playerContext;
                        // 手指抬起后，提交拖动得到的播放进度。
                        if (player.seekPosition >= 0L) {
                            if (player.isPlayerAlive()) {
                                player.getPlayer().seekTo((int) player.seekPosition);
                            }
                            player.finishSeek();
                            player.seekPosition = -1L;
                        }
                        if (player.mActivePresenter != null) {
                            // Removing and then reposting the progress task runs it once on the
                            // main thread without leaving a duplicate queued, before the presenter
                            // leaves its dragged state.
                            ThreadManager.getInstance().removeCallbacks(player.mProgressTask);
                            ThreadManager.getInstance().runOnMainThread(player.mProgressTask);
                            player.mActivePresenter.onDragged(false);
                        }
                        videoPresenter.scheduleHide(true);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                final float currentX = event.getRawX();
                final float currentY = event.getRawY();
                final float offsetX = currentX - lastX;
                final float offsetY = currentY - lastY;
                final float absOffsetX = Math.abs(offsetX);
                final float absOffsetY = Math.abs(offsetY);

                // Captured before classification: if this very event decides the direction, the
                // step below uses a zero offset and only moves lastX/lastY, so the distance
                // covered before recognition neither seeks nor adjusts.
                final boolean justStarted = (gestureDirection == 0);
                if (gestureDirection == 0) {
                    // 水平
                    if (absOffsetX >= 5 && (absOffsetY / absOffsetX) <= 0.5) {
                        gestureDirection = 1;
                    }
                    // 垂直
                    else if (absOffsetY >= 5 && (absOffsetY / absOffsetX) >= 0.5) {
                        gestureDirection = 2;
                    }
                }

                if (gestureDirection == 1) {
                    // 移动偏量超过一定值，才认作是一次有效的进度调节。
                    if (absOffsetX >= 20) {
                        float scrollX = justStarted ? 0 : offsetX;
                        FullscreenVideoPresenter videoPresenter = (FullscreenVideoPresenter)gestureCallback;
                        if (videoPresenter.controlState != 5) {
                            videoPresenter.showControls(false);
                            AdBrowserVideoPlayer player = (AdBrowserVideoPlayer) videoPresenter.playerContext;
                            // The seek base is read from the current playback position once per
                            // drag, and later steps add to it.
                            if (player.seekPosition < 0L && player.isPlayerAlive()) {
                                player.seekPosition = player.getPlayer().getCurrentPosition();
                            }
                            long duration = player.getDuration();
                            // 滑过半个屏幕宽度对应整个视频时长。
                            long seekOffset = (long) (duration / (ScreenConfigManager.INSTANCE.screenWidth / 2) * scrollX);
                            // Clamped to 0..duration so a long drag stops at either end.
                            player.seekPosition = Math.min(duration, Math.max(0L, player.seekPosition + seekOffset));
                            PlayerCallback playerCallback = player.mActivePresenter;
                            if (playerCallback != null) {
                                playerCallback.showSeekProgress(scrollX > 0.0F, player.seekPosition, duration);
                            }
                        }
                        allow = true;
                    }
                } else if (gestureDirection == 2) {
                    // 移动偏量超过一定值，才认作是一次有效的亮度、音量调节。
                    if (absOffsetY >= 20) {
                        float scrollY = justStarted ? 0 : offsetY;
                        boolean onLeftHalf = startedOnLeftHalf;
                        BasePlayerControllerPresenter videoPresenter = (FullscreenVideoPresenter)gestureCallback;
                        if (videoPresenter.controlState != 5) {
                            AdBrowserVideoPlayer player = (AdBrowserVideoPlayer) videoPresenter.playerContext;
                            // Negated because screen y grows downward, so an upward swipe gives a
                            // positive delta and raises the level.
                            float delta = -scrollY;
                            if (onLeftHalf) {
                                // 左半侧：调节亮度，范围 20 ~ 255。
                                player.mScreenBrightness += (int) delta;
                                player.mScreenBrightness = Math.min(255, Math.max(20, player.mScreenBrightness));
                                int brightness = player.mScreenBrightness;
                                // Maps 20..255 onto 0..100: brightness 137 gives 117*100/235 = 49.
                                int percent = (brightness - 20) * 100 / 235;
                                Activity activity = AdSdkUtils.getActivity(player.mContext);
                                if (activity == null) {
                                    AdLog.b("Video.AdBrowserVideoPlayer",
                                            "changeScreenBrightness error, mContext = " + player.mContext);
                                } else {
                                    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                                    // Scales 0..255 to the window's 0.0..1.0 brightness, so 255
                                    // gives about 1.0.
                                    attributes.screenBrightness = brightness * 0.003921569F;
                                    activity.getWindow().setAttributes(attributes);
                                }
                                PlayerCallback playerCallback = player.mActivePresenter;
                                if (playerCallback != null) {
                                    playerCallback.showBrightness(percent);
                                }
                            } else {
                                // 右半侧：调节媒体音量。
                                AudioManager audioManager = (AudioManager) player.mContext.getApplicationContext()
                                        .getSystemService(Context.AUDIO_SERVICE);
                                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                // One volume index per 20 pixels, truncated toward zero: a
                                // 45-pixel upward step from 7 gives 9.25, so 9, and a 30-pixel
                                // downward step from 7 gives 5.5, so 5.
                                int volume = (int) (delta / 20.0F + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                                if (volume < 0) {
                                    volume = 0;
                                } else if (volume > maxVolume) {
                                    volume = maxVolume;
                                }
                                int percent = volume * 100 / maxVolume;
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                                PlayerCallback playerCallback = player.mActivePresenter;
                                if (playerCallback != null) {
                                    playerCallback.showVolume(percent);
                                }
                            }
                        }
                        allow = true;
                    }
                }

                // lastX/lastY advance only after an applied step, which makes the 20-pixel
                // threshold count from the last applied step.
                if (allow) {
                    lastX = currentX;
                    lastY = currentY;
                }

                break;
        }

        // The UP or CANCEL that ends a swipe also returns here, so the detector never sees it; the
        // direction is reset only by the next DOWN.
        if (gestureDirection != 0) { // 有效的滑动动作。不必再重复判定单击 / 双击事件
            return true;

        } else {
            gestureDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }

    public void setVideoControllerGestureCallback(GestureCallback callback) {
        this.gestureCallback = callback;
    }

    /**
     * 广告视频手势（点击、拖动等事件）的回调接口。
     */
    public interface GestureCallback {
    }

}
