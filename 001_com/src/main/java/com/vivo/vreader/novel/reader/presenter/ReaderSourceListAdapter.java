/*
 * Feeds a RecyclerView with a list of book sources, each either a store book or a web site, and
 * tells a listener which one the user taps. getItemViewType and onCreateViewHolder together choose
 * one of three row layouts from each bean's type and the list size, and onBindViewHolder fills the
 * row by checking which holder class it received. The domain filter and updateSelectedIndex mark
 * one web row as the current source, which is drawn highlighted with an origin tag. The clicked
 * flag lives on each SourceBean, so it survives rebinding and recycling and greys out rows already
 * tried.
 */
package com.vivo.vreader.novel.reader.presenter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.vivo.browser.common.config.BrowserConfig;
import com.vivo.browser.ui.ImageReport.ImageLoadConfig;
import com.vivo.browser.ui.ImageReport.ImageLoader;
import com.vivo.browser.utils.ViewClickListener;
import com.vivo.content.base.skinresource.app.skin.utils.SkinViewUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.vreader.novel.R;
import com.vivo.vreader.novel.reader.model.bean.BookInfoBean;
import com.vivo.vreader.novel.reader.model.bean.BookSource;
import com.vivo.vreader.novel.skins.SkinColorUtils;
import com.vivo.vreader.novel.utils.DensityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReaderSourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public SourceClickListener listener;
    /**
     * Public, so callers fill or replace it; getItem guards every read against out-of-range
     * positions.
     */
    public List<SourceBean> sourceBeans = new ArrayList<>();
    /**
     * Domain of the site being read; only non-empty values are ever stored.
     */
    public String domainFilter;
    // 与当前域名匹配的网页源位置
    public int selectedIndex = 0;

    public ReaderSourceListAdapter(Context context, SourceClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Empty input is ignored and keeps any earlier filter. A new filter rescans the list at once
     * but does not notify the RecyclerView.
     */
    public void setDomainFilter(String domainFilter) {
        if(TextUtils.isEmpty(domainFilter)) return;
        this.domainFilter = domainFilter;
        updateSelectedIndex();
    }

    /**
     * Returns null for any position outside 0 to size - 1.
     */
    public SourceBean getItem(int position) {
        if(position < 0 || position >= sourceBeans.size()) return null;
        return sourceBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return sourceBeans.size();
    }

    /**
     * Type 0 is the origin web row only when the list has more than one item; a lone type 0 bean,
     * or a missing bean, maps to 2, the plain web row. Other types pass through unchanged.
     * Example: beans of types 0, 1 and 2 give view types 0, 1 and 2, while a single type 0 bean
     * gives 2.
     */
    @Override
    public int getItemViewType(int position) {
        SourceBean item = getItem(position);
        if(item == null) return 2;
        if(item.type == 0) { // Web Source
            return getItemCount() > 1 ? 0 : 2;
        } else {
            return item.type;
        }
    }

    /**
     * Branches on the holder class, not the view type. OriginViewHolder extends WebViewHolder, so
     * origin rows go through the web branch and then get their extra text at the end.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, final int position) {
        final SourceBean sourceBean = getItem(position);
        if(sourceBean == null) return;
        if (rawHolder instanceof StoreViewHolder) {
            StoreViewHolder holder = (StoreViewHolder) rawHolder;
            final BookInfoBean bookInfo = sourceBean.bookInfoBean;
            // A store row without book info keeps whatever a recycled holder last showed.
            if(bookInfo == null) return;

            SkinViewUtils.applySkin(holder.cover);
            Drawable imagePlaceHolderDrawable = SkinResourceUtils.getDrawable(
                    R.drawable.module_novel_novel_center_default_cover);
            // When BrowserConfig reports image loading disabled, only the placeholder cover is
            // set.
            if (!BrowserConfig.isImageLoadEnabled()) {
                holder.cover.setImageDrawable(imagePlaceHolderDrawable);
            } else {
                ImageLoadConfig config = new ImageLoadConfig<>();
                config.context = holder.cover.getContext();
                config.url = bookInfo.getCover();
                config.placeholderResId = R.drawable.module_novel_novel_center_default_cover;
                // Custom target that puts both the loaded cover and any placeholder or error
                // drawable from the loader onto holder.cover; null values leave the current image.
                config.target = new ImageViewTarget(holder.cover) {
                    @Override
                    public void setResource(Object resource) {
                        GlideDrawable glideDrawable = (GlideDrawable) resource;
                        if(glideDrawable != null) {
                            holder.cover.setImageDrawable(glideDrawable);
                        }
                    }

                    @Override
                    public void setDrawable(Drawable drawable) {
                        super.setDrawable(drawable);
                        if(drawable != null) {
                            holder.cover.setImageDrawable(drawable);
                        }
                    }
                };
                config.imageView = holder.cover;
                ImageLoader.load(config);
            }

            // A blank latest-chapter name shows a fixed string instead of the formatted
            // newest-chapter line.
            if (!TextUtils.isEmpty(bookInfo.getLatestChapterName())) {
                holder.latestChapterName.setText(context.getString(R.string.reader_source_newest_chapter, bookInfo.getLatestChapterName()));
            } else {
                holder.latestChapterName.setText(context.getString(R.string.novel_browser_history_latest_chapter_is_not_obtained));
            }

            // Only adapter position 1 shows the percentage tag built from randomChooseNum, with
            // 77dp of right padding on the description; all other positions hide the tag and drop
            // the padding because holders are reused. Example: randomChooseNum 63 at position 1
            // shows 63 followed by the tag suffix.
            if (position == 1) {
                if (null != holder.recTag) {
                    holder.recTag.setText(sourceBean.randomChooseNum+"%用户选择");
                    holder.recTag.setVisibility(View.VISIBLE);
                    holder.freeDesc.setPadding(0, 0, DensityUtils.dp2px(context, 77.0F), 0);
                }
            } else {
                if (null != holder.recTag) {
                    holder.recTag.setVisibility(View.GONE);
                    holder.freeDesc.setPadding(0, 0, 0, 0);
                }
            }

            DensityUtils.applyTextStyle(holder.freeDesc);
            holder.divider.setBackgroundColor(SkinResourceUtils.getColor(R.color.reader_menu_divider_bg));
            // Rows already tapped use the no-cache colour; the others use the default text colour.
            if (sourceBean.clicked) {
                holder.freeDesc.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_no_cache));
                holder.latestChapterName.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_no_cache));
            } else {
                holder.freeDesc.setTextColor(SkinColorUtils.getColor(R.color.module_novel_reader_add_bookshelf_text_color));
                holder.latestChapterName.setTextColor(SkinColorUtils.getColor(R.color.module_novel_reader_add_bookshelf_text_color));
            }

            // Marks the bean as clicked, reports the book id and position, then rebinds the whole
            // list so this row shows the greyed colour.
            holder.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    sourceBean.clicked = true;
                    listener.onStoreSourceClicked(bookInfo.getBookId(), position);
                    notifyDataSetChanged();
                }
            });

        } else if (rawHolder instanceof WebViewHolder) {
            WebViewHolder holder = (WebViewHolder) rawHolder;
            final BookSource bookSource = sourceBean.webSource;
            // A web row without a BookSource stays unbound.
            if(bookSource == null) return;

            holder.domainText.setText(bookSource.getDomain());
            if (!TextUtils.isEmpty(bookSource.getLatestChapterName())) {
                holder.latestChapterName.setText(context.getString(R.string.reader_source_newest_chapter, bookSource.getLatestChapterName()));
            } else {
                holder.latestChapterName.setText(context.getString(R.string.novel_browser_history_latest_chapter_is_not_obtained));
            }

            // Positions other than 1 hide the tag and reset its padding for recycled rows.
            if(position == 1) {
                if (null != holder.recTag) {
                    holder.recTag.setText(sourceBean.randomChooseNum+"%用户选择");
                    holder.recTag.setVisibility(View.VISIBLE);
                    holder.domainText.setPadding(0, 0, DensityUtils.dp2px(context, 77.0F), 0);
                }
            } else {
                if (null != holder.recTag) {
                    holder.recTag.setVisibility(View.GONE);
                    holder.domainText.setPadding(0, 0, 0, 0);
                }
            }

            DensityUtils.applyTextStyle(holder.domainText);
            holder.divider.setBackgroundColor(SkinResourceUtils.getColor(R.color.reader_menu_divider_bg));

            // The selected row takes priority over the clicked state: it always shows the tinted
            // origin tag and the highlight colours, even after it has been tapped.
            if (selectedIndex == position) {
                holder.originTag.setVisibility(View.VISIBLE);
                Drawable originTagDrawable = SkinColorUtils.getDrawable(R.drawable.source_origin_tag);
                int highlightColor = SkinColorUtils.getColor(R.color.novel_store_directory_item_highlight);
                if (originTagDrawable != null) {
                    // The colour filter tints the tag drawable with the highlight colour; a null
                    // drawable just clears the tag image.
                    originTagDrawable.setColorFilter(highlightColor, PorterDuff.Mode.SRC_IN);
                }
                holder.originTag.setImageDrawable(originTagDrawable);
                holder.domainText.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_highlight));
                holder.latestChapterName.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_highlight));
            } else {
                if(sourceBean.clicked) {
                    holder.originTag.setVisibility(View.GONE);
                    holder.domainText.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_no_cache));
                    holder.latestChapterName.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_no_cache));
                } else {
                    holder.originTag.setVisibility(View.GONE);
                    holder.domainText.setTextColor(SkinColorUtils.getColor(R.color.module_novel_reader_add_bookshelf_text_color));
                    holder.latestChapterName.setTextColor(SkinColorUtils.getColor(R.color.module_novel_reader_add_bookshelf_text_color));
                }
            }

            // Unlike the store branch, this does not rebind the list. A row that is not selected
            // is greyed in place, and the selected row keeps its highlight until its next bind.
            holder.itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    sourceBean.clicked = true;
                    if(selectedIndex != position) {
                        holder.originTag.setVisibility(View.GONE);
                        holder.domainText.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_no_cache));
                        holder.latestChapterName.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_item_no_cache));
                    }

                    listener.onSourceClicked(bookSource, position);
                }
            });

            // The count leaves out one row; with five beans, the origin row reports 4.
            if(rawHolder instanceof OriginViewHolder) {
                OriginViewHolder originHolder = (OriginViewHolder) rawHolder;
                DensityUtils.applyTextStyle(originHolder.sourceListSize);
                DensityUtils.applyTextStyle(originHolder.defaultSourceDesc);
                originHolder.sourceListSize.setText(context.getString(R.string.source_size_desc, getItemCount() - 1));
                originHolder.defaultSourceDesc.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_net_retry_hint));
                originHolder.sourceListSize.setTextColor(SkinColorUtils.getColor(R.color.novel_store_directory_net_retry_hint));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 gets the store layout, and type 0 gets the origin layout only when there is more
        // than one item. Every other combination, including type 2 and any unknown type, falls
        // back to the plain web layout.
        if (viewType == 1) {
            return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.module_novel_layout_source_store_item, parent, false));
        } else if(viewType == 0 && getItemCount() > 1){
            return new OriginViewHolder(LayoutInflater.from(context).inflate(R.layout.module_novel_layout_source_origin_web_item, parent, false));
        } else {
            return new WebViewHolder(LayoutInflater.from(context).inflate(R.layout.module_novel_layout_source_web_item, parent, false));
        }
    }

    public static class StoreViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public TextView freeDesc;
        public TextView latestChapterName;
        public TextView recTag;
        public View divider;

        public StoreViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.item_top_divider);
            cover = itemView.findViewById(R.id.cover);
            freeDesc = itemView.findViewById(R.id.free_desc);
            recTag = itemView.findViewById(R.id.rec_tag);
            latestChapterName = itemView.findViewById(R.id.latest_chapter_name);
        }
    }

    public static class WebViewHolder extends RecyclerView.ViewHolder {
        public View divider;
        public TextView domainText;
        public TextView latestChapterName;
        public ImageView originTag;
        public TextView recTag;

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.item_top_divider);
            domainText = itemView.findViewById(R.id.domain_txt);
            latestChapterName = itemView.findViewById(R.id.latest_chapter_name);
            originTag = itemView.findViewById(R.id.origin_tag);
            recTag = itemView.findViewById(R.id.rec_tag);
        }
    }

    /**
     * Origin row holder: a web row plus a default-source description and a count of the other
     * sources.
     */
    public static class OriginViewHolder extends WebViewHolder {
        public TextView defaultSourceDesc;
        public TextView sourceListSize;

        public OriginViewHolder(@NonNull View itemView) {
            super(itemView);
            defaultSourceDesc = itemView.findViewById(R.id.default_source_desc);
            sourceListSize = itemView.findViewById(R.id.source_list_size);
        }
    }

    /**
     * Web taps send the BookSource and store taps send the book id, both with the adapter
     * position.
     */
    public interface SourceClickListener {
        void onSourceClicked(BookSource bookSource, int index);
        void onStoreSourceClicked(String bookId, int index);
    }

    /**
     * Picks the first type 0 or 2 bean whose web domain equals the filter; later matches are
     * skipped, so matches at indexes 3 and 5 give 3. With no match, or with an empty filter or
     * list, selectedIndex keeps its previous value. Callers that change sourceBeans must call this
     * again and refresh the view themselves.
     */
    public final void updateSelectedIndex() {
        if(TextUtils.isEmpty(domainFilter)) return;
        if(sourceBeans.size() == 0) return;
        for (int i = 0; i < sourceBeans.size(); i++) {
            SourceBean bean = sourceBeans.get(i);
            if ((bean.type == 0 || bean.type == 2) && bean.webSource != null) {
                if (TextUtils.equals(domainFilter, bean.webSource.getDomain())) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * type chooses the layout: 1 reads bookInfoBean, while 0 and 2 read webSource. The adapter
     * sets clicked on tap and never clears it.
     */
    public static class SourceBean implements Serializable {
        public int type;
        public int randomChooseNum;
        public BookInfoBean bookInfoBean;
        public BookSource webSource;
        public boolean clicked;
    }
}
