/*
 * Shared stateless listener; setting it makes a view clickable, so taps are consumed with no
 * effect.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import android.view.View;

/** 单例对象: 空实现的点击事件监听器 */
public final class NoopClickListener implements View.OnClickListener {
    public static final NoopClickListener INSTANCE = new NoopClickListener();
    @Override
    public final void onClick(View v) {
    }
}
