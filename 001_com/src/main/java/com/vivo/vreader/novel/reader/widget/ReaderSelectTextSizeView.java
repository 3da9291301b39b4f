/*
 * Builds one horizontal row of "A" entries, each drawn at the size of one dimension resource. The
 * selection is kept only as selectedIndex and shown only by text color. It starts from the index
 * stored in ReaderSettings. Tapping an entry recolors the row first and then calls the listener.
 * applySkin recolors every entry, so it must run again after a skin change.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;

/**
 * The reader menu's row of text sizes: one entry per size of ReaderConstants.TEXT_SIZE_RES_IDS.
 * A tap marks the entry and tells the listener the chosen index; the listener applies and saves it.
 * Subclasses give their own layout through getLayoutId.
 */
public class ReaderSelectTextSizeView extends LinearLayout {

    public interface TextSizeSelectedListener {
        void onTextSizeSelected(int index);
    }

    public TextSizeSelectedListener listener;
    public LinearLayout itemContainer;
    public TextView[] items;
    public int selectedIndex;

    public ReaderSelectTextSizeView(Context context) {
        this(context, null);
    }

    public ReaderSelectTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // getLayoutId runs from the super constructor chain here, so a subclass override runs
        // before that subclass's own fields are set and must not read them.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        // The entries go into the last child present after inflating; the layout must leave a
        // LinearLayout there, or the cast throws.
        itemContainer = (LinearLayout) getChildAt(getChildCount() - 1);
        itemContainer.setOrientation(HORIZONTAL);
        int count = ReaderConstants.TEXT_SIZE_RES_IDS.length;
        items = new TextView[count];
        for (int i = 0; i < count; i++) {
            // Each click listener captures its own copy of the index, so a tap on the third entry
            // reports 2 and not the loop's final value.
            final int index = i;
            TextView item = new TextView(context);
            item.setText("A");
            item.setGravity(Gravity.CENTER);
            item.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(ReaderConstants.TEXT_SIZE_RES_IDS[i]));
            // A tap marks the entry before notifying, so the listener already sees the new
            // selection when it runs.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelection(index);
                    if (listener != null) {
                        listener.onTextSizeSelected(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly; five sizes give each entry a fifth
            // of the width.
            itemContainer.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            items[i] = item;
        }
        setSelection(ReaderSettings.getInstance().getTextSizeIndex());
    }

    public int getLayoutId() {
        return R.layout.reader_select_textsize_layout;
    }

    public void setOnItemSelectedListener(TextSizeSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int index) {
        // The index is not range-checked; -1 or a value past the last entry leaves every entry in
        // the normal color.
        selectedIndex = index;
        applySkin();
    }

    /**
     * Shows the entries at the given sizes in px, one per entry in order; entries beyond the
     * array keep their size.
     */
    public void setTextSizeArray(int[] sizes) {
        // Stops at the shorter array; with five entries and three sizes, the last two entries keep
        // their resource size.
        for (int i = 0; i < items.length && i < sizes.length; i++) {
            items[i].setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sizes[i]);
        }
    }

    public void setTextSizeSelection(int index) {
        setSelection(index);
    }

    public void applySkin() {
        // Both colors are read from the current skin on each call, so calling this after a theme
        // switch picks up the new colors.
        int normal = SkinHelper.getColor(R.color.module_novel_reader_menu_text_color);
        int selected = SkinHelper.getColor(R.color.module_novel_reader_menu_text_select_color);
        for (int i = 0; i < items.length; i++) {
            items[i].setTextColor(i == selectedIndex ? selected : normal);
        }
    }
}
