/*
 * Shows one statistic in the personal-center header as a value, an optional unit and a
 * description. The constructor inflates the layout, keeps the three text views and applies the
 * skin colours; bindData then fills them from a PersonalHeadTagModel, using formatNumber to
 * shorten counts of ten thousand or more.
 */
package com.vivo.vreader.ui.module.personalcenter.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.BrowserApp;
import com.vivo.vreader.R;
import com.vivo.vreader.ui.module.personalcenter.model.PersonalHeadTagModel;

import java.text.DecimalFormat;

public class PersonalHeadTag extends FrameLayout {

    public TextView valueView;

    public TextView unitView;

    public TextView descView;

    public PersonalHeadTag(Context context) {
        this(context, null);
    }

    public PersonalHeadTag(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalHeadTag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_head_tag_content, this);

        View contentView = findViewById(R.id.head_tag);
        valueView = findViewById(R.id.head_tag_value);
        unitView = findViewById(R.id.head_tag_unit);
        descView = findViewById(R.id.head_tag_text);
        applySkin();
    }

    public void bindData(PersonalHeadTagModel headTagModel, boolean needCheckNight) {
        if (headTagModel != null) {
            if (needCheckNight) {
                // Counts of 10000 or more show the unit; for example 12345 shows 1.2 with the
                // unit, while 9999 shows 9999 with the unit hidden.
                unitView.setVisibility(headTagModel.count >= 10000L ? VISIBLE : GONE);
                if (10000L <= headTagModel.count && headTagModel.count < 99990000L) {
                    unitView.setText(SkinResourceUtils.getString(R.string.general_unit_wan));
                    valueView.setText(formatNumber(headTagModel.count));
                } else if (headTagModel.count >= 99990000L) {
                    unitView.setText(SkinResourceUtils.getString(R.string.general_unit_wan) + "+");
                    valueView.setText("9999");
                } else {
                    valueView.setText(String.valueOf(headTagModel.count));
                }
            } else {
                // When needCheckNight is false the count is replaced by a dash placeholder, but
                // the description below is still set.
                valueView.setText("--");
                unitView.setVisibility(GONE);
            }
            descView.setText(headTagModel.desc);
        }
    }

    public void setOnHeadTagClick(HeadTagClickListener listener) {

    }

    public interface HeadTagClickListener {

    }

    public void applySkin() {
        int textColor = SkinResourceUtils.getColor(R.color.myview_tag_value);
        valueView.setTextColor(SkinResourceUtils.createColorStateList(textColor, textColor, textColor));
        unitView.setTextColor(SkinResourceUtils.createColorStateList(textColor, textColor, textColor));
        textColor = SkinResourceUtils.getColor(R.color.myview_tag_desc);
        descView.setTextColor(SkinResourceUtils.createColorStateList(textColor, textColor, textColor));
        // The typeface is loaded from assets on each call and applied only to the unit view.
        Typeface typeface = Typeface.createFromAsset(BrowserApp.instance.getAssets(), "vivoOffice-Regular.ttf");
        unitView.setTypeface(typeface);
    }

    /**
     * 数字格式化：万以上按万（亿以上按亿）保留一位小数；
     */
    private String formatNumber(long number) {
        String value;

        // Zero and negative numbers give "0"; below 10000 the number is shown as is.
        if (number <= 0) {
            value = String.valueOf(0);
        } else if (number < 10000L) {
            value = String.valueOf(number);
        } else {
            if (10000L <= number && number < 100000000L) {
                // DecimalFormat("0.0") always keeps one decimal and rounds half-even, so 12345
                // gives 1.2 and 150000000 in the next branch gives 1.5; the unit is added by the
                // caller.
                value = new DecimalFormat("0.0").format((double) number / 10000L);
            } else {
                value = new DecimalFormat("0.0").format((double) number / 100000000L);
            }
        }
        return value;
    }
}
