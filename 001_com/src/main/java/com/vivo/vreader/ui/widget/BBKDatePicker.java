/*
 * Builds a vertical layout of a text line and three equal NumberPicker wheels. setDate and the
 * wheel listener both pass through updateDays, so the day wheel's range always matches the picked
 * year and month before a day is read or shown. The month wheel holds 1 to 12 while the public API
 * and the listener use Calendar's 0-based month, so one is added or subtracted at each crossing.
 * The remaining setters style either the top line, every wheel's rows, or each wheel's inner edit
 * text.
 */
package com.vivo.vreader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date picker of three wheels (year, month, day) under a line that shows the picked date. The
 * month is 0-based, as in Calendar; the day wheel follows the month's length.
 */
public class BBKDatePicker extends LinearLayout {
    public interface OnDateChangedListener {
        void onDateChanged(BBKDatePicker picker, int year, int month, int dayOfMonth);
    }

    public final TextView topView;
    public final NumberPicker yearPicker;
    public final NumberPicker monthPicker;
    public final NumberPicker dayPicker;
    public OnDateChangedListener listener;

    /**
     * The top line is added before the wheel row, so it sits above it.
     */
    public BBKDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topView = new TextView(context);
        topView.setGravity(Gravity.CENTER);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(HORIZONTAL);
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        yearPicker = wheel(wheels);
        monthPicker = wheel(wheels);
        dayPicker = wheel(wheels);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        // Years run from 1900 to the current year, and the picker starts on 1 January of the
        // current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        setYearRange(1900, year);
        // NumberPicker calls this listener only for user changes, not for setValue, so setDate
        // does not notify the date listener.
        NumberPicker.OnValueChangeListener change = (picker, oldVal, newVal) -> onWheelChanged();
        yearPicker.setOnValueChangedListener(change);
        monthPicker.setOnValueChangedListener(change);
        dayPicker.setOnValueChangedListener(change);
        setDate(year, 0, 1);
    }

    /**
     * Blocking descendant focus keeps the wheel's inner edit text from taking focus. Zero width
     * with weight 1 gives each wheel a third of the row.
     */
    private NumberPicker wheel(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public void setYearRange(int minYear, int maxYear) {
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
    }

    public void setOnDateChangedListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * updateDays must run after year and month are set and before the day, so the day is set
     * against that month's length. For example, setDate(2024, 1, 29) sets the month wheel to 2
     * with a maximum of 29.
     */
    public void setDate(int year, int month, int dayOfMonth) {
        yearPicker.setValue(year);
        monthPicker.setValue(month + 1);
        updateDays();
        dayPicker.setValue(dayOfMonth);
        showDate();
    }

    /**
     * Clearing the calendar first stops leftover time fields from affecting it. getActualMaximum
     * returns the month's length, for example 28 for February 2023 and 29 for February 2024.
     * Lowering the maximum pulls a larger day down to it, so 31 becomes 28.
     */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * The day range is fixed before the listener reads the day, so it never receives a day past
     * the month's end.
     */
    private void onWheelChanged() {
        updateDays();
        showDate();
        if (listener != null) {
            listener.onDateChanged(this, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
        }
    }

    /**
     * Locale.ROOT keeps ASCII digits. March 5, 2024 shows as 2024-03-05, with the month in its
     * 1-based wheel form.
     */
    private void showDate() {
        topView.setText(String.format(Locale.ROOT, "%04d-%02d-%02d",
                yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()));
    }

    public void setTopItemPaintTextColor(int color) {
        topView.setTextColor(color);
    }

    public void setTopItemTextSize(float px) {
        topView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** The colour of the wheels' other rows. */
    public void setScrollItemTextColor(int color) {
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            p.setTextColor(color);
        }
    }

    /**
     * NumberPicker.setTextSize takes pixels, matching the px argument.
     */
    public void setScrollItemTextSize(float px) {
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            p.setTextSize(px);
        }
    }

    /** The colour of each wheel's picked row. */
    public void setSelectedItemTextColor(int color) {
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            EditText input = selectedView(p);
            if (input != null) {
                input.setTextColor(color);
            }
        }
    }

    public void setSelectedItemTextSize(float px) {
        for (NumberPicker p : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            EditText input = selectedView(p);
            if (input != null) {
                input.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
            }
        }
    }

    /**
     * Returns the wheel's inner EditText, which shows the picked row, or null when the wheel has
     * none. The two selected-item setters then skip that wheel.
     */
    private static EditText selectedView(NumberPicker picker) {
        for (int i = 0; i < picker.getChildCount(); i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }
}
