/*
 * Adds four radio buttons left to right, each tied to a fixed style number from 1 to 4 and taking
 * an equal share of the width. The buttons sit in no RadioGroup, so check sets all four by hand.
 * The constructor checks the stored style and then colors the buttons.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;

/**
 * The reader menu's page-turn styles, as ReaderSettings stores them: 1 slide (leftButton),
 * 2 cover (coverButton), 3 scroll (rightButton), 4 none (noneButton). A tap checks the button
 * and hands the style to the listener, which saves and applies it.
 */
public class ReaderSettingsPageTurnStyleView extends LinearLayout {

    public interface PageTurnStyleListener {
        void onPageTurnStyleChanged(int pageTurnStyle);
    }

    public PageTurnStyleListener listener;
    public RadioButton leftButton;
    public RadioButton coverButton;
    public RadioButton rightButton;
    public RadioButton noneButton;

    public ReaderSettingsPageTurnStyleView(Context context) {
        this(context, null);
    }

    public ReaderSettingsPageTurnStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The order of these calls fixes the on-screen order; each button keeps the style number
        // it was created with.
        leftButton = addStyleButton(context, R.string.reader_page_turn_style_slide, 1);
        coverButton = addStyleButton(context, R.string.reader_page_turn_style_cover, 2);
        rightButton = addStyleButton(context, R.string.reader_page_turn_style_scroll, 3);
        noneButton = addStyleButton(context, R.string.reader_page_turn_style_none, 4);
        selectCurrentStyle();
        applySkin();
    }

    public final RadioButton addStyleButton(Context context, int textRes, final int style) {
        RadioButton button = new RadioButton(context);
        button.setText(textRes);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tapped RadioButton checks itself, but outside a RadioGroup nothing unchecks
                // the others; check clears them before the listener hears the style.
                check(style);
                if (listener != null) {
                    listener.onPageTurnStyleChanged(style);
                }
            }
        });
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return button;
    }

    public void setPageTurnStyleChangeListener(PageTurnStyleListener listener) {
        this.listener = listener;
    }

    /**
     * Only the matching button is checked; a value outside 1..4 leaves all four unchecked.
     */
    public final void check(int style) {
        leftButton.setChecked(style == 1);
        coverButton.setChecked(style == 2);
        rightButton.setChecked(style == 3);
        noneButton.setChecked(style == 4);
    }

    /**
     * Checks the button of the stored style.
     */
    public void selectCurrentStyle() {
        check(ReaderSettings.getInstance().getPageTurnStyle());
    }

    public void applySkin() {
        // All four buttons share one text color, so the choice shows only through the radio mark.
        int color = SkinHelper.getColor(R.color.module_novel_reader_menu_text_color);
        leftButton.setTextColor(color);
        coverButton.setTextColor(color);
        rightButton.setTextColor(color);
        noneButton.setTextColor(color);
    }
}
