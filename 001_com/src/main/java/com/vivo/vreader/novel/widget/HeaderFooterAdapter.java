/*
 * Wraps a RecyclerView adapter and adds fixed header views before its items and fixed footer views
 * after them, so positions run: headers, then wrapped items, then footers. Each fixed view is
 * found by the view type stored in its FixedViewInfo, and onCreateViewHolder returns a holder
 * around that stored view instead of inflating a new one. Binding skips fixed positions. An
 * observer registered on the wrapped adapter shifts its change notifications by the header count.
 * Recycle and attach callbacks go to the wrapped adapter except for fixed-view holders, and in
 * staggered grids fixed items are made full-span when attached.
 */
package com.vivo.vreader.novel.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.vivo.android.base.log.LogUtils;

import java.util.ArrayList;
import java.util.List;

public  class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Headers occupy outer positions 0 to size-1, in list order.
     */
    public  final  List<FixedViewInfo> headers = new ArrayList();

    public  final  List<FixedViewInfo> footers = new ArrayList();

    /**
     * May be null, in which case it contributes zero items and no observer is registered.
     */
    public RecyclerView.Adapter wrappedAdapter;
    public  RecyclerView.AdapterDataObserver dataObserver ;

    /**
     * viewType has to differ from every other fixed view's type and from the wrapped adapter's
     * types, since onCreateViewHolder takes the first header, then the first footer, whose type
     * matches.
     */
    public class FixedViewInfo {
        public View view;
        public  int viewType ;
    }

    public static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Draws random ints in 1..Integer.MAX_VALUE until one matches no view type reported at any
     * current position, fixed or wrapped. For example, with existing types {3, 5}, a draw of 5 is
     * rejected and redrawn. Only the types of items present at call time are checked.
     */
    public final int generateUniqueViewType() {
        int count = getItemCount() ;
        boolean exists = false ;
        int random = 0 ;
        do{
            exists = false ;
            random = (int)(Math.random()*Integer.MAX_VALUE) +1 ;
            for(int i=0; i < count ; i++){
                int type = getItemViewType(i) ;
                if (random == type){
                    exists = true;
                    break;
                }
            }
        }while (exists) ;
        return random ;

    }

    public  HeaderFooterAdapter(RecyclerView.Adapter adapter){
        // Translates the wrapped adapter's notifications into outer positions by adding the header
        // count; footers need no offset because they come after the wrapped items.
        dataObserver = new RecyclerView.AdapterDataObserver(){
           @Override
           public  void  onChanged(){
               // A full change in the wrapped data refreshes every outer position, headers and
               // footers included.
               notifyDataSetChanged();
           }

           @Override
           public  void  onItemRangeChanged(int positionStart, int itemCount){
               super.onItemRangeChanged(positionStart,itemCount);
           };

           @Override
           public  void  onItemRangeInserted(int positionStart, int  itemCount){
               // With 2 headers, an insert at wrapped position 3 is reported at outer position 5.
               notifyItemRangeInserted(positionStart + getHeaderCount(),itemCount);
           };

           @Override
           public  void  onItemRangeMoved(int fromPosition, int toPosition, int itemCount){
               notifyItemMoved(getHeaderCount() + fromPosition ,getHeaderCount() + toPosition);
           };

           @Override
           public  void  onItemRangeRemoved(int positionStart, int itemCount){
               notifyItemRangeRemoved(positionStart + getHeaderCount(),itemCount);
           };

           @Override
           public  void  onItemRangeChanged(int positionStart, int AdapterItemCount, Object payload){
               notifyItemRangeChanged(positionStart + getHeaderCount() ,AdapterItemCount,payload);
           };

        };

        wrappedAdapter = adapter;
        if (wrappedAdapter != null){
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public int getHeaderCount() {
        return headers.size();
    }

    /**
     * A position is a footer when it falls within the last footers.size() positions. With 2
     * headers, 5 items and 1 footer the count is 8, and only position 7 passes, since 8 - 7 = 1 <=
     * 1. With no footers this is false for every valid position.
     */
    public  boolean isFooter(int position) {
        int itemCount = getItemCount();
        if (itemCount - position <= footers.size()){
            return  true;
        }
        return false ;
    }

    @Override
    public  int getItemCount(){
        int count = headers.size() +footers.size() +((wrappedAdapter == null) ? 0: wrappedAdapter.getItemCount());
        LogUtils.debug("wj_test",  "get item count:" + count + " header:" + headers.size() + " footer:" + footers.size()) ;
        return  count;
    }


    @Override
    public  int getItemViewType(int position) {
        if ((position < getHeaderCount())==true) {
            return headers.get(position).viewType;
        }
        if (isFooter(position)){
            // The footer index counts from the first footer: in the example above, position 7
            // gives 7 - 2 - 5 = 0.
            int index = position - headers.size() - ((wrappedAdapter == null) ? 0 : wrappedAdapter.getItemCount());
            return footers.get(index).viewType;
        }
        // Position 3 in the same example maps to wrapped index 1.
        int index = position - headers.size();
        return  wrappedAdapter.getItemViewType(index);
    }

    @Override
    public  void  onAttachedToRecyclerView(RecyclerView recyclerView){
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public  void  onDetachedFromRecyclerView(RecyclerView recyclerView){
        if (this.wrappedAdapter !=null){
            this.wrappedAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = null ;
        // Headers are searched before footers, so a type shared by both resolves to the header's
        // view.
        for(FixedViewInfo info : headers){
            if (info.viewType == viewType){
                view = info.view ;
                break;
            }
        }
        if (view == null){
            for(FixedViewInfo info : footers){
                if (info.viewType == viewType){
                    view = info.view ;
                    break;
                }
            }
        }
        if (view != null) {
            return new HeaderFooterViewHolder(view);
        }
        return wrappedAdapter.onCreateViewHolder(parent,viewType);

    }

    @Override
    public  void  onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fixed views carry their own content, so only wrapped positions are bound, after being
        // shifted back by the header count.
        if (position < getHeaderCount() || isFooter(position)) {
        } else {
            int index = position - getHeaderCount();
            wrappedAdapter.onBindViewHolder(holder,index);
        }
    }

    @Override
    public  void  onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payload) {
        if (position < getHeaderCount() || isFooter(position) ) {
        } else {
            int index = position - getHeaderCount();
            wrappedAdapter.onBindViewHolder(holder,index,payload);
        }
    }

    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder){
        // Fixed-view holders get the default behavior, and every other holder came from the
        // wrapped adapter, so it goes back there.
        if (holder instanceof HeaderFooterAdapter.HeaderFooterViewHolder){
            return super.onFailedToRecycleView(holder);
        }
        return wrappedAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public  void  onViewRecycled(RecyclerView.ViewHolder holder){
        if (holder instanceof HeaderFooterAdapter.HeaderFooterViewHolder){
            super.onViewRecycled(holder);
        }
        else{
            wrappedAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder){
        if (holder instanceof HeaderFooterAdapter.HeaderFooterViewHolder){
            super.onViewAttachedToWindow(holder);
        }
        else{
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
        // This runs after delegating, so the wrapped adapter's attach handling comes first. Only
        // StaggeredGridLayoutManager params have a full-span flag, so other layout managers skip
        // this step. The check uses the holder's layout position.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams() ;
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams){
            int pos = holder.getLayoutPosition() ;
            if ((pos < getHeaderCount()) || isFooter(pos)){
                StaggeredGridLayoutManager.LayoutParams sGridlp = (StaggeredGridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
                // headers and footers span all columns
                sGridlp.setFullSpan(true) ;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder){
        if (holder instanceof  HeaderFooterAdapter.HeaderFooterViewHolder){
            super.onViewDetachedFromWindow((holder));
        } else {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }
}
