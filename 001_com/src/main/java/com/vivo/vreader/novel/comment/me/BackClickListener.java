/*
 * Closes the owning comment fragment when clicked; the fragment sets it on its title bar's left
 * button.
 */
package com.vivo.vreader.novel.comment.me;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final MyCommentFragment owner;

    public BackClickListener(MyCommentFragment myCommentFragment) {
        this.owner = myCommentFragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.closeFragment();
    }
}
