/*
 * Floating ball view for read-aloud playback: play, pause, quit and play-current controls, a
 * circular progress bar, a looping Lottie animation, and a shadow container whose width
 * HorizontaExpandCloseView animates. Clicks reach the OnBallClickListener only once the expand
 * view reports its animation ended. Touches on the animation view go to a DeclaimBallTouchListener
 * built with this layout. Most methods are thin setters that outside code uses to reskin the ball
 * or sync it with playback state.
 */
package com.vivo.declaim.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.vivo.browser.ui.widget.CircleProgressBar;
import com.vivo.browser.ui.widget.ShadowLayout;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.browser.utils.NavigationBarUtils2;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;
import com.vivo.declaim.R$dimen;
import com.vivo.declaim.R$drawable;
import com.vivo.declaim.R$id;
import com.vivo.declaim.R$layout;

public class DeclaimBallLayout extends RelativeLayout implements View.OnClickListener {

    public LinearLayout groupLayout;

    public CircleProgressBar progressBar;

    public ImageView playImageView;

    public ImageView pauseImageView;

    public ImageView quitImageView;

    public HorizontaExpandCloseView expandCloseView;

    public TextView playCurrentText;

    public LottieAnimationView animationView;

    public ShadowLayout shadowLayout;

    public View rootView;

    public OnBallTouchListener ballTouchListener;

    public OnBallClickListener ballClickListener;

    /**
     * setIsPlaying stores this value, and switchExpandAnimation reads it to decide whether the
     * animation runs after a collapse starts.
     */
    public boolean isPlaying = false;

    public float touchDistance;

    public float defaultPosition = 0.0f;

    public float startX;

    public float startY;

    public float lastX;

    public float lastY;

    public float moveOffset;

    public DeclaimBallLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        startX = defaultPosition;
        startY = defaultPosition;
        lastX = defaultPosition;
        lastY = defaultPosition;
        moveOffset = defaultPosition;
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so rootView is the layout itself.
        rootView = LayoutInflater.from(context).inflate(R$layout.declaim_ball_layout, this);
        playImageView = rootView.findViewById(R$id.declaim_ball_play_iv);
        pauseImageView = rootView.findViewById(R$id.declaim_ball_pause_iv);
        quitImageView = rootView.findViewById(R$id.declaim_ball_quit);
        expandCloseView = rootView.findViewById(R$id.expand_close_view);
        playCurrentText = rootView.findViewById(R$id.declaim_ball_play_current);
        animationView = rootView.findViewById(R$id.declaim_ball_animation_view);
        shadowLayout = rootView.findViewById(R$id.declaim_ball_shadow_layout);
        progressBar = rootView.findViewById(R$id.declaim_ball_progress);
        groupLayout = rootView.findViewById(R$id.declaim_ball_group);

        SkinResourceUtils.getDrawable(R$drawable.declaim_ball_bg);

        // The animation is loaded from an asset file and set to restart from the beginning
        // indefinitely.
        animationView.setAnimation("declaim_ball_anim.json");
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        animationView.setRepeatMode(LottieDrawable.RESTART);

