package com.vivo.vreader.novel.bookshelf.adapter;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.utils.ToastUtils;

/**
 * Toast 提示任务封装：根据加入书架的结果展示不同的 Toast 提示。
 *
 * <ul>
 *   <li>{@code bookId == -2}：书架已满，提示「已满」</li>
 *   <li>{@code bookId > -1}：提示「已加入书架」</li>
 *   <li>其他值：不展示 Toast</li>
 * </ul>
 */
public final class BookshelfToastRunnable implements Runnable {

    public final long bookId;

    /**
     * @param bookId 加入书架的结果：-2 表示书架已满，{@code > -1} 时提示已加入，其他值静默处理
     */
    public BookshelfToastRunnable(long bookId) {
        this.bookId = bookId;
    }

    @Override
    public void run() {
        // -2 is tested first. Other values of -1 and below show nothing, and 0 and up count as
        // added.
        if (bookId == -2L) {
            ToastUtils.showToastResId(R.string.novel_bookshelf_full_hint);
        } else if (bookId > -1L) {
            ToastUtils.showToast(SkinHelper.getString(R.string.reader_has_added_to_bookshelf));
        }
    }
}
