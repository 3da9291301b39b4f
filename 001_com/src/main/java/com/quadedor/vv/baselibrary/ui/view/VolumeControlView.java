/*
 * Builds the volume panel in code and adds it to the page's decor view, then lets callers drive
 * it. show makes the panel visible and restarts the hide timer on a main-thread handler, so
 * repeated keys keep it up until HIDE_DELAY after the last one. adjustVolume changes the music
 * stream by one step and returns the new index. Nothing here sets the bar's progress or the icon's
 * image.
 */
package com.quadedor.vv.baselibrary.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The volume panel shown over the page when a volume key is pressed: an icon and a bar with the
 * music stream's volume. It hides itself two seconds after the last key.
 */
public class VolumeControlView {

    public static final long HIDE_DELAY = 2000L;

    public final AudioManager audioManager;
    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread whichever thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressBar progressBar;
    public ImageView volumeIcon;
    public final LinearLayout panel;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            panel.setVisibility(View.GONE);
        }
    };

    public VolumeControlView(Context context, View decorView) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC333333);
        background.setCornerRadius(24f);
        panel.setBackground(background);
        // 12dp in pixels is the unit for every size; at density 2.0 the padding is 24px, the icon
        // 48px square, the bar 288px wide and the top margin 144px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(padding, padding, padding, padding);
        volumeIcon = new ImageView(context);
        volumeIcon.setColorFilter(Color.WHITE);
        panel.addView(volumeIcon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
        // The horizontal style draws a flat bar instead of the default spinner, and with max 100
        // the progress reads as a percentage.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        panel.addView(progressBar, new LinearLayout.LayoutParams(padding * 12,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.setVisibility(View.GONE);
        // If the decor view is not a ViewGroup, the panel is built but never attached, so show has
        // nothing visible to change.
        if (decorView instanceof ViewGroup) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = padding * 6;
            ((ViewGroup) decorView).addView(panel, params);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void show() {
        panel.setVisibility(View.VISIBLE);
        // Removing the pending hide first restarts the two-second countdown instead of queuing
        // several hides.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY);
    }

    /**
     * Raises or lowers the music stream by one step and returns the new index.
     */
    public int adjustVolume(boolean up) {
        // Flags 0 asks for no system volume UI or sound. The returned index is in the stream's own
        // range, from 0 to its maximum, not 0 to 100.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                up ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }
}
