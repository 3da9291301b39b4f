package com.vivo.vreader.novel.comment.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.account.AccountManager;
import com.vivo.vreader.novel.basewebview.NovelBaseWebViewController;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.comment.me.comment.MyCommentController;
import com.vivo.vreader.novel.comment.me.model.NovelCommentItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** J69: "my comments" from the My page lists the signed-in reader's own comments, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyCommentFragmentTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void comment(Map<Long, JSONObject> all, long id, String bookId, String user, String text, long time)
            throws Exception {
        all.put(id, new JSONObject().put("id", id).put("bookId", bookId).put("chapterId", "").put("parentId", 0)
                .put("refId", 0).put("userId", user).put("nickName", "Reader").put("avatar", "")
                .put("content", text).put("score", 8).put("publishTime", time));
    }

    @Test
    public void myCommentsListOnlyTheReadersOwnComments() throws Exception {
        StubServer server = StubServer.start();
        AccountManager accounts = AccountManager.getInstance();
        accounts.initAccountManager(RuntimeEnvironment.getApplication());
        accounts.login(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
        accounts.requestAccountInfo(null);
        shadowOf(Looper.getMainLooper()).idle();
        String me = accounts.getOpenId();
        assertTrue("signed in", me.length() > 0);
        @SuppressWarnings("unchecked")
        Map<Long, JSONObject> all = (Map<Long, JSONObject>) server.store.get("comments");
        long now = System.currentTimeMillis();
        comment(all, 910001, "100098", me, "my older comment", now - 60000);
        comment(all, 910002, "100099", "someone-else", "not mine", now - 30000);
        comment(all, 910003, "100099", me, "my newer comment", now);

        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "3";
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VreaderHomeActivity.class).putExtra("bookshelf_extra", params))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The My page's H5 entry "my comments" calls this on its page bridge.
        ((NovelBaseWebViewController) JumpNovelFragmentHelper.getMyFragment(home).webViewHost).bookStoreJs.openNovelMyComment();
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().executePendingTransactions();

        MyCommentFragment page = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCommentFragment) {
                page = (MyCommentFragment) fragment;
            }
        }
        MyCommentController.CommentAdapter list = ((MyCommentController) page.presenter).adapter;
        waitFor(() -> list.items.size() == 2);
        List<NovelCommentItem.Comment> shown = list.items;
        assertEquals("my newer comment", shown.get(0).content);
        assertEquals("my older comment", shown.get(1).content);
        assertTrue(server.log.contains("POST bookstore-comment.example/book/my/comment/query.do"));
    }
}
