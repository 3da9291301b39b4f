package com.vivo.vreader.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vivo.vreader.teenager.reader.model.BookInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.StubServer;

/** J3: basic mode (policy declined) shows fixed boy, girl and selected book lists from the book API. */
@RunWith(RobolectricTestRunner.class)
public class VersionRequestTaskTest {

    private static List<String> ids(List<BookInfoBean> books) {
        List<String> out = new ArrayList<>();
        for (BookInfoBean book : books) {
            out.add(book.getBookId());
        }
        return out;
    }

    @Test
    public void basicModeListsTheBoyGirlAndSelectedBooks() throws Exception {
        StubServer.start();
        BookListViewModel model = new BookListViewModel();

        new VersionRequestTask(model).run();

        long end = System.currentTimeMillis() + 15000;
        while (model.getBookListLiveData().getValue() == null && model.getErrorTypeLiveData().getValue() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        HashMap<String, List<BookInfoBean>> lists = model.getBookListLiveData().getValue();
        assertNotNull(lists);
        assertEquals(java.util.Arrays.asList("100001", "100003", "100006"), ids(lists.get("maleBookList")));
        assertEquals(java.util.Arrays.asList("100002", "100004", "100005"), ids(lists.get("femaleBookList")));
        assertEquals(java.util.Arrays.asList("100001", "100002", "100004"), ids(lists.get("selectedBookList")));
    }

    @Test
    public void aFailedOrBrokenAnswerShowsNoLists() throws Exception {
        BookListViewModel model = new BookListViewModel();
        BookListCallback callback = new BookListCallback(model);
        JSONObject book = new JSONObject().put("bookId", "100001").put("title", "The Lamp on Gull Rock");
        JSONObject broken = new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("maleBookList", new JSONArray().put(book))
                .put("femaleBookList", new JSONArray().put("not a book")));

        callback.onSuccess(new JSONObject().put("code", 30001).put("data", new JSONObject()
                .put("maleBookList", new JSONArray().put(book))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.getBookListLiveData().getValue().isEmpty());

        callback.onSuccess(broken);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.getBookListLiveData().getValue().isEmpty());

        callback.onError(-1, "offline");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(-1), model.getErrorTypeLiveData().getValue());
    }
}
