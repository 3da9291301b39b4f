/*
 * Exercises the home bookshelf tab, its edit mode and BookshelfListAdapter against the StubServer
 * and the BookshelfModel singleton. The end-to-end tests add a book through BookshelfModel and
 * open VreaderHomeActivity on the shelf tab. They wait with waitFor until the current page's
 * adapter lists the book, then lay the RecyclerView out by hand so that a row's view holder exists
 * to click. The last three tests build an adapter directly and put one guide book in the static
 * DailyBookCache. They turn the daily switch on and back off in finally, so the shared cache and
 * preference don't leak into other tests.
 */
package com.vivo.vreader.novel.bookshelf.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.bookshelf.activity.NovelOpenParams;
import com.vivo.vreader.novel.bookshelf.fragment.utils.JumpNovelFragmentHelper;
import com.vivo.vreader.novel.bookshelf.mvp.model.BookshelfModel;
import com.vivo.vreader.novel.bookshelf.mvp.model.ShelfBook;
import com.vivo.vreader.novel.reader.activity.ReaderActivity;
import com.vivo.vreader.novel.reader.presenter.NovelReaderPresenter;
import com.vivo.vreader.novel.reader.presenter.ReaderEventHub;
import com.vivo.vreader.novel.bookshelf.adapter.bean.TypedItem;
import com.vivo.vreader.novel.bookshelf.adapter.BookshelfListAdapter;
import com.vivo.vreader.novel.bookshelf.adapter.bean.DailyBook;
import com.vivo.vreader.novel.bookshelf.mvp.model.DailyBookCache;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The bookshelf tab shows the saved books, and tapping one opens it in the reader at its first chapter. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfContentFragmentTest {

    /**
     * Polls for up to 15 seconds, advancing the main looper by 50 ms on each pass so that delayed
     * posts also run, then asserts the condition so that a timeout fails.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns the position of the first ShelfBook row with this id, skipping other row types, or
     * -1 when no row matches.
     */
    private static int indexOf(List<TypedItem> items, String bookId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof ShelfBook && bookId.equals(((ShelfBook) items.get(i)).bookId)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theShelfShowsSavedBooksAndATapOpensTheReader() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        ShelfBook lamp = new ShelfBook();
        lamp.bookId = "100001";
        lamp.title = "The Lamp on Gull Rock";
        lamp.author = "Mara Quill";
        lamp.cover = "https://img.bookapp.example/stub/cover/100001.png";
        // The book goes into the shelf model before the home activity is built, so it can appear
        // in the shelf's listing.
        BookshelfModel.getInstance().addBook(lamp);
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "1";
        Application app = RuntimeEnvironment.getApplication();
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(app, VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();

        // The shelf fragment, its list fragment and its current page come into being
        // asynchronously, so each one is null-checked before the adapter is searched.
        waitFor(() -> {
            BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(home);
            return shelf != null && shelf.shelfListFragment != null && shelf.shelfListFragment.currentPage != null
                    && indexOf(shelf.shelfListFragment.currentPage.adapter.items, "100001") >= 0;
        });
        BookshelfListController page = JumpNovelFragmentHelper.getBookshelfFragment(home).shelfListFragment.currentPage;
        int position = indexOf(page.adapter.items, "100001");
        RecyclerView list = page.recyclerView;
        // Measuring and laying out the list by hand at 1080 by 1920 makes it bind rows, so
        // findViewHolderForAdapterPosition has a holder to return.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        // Drains the earlier recorded starts, so the next poll returns the start caused by the
        // tap.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }

        holder.itemView.performClick();

        Intent reader = shadowOf(app).getNextStartedActivity();
        assertNotNull(reader);
        // The tap starts ReaderActivity with the book's id in the extra_book_id extra.
        assertEquals(ReaderActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("100001", reader.getStringExtra("extra_book_id"));

        // The shelf gives no chapter (order 0) for a book never read: the reader opens it at
        // chapter 1 with its text, not at a chapter 0 that the book does not have.
        ReaderActivity opened = Robolectric.buildActivity(ReaderActivity.class, reader).setup().get();
        // The content presenter is cast to ReaderEventHub so that its current page can be read.
        ReaderEventHub pages = (ReaderEventHub) ((NovelReaderPresenter) opened.presenter).contentPresenter;
        waitFor(() -> pages.currentPage != null && pages.currentPage.chapter != null
                && pages.currentPage.chapter.order == 1 && !pages.currentPage.textLines.isEmpty());
    }

    /** The reader exit dialog's Back to shelf opens the shelf activity with the shelf's books listed. */
    @Test
    public void backToShelfFromTheReaderExitDialogListsTheBooks() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        ShelfBook lamp = new ShelfBook();
        lamp.bookId = "100001";
        lamp.title = "The Lamp on Gull Rock";
        lamp.cover = "https://img.bookapp.example/stub/cover/100001.png";
        BookshelfModel.getInstance().addBook(lamp);
        android.app.Activity reader = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Clicking the exit dialog's positive action, with a null dialog and index 0, starts the
        // shelf activity from the plain reader activity; the test takes that intent from the
        // reader's shadow.
        new com.vivo.vreader.novel.reader.ad.ExitAdPositiveListener(
                new com.vivo.vreader.novel.reader.ad.ExitAdManager(), null, reader).onClick(null, 0);
        org.robolectric.android.controller.ActivityController<NovelBookshelfActivity> shelfController = Robolectric.buildActivity(
                NovelBookshelfActivity.class, shadowOf(reader).getNextStartedActivity()).setup();
        NovelBookshelfActivity shelfPage = shelfController.get();

        waitFor(() -> {
            BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(shelfPage);
            return shelf != null && shelf.shelfListFragment != null && shelf.shelfListFragment.currentPage != null
                    && indexOf(shelf.shelfListFragment.currentPage.adapter.items, "100001") >= 0;
        });
        // Its window goes, so a layout that a late background result asks for can't run into the next test's start.
        shelfController.pause().stop().destroy();
    }

    /**
     * Manage (the shelf's + menu) puts the shelf in edit mode: its edit bar shows and the home tabs go; a book
     * selected and deleted leaves the shelf with nothing selected.
     */
    @Test
    public void manageShowsTheEditBarInPlaceOfTheHomeTabs() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        ShelfBook lamp = new ShelfBook();
        lamp.bookId = "100001";
        lamp.title = "The Lamp on Gull Rock";
        BookshelfModel.getInstance().addBook(lamp);
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "1";
        Application app = RuntimeEnvironment.getApplication();
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(app, VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();
        waitFor(() -> JumpNovelFragmentHelper.getBookshelfFragment(home) != null
                && JumpNovelFragmentHelper.getBookshelfFragment(home).shelfListFragment != null
                && JumpNovelFragmentHelper.getBookshelfFragment(home).shelfListFragment.currentPage != null);
        BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(home);

        // The add icon opens the + menu and its manager entry turns on edit mode; both clicks go
        // straight to the fragment's onClick, in that order.
        shelf.onClick(shelf.addIcon);
        shelf.onClick(shelf.managerText);

        assertEquals(android.view.View.VISIBLE, shelf.editLayout.getVisibility());
        assertEquals(android.view.View.GONE, home.findViewById(com.vivo.vreader.R.id.novel_tab_container).getVisibility());
        // Measures the whole window at exactly 320 by 470, so the hidden tab bar reports a
        // measured height, which must be 0 during editing.
        android.view.View decor = home.getWindow().getDecorView();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(470, android.view.View.MeasureSpec.EXACTLY));
        assertEquals(0, home.findViewById(com.vivo.vreader.R.id.novel_tab_bar).getMeasuredHeight());

        waitFor(() -> indexOf(shelf.shelfListFragment.currentPage.adapter.items, "100001") >= 0);
        RecyclerView list = shelf.shelfListFragment.currentPage.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // In edit mode, a tap on the book's row selects it, which enables the delete bar.
        list.findViewHolderForAdapterPosition(indexOf(shelf.shelfListFragment.currentPage.adapter.items, "100001")).itemView.performClick();
        assertTrue(shelf.deleteLayout.isEnabled());
        shelf.deleteLayout.performClick();
        // Confirms the deletion with the delete dialog's right-hand button.
        shelf.deleteDialog.getWindow().getDecorView().findViewById(com.vivo.vreader.R.id.dialog_button_right).performClick();
        // Once the book leaves the list, no ids stay selected and delete is disabled again.
        waitFor(() -> indexOf(shelf.shelfListFragment.currentPage.adapter.items, "100001") < 0);
        assertTrue(shelf.shelfListFragment.currentPage.adapter.selectedBookIds.isEmpty());
        assertFalse(shelf.deleteLayout.isEnabled());
    }

    /** A local TXT book selected in Manage and renamed keeps the new name on the shelf and in the shelf's database. */
    @Test
    public void renamingALocalBookShowsTheNewNameOnTheShelf() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        ShelfBook txt = new ShelfBook();
        // A local book's id is its file path, and bookType 2 is the type this test gives the local
        // TXT book; the same id and type pair finds the record below.
        txt.bookId = "/sdcard/Tide Notes.txt";
        txt.title = "Tide Notes";
        txt.bookType = 2;
        // The insert takes false and an empty callback; the test waits on the shelf's list instead
        // of the callback.
        BookshelfModel.getInstance().insertBookWithCallback(txt, false, id -> { });
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "1";
        Application app = RuntimeEnvironment.getApplication();
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(app, VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();
        waitFor(() -> {
            BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(home);
            return shelf != null && shelf.shelfListFragment != null && shelf.shelfListFragment.currentPage != null
                    && indexOf(shelf.shelfListFragment.currentPage.adapter.items, txt.bookId) >= 0;
        });
        BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(home);
        shelf.onClick(shelf.addIcon);
        shelf.onClick(shelf.managerText);
        RecyclerView list = shelf.shelfListFragment.currentPage.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(indexOf(shelf.shelfListFragment.currentPage.adapter.items, txt.bookId)).itemView.performClick();

        // With the book selected, the rename bar opens the rename dialog; its title field takes
        // the new name and the right-hand button confirms it.
        shelf.renameLayout.performClick();
        android.view.View dialog = shelf.renameDialogHelper.dialog.getWindow().getDecorView();
        ((android.widget.EditText) dialog.findViewById(com.vivo.vreader.R.id.edit_title_content)).setText("Harbour Log");
        dialog.findViewById(com.vivo.vreader.R.id.dialog_button_right).performClick();

        // The new name arrives asynchronously, so each poll lays the list out again and reads the
        // custom name view of the book's bound row.
        waitFor(() -> {
            List<TypedItem> items = shelf.shelfListFragment.currentPage.adapter.items;
            int at = indexOf(items, txt.bookId);
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = at < 0 ? null : list.findViewHolderForAdapterPosition(at);
            return row != null && "Harbour Log".contentEquals(((android.widget.TextView)
                    row.itemView.findViewById(com.vivo.vreader.R.id.tv_custom_book_name)).getText());
        });
        // The stored record, looked up by id and type, carries the new name in customTitle.
        assertEquals("Harbour Log", BookshelfModel.getInstance().findBookByIdAndType(txt.bookId, 2).customTitle);
    }

    /** A local TXT book deleted in Manage with its local file ticked is gone from storage too. */
    @Test
    public void deletingALocalBookWithItsFileRemovesTheFile() throws Exception {
        StubServer.start();
        com.vivo.vreader.common.utils.AppInitPrefs.AppInitHolder.instance.prefs.edit().putInt("app_user_agree_key", 1).commit();
        // Writes a real file under the shadow external storage, so that its removal can be
        // observed.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Tide Notes.txt");
        java.nio.file.Files.write(file.toPath(), "The keeper lit the lamp.".getBytes("UTF-8"));
        ShelfBook txt = new ShelfBook();
        // The book's id is the file's absolute path, which ties the shelf entry to the file.
        txt.bookId = file.getAbsolutePath();
        txt.title = "Tide Notes";
        txt.bookType = 2;
        BookshelfModel.getInstance().insertBookWithCallback(txt, false, id -> { });
        NovelOpenParams params = new NovelOpenParams();
        params.novelJumpPage = "1";
        Application app = RuntimeEnvironment.getApplication();
        VreaderHomeActivity home = Robolectric.buildActivity(VreaderHomeActivity.class,
                new Intent(app, VreaderHomeActivity.class).putExtra("bookshelf_extra", params)).setup().get();
        waitFor(() -> {
            BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(home);
            return shelf != null && shelf.shelfListFragment != null && shelf.shelfListFragment.currentPage != null
                    && indexOf(shelf.shelfListFragment.currentPage.adapter.items, txt.bookId) >= 0;
        });
        BookshelfFragment shelf = JumpNovelFragmentHelper.getBookshelfFragment(home);
        shelf.onClick(shelf.addIcon);
        shelf.onClick(shelf.managerText);
        RecyclerView list = shelf.shelfListFragment.currentPage.recyclerView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(indexOf(shelf.shelfListFragment.currentPage.adapter.items, txt.bookId)).itemView.performClick();

        shelf.deleteLayout.performClick();
        // Ticking the checkbox in the local-delete dialog asks for the file to be removed as well,
        // and the right-hand button then confirms.
        shelf.deleteLocalBookView.checkBox.setChecked(true);
        shelf.deleteLocalDialog.getWindow().getDecorView().findViewById(com.vivo.vreader.R.id.dialog_button_right).performClick();
        // The file is removed asynchronously, so the test waits for it to disappear.
        waitFor(() -> !file.exists());
    }

    /** Daily guide books that arrive while the shelf is still empty show as its guide row. */
    @Test
    public void guideBooksForAnEmptyShelfShowAsItsGuideRow() {
        BookshelfSp.SP.putBoolean("key_daily_switch", true);
        // The cache is static and shared, so it is emptied before use and again in finally.
        DailyBookCache.dailyBookList.clear();
        BookshelfListAdapter adapter = new BookshelfListAdapter(
                new RecyclerView(RuntimeEnvironment.getApplication()), null, 1);
        // A single guide book, with empty strings and zeros in every other field.
        DailyBookCache.dailyBookList.add(new DailyBook("7001", "Sea Glass Summer", "Ida Fern", "", "",
                "", "", 0, 0, 0, 0, 0.0, 0, false, false, 0, 0));
        try {
            adapter.updateDailyBooks(DailyBookCache.dailyBookList);

            // With no shelf books, the single guide book gives exactly one row, of type 7, the
            // same type the next test uses to create a guide row.
            assertEquals(1, adapter.items.size());
            assertEquals(7, adapter.items.get(0).getType());
        } finally {
            DailyBookCache.dailyBookList.clear();
            BookshelfSp.SP.putBoolean("key_daily_switch", false);
        }
    }

    /** A tap on a guide row that has left the list (no adapter position) does nothing. */
    @Test
    public void aTapOnAGuideRowThatHasLeftTheListDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        BookshelfListAdapter adapter = new BookshelfListAdapter(new RecyclerView(app), null, 1);
        // A holder that is created but never bound or added to a list has no adapter position,
        // which is the case under test.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(app), 7);

        row.itemView.performClick();

        // The tap records no activity start.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /**
     * A shelf refresh under the daily guide tells its list of the rows as they are: rebound rows end at the last
     * row, and books removed leave the list with the rows left.
     */
    @Test
    public void aRefreshUnderTheDailyGuideReportsTheRowsAsTheyAre() {
        BookshelfSp.SP.putBoolean("key_daily_switch", true);
        DailyBookCache.dailyBookList.clear();
        DailyBookCache.dailyBookList.add(new DailyBook("7001", "Sea Glass Summer", "Ida Fern", "", "",
                "", "", 0, 0, 0, 0, 0.0, 0, false, false, 0, 0));
        try {
            RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
            BookshelfListAdapter adapter = new BookshelfListAdapter(list, null, 1);
            // The controller is built directly around the list and adapter, with index 0 and two
            // null arguments.
            BookshelfListController page = new BookshelfListController(0, list, adapter, null, null);
            // Eight shelf books, b0 to b7, give the first refresh enough rows that removing six of
            // them later shrinks the list.
            for (int i = 0; i < 8; i++) {
                ShelfBook book = new ShelfBook();
                book.bookId = "b" + i;
                page.books.add(book);
            }
            page.refreshList();
            // The array holds the item count as of the last full-change notice, so the anonymous
            // observer can update it.
            int[] told = {adapter.getItemCount()};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    told[0] = adapter.getItemCount();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // Each range-changed notice must end within the count last reported by
                    // onChanged; for example, with 10 rows reported, a range starting at 8
                    // covering 3 rows would fail.
                    assertTrue(positionStart + itemCount <= told[0]);
                }
            });

            // A refresh with the same books rebinds the rows; the refresh after the removal must
            // report the smaller list.
            page.refreshList();
            // Removes b2 to b7, leaving only b0 and b1 on the shelf.
            page.books.subList(2, 8).clear();
            page.refreshList();

            // The count last reported through onChanged must equal the adapter's final count, so
            // the shrink was announced.
            assertEquals(adapter.getItemCount(), told[0]);
        } finally {
            DailyBookCache.dailyBookList.clear();
            BookshelfSp.SP.putBoolean("key_daily_switch", false);
        }
    }
}
