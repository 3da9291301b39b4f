/*
 * Runs the favourites tab on top of BasePresenter. It loads favourite skits from the local
 * database, binds them into a selectable list, preloads video info for rows up to the visible
 * range, and deletes selected rows after a confirm dialog. Each resume calls the refresh handler,
 * which queues a favourites query on the database executor with a ListLoadConsumer for this page
 * as its callback. Edit mode reaches each row through the adapter's isEditMode flag. Selection is
 * kept in each FavouriteBean's isSelected field, which isItemSelected and setItemSelected read and
 * write.
 */
package com.vivo.vreader.skit.huoshan.activity.recent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.utils.NovelUtils;
import com.vivo.vreader.skit.huoshan.HuoshanSkitApi;
import com.vivo.vreader.skit.huoshan.bean.FavouriteBean;
import com.vivo.vreader.skit.huoshan.bean.HuoshanSkitBean;
import com.vivo.vreader.skit.huoshan.bean.PreloadSkitBean;
import com.vivo.vreader.skit.huoshan.common.HuoshanSkitDataManager;
import com.vivo.vreader.skit.huoshan.db.DatabaseExecutor;
import com.vivo.vreader.skit.huoshan.db.QueryFavouritesTask;
import com.vivo.vreader.skit.viewholder.SelectItemViewHolder;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavouritesPage extends BasePresenter<FavouriteBean> {
    public FavouritesPage(RecentHost host, int categoryType, int resourcePage) {
        super(host, categoryType, resourcePage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.skit_favor_layout;
    }

    @Override
    public void reportExposure() {
        HuoshanSkitApi.reportPageExposure(3, sourceType, sourceId);
    }

    @Override
    public void initViews(View fragmentContentView) {
        super.initViews(fragmentContentView);
        if (emptyImage != null) {
            emptyImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.vui_icon_default_10));
        }
    }

    /**
     * A null item is reported as selected; otherwise the bean's own isSelected flag is returned.
     */
    @Override
    public boolean isItemSelected(FavouriteBean obj) {
        FavouriteBean item = obj;
        return item == null || item.isSelected;
    }

    @Override
    public SkitListAdapter<FavouriteBean, RecyclerView.ViewHolder> createAdapter() {
        return new FavouritesAdapter(activity, this);
    }

    @Override
    public void onVisibleItemsChanged(int startPosition, int visibleItemCount) {
        // Builds preload requests from row 0 through the last visible row, not only the visible
        // window. With start 3 and count 4, indices 0 to 6 are visited. getItem returns null past
        // the end of the list, so missing rows are skipped along with rows that have no skit bean.
        final LinkedList<PreloadSkitBean> preloadList = new LinkedList<>();
        for (int index = 0; index < startPosition + visibleItemCount; index++) {
            FavouriteBean item = adapter.getItem(index);
            if (item == null || item.getBean() == null) {
                continue;
            }
            PreloadSkitBean preloadSkitBean = new PreloadSkitBean();
            preloadSkitBean.skitId = item.id;
            preloadSkitBean.skitSource = item.getBean().source;
            preloadSkitBean.chapterId = item.getBean().startChargeChapter;
            preloadList.add(preloadSkitBean);
        }
        HuoshanSkitDataManager.preloadSkitVideoInfo(preloadList);
    }

    @Override
    public void onSkinChanged() {
        super.onSkinChanged();
        if (emptyImage != null) {
            emptyImage.setImageDrawable(SkinHelper.getDrawable(R.drawable.vui_icon_default_10));
        }
    }

    @Override
    public void setItemSelected(FavouriteBean obj, boolean isSelected) {
        FavouriteBean item = obj;
        if (item != null) {
            item.isSelected = isSelected;
        }
    }

    /**
     * Adapter that binds favourite rows into SelectItemViewHolder views. Each bind installs new
     * click and long-click listeners that capture that row's item and skit bean.
     */
    public static class FavouritesAdapter extends SkitListAdapter<FavouriteBean, RecyclerView.ViewHolder> {
        public FavouritesAdapter(Context context, RecentTab host) {
            super(context, host);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.skit_favor_item_layout, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final SelectItemViewHolder viewHolder = (SelectItemViewHolder) holder;
            // An empty list, or a row with no skit bean or no host, leaves the holder showing
            // whatever it was last bound to.
            if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(items)) {
                return;
            }
            final FavouriteBean item = items.get(position);
            if (item == null || (item.getBean()) == null || host == null) {
                return;
            }
            final HuoshanSkitBean skitDetail = item.getBean();
            // The select icon is shown only in edit mode, checked or unchecked according to the
            // item's isSelected flag.
            viewHolder.selectIcon.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            if (isEditMode) {
                viewHolder.selectIcon.setImageDrawable(
                        item.isSelected ? SkinHelper.getDrawable(R.drawable.novel_select_icon)
                                : SkinHelper.getDrawable(R.drawable.novel_unselect_icon));
            }
            viewHolder.nameText.setText(skitDetail.skitName);
            viewHolder.nameText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_1));
            viewHolder.secondNameText.setText(skitDetail.brief);
            viewHolder.secondNameText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
            String category = "";
            // The category takes the second slash-separated segment when there are two or more,
            // otherwise the first: "a/b/c" gives "b" and "a" gives "a". An empty category, or one
            // that splits into nothing, leaves the text empty.
            String[] split = TextUtils.isEmpty(skitDetail.category) ? null : skitDetail.category.split("/");
            if (split != null && split.length >= 2) {
                category = split[1];
            } else if (split != null && split.length > 0) {
                category = split[0];
            }
            // The writing status is shown only when updateStatus is 0; any other value shows
            // finished.
            String updateStatusText = skitDetail.updateStatus == 0
                    ? SkinHelper.getString(R.string.skit_state_writing)
                    : SkinHelper.getString(R.string.skit_state_finish);
            String chapterCount = SkinHelper.getFormattedString(R.string.skit_episode_count,
                    skitDetail.chapterCount);
            // The third line reads category·status·episodes. The category and its separator are
            // dropped when the category is empty.
            StringBuilder builder = new StringBuilder();
            builder.append(TextUtils.isEmpty(category) ? "" : category + "·");
            builder.append(updateStatusText).append("·");
            builder.append(chapterCount);
            viewHolder.thirdTitleText.setText(builder.toString());
            viewHolder.thirdTitleText.setTextColor(SkinHelper.getColor(R.color.vui_color_txt_ic_3));
            viewHolder.playCountText.setText(NovelUtils.formatTenThousandCount(skitDetail.readCount));
            Drawable placeholder = SkinHelper.getDrawable(R.drawable.ic_replace_skit_placeholder);
            // The cover loads through Glide, with the skit placeholder shown while loading and on
            // failure.
            Glide.with(context).load(skitDetail.coverUrl).placeholder(placeholder).error(placeholder)
                    .into(viewHolder.coverImage);
            viewHolder.itemView.setOnClickListener(new SkitItemClickListener(this, item, viewHolder, skitDetail));
            viewHolder.itemView.setOnLongClickListener(new SkitItemLongClickListener(this, item));
        }
    }

    /**
     * Runs on the main thread for EventBus posts and is also called on every resume. It does
     * nothing once the activity is no longer alive; otherwise it queues a favourites query on the
     * database executor.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRefreshEvent(RefreshEvent event) {
        if (!com.vivo.ad.adsdk.utils.AdSdkUtils.isActivityAlive(activity)) {
            return;
        }
        QueryFavouritesTask queryTask = new QueryFavouritesTask(new ListLoadConsumer(this), 200);
        DatabaseExecutor.getInstance().execute(queryTask);
    }

    /**
     * Handles only the clear control. With a non-empty selection it reports one delete action per
     * non-null item, passing the skit source when a bean exists and 0 as the fourth argument, and
     * then opens the dialog with a DeleteSelectedTask.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.space_clear) {
            List<FavouriteBean> toDeleteList = getSelectedItems();
            if (com.qiniu.droid.qcrash.QCrashUtils.isListEmpty(toDeleteList)) {
                return;
            }
            for (FavouriteBean f : toDeleteList) {
                if (f == null) {
                    continue;
                }
                HuoshanSkitApi.reportEditAction(3, f.id,
                        f.getBean() == null ? null : f.getBean().source,
                        0, sourceType, sourceId);
            }
            // Deletion happens only through the confirm dialog.
            showDeleteDialog(new DeleteSelectedTask(this, toDeleteList));
        }
    }

    @Override
    public void onResume() {
        // Reloading from the database on each resume picks up rows that changed while the page was
        // hidden.
        super.onResume();
        handleRefreshEvent(new RefreshEvent());
    }

    /**
     * Empty marker that triggers handleRefreshEvent when posted through EventBus.
     */
    public static class RefreshEvent {
    }
}
