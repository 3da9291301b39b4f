/*
 * Click handler built on SafeClickListener's onSafeClick callback that opens the bonus cover page
 * with the owning AdFreeExchangeDialog's context and the fixed argument "0".
 */
package com.vivo.vreader.skit.huoshan.dialog;

import android.view.View;

import com.vivo.vreader.novel.bookshelf.activity.NovelJumpUtils;
import com.vivo.vreader.novel.utils.SafeClickListener;

public class BookshelfClickListener extends SafeClickListener {
    public final AdFreeExchangeDialog dialog;

    public BookshelfClickListener(AdFreeExchangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSafeClick(View view) {
        NovelJumpUtils.openBonusCover(dialog.context, "0");
    }
}
