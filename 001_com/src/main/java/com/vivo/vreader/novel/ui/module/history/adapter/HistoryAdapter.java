/*
 * Binds the reading-history list, where items mixes date headers and book entries. Each item's
 * getItemType picks the row layout: 2 gives a book row and any other value gives a date header. A
 * book row gets skin colours, author, reading progress, cover, a playing animation for listening
 * books, and a button. The button shows start/continue reading, or add to shelf, depending on
 * whether the book id is in the bookshelf model's id list for this tab. The listeners attached to
 * each book holder read items, isEditMode and listener back from this adapter. Rows only redraw
 * after a notify call, as setAllSelected makes.
 */
package com.vivo.vreader.novel.ui.module.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.fragment.HistoryFragment;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadHelper;
import com.vivo.vreader.common.glide.ImageReport.ImageLoadRequest;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.utils.SkinColorFilters;
import com.vivo.vreader.common.utils.CommonUtils;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.config.BrowserSettings;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.ui.module.history.bean.BookHistoryItem;
import com.vivo.vreader.novel.ui.module.history.bean.DateHeaderItem;
import com.vivo.vreader.novel.ui.module.history.bean.HistoryItem;
import com.vivo.vreader.novel.ui.module.history.holder.BookViewHolder;
import com.vivo.vreader.novel.ui.module.history.holder.DateViewHolder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读记录列表的适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Book id whose listening row shows the looping playing animation. It is compared with
     * TextUtils.equals, so a null value matches only a null bookId.
     */
    public String playingBookId;
    public final Context mContext;
    /**
     * A value of 2 means listening behaviour: shelf checks use the recommend id list and the
     * button says continue listening. Any other value uses the shelf id list and reading texts.
     */
    public final int tabType; // 当前标签页类型
    public final HistoryAdapterListener listener;
    /**
     * When true, book rows show the select check and hide the start-read button. The flag only
     * takes effect on the next bind.
     */
    public boolean isEditMode;
    /**
     * Public and indexed directly by the click listeners through adapter positions, so it must
     * match what the list last displayed.
     */
    public List<HistoryItem> items = new ArrayList<>(); // 数据列表

    public HistoryAdapter(Context context, HistoryAdapterListener listener, int tabType) {
        this.mContext = context;
        this.listener = listener;
        this.tabType = tabType; // 保存标签页类型
    }

    /**
     * Only book entries carry a selection flag, so date headers are skipped. A full refresh
     * follows because every book row's check icon may change.
     */
    public void setAllSelected(boolean b) {
        // 更新所有项的状态
        for (HistoryItem item : this.items) {
            if (item instanceof BookHistoryItem) {
                ((BookHistoryItem) item).isSelected = b;
            }
        }
        // 刷新列表
        notifyDataSetChanged(); // 来自 RecyclerView.Adapter
    }

    /**
     * Rejects stale holder positions before the listeners index items. For example, -1 or
     * items.size() both return false.
     */
    public final boolean isValidPosition(int i) {
        return i >= 0 && i < items.size();
    }

    /**
     * Returns a new list in display order that holds the same item objects, so changes to their
     * fields show up in the adapter's data. The list is empty when nothing is selected.
     */
    public List<BookHistoryItem> getSelectedItems() {
        List<BookHistoryItem> selectedItems = new ArrayList<>();

        // 遍历 items 列表
        for (HistoryItem item : items) {
            // 检查当前项是否是 BookHistoryItem，并且被选中
            if (item instanceof BookHistoryItem && ((BookHistoryItem) item).isSelected) {
                selectedItems.add((BookHistoryItem) item); // 添加到选中项列表中
            }
        }

        return selectedItems; // 返回选中的项
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Book entries must report 2 here, because onCreateViewHolder builds a BookViewHolder only
        // for type 2.
        return items.get(position).getItemType(); // 根据 item 的 getItemType() 返回类型
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branch uses the holder's class, so the cast below relies on the item at this
        // position being a BookHistoryItem whenever the holder is a BookViewHolder.
        if (holder instanceof BookViewHolder) {
            BookViewHolder bookHolder = (BookViewHolder) holder;

            // 应用皮肤颜色滤镜
            SkinColorFilters.applyCurrentImageFilter(bookHolder.cover);
            SkinColorFilters.applyCurrentImageFilter(bookHolder.label);

            // 设置文本颜色
            bookHolder.bookName.setTextColor(SkinHelper.getColor(
                    R.color.browser_history_child_title_color));
            bookHolder.author.setTextColor(SkinHelper.getColor(
                    R.color.browser_history_child_author_color));
            bookHolder.readerChapter.setTextColor(SkinHelper.getColor(
                    R.color.browser_history_group_list_text_color));
            bookHolder.latestChapter.setTextColor(SkinHelper.getColor(
                    R.color.browser_history_group_list_text_color));
            bookHolder.titleInCover.setTextColor(SkinHelper.getColor(
                    R.color.novel_web_book_name_text_color));
            bookHolder.readToTag.setTextColor(SkinHelper.getColor(
                    R.color.standard_black_3));
            bookHolder.newestTag.setTextColor(SkinHelper.getColor(
                    R.color.standard_black_3));

            // 获取历史记录项
            BookHistoryItem bookHistoryItem = (BookHistoryItem) items.get(position);

            // 绑定书籍名称
            bookHolder.bookName.setText(bookHistoryItem.title);

            // 绑定作者信息
            if (4 == bookHistoryItem.bookType) {
                // xima 类型应用格式化字符串
                String formattedAuthor = SkinHelper.getFormattedString(
                        R.string.history_author_xima, bookHistoryItem.author);
                bookHolder.author.setText(formattedAuthor);
            } else {
                bookHolder.author.setText(bookHistoryItem.author);
            }

            // 控制选择框显示
            bookHolder.selectCheck.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // 如果是编辑模式 继续阅读的按钮隐藏
            bookHolder.startReadTag.setVisibility(isEditMode ? View.GONE : View.VISIBLE);

            // 更新选择状态图标
            if (isEditMode) {
                bookHolder.selectCheck.setImageDrawable(SkinHelper.getDrawable(
                        bookHistoryItem.isSelected
                                ? R.drawable.novel_select_icon
                                : R.drawable.novel_unselect_icon));
            }

            // 判断是否为有声小说
            boolean isSpecialBook = bookHistoryItem.isSpecialType();

            // 更新封面 ImageView 的大小
            ViewGroup.LayoutParams layoutParams = bookHolder.bookBgLayout.getLayoutParams();

            // 使用 SkinHelper 获取宽度和高度
            layoutParams.height = SkinHelper.getDimensionPixelSize(
                    isSpecialBook ? R.dimen.history_listen_h : R.dimen.history_bk_h);
            layoutParams.width = SkinHelper.getDimensionPixelSize(
                    isSpecialBook ? R.dimen.history_listen_w : R.dimen.history_bk_w);

            // 设置阅读进度和章节
            if (!TextUtils.isEmpty(bookHistoryItem.progressChapter)) {
                JSONObject jsonObject = JsonUtils.parseJSONObject(bookHistoryItem.progressChapter);
                String chapterTitle = JsonUtils.getString("chapter_title", jsonObject);

                bookHolder.readToTag.setVisibility(View.VISIBLE);
                // 根据书籍类型设置不同来源的文本信息
                int textResId = isSpecialBook
                        ? R.string.novel_listen_to
                        : R.string.novel_browser_history_read_progress;
                String text = SkinHelper.getString(textResId);
                bookHolder.readToTag.setText(text);
                bookHolder.readerChapter.setText(chapterTitle);
            } else {
                bookHolder.readToTag.setVisibility(View.GONE);
                // 尚未开始阅读
                bookHolder.readerChapter.setText(
                        SkinHelper.getString(R.string.novel_browser_history_reading_not_started));
            }

            // 隐藏封面上的书名
            bookHolder.titleInCover.setVisibility(View.GONE);
            //播放状态
            bookHolder.lottieView.setVisibility(isSpecialBook ? View.VISIBLE : View.GONE);
            // Holders are recycled, so a non-playing listening row cancels any animation left over
            // from another book before showing the static play icon.
            if (isSpecialBook) {
                // For the playing item, setup is skipped while the animation is running.
                if (TextUtils.equals(playingBookId, bookHistoryItem.bookId)) {
                    if (!bookHolder.lottieView.isAnimating()) {
                        bookHolder.lottieView.setAnimation("lottie_novel_playing.json");
                        // -1 makes the Lottie animation repeat forever until it is cancelled.
                        bookHolder.lottieView.setRepeatCount(-1);
                        bookHolder.lottieView.playAnimation();
                    }
                } else {
                    bookHolder.lottieView.cancelAnimation();
                    bookHolder.lottieView.setImageResource(R.drawable.ic_shelf_play);
                }
            } else {
                // Regular books cancel too, because this holder may have been animating for a
                // listening book before it was reused.
                bookHolder.lottieView.cancelAnimation();
            }
            // Rounds the cover corners with the margin5 dimension as the radius.
            NovelReaderUtils.setRoundOutline(bookHolder.cover,
                    AdSdkUtils.getAppContext().getResources().getDimensionPixelOffset(
                    com.vivo.vreader.R.dimen.margin5));

            BrowserSettings.getInstance();
            // The cover loads asynchronously through ImageLoadHelper, with the default cover as
            // both placeholder and error image. The listener sets the drawable itself and returns
            // false, so Glide's normal target handling also runs.
            if (!TextUtils.isEmpty(bookHistoryItem.coverUrl)) {
                ImageLoadRequest<?> request = new ImageLoadRequest<>();
                request.context = bookHolder.cover.getContext();
                request.url = bookHistoryItem.coverUrl;
                request.errorResId = com.vivo.vreader.R.drawable.ic_bookshelf_cover_default;
                request.placeholderResId = com.vivo.vreader.R.drawable.ic_bookshelf_cover_default;
                request.listener = new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide show the error drawable on failure.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            bookHolder.cover.setImageDrawable(resource);
                        return false;
                    }
                };
                request.imageView = bookHolder.cover;
                ImageLoadHelper.loadImage(request);
            } else {
                    // With no cover URL, the default cover is set directly and no load is
                    // requested.
                    bookHolder.cover.setImageDrawable(SkinHelper.getDrawable(
                            com.vivo.vreader.R.drawable.ic_bookshelf_cover_default));
            }

            // 这里添加的是应用滤镜而不是设置颜色
            SkinColorFilters.applyCurrentImageFilter(bookHolder.label);

            // 使用局部变量来减少重复获取数据
            BookshelfModel bookshelfModel = BookshelfModel.getInstance();
            // getBookIdsByTabType never returns null, because it creates an empty list on the
            // shared model when missing. The contains check is therefore safe, and an empty list
            // simply means not in the shelf.
            List<String> bookIds = getBookIdsByTabType(tabType, bookshelfModel);

            boolean isInBookshelf = !CommonUtils.isListEmpty(bookIds)
                    && bookIds.contains(bookHistoryItem.bookId);

            // The result is written back to inBookShelf for other readers of the item. Example:
            // tab 1, book in the shelf, empty progressChapter gives the start-reading text; the
            // same book on tab 2 gives continue listening whatever its progress.
            if (isInBookshelf) {
                // 根据标签页类型和阅读进度设置按钮文本
                String continueText;
                // 听书
                if (tabType == 2) {
                    continueText = SkinHelper.getString(R.string.novel_continue_listen);
                } else if (TextUtils.isEmpty(bookHistoryItem.progressChapter)) {
                    continueText = SkinHelper.getString(R.string.novel_browser_history_start_reading);
                } else {
                    continueText = SkinHelper.getString(R.string.novel_browser_history_continue_reading);
                }
                // 设置书籍在书架状态
                bookHistoryItem.inBookShelf = true;
                bookHolder.startReadTag.setText(continueText);
                bookHolder.startReadTag.setTextColor(
                        SkinHelper.getColor(com.vivo.vreader.R.color.browser_history_start_or_continue_reader_text_color));
                bookHolder.startReadTag.setBackground(
                        SkinHelper.getDrawable(com.vivo.vreader.R.drawable.novel_history_continue_read_bg));
            } else {
                bookHistoryItem.inBookShelf = false;
                bookHolder.startReadTag.setText(SkinHelper.getString(R.string.reader_add_bookshelf));
                bookHolder.startReadTag.setTextColor(SkinHelper.getColor(R.color.browser_history_add_bookshelf_text_color));
                bookHolder.startReadTag.setBackground(SkinHelper.getDrawable(R.drawable.novel_history_add_bookshelf_bg));
            }

            // 绑定最新章节信息
            // 检查 latestChapter 是否为空
            if (TextUtils.isEmpty(bookHistoryItem.latestChapter)) {
                // 没有最新章节时，隐藏“最新”标签
                bookHolder.latestChapter.setVisibility(View.VISIBLE);
                bookHolder.newestTag.setVisibility(View.GONE);
                // 设置未获取最新章节的提示文本
                bookHolder.latestChapter.setText(SkinHelper.getString(R.string.novel_browser_history_latest_chapter_is_not_obtained));
            } else {
                // 有最新章节时，显示“最新”标签和章节名
                bookHolder.latestChapter.setVisibility(View.VISIBLE);
                bookHolder.newestTag.setVisibility(View.VISIBLE);
                bookHolder.latestChapter.setText(bookHistoryItem.latestChapter);
            }

            // isFree works as a reported-once flag here. The first bind sends the exposure event
            // and sets it true, so rebinds and scrolling do not report the same item object again.
            if (!bookHistoryItem.isFree) {
                // 阅读记录曝光埋点
                String novelPosition = String.valueOf(bookHistoryItem.readProgress);
                int currshowNovelTab = tabType;
                HashMap<String, String> map = new HashMap<>();
                map.put("novel_position", novelPosition);
                map.put("novel_id", bookHistoryItem.bookId);
                map.put("listening_mode", bookHistoryItem.isSpecialType() ? "1" : "0");
                map.put("tab_name", String.valueOf(currshowNovelTab));
                NovelReaderUtils.reportEvent("248|002|02|216", map);
                bookHistoryItem.isFree = true;
            }
        } else if (holder instanceof DateViewHolder) {
            // Date rows only show the header text, and their holders have no listeners.
            DateViewHolder dateHolder = (DateViewHolder) holder;
            DateHeaderItem dateItem = (DateHeaderItem) items.get(position);
            dateHolder.dateView.setText(dateItem.dateText);
        }
    }

    /**
     * Tab 2 maps to recommendBookIds and every other tab to shelfBookIds. A null list is replaced
     * by a new empty list stored on the model singleton, so later calls share that same instance.
     */
    private List<String> getBookIdsByTabType(final int i, final BookshelfModel bookshelfModel) {
        // 音频或书籍逻辑
        if (i == 2) {
            if (bookshelfModel.recommendBookIds == null) {
                bookshelfModel.recommendBookIds = new ArrayList<>();
            }
            return bookshelfModel.recommendBookIds;
        } else {
            if (bookshelfModel.shelfBookIds == null) {
                bookshelfModel.shelfBookIds = new ArrayList<>();
            }
            return bookshelfModel.shelfBookIds;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 2 inflates a book row and attaches three listeners once per holder. They find the
        // item by position at click time, so they stay valid after the holder is rebound.
        if (viewType == 2) {
            // 创建中间布局的 ViewHolder
            View bookView = LayoutInflater.from(mContext).inflate(
                    R.layout.novel_browser_history_expandable_listview_child, parent, false);
            BookViewHolder viewHolder = new BookViewHolder(bookView);

            // 设置点击事件
            viewHolder.itemView.setOnClickListener(new ItemClickListener(this, viewHolder));
            // 设置长按事件
            viewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, viewHolder));

            // 设置继续阅读或加入书架按钮的点击事件
            viewHolder.startReadTag.setOnClickListener(new ContinueButtonListener(this, viewHolder));

            return viewHolder;
        } else {
            // Every other view type inflates a date header row with no listeners.
            View dateView = LayoutInflater.from(mContext).inflate(
                    R.layout.novel_history_date, parent, false);
            return new DateViewHolder(dateView);
        }
    }

    /**
     * The click listeners call getFragment and use the result without a null check, so a host
     * passed to this adapter is expected to override it.
     */
    public interface HistoryAdapterListener {
        /** The history page the rows act on; null when the host gives none. */
        default HistoryFragment getFragment() {
            return null;
        }
    }
}
