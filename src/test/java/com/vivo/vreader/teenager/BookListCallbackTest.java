/*
 * Calls the book-list callback directly with three answers and no server, and reads the model's
 * LiveData. The main looper is idled after each call because the results reach the model through
 * it.
 */
package com.vivo.vreader.teenager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A failed, refused or broken basic-mode answer shows no lists (the error state instead). */
@RunWith(RobolectricTestRunner.class)
public class BookListCallbackTest {

    @Test
    public void aFailedOrBrokenAnswerShowsNoLists() throws Exception {
        BookListViewModel model = new BookListViewModel();
        BookListCallback callback = new BookListCallback(model);
        JSONObject book = new JSONObject().put("bookId", "100001").put("title", "The Lamp on Gull Rock");
        // Code 0, but the female list holds a string where a book object belongs, while the male
        // list is valid.
        JSONObject broken = new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("maleBookList", new JSONArray().put(book))
                .put("femaleBookList", new JSONArray().put("not a book")));

        // A valid male list under a non-zero code still leaves the list map empty.
        callback.onSuccess(new JSONObject().put("code", 30001).put("data", new JSONObject()
                .put("maleBookList", new JSONArray().put(book))));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.getBookListLiveData().getValue().isEmpty());

        callback.onSuccess(broken);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(model.getBookListLiveData().getValue().isEmpty());

        callback.onError(-1, "offline");
        shadowOf(Looper.getMainLooper()).idle();
        // The error code reaches the model unchanged as the error type.
        assertEquals(Integer.valueOf(-1), model.getErrorTypeLiveData().getValue());
    }
}
