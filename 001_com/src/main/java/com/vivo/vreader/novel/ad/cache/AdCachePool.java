/*
 * A synchronized queue of ad cache wrappers, capped at 30 items. Both push methods admit only
 * items whose ad is non-null and whose group is at most 10. pollValid serves from the front,
 * removing and releasing invalid items at the head. Overflow is trimmed from the tail, so items
 * pushed to the back are the first to be dropped.
 */
package com.vivo.vreader.novel.ad.cache;

import androidx.annotation.Nullable;

import java.util.LinkedList;

public class AdCachePool<T extends AbstractAdCache> {
    private static final int MAX_POOL_SIZE = 30;
    public LinkedList<T> items = new LinkedList<>();

    // 放入队首，仅缓存 group 不超过 10 的广告
    public synchronized void pushFront(T item) {
        if (item.adObject != null && item.adObject.group <= 10) {
            items.addFirst(item);
            trimToLimit();
        }
    }

    // 放入队尾，仅缓存 group 不超过 10 的广告
    public synchronized void pushBack(T item) {
        if (item.adObject != null && item.adObject.group <= 10) {
            items.addLast(item);
            trimToLimit();
        }
    }

    @Nullable
    public synchronized T pollValid() {
        // Peeks rather than removes, so a valid ad stays in the pool after it is returned.
        T item = items.peekFirst();
        //skip all invalid ads
        while (item != null && !item.isValid()) {
            removeItem(item);
            item = items.peekFirst();
        }
        return item;
    }

    public synchronized void removeItem(T item) {
        if (item != null) {
            items.remove(item);
            // release detaches the ad from its wrapper, so a removed item cannot return its ad
            // afterwards.
            item.release();
        }
    }

    /**
     * Not synchronized itself; both push methods call it while holding the pool lock. For example,
     * pushing onto 30 items gives 31, and the last item is then removed and released.
     */
    public void trimToLimit() {
        int count = items.size();
        while (count > MAX_POOL_SIZE) {
            T lastOne = items.getLast();
            removeItem(lastOne);
            count = items.size();
        }
    }
}
