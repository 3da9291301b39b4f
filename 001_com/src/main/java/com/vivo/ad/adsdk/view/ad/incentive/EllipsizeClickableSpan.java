/*
 * A clickable span for AdEllipsizeTextView that passes clicks to the text view's own click
 * listener and draws in the view's paint color, without an underline.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class EllipsizeClickableSpan extends ClickableSpan {
    public final AdEllipsizeTextView textView;

    public EllipsizeClickableSpan(AdEllipsizeTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onClick(View widget) {
        // The listener receives the text view, not the widget argument, and a missing listener
        // makes the click do nothing.
        if (textView.clickListener != null) {
            textView.clickListener.onClick(textView);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default link look, which is underlined and in the link color, so the span
        // matches the surrounding text.
        ds.setUnderlineText(false);
        Paint paint = textView.getPaint();
        if (paint != null) {
            ds.setColor(paint.getColor());
        }
    }
}
