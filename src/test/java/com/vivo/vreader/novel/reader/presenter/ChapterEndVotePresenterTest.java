/*
 * Checks that the comment entrance at a chapter's end follows that chapter's comment count when a
 * comment is deleted through the comment list's presenter. The test builds the end view with a
 * count of 1. It then runs a deletion task with a success answer directly on the test thread, and
 * idles the main looper so the result is delivered. It expects the count at 0 and the entrance
 * showing the no-comment text.
 */
package com.vivo.vreader.novel.reader.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;

import com.vivo.vreader.R;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.novel.comment.model.bean.FirstReply;
import com.vivo.vreader.novel.comment.model.bean.response.QueryBookCommentDetailBean;
import com.vivo.vreader.novel.comment.model.bean.response.QueryChapterCommentBean;
import com.vivo.vreader.novel.comment.model.bean.response.SuccessBean;
import com.vivo.vreader.novel.comment.presenter.CommentPresenter;
import com.vivo.vreader.novel.comment.presenter.DeleteBookCommentCallback;
import com.vivo.vreader.novel.comment.presenter.DeleteBookCommentTask;
import com.vivo.vreader.novel.reader.page.TextChapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The comment entrance at a chapter's end follows the chapter's comment count. */
@RunWith(RobolectricTestRunner.class)
public class ChapterEndVotePresenterTest {

    @Test
    public void deletingTheOnlyCommentOfTheChapterShowsNoComment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated with no parent. The presenter takes that view together with the
        // book id "100001".
        ChapterEndVotePresenter end = new ChapterEndVotePresenter(LayoutInflater.from(activity)
                .inflate(R.layout.reader_chapter_end_vote_layout, null), "100001");
        // initViews is called on the presenter's own view so that commentEntrance exists before
        // the count is checked.
        end.initViews(end.view);
        end.chapterInfo = new TextChapter();
        // This chapter id matches the comment presenter's chapterId below. The count of 1 set here
        // is the one the deletion is expected to bring down to 0.
        end.chapterInfo.chapterId = "100001_3";
        end.commentBean = new QueryChapterCommentBean();
        end.commentBean.data = new QueryBookCommentDetailBean.Data();
        end.commentBean.data.commentNumber = 1;
        // The presenter of the chapter's comment list; the comment is a top one (level 1).
        CommentPresenter presenter = new CommentPresenter(activity, null);
        presenter.bookId = "100001";
        presenter.chapterId = "100001_3";
        FirstReply comment = new FirstReply();
        comment.id = 950501L;
        SuccessBean done = new SuccessBean();
        done.data = new SuccessBean.Data();
        done.data.success = true;

        // The task is given a success answer and run synchronously. Any work it posts to the main
        // thread only runs on the idle that follows.
        new DeleteBookCommentTask(new DeleteBookCommentCallback(presenter, 0, comment, 2, 1), done, null).run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, end.commentBean.data.commentNumber);
        assertEquals(SkinHelper.getString(R.string.novel_comment_entrance_no_comment),
                end.commentEntrance.getText().toString());
        // onDestroy is called at the end so that the presenter's teardown runs before the next
        // test.
        end.onDestroy();
    }
}
