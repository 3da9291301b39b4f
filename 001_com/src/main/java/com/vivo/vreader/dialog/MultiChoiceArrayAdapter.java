/*
 * Adapter for a multi-choice dialog list backed by a CharSequence array. Each bind copies
 * params.checkedItems into the ListView and the row, then styles the row. Its click handler
 * toggles the row, writes the new state back to checkedItems and reports it. Unlike the
 * single-choice adapter, a click never dismisses the dialog.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class MultiChoiceArrayAdapter extends ArrayAdapter<CharSequence> {

    public final DialogParams params;
    public final DialogController holder;
    public final int padding;
    public final ListView listView;

    public MultiChoiceArrayAdapter(DialogParams params, Context context, int resource,
            int textViewResourceId, CharSequence[] objects, DialogController holder,
            int padding, ListView listView) {
        super(context, resource, textViewResourceId, objects);

        this.params = params;
        this.holder = holder;
        this.padding = padding;
        this.listView = listView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        // A DialogListView with status 1 gets the unstyled row back, which also skips the check
        // sync and the click handler.
        if (parent instanceof DialogListView) {
            if (((DialogListView) parent).getStatus() == 1) {
                return view;
            }
        }

        //设置背景
        Drawable itemBgDrawable;
        // The corner rules are the same as in the single-choice list. A one-item list gets only
        // top corners because the first branch wins.
        if ((DialogStyle.isRomVersionAtLeast4() || !holder.romAttribute.cancelable)
                && (position == 0) && !holder.listHasFooter) {
            itemBgDrawable = DialogStyle.createTopCornerSelector(params.context, params.isNightMode);
        } else if ((DialogStyle.isRomVersionAtLeast4() || !holder.romAttribute.cancelable)
            && (position == (getCount() - 1)) && !holder.listHasHeader) {
            itemBgDrawable = DialogStyle.createBottomCornerSelector(params.context, params.isNightMode);
        } else {
            itemBgDrawable = DialogStyle
                    .getDialogDrawable(params.context,
                            DialogStyle.resolveRom4ResourceId(params.context, params.romAttribute.cancelable,
                                    R.drawable.list_selector_background),
                            params.isNightMode);
        }
        view.setBackground(itemBgDrawable);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            view.setPadding(padding, 0, padding, 0);
        }

        if (view instanceof CheckedTextView) {
            CheckedTextView text = (CheckedTextView) view;
            // Checked state is pushed from the model into both the ListView and the row on every
            // bind, so recycled views show the model's state and not whatever they held before.
            if (params.checkedItems != null) {
                listView.setItemChecked(position, params.checkedItems[position]);
                text.setChecked(params.checkedItems[position]);
            }
            text.setGravity(params.gravity);

            final boolean cancelable = params.romAttribute.cancelable;
            float textSize = DialogStyle.isRomVersionAtLeast4() ? 16 : 16;
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            text.setTextColor(DialogStyle.getListItemTextColor(params.context,
                    params.romAttribute.cancelable, params.isNightMode, params.themeType));

            // Every row gets the same check-box drawable from DialogStyle.
            text.setCheckMarkDrawable(DialogStyle.createCheckBoxDrawable(0, 0));

            // The cancel entry gets the red, bold look. Any other row sets the themed colour
            // again, which is the same value set above.
            if (params.items != null && params.items.length > 0) {
                String text1 = String.valueOf(params.items[position]);
                int redColor = SkinHelper.getColor(R.color.cl_dialog_negative_text);
                TextPaint paint = text.getPaint();

                if (TextUtils.equals(text1, SkinHelper.getText(R.string.cancel))) {
                    text.setTextColor(SkinHelper.createDisabledColorStateList(redColor));
                    paint.setFakeBoldText(true);
                } else {
                    text.setTextColor(DialogStyle.getListItemTextColor(params.context,
                            params.romAttribute.cancelable, params.isNightMode, params.themeType));
                    paint.setFakeBoldText(false);
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params.itemClickListener != null) {
                        params.itemClickListener
                                    .onClick(holder.dialogInterface, position);
                    }

                    // checkedItems and the ListView take the toggled state, and the row view is
                    // toggled below. multiChoiceListener receives that toggled value.
                    if (params.checkedItems != null) {
                        // Update model
                        params.checkedItems[position] = !text.isChecked();
                        // Example: for an unchecked row, the model and ListView get true, the row
                        // is toggled to checked, and the listener below receives true.
                        listView.setItemChecked(position, params.checkedItems[position]);
                    }

                    // Toggle state
                    text.setChecked(!text.isChecked());

                    // Notify the instance that checked state has changed
                    if (params.multiChoiceListener != null) {
                        params.multiChoiceListener.
                                    onClick(holder.dialogInterface, position,
                                text.isChecked());
                    }
                }
            });
        }

        return view;
    }
}
