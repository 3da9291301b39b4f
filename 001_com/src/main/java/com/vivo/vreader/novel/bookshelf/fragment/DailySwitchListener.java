/*
 * Keeps the bookshelf adapter's daily-guide flag in step with stored preferences: when the
 * daily-switch key changes, the flag is set true only if that switch is on and the individuation
 * flag, true when unset, is also true.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import com.vivo.vreader.common.sp.BaseSp;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.sp.inner.PrivacyPolicyPrefs;

/** 书架 - 每日上新开关的监听回调 */
public final class DailySwitchListener implements BaseSp.OnSpChangeListener {
    public final BookshelfContentFragment mOwner;

    public DailySwitchListener(BookshelfContentFragment f) { mOwner = f; }

    @Override
    public final void onSpChanged(String key) {
        BookshelfContentFragment owner = mOwner;
        // Other keys are ignored; readerPage and its adapter must already exist, since neither is
        // null-checked.
        if ("key_daily_switch".equals(key)) {
            BookshelfListAdapter adapterParent = owner.readerPage.adapter;
            adapterParent.dailyGuideEnabled = BookshelfSp.SP.getBoolean("key_daily_switch", false)
                    && PrivacyPolicyPrefs.getFlag("com.vivo.browser.open_individuation", true);
        }
    }
}
