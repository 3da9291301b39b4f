/*
 * Runs the watch-history tab. Like the favourites page, it loads rows from the database on resume
 * or on a HistoryRefreshEvent, preloads video info, and deletes selected rows through a confirm
 * dialog; each row also shows the last watched episode and a favourite button. The scroll
 * listener, setEditMode and the adapter share three fields: isScrolling, lastVisiblePosition and
 * pendingRefresh. When edit mode flips while the list is at rest and the new mode differs from the
 * fullscreen state, pendingRefresh is raised and the last visible row is recorded. Rows bound
 * while the flag is up pass it to UpdateButtonsRunnable, and binding the recorded row clears it.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.HistoryBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.PreloadSkitBean;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.QueryHistoryTask;
import com.vivo.vreader.skit.viewholder.UpdateButtonsRunnable;
import com.vivo.vreader.skit.viewholder.WatchItemViewHolder;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HistoryPage extends BasePresenter<HistoryBean> {

    /**
     * Index of the last visible row, captured when scrolling stops or edit mode flips. It stays
     * NO_POSITION until first captured and is exposed through getDefaultIndex.
     */
    public int lastVisiblePosition = RecyclerView.NO_POSITION;
    public boolean isScrolling;
    /**
     * Raised by setEditMode. Cleared when scrolling starts or when the adapter binds a row at or
     * past lastVisiblePosition. Exposed as isSelectionMode.
     */
    public boolean pendingRefresh;

    @Override
    public int getDefaultIndex() {
        return lastVisiblePosition;
    }

    /**
     * Called by the adapter once binding reaches the remembered row, which ends the pending state.
     */
    @Override
    public void onSelectionReset() {
        pendingRefresh = false;
    }

    public HistoryPage(RecentHost host, int categoryType, int resourcePage) {
        super(host, categoryType, resourcePage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.skit_history_layout;
    }

    @Override
    public void reportExposure() {
        HuoshanSkitApi.reportPageExposure(4, sourceType, sourceId);
    }

    @Override
    public void initViews(View fragmentContentView) {
        super.initViews(fragmentContentView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    updateLastVisiblePosition();
                } else {
                    isScrolling = true;
                    pendingRefresh = false;
                }
            }
        });
        if (emptyImage != null) {
            emptyImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.vui_icon_default_1));
        }
    }

    @Override
    public boolean isItemSelected(HistoryBean obj) {
        HistoryBean item = obj;
        return item == null || item.isSelected;
    }

    @Override
    public SkitListAdapter<HistoryBean, RecyclerView.ViewHolder> createAdapter() {
        return new HistoryAdapter(activity, this);
    }

    @Override
    public void onVisibleItemsChanged(int startPosition, int visibleItemCount) {
        LinkedList<PreloadSkitBean> preloadList = new LinkedList<>();
        // Same range as the favourites page: rows 0 through the last visible one, so start 3 and
        // count 4 visits indices 0 to 6. Null rows and rows without a skit bean are skipped.
        for (int index = 0; index < startPosition + visibleItemCount; index++) {
            HistoryBean item = adapter.getItem(index);
            if (item == null || item.getBean() == null) {
                continue;
            }
            PreloadSkitBean preload = new PreloadSkitBean();
            preload.skitId = item.id;
            preload.skitSource = item.getBean().source;
            preload.chapterId = item.getBean().startChargeChapter;
            preloadList.add(preload);
        }
        HuoshanSkitDataManager.preloadSkitVideoInfo(preloadList);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (emptyImage != null) {
            emptyImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.vui_icon_default_1));
        }
    }

    @Override
    public void setItemSelected(HistoryBean obj, boolean isSelected) {
        HistoryBean item = obj;
        if (item != null) {
            item.isSelected = isSelected;
        }
    }

    /**
     * Returns pendingRefresh, which the adapter passes to UpdateButtonsRunnable as its
     * selection-mode argument.
     */
    @Override
    public boolean isSelectionMode() {
        return pendingRefresh;
    }

    /**
     * Adapter that binds history rows into WatchItemViewHolder views, with separate listeners for
     * the whole row, the recent-watch button and the add-to-favourites button.
     */
    public static class HistoryAdapter extends SkitListAdapter<HistoryBean, RecyclerView.ViewHolder> {
        public HistoryAdapter(Context context, RecentTab host) {
            super(context, host);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new WatchItemViewHolder(LayoutInflater.from(context).inflate(R.layout.skit_history_item_layout, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            WatchItemViewHolder vh = (WatchItemViewHolder) holder;
            if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(items)) {
                return;
            }
            HistoryBean item = items.get(pos);
            if (item == null || item.getBean() == null) return;

            HuoshanSkitBean skitDetail = item.getBean();

            vh.selectIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            if (isEditMode) {
                vh.selectIcon.setImageDrawable(item.isSelected
                        ? SkinHelper.getDrawable(R.drawable.novel_select_icon)
                        : SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            }
            vh.nameText.setText(skitDetail.skitName);
            vh.nameText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
            vh.secondNameText.setText(skitDetail.brief);
            vh.secondNameText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));

            // The watched tag and the watched-up-to text are shown only when a record exists with
            // a non-zero episode order; otherwise both are hidden.
            if (item.record != null && item.record.order != 0) {
                vh.watchedTagText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
                vh.watchedUpToText.setText(SkinHelper.getFormattedString(R.string.skit_current_count, item.record.order));
                vh.watchedUpToText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
                vh.watchedTagText.setVisibility(View.VISIBLE);
                vh.watchedUpToText.setVisibility(View.VISIBLE);
            } else {
                vh.watchedTagText.setVisibility(View.GONE);
                vh.watchedUpToText.setVisibility(View.GONE);
            }

            vh.playCountText.setText(NovelUtils.formatTenThousandCount(skitDetail.readCount));
            vh.recentWatchButton.setOnClickListener(new ItemClickForwarder(vh));
            vh.addFavorButton.setOnClickListener(new HistoryItemClickListener(this, skitDetail, vh, item));
            // Button state is applied through ThreadManager on the main thread. It uses the
            // inverse of isFavor and the host's pending and fullscreen flags as read at bind time.
            ThreadManager.getInstance().runOnMainThread(
                    new UpdateButtonsRunnable(vh, !item.isFavor, host.isSelectionMode(),
                            host.isFullscreenMode()));
            vh.watchedTagText.setBackground(SkinHelper.getDrawable(R.drawable.skit_item_tag_bg));
            Drawable placeholder = SkinHelper.getDrawable(R.drawable.ic_replace_skit_placeholder);
            Glide.with(context).load(skitDetail.coverUrl).placeholder(placeholder).error(placeholder).into(vh.coverImage);
            vh.itemView.setOnClickListener(new HistorySkitItemClickListener(this, item, vh, skitDetail));
            vh.itemView.setOnLongClickListener(new HistoryItemLongClickListener(this, item));
            // Once the remembered last visible row has been bound, the pending flag is cleared
            if (host.getDefaultIndex() == RecyclerView.NO_POSITION
                    || pos < (host.getDefaultIndex())) {
                return;
            }
            host.onSelectionReset();
        }
    }

    /**
     * Same liveness guard as the favourites page; it queues a history query whose callback is a
     * HistoryFavorConsumer for this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshEvent(HistoryRefreshEvent event) {
        if (!com.vivo.ad.adsdk.utils.AdSdkUtils.isActivityAlive(activity)) {
            return;
        }
        QueryHistoryTask queryTask = new QueryHistoryTask(new HistoryFavorConsumer(this), 200);
        DatabaseExecutor.getInstance().execute(queryTask);
    }

    /**
     * Reports one delete action per non-null selected item, passing the record's episode order, or
     * 1 when there is no record. The deletion itself is left to DeleteHistoryAction behind the
     * confirm dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.space_clear) {
            List<HistoryBean> toDeleteList = getSelectedItems();
            if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(toDeleteList)) {
                return;
            }
            for (HistoryBean f : toDeleteList) {
                if (f == null) {
                    continue;
                }
                HuoshanSkitApi.reportEditAction(3, f.id, f.getBean() == null ? null :
                        f.getBean().source, f.record == null ? 1 : f.record.order, sourceType, sourceId);
            }
            showDeleteDialog(new DeleteHistoryAction(this, toDeleteList));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handleRefreshEvent(new HistoryRefreshEvent());
    }

    /**
     * The pending state is raised only when the list is at rest and the requested mode differs
     * from isFullscreenMode(). For example, entering edit mode while fullscreen mode is false
     * raises it, but the same flip during a scroll does not. The position is recorded before the
     * base class applies the mode.
     */
    @Override
    public void setEditMode(boolean editMode, boolean refresh) {
        if (!isScrolling && isFullscreenMode() != editMode) {
            pendingRefresh = true;
            updateLastVisiblePosition();
        }
        super.setEditMode(editMode, refresh);
    }

    /**
     * Keeps the previous value when there is no list or the layout manager is not linear.
     * findLastVisibleItemPosition yields NO_POSITION when nothing is visible.
     */
    public final void updateLastVisiblePosition() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
    }

    /**
     * Empty marker that triggers handleRefreshEvent when posted through EventBus.
     */
    public static class HistoryRefreshEvent {
    }
}
