/*
 * Shared listener whose click does nothing; setting it still makes a view clickable, so taps stop
 * at that view.
 */
package com.vivo.vreader.novel.comment.me;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        int i = MyCommentFragment.DEFAULT_TYPE;
    }
}
