/*
 * Decides whether the listening page may show its add-to-shelf guide, and passes the guide's add
 * button on to the activity. canShow reads the activity's resume flag, its shelf flag, the book
 * id, the entry source and the current chapter, along with the shared BookshelfModel id list. When
 * the book is already on the shelf, it also marks the activity's guide view as skipped.
 */
package com.vivo.vreader.novel.listen.activity;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.guide.addshelf.AddBookShelfFloatModel;
import com.vivo.vreader.novel.guide.addshelf.AddShelfFloatViewPresenter;
import com.vivo.vreader.novel.listen.data.ListenChapterInfo;
import com.vivo.vreader.novel.listen.manager.ListenManager;

import java.util.ArrayList;

/**
 * 听书页面加书架引导的条件
 */
public class AddShelfGuideCondition implements AddShelfFloatViewPresenter.AddShelfFloatListener {
    public final NovelListenActivity activity;

    public AddShelfGuideCondition(NovelListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow() {
        // A paused page returns false without marking the guide as skipped, so a later check can
        // still show it.
        if (!activity.resumed) {
            VivoLog.debug("NOVEL_NovelListenActivity", "checkShowCondition: not resume");
            return false;
        }
        if (!activity.addedToShelf) {
            BookshelfModel bookshelfModel = BookshelfModel.getInstance();
            // Creates an empty list on the shared model when none has been loaded yet, so the
            // contains call below cannot hit null.
            if (bookshelfModel.shelfBookIds == null) {
                bookshelfModel.shelfBookIds = new ArrayList<>();
            }
            if (!bookshelfModel.shelfBookIds.contains(activity.shelfBook.bookId)) {
                int sourceType = activity.fromSource;
                // These three sources show the guide without consulting the chapter config.
                if (sourceType == 2 || sourceType == 6 || sourceType == 11) {
                    return true;
                }

                ListenManager listenManagerInstance = ListenManager.getInstance();
                ListenChapterInfo currentChapter = activity.listenChapterInfo;
                // When there is no chapter info yet, order 0 is passed to the config check.
                int currentChapterOrder = currentChapter != null ? currentChapter.getChapterOrder() : 0;
                // 按当前章节判断是否展示引导
                boolean result = AddBookShelfFloatModel.SingletonHolder.INSTANCE.checkConfigCondition(0, currentChapterOrder);
                if (!result) {
                    return false;
                }
                return true;
            }
        }
        // Reached when either the activity flag or the shelf id list says the book is on the
        // shelf; marking the view as skipped records that outcome.
        VivoLog.debug("NOVEL_NovelListenActivity", "checkShowCondition: in bookshelf");
        activity.addShelfGuideView.isSkipped = true;
        return false;
    }

    @Override
    public void onAddClick() {
        activity.addToBookshelf();
    }

}
