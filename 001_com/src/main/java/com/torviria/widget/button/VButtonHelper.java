package com.torviria.widget.button;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * The selected/normal state of a VButton used as a selectable item (e.g. a tab drawn as a
 * button): its fill and text colours for both states and the fade between them.
 */
public class VButtonHelper {
    public final VButton button;
    public final TextView textView;
    /** The button style; 5 is the style whose selected text runs as a marquee. */
    public int styleType = 0;
    public boolean tabItemMode;
    public boolean marqueeCoversCN;
    public boolean interceptStateColors;
    public int themeMode;
    public int stateNormalColor;
    public int stateSelectedColor;
    public int stateNormalTextColor;
    public int stateSelectedTextColor;
    public boolean stateSelected;
    public ValueAnimator colorAnimator;
    public int animationDuration = 200;

    public VButtonHelper(VButton button) {
        this.button = button;
        this.textView = button.buttonTextView;
    }

    public void cancelAnimations() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            colorAnimator.cancel();
        }
    }

    /** Fades the fill from fromFill to toFill and the text from fromText to toText. */
    public void animateStateColors(final int fromFill, final int toFill, final int fromText, final int toText) {
        cancelAnimations();
        final ArgbEvaluator evaluator = new ArgbEvaluator();
        colorAnimator = ValueAnimator.ofFloat(0f, 1f);
        colorAnimator.setDuration(animationDuration);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                button.fillColor = (Integer) evaluator.evaluate(f, fromFill, toFill);
                textView.setTextColor((Integer) evaluator.evaluate(f, fromText, toText));
                button.updateBackground();
            }
        });
        colorAnimator.start();
    }

    /** Shows the colours of the current state, unless a fade to them is running. */
    public void updateState() {
        if (colorAnimator != null && colorAnimator.isRunning()) {
            return;
        }
        button.fillColor = stateSelected ? stateSelectedColor : stateNormalColor;
        textView.setTextColor(stateSelected ? stateSelectedTextColor : stateNormalTextColor);
        button.updateBackground();
    }
}
