/*
 * Shows trusted domains in a selectable list and deletes the chosen ones in the background. Item
 * clicks toggle row positions in the adapter's selectedPositions. getView then maps each drawn
 * selected position to that row's _ID in selectedIds. The clear button deletes those ids on
 * DownloadNotifyManager's worker, queries again, and on the main thread swaps in the new cursor
 * and resets the selection and the button.
 */
package com.vivo.vreader.ui.module.setting.common.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.R;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.novel.ui.base.BaseFullScreenPage;
import com.vivo.browser.utils.StatusBarUtils;
import com.vivo.browser.utils.ToastUtils;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.DownloadNotifyManager;
import com.vivo.content.common.ui.widget.TitleViewNew;
import com.vivo.vreader.data.provider.BrowserContract;
import com.vivo.vreader.ui.widget.MarkupView;

import java.io.Closeable;
import java.util.ArrayList;

/**
 * Lists trusted domains from BrowserContract and deletes the ones the user selects. The activity
 * owns one cursor in the cursor field. That cursor is closed when it is replaced and again in
 * onDestroy.
 */
public class TrustWebsiteActivity extends BaseFullScreenPage {
    public TitleViewNew titleView = null;
    public ListView listView = null;
    public FrameLayout container = null;
    public MarkupView markupView = null;
    public Button clearButton = null;
    public DomainAdapter adapter = null;
    /**
     * Set first by the DomainAdapter constructor. Read by getCount and getView, and replaced by
     * the clear flow.
     */
    public Cursor cursor;

