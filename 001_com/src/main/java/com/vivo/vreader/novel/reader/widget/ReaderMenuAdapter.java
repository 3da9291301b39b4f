/*
 * Binds the reader's bottom menu row from a list of item ids. Each known id gets its icon and
 * label from the current skin, and any other id is hidden. Every bound row gets a new
 * ReaderMenuClickListener that carries the adapter and that row's id, so clicks are routed by id
 * rather than by position. The item count is the list size, so hidden ids still take up a
 * position.
 */
package com.vivo.vreader.novel.reader.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.skins.NovelSkinResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读器底部菜单Adapter
 */
public class ReaderMenuAdapter extends RecyclerView.Adapter {

    public Context context;
    public String selectedText;
    public MenuItemClickListener listener;
    /**
     * Chooses the look of the comment entry: true shows the view-comments icon and label, false
     * shows the publish-comment ones.
     */
    public boolean showWatchComment = true;
    /**
     * Item ids in display order; only 2, 4 and 5 have a look, and RecyclerView shows a change to
     * the list only after it is notified.
     */
    public List<Integer> menuItems = new ArrayList<>();
    public String bookId;
    public ReaderMenuAdapter(Context context, MenuItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the item's layout params resolve.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.module_novel_layout_reader_menu_item, parent, false);
        MenuItemViewHolder holder = new MenuItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
        // Starts at -1, so a position outside the list falls through to the hidden default case.
        int itemId = -1;
        if(position >= 0 && position < menuItems.size()) {
            itemId = menuItems.get(position);
        }
        // Visibility is set in every branch because holders are recycled: a row hidden for one id
        // must be shown again when it is rebound to another.
        switch(itemId){
            case 2:
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(
                        NovelSkinResources.getDrawable(R.drawable.reader_book_details));
                viewHolder.textView.setText(context.getString(R.string.watch_detail));
                break;
            case 4:
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(
                        NovelSkinResources.getDrawable(showWatchComment ?
                                R.drawable.novel_watch_book_comment :
                                R.drawable.novel_publish_book_comment));
                viewHolder.textView.setText(context.getString(showWatchComment ?
                                R.string.click_to_view_book_comment : R.string.publish_book_comment));
                break;
            case 5:
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(
                        NovelSkinResources.getDrawable(R.drawable.novel_chapter_vote_icon));
                viewHolder.textView.setText(context.getString(R.string.novel_vote_title));
                break;
            // Unknown ids are hidden but keep the icon and text from an earlier bind.
            default:
                viewHolder.itemView.setVisibility(View.GONE);
        }
        // The colour is applied again on each bind, so rows follow a skin change.
        viewHolder.textView.setTextColor(
                NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_menu_text_color));

        // Hidden rows also get a listener, and -1 is passed for a position outside the list.
        viewHolder.itemView.setOnClickListener(new ReaderMenuClickListener(this, itemId));
    }

    @Override
    public int getItemCount() {
        // Counts every id, including ones that the bind hides.
        return menuItems.size();
    }
    
    /**
     * Looks up the label and icon views once per inflated row, so binds do not search the view
     * tree again.
     */
    public static class MenuItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView imageView;

        public MenuItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.menu_text);
            imageView = (ImageView) itemView.findViewById(R.id.menu_image);
        }
    }

    public interface MenuItemClickListener {
    }
}
