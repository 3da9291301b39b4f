package com.vivo.vreader.novel.bookshelf.activity.presenter;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.floatview.FloatPendantController;

/**
 * 宿主 Activity → 当前展示的内容/Tab Fragment 的解析器。
 *
 * <p>策略：</p>
 * <ol>
 *   <li>通过 {@link NovelUtils#getTopNovelFragment(FragmentActivity)} 获取当前顶层 Fragment；</li>
 *   <li>若顶层 Fragment 是 {@link BookStoreFragment}，进一步返回其当前 Tab Fragment；</li>
 *   <li>否则直接返回顶层 Fragment。</li>
 * </ol>
 */
public final class BookshelfFragmentResolver implements FloatPendantController.PendantHost {

    public final Activity activity;

    public BookshelfFragmentResolver(Activity activity) {
        this.activity = activity;
    }

    /**
     * 解析当前宿主展示的 Fragment。
     *
     * @return 当前 Fragment
     */
    public final Fragment getCurrentFragment() {
        // The cast assumes the host is a FragmentActivity; any other Activity type throws
        // ClassCastException here.
        Fragment fragment = NovelUtils.getTopNovelFragment((FragmentActivity) activity);
        // A null top fragment fails instanceof and is returned unchanged. A BookStoreFragment is
        // replaced by the fragment at its current tab index.
        if (fragment instanceof BookStoreFragment) {
            BookStoreFragment bookStoreFragment = (BookStoreFragment) fragment;
            fragment = bookStoreFragment.getFragmentAt(bookStoreFragment.currentTabPage);
        }
        return fragment;
    }
}
