/*
 * Shows a full-screen page that lists URLs returned by the webkit service's getHistoryUrls and
 * offers an ad-block on/off checkbox. onCreate finds the views, fills BlockListAdapter with one
 * BlockItem per URL, and then calls applySkin and updateBlockCount, which both need the view
 * fields already assigned. Tapping a row's operation label removes that row from the adapter,
 * switches between the list and the empty placeholder, and then passes the URL to the service's
 * setUrl and clearCookie. Turning the checkbox off stores the preference and, when getBlockCount
 * reports a nonzero state, opens a confirmation dialog.
 */
package com.vivo.vreader.ui.module.adblock;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.ui.dialog.util.DialogUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.android.base.sharedpreference.PreferenceStore;
import com.vivo.browser.common.settings.BrowserSettings;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.ui.widget.checkbox.CheckableView;
import com.vivo.browser.ui.widget.checkbox.CheckedChangeListener;
import com.vivo.browser.ui.widget.dialog.DialogBuilder;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.CollectionUtils;
import com.vivo.content.common.services.IWebkitService;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.ic.crashsdk.R;

import java.util.ArrayList;

public class ManualBlockActivity extends BaseFullScreenPage {
    /** Title view */
    public TitleViewNew titleView;
    public ListView blockListView;
    public BlockListAdapter blockAdapter;
    public TextView headerTitle;
    public TextView blockCountText;
    public CheckableView enableCheckBox;
    public TextView headerView;
    public ViewGroup emptyContainer;
    /**
     * Holds the most recent dialog built by applyBlockSetting; each later call that shows a dialog
     * replaces it.
     */
    public AlertDialog confirmDialog;
    public View divider;

    /**
     * One list row; every item gets the same operation label, read from the enclosing activity's
     * resources, so an instance always needs an enclosing activity.
     */
    public class BlockItem {
        public String url;
        public String description;
        BlockItem(String url) {
            this.url = url;
            description = getResources().getString(2115044382);
        }
    }

    public class BlockListAdapter extends ArrayAdapter<BlockItem> {
        public int layoutId;

        /**
         * The layout id is kept because getView inflates it itself instead of leaving that to
         * ArrayAdapter.
         */
        public BlockListAdapter(Context context, int resource) {
            super(context, resource);
            layoutId = resource;
        }

