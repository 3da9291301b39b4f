/*
 * Builds a horizontal row of single-line tag chips, one TextView per label string. Spacing and
 * width limits depend on how many labels are passed.
 */
package com.vivo.adsdk.ads.unified.nativead.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.adsdk.R;
import com.vivo.adsdk.common.util.DensityUtils;

import java.util.List;

public class LabelView extends LinearLayout {
    private Context context;

    public LabelView(Context context) {
        this(context, null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Uses the standard chip style.
     */
    public void setLabelData(List<String> label) {
        setLabelData(label, false);
    }

    public void setLabelData(List<String> label, boolean bottomLeft) {
        // A null or empty list adds nothing. Earlier chips are not removed, so each call appends
        // to the row.
        if (label != null && label.size() != 0) {
            for (String labelStr : label) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // A lone label gets 16dp of right spacing and up to 10 ems before ellipsizing.
                // With two or more labels, each chip gets 6dp and 6 ems, so more fit in the row.
                if (label.size() == 1) {
                    params.rightMargin = DensityUtils.dp2px(context, 16);
                } else {
                    params.rightMargin = DensityUtils.dp2px(context, 6);
                }
                textView.setIncludeFontPadding(false);
                textView.setLayoutParams(params);
                textView.setText(labelStr);
                textView.setPadding(DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 4), DensityUtils.dp2px(context, 8), DensityUtils.dp2px(context, 4));
                // bottomLeft selects the alternate background with translucent white text.
                // Otherwise the chip uses opaque white text on the standard background.
                if (bottomLeft) {
                    textView.setBackgroundResource(R.drawable.vivo_ad_labe_bottoml_drawable);
                    textView.setTextColor(Color.parseColor("#B8FFFFFF"));
                } else {
                    textView.setBackgroundResource(R.drawable.vivo_ad_label_drawable);
                    textView.setTextColor(Color.parseColor("#FFFFFF"));
                }
                if (label.size() == 1) {
                    textView.setMaxEms(10);
                } else {
                    textView.setMaxEms(6);
                }
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                addView(textView, params);
            }
        }
    }
}
