/*
 * Adapter for a single-choice dialog list backed by a CharSequence array. Each row it builds gets
 * a rounded or plain background, padding, text style and a check-mark selector from DialogParams
 * and the DialogController. Each row also gets a click handler that reports the position, copies
 * the ListView's checked state into params.checkedItems, notifies the multi-choice listener and
 * then dismisses the dialog.
 */
package com.vivo.vreader.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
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

public class ChoiceArrayAdapter extends ArrayAdapter<CharSequence> {

    public final DialogParams params;
    public final DialogController holder;
    public final int padding;
    public final ListView listView;

    public ChoiceArrayAdapter(DialogParams params, Context context, int resource,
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
        // Every row is enabled, so the ListView never skips a row for selection or clicks.
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter inflates or reuses the row and puts the item text into it. All
        // styling below is applied on top of that.
        View view = super.getView(position, convertView, parent);

        // A DialogListView whose status is 1 gets the bare row back, with none of the background,
        // click or text styling below.
        if (parent instanceof DialogListView) {
            if (((DialogListView) parent).getStatus() == 1) {
                return view;
            }
        }

        //设置背景
        Drawable itemBgDrawable;
        // Rounded rows are used only on ROM 4 or later, or when romAttribute.cancelable is false.
        // Because this is an else-if chain, a one-item list gets only top corners: with getCount()
        // 1, position 0 matches this branch first.
        if ((DialogStyle.isRomVersionAtLeast4() || !holder.romAttribute.cancelable)
                && position == 0 && !holder.listHasFooter) {
            itemBgDrawable = DialogStyle.createTopCornerSelector(params.context, params.isNightMode);
        } else if ((DialogStyle.isRomVersionAtLeast4() || !holder.romAttribute.cancelable)
            && (position == (getCount() - 1)) && !holder.listHasHeader) {
            // The last row gets bottom corners only when the list has no header view.
            itemBgDrawable = DialogStyle.createBottomCornerSelector(params.context, params.isNightMode);
        } else {
            // Middle rows, and rows in lists where the rounding rule is off, use the plain list
            // selector as resolved for ROM 4.
            itemBgDrawable = DialogStyle
                    .getDialogDrawable(params.context,
                            DialogStyle.resolveRom4ResourceId(params.context, params.romAttribute.cancelable,
                                    R.drawable.list_selector_background),
                            params.isNightMode);
        }
        view.setBackground(itemBgDrawable);

        // Horizontal padding is set by hand only below Android O.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            view.setPadding(padding, 0, padding, 0);
        }
        // A new listener is attached on every bind, so a recycled row always reports the position
        // it currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.itemClickListener != null) {
                    params.itemClickListener
                                        .onClick(holder.dialogInterface, position);
                }

                if (params.checkedItems != null) {
                    // Update model
                    params.checkedItems[position] = listView.isItemChecked(position);
                }

                // Notify the instance that checked state has changed
                if (params.multiChoiceListener != null) {
                    params.multiChoiceListener.
                            onClick(holder.dialogInterface, position, listView.isItemChecked(position));
                }
                // The dialog is dismissed after every row click, whatever closeOnItemClick says.
                holder.dialogInterface.dismiss();
            }
        });

        if (view instanceof CheckedTextView) {
            CheckedTextView text = (CheckedTextView) view;
            text.setGravity(params.gravity);

            // The ROM's cancelable flag picks the text size. It is 15dip before ROM 4 when the
            // flag is true, and 16dip otherwise.
            final boolean hasIntrinsics = params.romAttribute.cancelable;
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (!DialogStyle.isRomVersionAtLeast4() && hasIntrinsics) ? 15 : 16);

            // closeOnItemClick here only decides whether the row gets a custom check-mark
            // drawable.
            if (params.closeOnItemClick) {
                Context context = params.context;
                boolean cancelable = params.romAttribute.cancelable;

                Drawable selectedDrawable;
                // In night mode, drawables come from SkinHelper.resources and the checked icon is
                // tinted with the skin blue. In day mode, drawables come from the context's own
                // resources and the icon is not tinted.
                if (params.isNightMode) {
                    int checkIconId;
                    int unCheckIconId;
                    checkIconId = DialogStyle.resolveRom4ResourceId(context, cancelable, R.drawable.btn_check_on);
                    unCheckIconId = DialogStyle.resolveRom4ResourceId(context, cancelable, R.drawable.btn_check_off);
                    selectedDrawable = SkinHelper.resources.getDrawable(checkIconId);
                    if (selectedDrawable instanceof BitmapDrawable) {
                        Drawable checkedDrawable = new BitmapDrawable(SkinHelper.resources, ((BitmapDrawable) selectedDrawable).getBitmap());
                        checkedDrawable.setColorFilter(SkinHelper.getBlueColor(), PorterDuff.Mode.SRC_IN);
                        // StateListDrawable uses the first state set that matches, so the empty
                        // state set holding the unchecked icon must be added last. Added first, it
                        // would hide the selected and checked icons.
                        StateListDrawable stateList = new StateListDrawable();
                        selectedDrawable = stateList;
                        stateList.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
                        stateList.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                        stateList.addState(new int[0], SkinHelper.resources.getDrawable(unCheckIconId));
                    } else if (!(selectedDrawable instanceof StateListDrawable)) {
                        throw new RuntimeException("createMenuBitmapDrawableSelector src must be BitmapDrawable");
                    }
                } else {
                    int checkIconId;
                    int unCheckIconId;
                    checkIconId = DialogStyle.resolveRom4ResourceId(context, cancelable, R.drawable.btn_check_on);
                    unCheckIconId = DialogStyle.resolveRom4ResourceId(context, cancelable, R.drawable.btn_check_off);
                    selectedDrawable = context.getResources().getDrawable(checkIconId);
                    if (selectedDrawable instanceof BitmapDrawable) {
                        Drawable checkedDrawable = new BitmapDrawable(context.getResources(), ((BitmapDrawable) selectedDrawable).getBitmap());
                        StateListDrawable stateList = new StateListDrawable();
                        selectedDrawable = stateList;
                        stateList.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
                        stateList.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                        stateList.addState(new int[0], context.getResources().getDrawable(unCheckIconId));
                    } else if (!(selectedDrawable instanceof StateListDrawable)) {
                        throw new RuntimeException("createMenuBitmapDrawableSelector src must be BitmapDrawable");
                    }
                }
                text.setCheckMarkDrawable(selectedDrawable);


            }
            // params.items is indexed by adapter position, so it needs at least getCount()
            // entries.
            if (params.items != null && params.items.length > 0) {
                String text1 = String.valueOf(params.items[position]);
                int redColor = SkinHelper.getColor(R.color.cl_dialog_negative_text);
                TextPaint paint = text.getPaint();

                // A row whose text equals the localized cancel string is drawn in the negative red
                // with fake bold. Any other row goes back to the themed colour and unbold, which
                // resets recycled rows.
                if (TextUtils.equals(text1, SkinHelper.getText(R.string.cancel))) {
                    text.setTextColor(SkinHelper.createDisabledColorStateList(redColor));
                    paint.setFakeBoldText(true);
                } else {
                    text.setTextColor(DialogStyle.getListItemTextColor(params.context,
                            params.romAttribute.cancelable, params.isNightMode, params.themeType));
                    paint.setFakeBoldText(false);
                }
            }

        }

        return view;
    }

}
