/*
 * List adapter that draws one row per NovelStoreDirItem in a chapter directory: title, download
 * flag, a looping listening animation on the chapter ListenManager is playing, and highlight on
 * the selected order. It subscribes to EventBus and redraws on every ListenDataMarker event. A row
 * click hides the directory view, posts a ChapterSelectTask for that chapter's order after 400 ms
 * and, for sourceType 0, reports a click event. Rows are read straight from items, so callers must
 * call notifyDataSetChanged after changing it.
 */
package com.vivo.vreader.novel.directory.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.vreader.R;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.ui.widget.BrowserLottieAnimationView;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.novel.directory.mvp.model.NovelStoreDirItem;
import com.vivo.vreader.novel.directory.mvp.presenter.BaseDirectoryPresenter.BaseViewCallback;
import com.vivo.vreader.novel.directory.mvp.view.ChapterSelectTask;
import com.vivo.vreader.novel.directory.mvp.view.DirectoryViewAdapterCallback;
import com.vivo.vreader.novel.listen.data.ListenDataMarker;
import com.vivo.vreader.novel.listen.manager.ListenManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.model.local.ReaderSettings;
import com.vivo.vreader.novel.reader.page.ReaderConstants;
import com.vivo.vreader.novel.skins.NovelSkinResources;
import com.vivo.vreader.novel.utils.GeneralUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DirectoryAdapter extends BaseAdapter {
    public interface DirectoryClickListener {

    }
    public Context context;

    public boolean autoRefresh = true;
    /**
     * Chapter order to highlight; -1 matches no row unless an item has that order.
     */
    public int selectedOrder = -1;
    public boolean useAdapterTheme;
    public final List<NovelStoreDirItem> items = new ArrayList<>();
    /**
     * Must be a DirectoryViewAdapterCallback, since the row click handler casts it to that type.
     */
    public DirectoryClickListener listener;

    public DirectoryAdapter(Context context, DirectoryClickListener listener, boolean useAdapterTheme) {
        this.context = context;
        this.listener = listener;
        this.useAdapterTheme = useAdapterTheme;
        // EventBus throws on registering the same subscriber twice, so the check guards against
        // repeat registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The event content is ignored; MAIN delivery keeps notifyDataSetChanged on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusSendMassage(ListenDataMarker listenDataMarker) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        // New rows cache their views in a ViewHolder kept as the tag; recycled rows reuse it.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.novel_store_directory_item, parent, false);
            holder.title = ((TextView) view.findViewById(R.id.chapter_name));
            holder.container = view.findViewById(R.id.item_container);
            holder.listenFlag = view.findViewById(R.id.listen_book_flag);
            holder.downloadFlag = view.findViewById(R.id.chapter_download_flag);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final NovelStoreDirItem item = items.get(position);

        // The normal color is set first on each bind so a recycled row does not keep an earlier
        // row's highlight.
        if (useAdapterTheme) {
            holder.title.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_item_cache));
        } else {
            holder.title.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_item_cache_not_adapter_theme));
        }

        if (item.isDownload()) {
            holder.downloadFlag.setVisibility(View.VISIBLE);
            holder.downloadFlag.setImageDrawable(NovelSkinResources.getDrawable(R.drawable.novel_chapter_download_flag));
        } else {
            holder.downloadFlag.setVisibility(View.GONE);
        }

        holder.title.setText(item.getTitle());
        // A chapter counts as playing only when the current listen item has status 2 and its
        // chapter id equals this row's.
        String listenId = null;
        if (ListenManager.getInstance().getCurrentItem() != null
                && ListenManager.getInstance().getCurrentItem().getStatus() == 2) {
            listenId = ListenManager.getInstance().getCurrentItem().getChapterId();
        }
        boolean isPlaying = !TextUtils.isEmpty(listenId) && listenId.equals(item.getChapterId());
        // Example with selectedOrder 5 and chapter 7 playing: without the adapter theme row 7 is
        // highlighted and row 5 is not; with it, only row 5 is highlighted while row 7 still shows
        // the animation.
        if (!useAdapterTheme) {
            if (isPlaying) {
                applyHighlightColor(holder);
            } else if (ListenManager.getInstance().getCurrentItem() != null
                    && ListenManager.getInstance().getCurrentItem().getStatus() == 2) {
                // 听书播放中时不高亮当前章节
            } else if (item.getOrder() == selectedOrder) {
                applyHighlightColor(holder);
            }
        } else {
            if (item.getOrder() == selectedOrder) {
                applyHighlightColor(holder);
            }
        }

        if (isPlaying) {
            String animationData;
            if (SkinState.isNightMode()) {
                animationData = "reader_listen_4.json";
            } else {
                if (useAdapterTheme) {
                    int styleIndex = ReaderSettings.getInstance().getBackgroundStyleIndex();
                    // The background style index must lie within LISTEN_ANIMATION_FILES.
                    animationData = ReaderConstants.LISTEN_ANIMATION_FILES[styleIndex];
                } else {
                    animationData = ReaderConstants.LISTEN_ANIMATION_FILES[0];
                }
            }
            holder.listenFlag.setVisibility(View.VISIBLE);
            holder.listenFlag.clearAnimation();
            holder.listenFlag.setAnimation(animationData);
            holder.listenFlag.setRepeatMode(ValueAnimator.RESTART);
            holder.listenFlag.setRepeatCount(ValueAnimator.INFINITE);
            final ViewHolder finalHolder = holder;
            // Posting defers playback until after this bind pass, on the view's message queue.
            holder.listenFlag.post(new Runnable() {
                @Override
                public void run() {
                    finalHolder.listenFlag.playAnimation();
                }
            });
            // Right padding leaves room for the flag; the else branch resets it because views are
            // recycled.
            holder.title.setPadding(0, 0,GeneralUtils.dpToPx(context, 24f), 0);
        } else {
            holder.listenFlag.cancelAnimation();
            holder.listenFlag.setVisibility(View.GONE);
            holder.title.setPadding(0,0,0,0);
        }

        // Rebound on every call so a recycled row acts on its current item, captured as final.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DirectoryClickListener clickListener = listener;
                int order = item.getOrder();
                DirectoryViewAdapterCallback callback = (DirectoryViewAdapterCallback) clickListener;
                callback.directoryView.hide();
                if (callback.directoryView.callback != null) {
                    // The task is posted only when the directory view has a callback; the 400 ms
                    // delay is fixed.
                    ThreadManager.getInstance().postDelayed(new ChapterSelectTask(callback, order), 400L);
                }
                if (callback.directoryView.sourceType == 0 && callback.directoryView.callback != null) {
                    HashMap<String, String> map = new HashMap<>();
                    // Assumes the directory view's callback is a BaseViewCallback to read the book
                    // id; arithmetic_src is added only when non-empty.
                    map.put("novel_id", ((BaseViewCallback) callback.directoryView.callback).presenter.bookId);
                    if (!TextUtils.isEmpty(callback.directoryView.arithmeticSrc)) {
                        map.put("arithmetic_src", callback.directoryView.arithmeticSrc);
                    }
                    DataReportUtil.reportTraceDelayed("156|005|01|216", 1, map);
                    NovelReaderUtils.reportEvent("156|005|01|216", map);
                }
            }
        });

        return view;
    }

    /**
     * The same highlight color resource is resolved through theme resources or the skin helper,
     * depending on useAdapterTheme.
     */
    public final void applyHighlightColor(ViewHolder holder) {
        if (useAdapterTheme) {
            holder.title.setTextColor(NovelSkinResources.getThemeOrAppColor(R.color.novel_store_directory_item_highlight));
        } else {
            holder.title.setTextColor(SkinHelper.getColor(R.color.novel_store_directory_item_highlight));
        }
    }

    public static class ViewHolder {
        public TextView title;
        public View container;
        public BrowserLottieAnimationView listenFlag;
        public ImageView downloadFlag;
    }
}
