package com.vivo.vreader.novel.ui.base;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

/**
 * 基础 {@link RecyclerView} 通用 Adapter，含以下功能：
 * <ul>
 * <li>提供上下文作为成员变量</li>
 * <li>提供列表作为数据容器</li>
 * <li>提供基本的拖拽功能（提供{@link BaseRecyclerAdapter#dragHelper}作为ItemTouchHelper的回调）</li>
 * </ul>
 * @param <T> 列表元素类型
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemDragListener {
    /**
     * {@link Context} 实例
     */
    public Context context;

    /**
     * {@link ItemDragCallback} 实例，是提供拖动功能的根源
     */
    public ItemDragCallback dragHelper;

    /**
     * 存储列表元素的容器
     */
    public final List<T> items = new LinkedList<>();

    /**
     * Must be given the RecyclerView it serves: context comes from it, and the ItemTouchHelper
     * built on dragHelper is attached to it here.
     */
    public BaseRecyclerAdapter(RecyclerView rv) {
        // 记录上下文
        context = rv.getContext();

        // 初始化拖拽工具
        dragHelper = new ItemDragCallback(this);
        ItemTouchHelper ith = new ItemTouchHelper(dragHelper);
        ith.attachToRecyclerView(rv);
    }
}