        playCurrentText.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        pauseImageView.setOnClickListener(this);
        quitImageView.setOnClickListener(this);
        // Values passed to setProgress are on a 0–100 scale.
        progressBar.setMax(100);
        animationView.setOnTouchListener(new DeclaimBallTouchListener(this));
    }

    /**
     * Static accessors let other classes read the private status bar and search bar heights.
     */
    public static int statusBarHeightOf(DeclaimBallLayout layout) {
        return layout.getStatusBarHeight();
    }

    public static int searchHeightOf(DeclaimBallLayout layout) {
        return layout.getSearchHeight();
    }

    private int getSearchHeight() {
        return getContext().getResources().getDimensionPixelOffset(R$dimen.newAllbarHeight);
    }

    private int getStatusBarHeight() {
        return WindowUtils.getStatusBarHeight(getContext());
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /**
     * Exactly one of the two images is visible: the play image while playing, the pause image
     * otherwise. The animation view gets f() when playing and e() when not.
     */
    public void setIsPlaying(boolean play) {
        isPlaying = play;
        playImageView.setVisibility(play ? VISIBLE : GONE);
        pauseImageView.setVisibility(play ? GONE : VISIBLE);
        if (play) {
            animationView.f();
        } else {
            animationView.e();
        }
    }

    public boolean getIsAnimEnd(){
        return expandCloseView.getIsAnimEnd();
    }

    public int getScreenHeight() {
        return DensityUtils.getScreenHeight(getContext());
    }
    public int getmScreenWidth(){
        return DensityUtils.getScreenWidth(getContext());
    }
    public int getNavigationbarHight(){
        return NavigationBarUtils2.getNavigationBarHeight();
    }
    /**
     * collapse is ignored unless the view is expanded. The animation call made here is then
     * overridden by onAnimationStart pausing and onAnimationEnd resuming based on the manager's
     * isPlaying.
     */
    public void switchExpandAnimation(){
        if (expandCloseView != null){
            expandCloseView.collapse();
            if (isPlaying){
                resumeAnimation();
            }else {
                pauseAnimation();
            }
        }
    }
    public void cancelAnimation() {
        animationView.a();
    }

    public void setDeclaimCurrentBackground(Drawable drawable) {
    }

    public void setDeaconCurrentTextColor(int color) {
        playCurrentText.setTextColor(color);
    }

    public void setDeaconCurrentVisibility(int visibility) {
        playCurrentText.setVisibility(visibility);
    }

    public void setBallBackground(Drawable dra){
        expandCloseView.setBackground(dra);
    }
    public ViewGroup.LayoutParams getShadowLayoutParams(){
        return shadowLayout.getLayoutParams();
    }
    public void setShadowLayoutParams(ViewGroup.LayoutParams params){
        shadowLayout.setLayoutParams(params);
    }
    /**
     * Calls e() only when d() returns true; resumeAnimation mirrors this, calling f() only when
     * d() is false.
     */
    public void pauseAnimation(){
        if (animationView.d()){
            animationView.e();
        }
    }
    public void resumeAnimation(){
        if (!animationView.d()){
            animationView.f();
        }
    }

    public void setShadowLayoutBackground(int color) {
        shadowLayout.setHlLayoutBackground(color);
    }

    public void setOnBallClickListener(OnBallClickListener ballClickListener) {
        this.ballClickListener = ballClickListener;
    }

    public void setOnBallTouchListener(OnBallTouchListener ballTouchListener) {
    }

    public boolean getisExpand(){
        return expandCloseView.getIsExpand();
    }

    public void allowShadowDraw(){
        shadowLayout.setIsForbiddenDraw(false);
        shadowLayout.invalidate();
    }
    public void forbidShadowDraw(){
        shadowLayout.setIsForbiddenDraw(true);
    }

    public void setPlayPauseImages(Drawable play, Drawable pause) {
        playImageView.setImageDrawable(play);
        pauseImageView.setImageDrawable(pause);
    }

    public void setProgressColors(int background, int progress) {
        progressBar.setBackgroundColor(background);
        progressBar.setProgressStartColor(progress);
        progressBar.setProgressEndColor(progress);
    }

    public void setQuitBtImg(Drawable drawable){
        quitImageView.setImageDrawable(drawable);
    }

    public void clearBackground() {
        groupLayout.setBackground(null);
    }

    public boolean isAnimationRunning() {
        if (animationView == null) {
            return false;
        }
        return animationView.d();
    }

    public boolean isCurrentTextVisible() {
        return playCurrentText.getVisibility() == View.VISIBLE;
    }

    /**
     * animEnd starts false and only becomes true when a collapse animation finishes, so no click
     * reaches the listener before the first collapse completes. By then ballClickListener must be
     * set, since it is called without a null check.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (expandCloseView.getIsAnimEnd()){
            if (id == quitImageView.getId()) {
                ballClickListener.onQuitClick();
            } else if (id == playImageView.getId()) {
                ballClickListener.onPlayClick();
            } else if (id == pauseImageView.getId()) {
                ballClickListener.onPauseClick();
            } else if (id == playCurrentText.getId()) {
                ballClickListener.onPlayCurrentClick();
            }
        }
    }

    /**
     * 球被点击事件
     */
    public interface OnBallClickListener {
        /**
         * Each callback corresponds to one view's click: the quit image, the play image, the pause
         * image and the play-current text.
         */
        void onQuitClick();

        void onPlayClick();

        void onPauseClick();

        void onPlayCurrentClick();
    }

    public interface OnBallTouchListener{
    }
}
