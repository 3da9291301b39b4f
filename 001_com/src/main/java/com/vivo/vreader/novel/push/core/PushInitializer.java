package com.vivo.vreader.novel.push.core;

import android.content.Context;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.push.d_2;
import com.vivo.push.p;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

/**
 * Starts the push client (as the app's start does) and records that it was started.
 */
public class PushInitializer {
    public static final PushInitializer INSTANCE = new PushInitializer();

    public void init() {
        Context context = AdSdkUtils.getCoreContext();
        d_2.a(context);
        p.b().j();
        p.b().f(new com.vivo.push.b.i());
        p.b().n = 1;
        BookshelfSp.SP.putBoolean(BookshelfSp.KEY_PUSH_INITIALIZED, true);
    }
}