    /**
     * Builds the where clause by string concatenation, so id 7 gives "_id=7". The Throwable is
     * logged and swallowed, so the delete loop goes on with the next id.
     */
    public void deleteDomain(Context context, int id) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri= BrowserContract.TrustedDomains.CONTENT_URI;
            String where="_id="+Integer.toString(id);
            contentResolver.delete(uri, where, null);
        }catch (Throwable th) {
            LogUtils.error("TrustWebsiteActivity",th.toString());
        }
    }

    /**
     * Looks up the domain name by id and logs it, or logs size=0 when no row matches. The cursor
     * is closed in finally whether the query succeeds or throws.
     */
    public final void logCacheDomain(int id) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(BrowserContract.TrustedDomains.CONTENT_URI,
                    new String[]{"domains_name"}, "_id = ?" , new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                LogUtils.info("TrustWebsiteActivity", "delete cache " + cursor.getString(0));
            } else {
                LogUtils.info("TrustWebsiteActivity", "delete cache size=0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppContextProxy.closeQuietly(new Closeable[]{cursor});
        }
    }

    /**
     * Label is the text plus the count in parentheses, so size 3 gives "...(3)". This only
     * disables the button at zero; enabling happens in the item click listener.
     */
    public void updateClearButton(int size) {
        clearButton.setText(this.getResources().getString(2115043585)+"("+size+")");
        if (size == 0) {
            clearButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStyle(this, StatusBarUtils.DEFAULT_STYLE);
        setContentView(2114781820);

        titleView = findViewById(2114586860);
        titleView.setCenterTitleText(getString(2115045261));
        titleView.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }

        container = findViewById(2114584986);
        // The MarkupView's left button becomes the clear button. It starts disabled and labelled
        // with a count of 0.
        this.markupView = new MarkupView(this, null);
        markupView.initLayout();
        markupView.initButtons();
        clearButton = markupView.getLeftButton();
        clearButton.setEnabled(false);
        clearButton.setText(this.getResources().getString(2115043585)+"(0)");
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast shows at once, and the deletions run off the main thread.
                LogUtils.info("TrustWebsiteActivity", "delete cache start");
                ToastUtils.show(2115043586);
                DownloadNotifyManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        // selectedIds holds row _IDs that getView collected from the selected
                        // positions, not the positions themselves.
                        ArrayList<Integer> ids = adapter.selectedIds;
                        int size = ids.size();
                        for (int i = 0; i < size; i++) {
                            // Logging comes before deleting because after the delete the lookup
                            // would find no row and log size=0.
                            logCacheDomain(ids.get(i));
                            deleteDomain(TrustWebsiteActivity.this, ids.get(i));
                        }
                        // The adapter reads the cursor field in getCount and getView, so replacing
                        // it on main is what makes the refresh show only the remaining rows. The
                        // projection must keep _ID, name and title in this order.
                        final Cursor newCursor = getContentResolver().query(
                                BrowserContract.TrustedDomains.CONTENT_URI,
                                new String[]{BaseColumns._ID, "domains_name", "domains_title"},
                                null,
                                null,
                                null);
                        // Emptied on the worker after the new query, so the ids from this run
                        // cannot be deleted again.
                        ids.clear();
                        DownloadNotifyManager.getInstance().postToMain(new Runnable(){
                            @Override
                            public void run() {
                                // The old cursor is closed on the main thread just before the
                                // swap, the same thread the adapter reads it on.
                                if (cursor != null) {
                                    cursor.close();
                                }
                                cursor = newCursor;
                                // Clearing positions and setting the count to 0 leaves no row
                                // checked and the button disabled.
                                adapter.selectedPositions.clear();
                                adapter.notifyDataSetChanged();
                                updateClearButton(0);
                            }
                        });
                    }
                });
            }
        });
        clearButton.setGravity(Gravity.CENTER);
        container.addView(markupView);

        listView = findViewById(2114586899);
        // List background, selector and divider drawables come from the skin resources.
        listView.setBackgroundDrawable(SkinResourceUtils.getDrawable(2114455351));
        listView.setSelector(SkinResourceUtils.getDrawable(2114454393));
        listView.setDivider(SkinResourceUtils.getDrawable(2114454426));
        adapter = new DomainAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ArrayList<Integer> selectedPositions = adapter.selectedPositions;
                // remove(Integer.valueOf(i)) removes by value. Calling remove(i) with an int would
                // remove the element at index i instead.
                if (selectedPositions.contains(i)) {
                    selectedPositions.remove(Integer.valueOf(i));
                } else {
                    selectedPositions.add(i);
                }
                // The label shows the new selection count, and the enabled state follows whether
                // any row is selected.
                updateClearButton(selectedPositions.size());
                if (selectedPositions.size() == 0) {
                    clearButton.setEnabled(false);
                } else {
                    clearButton.setEnabled(true);
                }
                // Redrawing calls getView, which brings selectedIds in line with the changed
                // positions.
                adapter.notifyDataSetChanged();
            }
        });
        // Called last because onSkinChanged uses titleView and listView, which are assigned only
        // above.
        onSkinChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.cursor != null)
            this.cursor.close();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Same title bar refresh as in onCreate, run again when the multi-window mode changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isInMultiWindowMode();
            titleView.refreshConfiguration();
        }
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        findViewById(android.R.id.content).setBackground(SkinResourceUtils.getDrawable(2114454459));
        titleView.applyTheme();
        listView.setBackgroundColor(SkinResourceUtils.getColor(2114323016));
    }

    /**
     * Caches a row's three child views on the row through setTag, so recycled rows skip
     * findViewById.
     */
    public static class ViewHolder {
        public TextView titleText;
        public TextView nameText;
        public ImageView checkBox;
    }

    /**
     * An inner class, so it reads and replaces the enclosing activity's cursor field directly.
     */
    public class DomainAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<Integer> selectedPositions = new ArrayList<>();
        public ArrayList<Integer> selectedIds = new ArrayList<>();

        /**
         * Closes any earlier cursor before querying. The projection matches the clear flow, so
         * column indexes 0, 1 and 2 mean the same in both.
         */
        public DomainAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            selectedPositions.clear();
            selectedIds.clear();
            if (TrustWebsiteActivity.this.cursor != null) {
                TrustWebsiteActivity.this.cursor.close();
            }
            TrustWebsiteActivity.this.cursor = context.getContentResolver().query(
                    BrowserContract.TrustedDomains.CONTENT_URI,
                    new String[]{BaseColumns._ID, "domains_name", "domains_title"}, null, null, null);
        }

        @Override
        public int getCount() {
            // Row count comes straight from the current cursor, so swapping the field changes the
            // list size at the next refresh.
            return cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when there is no recycled view to reuse; otherwise the holder
            // comes from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(2114781821, null);
                holder.nameText = convertView.findViewById(2114587257);
                holder.titleText =convertView.findViewById(2114587256);
                holder.checkBox = convertView.findViewById(2114587251);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Moves to the row first, then reads column 2 as the title, 1 as the name and 0 as the
            // _ID.
            cursor.moveToPosition(position);
            holder.titleText.setText(cursor.getString(2));
            holder.titleText.setTextColor(SkinResourceUtils.getColor(2114323069));
            holder.nameText.setText(cursor.getString(1));
            holder.nameText.setTextColor(SkinResourceUtils.getColor(2114323069));
            // The _ID is read as a string and parsed to an Integer.
            Integer id = Integer.parseInt(cursor.getString(0));
            // For example, clicking row 2 adds position 2; when row 2 is next drawn, its _ID goes
            // into selectedIds, and once it is unselected, the next draw removes that _ID.
            // remove(id) gets an Integer object, so it removes by value.
            if (selectedPositions.contains(position)) {
                if (!selectedIds.contains(id)) {
                    selectedIds.add(id);
                }
                holder.checkBox.setBackgroundDrawable(SkinResourceUtils.getDrawable(2114453752));
            } else {
                if (selectedIds.contains(id)) {
                    selectedIds.remove(id);
                }
                holder.checkBox.setBackgroundDrawable(SkinResourceUtils.getDrawable(2114453750));
            }
            convertView.setBackgroundDrawable(SkinResourceUtils.getDrawable(2114453883));
            return convertView;
        }
    }
}