        /**
         * Fetches the service from ARouter twice and passes the same URL first to setUrl and then
         * to clearCookie; the click handler calls it only after the row is gone from the adapter.
         */
        public final void unblockUrl(String url) {
            ARouter.getInstance().navigation(IWebkitService.class).setUrl(url);
            ARouter.getInstance().navigation(IWebkitService.class).clearCookie(url);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // 获取当前项的 BlockItem实例
            final BlockItem item = getItem(position);
            // 加载布局视图
            View view = getLayoutInflater().inflate(layoutId, null);
            // The row itself is disabled; clicks are handled only by the listener on the operation
            // label.
            view.setEnabled(false);
            view.setBackground(SkinResourceUtils.getDrawable(2114454809));
            TextView textValue = (TextView) view.findViewById(R.id.text_value);
            textValue.setTextColor(SkinResourceUtils.getColor(2114323673));
            TextView textOperation = (TextView) view.findViewById(R.id.text_operation);
            View split_line = view.findViewById(R.id.line);
            split_line.setBackgroundColor(SkinResourceUtils.getColor(2114323048));
            textValue.setText(item.url);
            textOperation.setText(item.description);
            textOperation.setTextColor(SkinResourceUtils.createColorStateList(SkinResourceUtils.getThemeColor(),
                    SkinResourceUtils.getColor(com.vivo.browser.common.support.R.color.global_textcolor_pressed), 0));
            ShapeDrawable shapeDrawable = SkinResourceUtils.createShapeDrawable();
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setStrokeJoin(Paint.Join.ROUND);
            shapeDrawable.getPaint().setStrokeWidth(SkinResourceUtils.getDimension(com.vivo.browser.common.support.R.dimen.app_download_btn_frame));
            ShapeDrawable closedDrawable = SkinResourceUtils.createShapeDrawable();
            closedDrawable.getPaint().setStrokeWidth(SkinResourceUtils.getDimension(com.vivo.browser.common.support.R.dimen.app_download_btn_frame));
            closedDrawable.getPaint().setStyle(Paint.Style.FILL);
            // States are matched in the order they are added and the first match wins:
            // selected+enabled or pressed+enabled show the filled shape, and the empty state array
            // matches anything, so it must stay last as the outlined fallback.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_enabled}, closedDrawable);
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, closedDrawable);
            stateListDrawable.addState(new int[0], shapeDrawable);
            textOperation.setBackground(stateListDrawable);
            textOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the item notifies the ListView, and the new count then decides what
                    // is visible; for example, removing the only item leaves a count of 0 and
                    // shows the placeholder.
                    blockAdapter.remove(item);
                    if (blockAdapter.getCount() > 0) {
                        emptyContainer.setVisibility(View.GONE);
                        blockListView.setVisibility(View.VISIBLE);
                    } else {
                        emptyContainer.setVisibility(View.VISIBLE);
                        blockListView.setVisibility(View.GONE);
                    }
                    // The service is updated only after the UI change, using the url captured from
                    // this row's item.
                    unblockUrl(item.url);
                }
            });
            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(2114781229);
        titleView = (TitleViewNew) findViewById(R.id.manual_block_title);
        titleView.setCenterTitleText(getResources().getString(2115044381));
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emptyContainer = (ViewGroup)findViewById(R.id.empty_container);
        divider = findViewById(R.id.divider);
        headerTitle = (TextView)findViewById(androidx.media.R.id.title);
        blockCountText = ((TextView)findViewById(R.id.block_count));
        // The id depends on pad mode; the chosen id must exist in the layout, or findViewById
        // returns null and the next call throws.
        enableCheckBox = (CheckableView)findViewById(AppContextProxy.isPadMode() ? R.id.block_checkbox_tab : R.id.block_checkbox);
        enableCheckBox.setVisibility(View.VISIBLE);
        // The initial state comes from the stored setting, and the listener is attached only
        // afterwards, so setting it here cannot trigger applyBlockSetting.
        enableCheckBox.setChecked(BrowserSettings.isAdBlockEnabled());
        enableCheckBox.setCheckedChangeListener(new CheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                applyBlockSetting(isChecked);
            }
        });
        headerView = (TextView)findViewById(R.id.header_line);
        headerView.setBackground(SkinResourceUtils.getDrawable(2114454808));
        blockListView = (ListView)findViewById(R.id.listview_block);
        blockListView.setBackground(SkinResourceUtils.getDrawable(2114454808));
        blockAdapter = new BlockListAdapter(this, 2114781524);
        ArrayList<String> urls = ARouter.getInstance().navigation(IWebkitService.class).getHistoryUrls();
        // A null list and an empty list both count as empty, and in that case the adapter is never
        // attached to the ListView.
        boolean isEmpty = CollectionUtils.isEmpty(urls);
        if (!isEmpty) {
            for (int i = 0; i < urls.size(); i++) {
                blockAdapter.add(new BlockItem(urls.get(i)));
            }
        }
        if (isEmpty) {
            emptyContainer.setVisibility(View.VISIBLE);
            blockListView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            blockListView.setVisibility(View.VISIBLE);
            blockListView.setAdapter(blockAdapter);
        }
        headerTitle.setText(getResources().getString(2115045077));
        // Must run after every view field above is assigned, because applySkin dereferences
        // divider, headerTitle, blockCountText and enableCheckBox.
        applySkin();
        // The number shown comes from the service's getState, not from the size of the URL list.
        updateBlockCount(getBlockCount());
    }

    public void applySkin() {
        findViewById(R.id.title_container).setBackground(SkinResourceUtils.getDrawable(2114454808));
        findViewById(R.id.line).setBackgroundColor(SkinResourceUtils.getColor(2114323048));
        ((ImageView)findViewById(R.id.back_icon)).setImageDrawable(SkinResourceUtils.getDrawable(2114453970));
        divider.setBackgroundDrawable(SkinResourceUtils.getDrawable(2114454809));
        findViewById(R.id.bottom_divider).setBackgroundDrawable(SkinResourceUtils.getDrawable(2114454809));
        headerTitle.setTextColor(SkinResourceUtils.getColor(2114323673));
        blockCountText.setTextColor(SkinResourceUtils.getColor(2114323669));
        enableCheckBox.onSkinChanged();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        titleView.requestLayout();
    }

    /**
     * Counts above 9999 are clamped and use a second format string; for example, 12345 is shown as
     * "9999" in that format, while 42 uses the normal one. The count is passed as a String, so the
     * format must take it with %s, because %d would throw.
     */
    public void updateBlockCount(int count) {
        String format;
        if (count > 9999) {
            count = 9999;
            format = getResources().getString(2115045079);
        } else {
            format = getResources().getString(2115045078);
        }
        String infoStr = String.format(format, String.valueOf(count));
        blockCountText.setText(infoStr);
        blockCountText.setVisibility(View.VISIBLE);
    }

    /**
     * The preference is written before any dialog appears, so switching off is stored whatever the
     * dialog's outcome. The dialog is shown only when disabling while getBlockCount is nonzero;
     * enabling never shows it.
     */
    public final void applyBlockSetting(boolean enableBlock) {
        BrowserSettings.preferences.putBoolean("ad_block", enableBlock);
        boolean clearBlockedUrls = false;
        if (!enableBlock && getBlockCount() != 0) {
            clearBlockedUrls = true;
        }
        if (clearBlockedUrls) {
            DialogBuilder.Builder builder = DialogUtils.createBuilder(this);
            builder.setTitle(2115044645);
            builder.setMessage(2115043635);
            // What confirming does is left to ConfirmClickListener, which receives this activity.
            builder.setPositiveButton(2115044835, new ConfirmClickListener(this));
            builder.setNegativeButton(2115043580, null);
            confirmDialog = builder.create();
            confirmDialog.show();
        }
    }

    public int getBlockCount() {
        // Queries the service on every call, so the value can differ between onCreate and a later
        // applyBlockSetting.
        return ARouter.getInstance().navigation(IWebkitService.class).getState();
    }
}
