/*
 * Builds real folders under the app's files dir, points FileDirectoryPresenter's model at them
 * with a sort rule stored in ImportSpKeys.sp, and compares the titles in presenter.items in order.
 * As the asserts right after each call show, loadDirectory fills presenter.items before it
 * returns. The add-to-shelf task runs on the test thread, and the looper is idled before the
 * reload, so the added flag comes from a fresh listing. The last test launches
 * LocalNovelImportActivity with storage permissions granted and measures the laid-out row of a
 * file written to external storage.
 */
package com.vivo.vreader.novel.importText.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.activity.LocalNovelImportActivity;

import com.vivo.vreader.novel.importText.item.ImportTextItem;
import com.vivo.vreader.novel.importText.model.FileDirectoryAddToShelfTask;
import com.vivo.vreader.novel.importText.model.FileDirectoryModel;
import com.vivo.vreader.novel.importText.sp.ImportSpKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browsing a folder lists its subfolders and TXT books in the chosen order (name, date,
 * size; folders first), and a TXT book imported to the shelf is marked as added; the import page's
 * Folders tab shows each book's name, date and size.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDirectoryPresenterTest {

    /**
     * Writes the given number of zero bytes, then sets the modification time that the date order
     * compares.
     */
    private static File write(File dir, String name, int bytes, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        return file;
    }

    private static List<String> titles(List<ImportTextItem> items) {
        List<String> names = new ArrayList<>();
        for (ImportTextItem item : items) {
            names.add(item.title);
        }
        return names;
    }

    private static File folderWithBooks() throws Exception {
        // The nanoTime suffix gives each call a new, empty root.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "books-" + System.nanoTime());
        File archive = new File(root, "Archive");
        assertTrue(archive.mkdirs());
        long now = System.currentTimeMillis();
        // old.txt sits inside Archive, so Archive has one child and old.txt is absent from the
        // root's listing.
        write(archive, "old.txt", 5, now);
        write(root, "b-notes.txt", 30, now - 200_000);
        write(root, "a-journal.txt", 10, now - 100_000);
        write(root, "c-diary.txt", 20, now - 300_000);
        // .hidden.txt and cover.png must both be left out, leaving three books. Their times are a
        // −100 s, b −200 s and c −300 s; their sizes are a 10, b 30 and c 20. Name, date and size
        // therefore each give a different order.
        write(root, ".hidden.txt", 40, now);
        write(root, "cover.png", 50, now);
        return root;
    }

    @Test
    public void aFolderListsItsTxtBooksAndAnImportedOneIsMarkedAdded() throws Exception {
        File root = folderWithBooks();
        // With rule 10 the expected list is in name order: a, b, c after the folder.
        ImportSpKeys.sp.putInt("KEY_TEXT_SORT_RULE", 10);
        FileDirectoryPresenter presenter = new FileDirectoryPresenter(RuntimeEnvironment.getApplication(), null);
        // The path stack and both paths are set to root, as if the user had opened it.
        presenter.pathStack.push(root.getAbsolutePath());
        presenter.rootPath = root.getAbsolutePath();
        presenter.currentPath = root.getAbsolutePath();
        FileDirectoryModel model = (FileDirectoryModel) presenter.model;

        model.loadDirectory(root.getAbsolutePath());

        assertEquals(Arrays.asList("Archive", "a-journal.txt", "b-notes.txt", "c-diary.txt"), titles(presenter.items));
        // bookName drops ".txt". indexLetter is the first letter upper-cased: "a-journal" gives
        // "A".
        assertEquals("a-journal", presenter.items.get(1).bookName);
        assertEquals("A", presenter.items.get(1).indexLetter);
        assertEquals(1, presenter.items.get(0).childCount);
        assertFalse(presenter.items.get(1).added);

        // Imports only a-journal.txt, the item at index 1.
        new FileDirectoryAddToShelfTask(model, Collections.singletonList(presenter.items.get(1))).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The reload rebuilds the items, so added is read from the fresh list.
        model.loadDirectory(root.getAbsolutePath());

        assertTrue(presenter.items.get(1).added);
        // b-notes.txt was not imported, so it must stay unmarked.
        assertFalse(presenter.items.get(2).added);
    }

    @Test
    public void theStoredSortRuleOrdersBooksByDateOrSizeWithFoldersFirst() throws Exception {
        File root = folderWithBooks();
        FileDirectoryPresenter presenter = new FileDirectoryPresenter(RuntimeEnvironment.getApplication(), null);
        FileDirectoryModel model = (FileDirectoryModel) presenter.model;

        // With rule 21 the expected order follows the modification times, newest first: a (−100
        // s), b (−200 s), c (−300 s).
        ImportSpKeys.sp.putInt("KEY_TEXT_SORT_RULE", 21);
        model.loadDirectory(root.getAbsolutePath());
        assertEquals(Arrays.asList("Archive", "a-journal.txt", "b-notes.txt", "c-diary.txt"), titles(presenter.items));

        // With rule 31 it follows size, largest first: b 30, c 20, a 10. Archive stays at the
        // front in every order.
        ImportSpKeys.sp.putInt("KEY_TEXT_SORT_RULE", 31);
        model.loadDirectory(root.getAbsolutePath());
        assertEquals(Arrays.asList("Archive", "b-notes.txt", "c-diary.txt", "a-journal.txt"), titles(presenter.items));

        // A path that does not exist must leave items empty.
        model.loadDirectory(new File(root, "missing").getAbsolutePath());
        assertTrue(presenter.items.isEmpty());
    }

    @Test
    public void theFoldersTabShowsEachBooksNameDateAndSize() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Makes sure the external storage directory exists before the file is written there.
        assertTrue(storage.isDirectory() || storage.mkdirs());
        write(storage, "Harbour.txt", 300, System.currentTimeMillis());
        // Permissions are granted before launch so the activity can list external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalNovelImportActivity activity = Robolectric.buildActivity(LocalNovelImportActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.directoryImportFragment.fileListView;
        TextView name = null;
        // Only the rows currently laid out are scanned for the book's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.import_txt_name);
            if (row != null && "Harbour.txt".contentEquals(row.getText())) {
                name = row;
            }
        }
        assertTrue("the book's row", name != null);
        // The name's parent is taken as the row that holds the time and size views.
        View row = (View) name.getParent();
        // Beside the check box, not squeezed by it: the name, the date and the size each have room.
        assertTrue(name.getWidth() > name.getPaint().measureText("Harbour.txt"));
        assertTrue(row.findViewById(R.id.import_txt_time).getWidth() > 0);
        assertTrue(((TextView) row.findViewById(R.id.import_txt_size)).getText().length() > 0);
        assertTrue(row.findViewById(R.id.import_txt_size).getWidth() > 0);
    }
}
