/*
 * Keeps the seek bar's time labels in step with its progress and turns a user drag into a seek.
 * Progress changes update both labels and, during a user drag, show the time, enlarge and show the
 * bar and mark touch as active; letting go converts progress to a position, asks the callback to
 * seek, then schedules hiding and shrinks the bar.
 */
package com.quadedor.pure;

import android.view.View;
import android.widget.SeekBar;

import com.quadedor.vv.player.utils.TimeFormatter;

public class PureSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final PureSeekBarRelativeLayout layout;

    public PureSeekBarChangeListener(PureSeekBarRelativeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress runs on a 0 to 1000 scale, so with duration 90000 and progress 250 the current
        // label shows formatTime(22500).
        String formatTime = TimeFormatter.formatTime((int) (layout.duration * progress / 1000L));
        String formatTotalTime = TimeFormatter.formatTime(layout.duration);
        layout.currentTimeView.setText(formatTime);
        layout.totalTimeView.setText(formatTotalTime);
        if (fromUser && layout.smallProgressTime.getVisibility() != View.VISIBLE && layout.dragging) {
            layout.setTimeVisible(true);
        }
        if (fromUser && layout.dragging) {
            layout.setLargeMode(true);
            layout.showSeekBar();
            layout.touchActive = true;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        layout.showSeekBar();
        layout.setLargeMode(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The same scaling gives the seek position; scheduleHide is given 1500 and touch activity
        // ends once the finger lifts.
        int progress = (int) (layout.duration * seekBar.getProgress() / 1000L);
        if (layout.callback != null) {
            layout.callback.onSeekTo(progress);
        }
        layout.scheduleHide(1500);
        layout.touchActive = false;
        layout.animateScale(false);
        layout.setTimeVisible(false);
    }
}
