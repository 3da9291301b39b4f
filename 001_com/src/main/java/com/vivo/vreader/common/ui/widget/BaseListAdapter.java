package com.vivo.vreader.common.ui.widget;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础列表适配器
 * @param <T> 数据项类型
 * @param <ViewHolder> 视图持有者类型，继承自RecyclerView.ViewHolder
 */
public abstract class BaseListAdapter<T, ViewHolder extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<ViewHolder> {
    /**
     * 上下文对象，用于获取资源等内容
     */
    public Context context;
    /**
     * 存储数据项的列表
     */
    public List<T> items = new ArrayList<>();

    /**
     * 构造函数
     * 
     * @param context 上下文对象
     */
    public BaseListAdapter(Context context) {
        this.context = context;
    }

    /**
     * 获取指定位置的数据项
     * 
     * @param position 数据项的位置
     * @return 返回指定位置的数据项，如果位置无效则返回null
     */
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing. A stored null item also returns
        // null, so callers cannot tell the two cases apart.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * 在指定位置插入一个数据项
     * 
     * @param position 数据项的插入位置
     * @param item 要插入的数据项
     */
    public void insertItem(int position, T item) {
        // A position equal to the size appends the item. Any other out-of-range position is
        // dropped silently, with no notification.
        if (position < 0 || position > items.size()) {
            return;
        }
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * 移除指定位置的数据项
     * 
     * @param position 数据项的位置
     * @return 返回被移除的数据项，如果位置无效则返回null
     */
    public T removeItem(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        T item = items.remove(position);
        notifyItemRemoved(position);
        return item;
    }

    /**
     * 替换整个数据项列表
     * 
     * @param itemsNew 新的数据项列表
     */
    public void replaceItems(List<? extends T> itemsNew) {
        // Clears the list first, so passing null empties it. The elements are copied into this
        // adapter's own list, so later changes to itemsNew do not show up here.
        items.clear();
        if (itemsNew != null) {
            items.addAll(itemsNew);
        }
        notifyDataSetChanged();
    }

    /**
     * 获取数据项的总数
     * 
     * @return 返回数据项的总数
     */
    @Override
    public int getItemCount() {
        return items.size();
    }
}
