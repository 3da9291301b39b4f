/*
 * Holds the download page's widgets and adapter, and switches the page between a normal mode and
 * an edit mode in which downloads are picked for deletion. Widgets are assigned from outside after
 * construction, so methods that touch them assume that wiring has happened. Title buttons and the
 * bottom bar all route to onClick, which toggles select-all, toggles edit mode or opens the delete
 * confirmation. normalMode, canSelectAll and adapter.selectMode are kept in step by setEditMode
 * and updateDeleteButton. refreshBottomBar then shows either the storage line or the delete
 * button.
 */
package com.vivo.vreader.novel.download.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.FileSizeFormatter;
import com.vivo.vreader.dialog.BrowserAlertDialog;
import com.vivo.vreader.novel.download.activity.view.NovelDownloadBookView;
import com.vivo.vreader.novel.download.bean.DownloadBean;
import com.vivo.vreader.novel.download.io.NovelDownloadManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.widget.TitleViewNew;
import com.vivo.vreader.novel.utils.NovelUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadViewImpl implements DownloadView<DownloadBean>, View.OnClickListener {
    /** 所有已下载的总大小。 */
    public long totalDownloadSize;
    /**
     * True outside edit mode; setEditMode always sets it to the opposite of adapter.selectMode.
     */
    public boolean normalMode = true;
    /**
     * True when the left button's next tap selects every item, false when it clears the selection.
     */
    public boolean canSelectAll = true;
    public Activity activity;
    public TitleViewNew titleView;
    public ViewGroup centerView;
    public TextView centerTextView;
    public RecyclerView recyclerView;
    public TextView downloadInfoText;
    public TextView deleteText;
    public ViewGroup bottomContainer;
    public View emptyPage;
    public TextView emptyText;
    public View dividerView;
    /**
     * Built on the first delete tap and reused for every later one.
     */
    public AlertDialog deleteDialog;
    public DownloadAdapter adapter;

    public DownloadViewImpl(Activity _activity) {
        this.activity = _activity;
        this.adapter = new DownloadAdapter(_activity);
    }


    public void setEditMode(boolean isEditMode) {
        if (isEditMode) {
            normalMode = false;
            adapter.selectMode = true;
            adapter.notifyDataSetChanged();

            titleView.showCenterView();
            titleView.setLeftButtonDrawable(null);
            // Picks the left label from the current selection, e.g. 3 items with 3 selected shows
            // "unselect all" and leaves canSelectAll false.
            if (adapter.getSelectedCount() == adapter.getItemCount()) {
                canSelectAll = false;
                titleView.setLeftButtonText(SkinHelper.getString(R.string.novel_unselect_all));
            } else {
                canSelectAll = true;
                titleView.setLeftButtonText(SkinHelper.getString(R.string.chromium_selectAll));
            }
            titleView.setRightButtonText(SkinHelper.getString(R.string.complete));
            titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.novel_download_text_color));
            titleView.setLeftButtonTextColor(SkinHelper.getColor(R.color.novel_download_text_color));
        } else {
            normalMode = true;
            adapter.clearSelection();
            adapter.selectMode = false;
            adapter.notifyDataSetChanged();

            titleView.refresh();
            titleView.setLeftButtonText("");
            titleView.setLeftButtonDrawable((SkinHelper.createTintedSelector(
                    R.drawable.os_eleven_back, SkinHelper.getColor(R.color.title_view_text_globar_color))));
            titleView.setCenterTitleText(SkinHelper.getString(R.string.novel_txt_download_tip));
            titleView.setRightButtonText(SkinHelper.getString(R.string.edit));
            // Dims the "edit" button when the list is empty, matching onClick, which ignores the
            // right button then outside edit mode.
            if (adapter.getItemCount() <= 0) {
                titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.browser_history_title_right_no_clicked_color));
            } else {
                titleView.setRightButtonTextColor(SkinHelper.getColor(R.color.title_view_text_globar_color));
            }
        }
    }

    /** 新版报表 - 曝光上报 */
    public final void reportExposure() {
        // Nothing to report with an empty or unattached list.
        if (adapter == null || adapter.getItemCount() <= 0 || this.recyclerView.getLayoutManager() == null) {
            return;
        }
        int firstVisibleIndex = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int count = this.recyclerView.getLayoutManager().getChildCount();
        int totalCount = adapter.getItemCount();

        for (int i = 0; i < count; i++) {
            View view = this.recyclerView.getChildAt(i);
            if (!NovelUtils.isViewVisibleEnough(view, 50, false)) {
                continue;
            }
            if (view instanceof NovelDownloadBookView) {
                NovelDownloadBookView dbView = (NovelDownloadBookView) view;
                DownloadBean bean = dbView.downloadBean;
                // The exposed flag on the bean makes each item report once, however often the list
                // stops scrolling.
                if (null == bean || bean.isExposed()) {
                    continue;
                }
                bean.setExposed(true);
                Map<String, String> params = new HashMap<>();
                params.put("bookid", dbView.downloadBean.getBookId());
                // Reports the item count minus one, e.g. 5 downloads send "4".
                params.put("num", String.valueOf(totalCount - 1));
                NovelReaderUtils.reportEvent("514|001|02|216", params);
            }
        }
    }

    /**
     * Returns true when the press only left edit mode. Otherwise it finishes the activity and
     * returns false.
     */
    public boolean handleBackPressed() {
        if (adapter.selectMode) {
            setEditMode(false);
            refreshBottomBar();
            return true;
        }
        activity.finish();
        return false;
    }

    public void applySkin() {
        // Guards calls made before the widgets are wired. Once titleView is set, the other widgets
        // used here are assumed non-null.
        if (titleView == null) {
            return;
        }
        titleView.updateSkin();
        emptyText.setTextColor(SkinHelper.getColor(R.color.novel_menu_novel_downloaded_empty_tip));
        dividerView.setBackgroundColor(SkinHelper.getColor(R.color.browser_history_delete_line_color));
        centerTextView.setTextColor(SkinHelper.getColor(R.color.novel_menu_novel_downloaded_title_normal));
        downloadInfoText.setTextColor(SkinHelper.getColor(R.color.novel_menu_novel_downloaded_info));
        deleteText.setTextColor(SkinHelper.getColor(R.color.browser_history_delete_no_clicked_color));
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The container is enabled only in edit mode, so a tap on the info line in normal mode does
     * not open the delete dialog.
     */
    public void refreshBottomBar() {
        updateDeleteButton();
        if (!normalMode) {
            downloadInfoText.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            bottomContainer.setEnabled(true);
        } else {
            downloadInfoText.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            bottomContainer.setEnabled(false);
        }
    }

    public final void updateDeleteButton() {
        if (null == deleteText || null == adapter) {
            return;
        }
        int size = adapter.getSelectedCount();
        if (normalMode) {
            deleteText.setText(SkinHelper.getString(R.string.delete));
        } else {
            if (size > 0) {
                // Puts the selected count into the label, e.g. 2 selected formats the string with
                // "2", and switches to the active delete color.
                deleteText.setText(SkinHelper.getFormattedString(R.string.se_delete_record_num, String.valueOf(size)));
                deleteText.setTextColor(SkinHelper.getColor(R.color.novel_menu_novel_downloaded_delete_color));
            } else {
                deleteText.setText(SkinHelper.getString(R.string.delete));
                deleteText.setTextColor(SkinHelper.getColor(R.color.browser_history_delete_no_clicked_color));
            }
            int total = adapter.items.size();
            // The total > 0 check keeps an empty list from showing "unselect all", since 0
            // selected would otherwise equal 0 items.
            if (total > 0 && adapter.getSelectedCount() == total) {
                canSelectAll = false;
                titleView.setLeftButtonText(SkinHelper.getString(R.string.novel_unselect_all));
            } else {
                canSelectAll = true;
                titleView.setLeftButtonText(SkinHelper.getString(R.string.chromium_selectAll));
            }
        }
    }

    /**
     * Fills the info line with the downloaded total and the free space on the download directory's
     * volume. totalDownloadSize is also lowered by DeleteDownloadTask after deletions.
     */
    public final void updateDownloadInfo() {
        if (downloadInfoText == null) {
            return;
        }
        Context context = AdSdkUtils.getCoreContext();
        String path = NovelDownloadManager.getDownloadDir();
        /** 统计剩余空间 */
        long availableSize = 0L;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                // Creates the directory first, since StatFs needs an existing path to query.
                if (!file.exists()) {
                    file.mkdirs();
                }
                StatFs statFs = new StatFs(path);
                long blockSize = statFs.getBlockSizeLong();
                // Free bytes are available blocks times block size, e.g. 1000 blocks of 4096 bytes
                // give 4,096,000. On an empty path or any exception this stays 0 and is shown as
                // such.
                availableSize = statFs.getAvailableBlocksLong() * blockSize;
            } catch (Exception e) {
                VivoLog.e("FileUtils", e.getMessage());
            }
        }
        String availableString = FileSizeFormatter.formatFileSize(context, availableSize);
        String downloadInfo = SkinHelper.getFormattedString(R.string.novel_txt_bottom_download_info,
                FileSizeFormatter.formatFileSize(AdSdkUtils.getCoreContext(), totalDownloadSize), availableString);
        downloadInfoText.setText(downloadInfo);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // In edit mode the left button toggles select-all; otherwise it acts as the back button.
        if (vId == R.id.title_view_left) {
            if (adapter.selectMode) {
                if (canSelectAll) {
                    canSelectAll = false;
                    // Marks every bean directly, then refreshes the whole list once.
                    for (DownloadBean bean : adapter.items) {
                        bean.setHasSelect(true);
                    }
                    adapter.notifyDataSetChanged();
                    titleView.setLeftButtonText(SkinHelper.getString(R.string.novel_unselect_all));
                } else {
                    canSelectAll = true;
                    adapter.clearSelection();
                    titleView.setLeftButtonText(SkinHelper.getString(R.string.chromium_selectAll));
                }
                refreshBottomBar();
            } else {
                handleBackPressed();
            }
        } else if (vId == R.id.title_view_right) {
            if (null != adapter) {
                // Leaving edit mode is always allowed, but entering it needs at least one item.
                if (adapter.selectMode || adapter.getItemCount() != 0) {
                    setEditMode(!adapter.selectMode);
                    refreshBottomBar();
                }
            }
        } else if (vId == R.id.download_bottom_container) {
            // Does nothing until at least one item is selected.
            if (null != adapter && adapter.getSelectedCount() != 0) {
                if (deleteDialog == null) {
                    BrowserAlertDialog.BrowserAlertDialogBuilder builder = NovelReaderUtils.createDialogBuilder(activity);
                    builder.titleRes(R.string.novel_download_delete_message);
                    builder.negativeButtonRes(R.string.cancel, DismissDialogListener.DISMISS);
                    // The confirm button hands this view to DeleteConfirmListener, which carries
                    // out the deletion.
                    builder.positiveButtonRes(R.string.delete, new DeleteConfirmListener(this));
                    deleteDialog = builder.create();
                    deleteDialog.setCanceledOnTouchOutside(true);
                }
                deleteDialog.show();
            }
        }
    }
}
