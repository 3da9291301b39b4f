/*
 * Shows an app chooser: the constructor splits the given ResolveInfo list into pages of up to
 * eight, inflates the dialog layout, adds indicator views for extra pages, builds a
 * BrowserAlertDialog around the layout and gives the view pager a DeeplinkPagerAdapter. That
 * adapter makes one GridView per page backed by an AppGridAdapter, which draws each app's icon and
 * label and, on click or long click, dismisses the dialog reached through the
 * MultiAppDialogListener and reports the flat index pageIndex * 8 + position to OpenCallback. The
 * page size of eight appears in both the paging loop and that index formula.
 */
package com.vivo.vreader.deeplinkintercept.deeplink.intercept.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters;
import com.vivo.vreader.common.utils.SystemIconChecker;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.dialog.DialogRomAttribute;
import com.vivo.vreader.novel.widget.AutoHeightViewPager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DeeplinkOpenDialog {

    public Context context;
    public List<ResolveInfo> resolveInfos;
    public ViewGroup rootView;

    // view pager
    public List<List<ResolveInfo>> pages = new LinkedList<>();
    /**
     * Shows one grid per entry of pages; its adapter is set only after the dialog exists.
     */
    public AutoHeightViewPager pager;
    public LinearLayout indicatorLayout;
    public BrowserAlertDialog dialog;
    public OpenCallback callback;

    public DeeplinkOpenDialog(Context context, List<ResolveInfo> resolveInfos,
                              DeeplinkOpenDialog.OpenCallback callback) {
        this.context = context;
        this.resolveInfos = resolveInfos;
        this.callback = callback;

        // 每页最多 8 个应用
        for (int i = 0; i < resolveInfos.size(); ++i) {
            ResolveInfo ri = resolveInfos.get(i);
            // A new page starts exactly when i is a multiple of 8 and that page does not exist
            // yet; e.g. i = 0 and i = 8 each open a page, while i = 7 and i = 9 append to the last
            // page, so 10 apps give pages of 8 and 2. An empty list leaves pages empty.
            if (i / 8 == pages.size() && i % 8 == 0) {
                List<ResolveInfo> page = new ArrayList<>(8);
                page.add(ri);
                pages.add(page);
            } else {
                pages.get(pages.size() - 1).add(ri);
            }
        }

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_deeplink_open_with, null);
        pager = (AutoHeightViewPager) rootView.findViewById(R.id.deeplink_group_wapper);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.deeplink_indicator_wrapper);

        // With a single page the indicator row is hidden; an empty app list has zero pages and
        // still takes the else branch, where the add loop runs no times.
        if (pages.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else { // add style
            // Child 0 comes from the layout and stands for the first page, so it only receives the
            // skinned selector background here.
            View v0 = indicatorLayout.getChildAt(0);
            if (v0 != null) {
                Drawable d0 = context.getResources().getDrawable(R.drawable.selector_share_more_indicator);
                SkinColorFilters.applyDrawableFilter(d0);
                v0.setBackground(d0);
            }
            // Adds pages.size() - 1 further indicators, inserting each at i + 1 so they follow
            // child 0 in page order; e.g. 3 pages add two views at positions 1 and 2.
            for (int i = 0; i < pages.size() - 1; ++i) {
                VivoLog.info("MultiThirdAppOpenDialog", "add indicator");
                View view = new View(context);
                Drawable drawable = context.getResources().getDrawable(R.drawable.selector_share_more_indicator);
                SkinColorFilters.applyDrawableFilter(drawable);
                view.setBackground(drawable);
                int margin = context.getResources().getDimensionPixelSize(R.dimen.share_more_dialog_indicator_margin);
                int size = context.getResources().getDimensionPixelSize(R.dimen.share_more_dialog_indicator_size);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                view.setLayoutParams(lp);
                // New indicators start disabled; child 0 keeps its default enabled state.
                view.setEnabled(false);
                indicatorLayout.addView(view, i+1);
            }
        }

        final BrowserAlertDialog.BrowserAlertDialogBuilder builder = new BrowserAlertDialog.BrowserAlertDialogBuilder(context);
        builder.titleRes(R.string.deeplink_dialog_title);
        builder.customView(rootView);
        DialogRomAttribute attribute = new DialogRomAttribute();
        // The ROM attribute turns cancelable off, while the next lines still allow dismissing by a
        // touch outside the dialog.
        attribute.cancelable = false;
        builder.romAttribute(attribute);
        builder.params.titleDividerVisibility = 0;
        dialog = (BrowserAlertDialog) builder.create();
        dialog.setCanceledOnTouchOutside(true);
        // The dialog field is assigned before this line, so the MultiAppDialogListener built from
        // this instance can reach it when an item is clicked.
        pager.setAdapter(new DeeplinkPagerAdapter(context, pages, new MultiAppDialogListener(this), callback));
        pager.addOnPageChangeListener(new DialogPageChangeListener(this));
    }

    /**
     * An empty marker type; AppGridAdapter casts any non-null instance to MultiAppDialogListener,
     * so a non-null value passed in must be of that class or a click throws ClassCastException.
     */
    public interface DismissListener {

    }

    /**
     * Creates a GridView for a page when the pager needs it and removes it when the pager drops
     * it; the page object is the view itself.
     */
    public static class DeeplinkPagerAdapter extends PagerAdapter {
        public List<List<ResolveInfo>> groups;
        public Context context;
        public DismissListener dismissListener;
        public OpenCallback openCallback;

        public DeeplinkPagerAdapter(Context context, List<List<ResolveInfo>> groups,
                                        DismissListener dismissListener,
                                        OpenCallback openCallback) {
            this.groups = groups;
            this.context = context;
            this.dismissListener = dismissListener;
            this.openCallback = openCallback;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Works because instantiateItem returns the GridView it added, and isViewFromObject
            // compares by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // A null group list yields zero pages instead of a NullPointerException.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.deeplink_dialog, null);
            gridView.setPadding(gridView.getPaddingLeft(), gridView.getPaddingTop(), gridView.getPaddingRight(), gridView.getPaddingBottom());
            // The page position becomes the grid's pageIndex, which the grid uses to turn a cell
            // position back into an index into the full app list.
            gridView.setAdapter(new AppGridAdapter(context, position, groups.get(position), dismissListener, openCallback));
            container.addView(gridView);
            return gridView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public static interface OpenCallback {
        /**
         * index is the app's position in the list given to the dialog's constructor, since pages
         * are filled in that order.
         */
        void onAppSelected(int index, String packageName, String appName);
    }

    /**
     * Renders one page of at most eight apps as icon-over-label cells and forwards the selection.
     */
    public static class AppGridAdapter extends BaseAdapter {
        public Context context;
        public List<ResolveInfo> resolveInfos;
        public int iconSize;
        public int textMarginTop;
        public int pageIndex;
        public DismissListener dismissListener;
        public OpenCallback openCallback;
        // icon color
        public int normalColor;
        public int pressedColor;
        public int disabledColor;


        public AppGridAdapter(Context context, int pageIndex,
                              List<ResolveInfo> resolveInfos,
                              DismissListener dismissListener, OpenCallback openCallback) {
            this.context = context;
            this.pageIndex = pageIndex;
            this.resolveInfos = resolveInfos;
            // Icon bounds are set to this size, and it is also the fallback bitmap size when an
            // icon reports no intrinsic size.
            iconSize = context.getResources().getDimensionPixelSize(R.dimen.deeplink_item_icon_width);
            textMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.deeplink_item_text_margin_top);
            this.dismissListener = dismissListener;
            this.openCallback = openCallback;

            // In night mode the icon and text colours come from the skin through SkinHelper;
            // otherwise they come from the context's own resources.
            if (SkinState.isNightMode()) {
                this.normalColor = SkinHelper.getColor(R.color.global_menu_icon_color_nomal);
                this.pressedColor = SkinHelper.getColor(R.color.global_menu_icon_color_pressed);
                this.disabledColor = SkinHelper.getColor(R.color.global_menu_icon_color_disable);
            } else {
                this.normalColor = context.getResources().getColor(R.color.global_menu_icon_color_nomal);
                this.pressedColor = context.getResources().getColor(R.color.global_menu_icon_color_pressed);
                this.disabledColor = context.getResources().getColor(R.color.global_menu_icon_color_disable);
            }
        }

        @Override
        public int getCount() {
            return resolveInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return resolveInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the cell view the GridView passes back and inflates a new one only when none
            // is given; every field is rewritten below, so a reused view shows the new app.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.deeplink_dialog_item, null);
            }

            ResolveInfo ri = resolveInfos.get(position);
            ActivityInfo activityInfo = ri.activityInfo;
            final String name = (String) ri.loadLabel(context.getPackageManager());
            final String packageName = activityInfo.packageName;

            // Double-checked lazy creation of the shared checker, so concurrent first calls create
            // only one instance.
            if (SystemIconChecker.instance == null) {
                synchronized (SystemIconChecker.class) {
                    if (SystemIconChecker.instance == null) {
                        SystemIconChecker.instance = new SystemIconChecker();
                    }
                }
            }
            SystemIconChecker checker = SystemIconChecker.instance;
            Bitmap bitmap;
            // Locks the shared checker so its loaded helper object and reflected method are read
            // together while this icon is processed.
            synchronized (checker) {
                checker.loadImageUtil();
                Drawable icon = activityInfo.loadIcon(checker.packageManager);
                // 非系统应用的图标通过反射处理成 Bitmap
                if (!checker.isSystemIcon(activityInfo)) {
                    Object iconProcessor = checker.imageUtilInstance;
                    if (iconProcessor != null) {
                        Method processMethod = checker.createRedrawIconMethod;
                        if (processMethod != null) {
                            try {
                                bitmap = (Bitmap) processMethod.invoke(iconProcessor, icon);
                            } catch (Exception e) {
                                e.printStackTrace();
                                bitmap = null;
                            }
                        } else {
                            bitmap = null;
                        }
                    } else {
                        bitmap = null;
                    }
                } else {
                    bitmap = null;
                }
                // Fallback: a BitmapDrawable gives its bitmap directly; any other drawable is
                // drawn onto a new ARGB_8888 bitmap at its intrinsic size, or at iconSize when a
                // dimension is zero or negative, e.g. an intrinsic width of -1 becomes iconSize. A
                // null icon leaves bitmap null.
                if (bitmap == null && icon != null) {
                    if (icon instanceof BitmapDrawable) {
                        bitmap = ((BitmapDrawable) icon).getBitmap();
                    } else {
                        int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : iconSize;
                        int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : iconSize;
                        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        icon.setBounds(0, 0, w, h);
                        icon.draw(canvas);
                    }
                }
            }
            BitmapDrawable iconDrawable = new BitmapDrawable(bitmap);

            TextView textView = (TextView) v.findViewById(R.id.ItemText);
            textView.setPadding(textView.getPaddingLeft(), textMarginTop, textView.getPaddingRight(), textView.getPaddingBottom());
            textView.setText(name);

            // Pressed text colours keep the base RGB and scale alpha to 30 percent, e.g. alpha 255
            // becomes (int) 76.5 = 76, matching the icon's dimmed alpha below.
            int normalPressedColor = Color.argb((int) (Color.alpha(normalColor) * 0.3F),
                    Color.red(normalColor), Color.green(normalColor), Color.blue(normalColor));
            int selectedPressedColor = Color.argb((int) (Color.alpha(pressedColor) * 0.3F),
                    Color.red(pressedColor), Color.green(pressedColor), Color.blue(pressedColor));
            // ColorStateList takes the first matching row, so order matters: pressed and
            // unselected uses faded normal, pressed and selected uses faded pressed, selected uses
            // pressed, disabled uses disabled, and the empty last row catches everything else with
            // normal. The first three rows require enabled, so disabled cells fall through to the
            // fourth.
            int[][] states = {
                    {-android.R.attr.state_selected, android.R.attr.state_pressed, android.R.attr.state_enabled},
                    {android.R.attr.state_selected, android.R.attr.state_pressed, android.R.attr.state_enabled},
                    {android.R.attr.state_selected, android.R.attr.state_enabled},
                    {-android.R.attr.state_enabled},
                    new int[0]};
            int[] colors = {normalPressedColor, selectedPressedColor, pressedColor, disabledColor, normalColor};
            textView.setTextColor(new ColorStateList(states, colors));

            Resources skinResources = SkinHelper.skinResources;
            // A second drawable on the same bitmap with alpha 76 of 255, about 30 percent, shown
            // when the cell is pressed or disabled.
            Drawable dimmedIcon = new BitmapDrawable(skinResources, iconDrawable.getBitmap());
            dimmedIcon.setAlpha(76);
            StateListDrawable stateIcon = new StateListDrawable();
            // StateListDrawable also takes the first match, so the empty state set must come last
            // or it would hide the dimmed states.
            stateIcon.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, dimmedIcon);
            stateIcon.addState(new int[]{-android.R.attr.state_enabled}, dimmedIcon);
            stateIcon.addState(new int[0], iconDrawable);
            SkinColorFilters.applyDrawableFilter(stateIcon);
            // setCompoundDrawables draws with the drawable's current bounds, so they must be set
            // here or the icon would not be sized to iconSize.
            stateIcon.setBounds(0, 0, iconSize, iconSize);
            textView.setCompoundDrawables(null, stateIcon, null, null);

            // A long click acts like a click but returns true so the event is consumed.
            textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (dismissListener != null) {
                        // Reaches the BrowserAlertDialog through the listener's dialog field and
                        // its own dialog field, closing it before the callback runs.
                        BrowserAlertDialog dialog = ((MultiAppDialogListener) dismissListener).dialog.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    if (openCallback != null) {
                        // Rebuilds the flat index from page and cell, e.g. page 1, cell 2 gives 1
                        // * 8 + 2 = 10, the same entry as resolveInfos.get(10) in the full list.
                        openCallback
                                .onAppSelected(pageIndex * 8 + position, packageName, name);
                    }
                    return true;
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dismissListener != null) {
                        BrowserAlertDialog dialog = ((MultiAppDialogListener) dismissListener).dialog.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    if (openCallback != null) {
                        openCallback
                                .onAppSelected(pageIndex * 8 + position, packageName, name);
                    }
                }
            });
            return v;
        }

    };

}
