package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * The widget kit's on/off switch. The track takes the background colours and the thumb the thumb
 * colours, each "begin" when off and "end" when on; the ring colours are those of its loading
 * ring. A listener set with setComptCheckedChangedListener hears every change of the checked
 * state.
 */
public class VLoadingMoveBoolButton extends Switch {

    /** Told when the switch is turned on or off. */
    public interface OnCompatCheckedChangedListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public boolean followSystemColor;
    public ColorStateList ringBeginColor;
    public ColorStateList ringEndColor;
    public OnCompatCheckedChangedListener compatCheckedChangedListener;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setShowText(false);
        setText(null);
        super.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (compatCheckedChangedListener != null) {
                    compatCheckedChangedListener.onCheckedChanged(VLoadingMoveBoolButton.this, isChecked);
                }
            }
        });
    }

    public void setComptCheckedChangedListener(OnCompatCheckedChangedListener listener) {
        this.compatCheckedChangedListener = listener;
    }

    public void setFollowSystemColor(boolean follow) {
        this.followSystemColor = follow;
    }

    /**
     * Colours by state: background (track), ring and thumb, each the colour when off ("begin") and
     * when on ("end"); a list's disabled state colours a disabled switch.
     */
    public void setSwitchColors(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin,
                                ColorStateList ringEnd, ColorStateList thumbBegin, ColorStateList thumbEnd) {
        setTrackTintList(byChecked(bgBegin, bgEnd));
        setThumbTintList(byChecked(thumbBegin, thumbEnd));
        ringBeginColor = ringBegin;
        ringEndColor = ringEnd;
    }

    public static ColorStateList byChecked(ColorStateList off, ColorStateList on) {
        if (off == null || on == null) {
            return on != null ? on : off;
        }
        int[] disabledOn = {-android.R.attr.state_enabled, android.R.attr.state_checked};
        int[] disabledOff = {-android.R.attr.state_enabled};
        int[] checked = {android.R.attr.state_checked};
        return new ColorStateList(
                new int[][]{disabledOn, disabledOff, checked, new int[0]},
                new int[]{on.getColorForState(disabledOn, on.getDefaultColor()),
                        off.getColorForState(disabledOff, off.getDefaultColor()),
                        on.getDefaultColor(), off.getDefaultColor()});
    }
}
