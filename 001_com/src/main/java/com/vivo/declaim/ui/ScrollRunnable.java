/*
 * Runs on the UI thread after ArticleLoadTask to bring the paragraph list in line with the
 * activity's currentArticle: it highlights and scrolls to the article's current paragraph index,
 * installs a rebuilt adapter and title when the task rebuilt them, attaches a
 * PositionSelectedListener for taps, and enables the previous and next buttons from
 * DeclaimController.
 */
package com.vivo.declaim.ui;

import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.declaim.R;
import com.vivo.declaim.control.DeclaimController;

public class ScrollRunnable implements Runnable {
    public final ArticleLoadTask loadTask;

    public ScrollRunnable(ArticleLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // Previous is available when the controller's currentIndex is above 0, next when hasNext
        // reports another article.
        boolean hasPreviousArticle = DeclaimController.getInstance().currentIndex > 0;
        boolean hasNextArticle = DeclaimController.getInstance().hasNext();
        int index = (int) loadTask.activity.currentArticle.getIndex();
        com.android.tools.r8.a_2.d("smoothScrollToPosition => ", index, "ReadDetailActivity");
        // The selection is moved before setAdapter below, so a freshly built adapter binds with
        // the right row highlighted; both the new row and the old one are notified so the
        // highlight moves.
        int previousIndex = loadTask.activity.contentAdapter.selectedPosition;
        loadTask.activity.contentAdapter.selectedPosition = index;
        loadTask.activity.contentList.scrollToPosition(index);
        loadTask.activity.contentList.smoothScrollToPosition(index);
        loadTask.activity.contentAdapter.notifyItemChanged(index);
        if (previousIndex != index) {
            loadTask.activity.contentAdapter.notifyItemChanged(previousIndex);
        }
        if (loadTask.rebuildAdapter) {
            //新的文章
            loadTask.activity.titleText.setText(loadTask.activity.currentArticle.getTitle());
        }
        if (loadTask.activity.contentAdapter != null) {
            if (loadTask.rebuildAdapter) {
                //新的文章
                loadTask.activity.contentList.setAdapter(loadTask.activity.contentAdapter);
                loadTask.activity.contentList.setItemAnimator(null);
            }
            // Each run installs a new tap listener bound to this runnable, which reaches the
            // activity through loadTask.
            loadTask.activity.contentAdapter.onOptionSelectedListener = new PositionSelectedListener(this);
        }
        if (hasPreviousArticle) {
            loadTask.activity.preImageBtn.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_last));
            loadTask.activity.preImageBtn.setEnabled(true);
        } else {
            loadTask.activity.preImageBtn.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_unlast));
            loadTask.activity.preImageBtn.setEnabled(false);
        }
        if  (hasNextArticle) {
            loadTask.activity.nextImageBtn.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_next));
            loadTask.activity.nextImageBtn.setEnabled(true);
        } else {
            loadTask.activity.nextImageBtn.setBackground(SkinResourceUtils.getDrawable(R.drawable.icon_unnext));
            loadTask.activity.nextImageBtn.setEnabled(false);
        }
    }
}
