/*
 * Feeds the shortcut runnable an entrance list, either written to the bookshelf preferences or
 * handed over by the init-config callback, then reads back the dynamic shortcuts held by the
 * system shortcut manager. Each entrance becomes one shortcut whose id is its entranceType and
 * whose short label is its copyWriting. Both the launch intent and the shortcut extras carry the
 * entrance type. The home type in the bundle picks which home activity the intent opens, and a
 * stored empty array leaves no shortcuts.
 */
package com.vivo.vreader.novel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.PersistableBundle;

import com.vivo.vreader.VreaderHomeActivity;
import com.vivo.vreader.novel.bookshelf.sp.BookshelfSp;
import com.vivo.vreader.teenager.TeenagerHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app icon's dynamic shortcuts follow the stored entrance list and open the right home. */
@RunWith(RobolectricTestRunner.class)
public class DynamicShortcutRunnableTest {

    /**
     * Builds the extras the runnable reads its home type from. Home type 1 leads to the regular
     * home and 2 to the youth home, as the asserts below check.
     */
    private static PersistableBundle home(int homeType) {
        PersistableBundle extras = new PersistableBundle();
        extras.putInt("BUNDLE_KEY_HOME_TYPE", homeType);
        return extras;
    }

    @Test
    public void theStoredEntrancesBecomeShortcutsToHome() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        BookshelfSp.SP.putString("key_novel_short_cut_config",
                "[{\"entranceType\":2,\"copyWriting\":\"My shelf\"},{\"entranceType\":3,\"copyWriting\":\"Search books\"}]");

        new DynamicShortcutRunnable(app, home(1)).run();

        List<ShortcutInfo> made = shortcuts.getDynamicShortcuts();
        assertEquals(2, made.size());
        // The order of shortcuts is not asserted, so the shelf entry is found by its id, "2",
        // which is the entranceType written above.
        ShortcutInfo shelf = made.get(0).getId().equals("2") ? made.get(0) : made.get(1);
        assertEquals("My shelf", shelf.getShortLabel().toString());
        assertEquals(VreaderHomeActivity.class.getName(), shelf.getIntent().getComponent().getClassName());
        // The type is checked in two places: as an int extra on the launch intent (0 if it were
        // absent) and in the shortcut's own extras.
        assertEquals(2, shelf.getIntent().getIntExtra("shortcut_entrance_type", 0));
        assertEquals(2, shelf.getExtras().getInt("shortcut_entrance_type"));
    }

    @Test
    public void youthHomeShortcutsOpenTheYouthHomeAndAnEmptyListClearsThem() {
        Application app = RuntimeEnvironment.getApplication();
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        BookshelfSp.SP.putString("key_novel_short_cut_config", "[{\"entranceType\":1,\"copyWriting\":\"Bookstore\"}]");

        new DynamicShortcutRunnable(app, home(2)).run();
        assertEquals(1, shortcuts.getDynamicShortcuts().size());
        assertEquals(TeenagerHomeActivity.class.getName(),
                shortcuts.getDynamicShortcuts().get(0).getIntent().getComponent().getClassName());

        // A second run with an empty array must remove the shortcut the first run made, not keep
        // the old set.
        BookshelfSp.SP.putString("key_novel_short_cut_config", "[]");
        new DynamicShortcutRunnable(app, home(2)).run();
        assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
    }

    @Test
    public void theInitConfigKeepsTheAdStyleSwitchApartFromTheEntrances() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The response holds adStyleSwitch 0 next to one entrance. The switch must then read off,
        // while the entrance is still stored and turns into exactly one shortcut.
        new NovelInitConfigCallback().onSuccessHook(new JSONObject().put("code", 0).put("data", new JSONObject()
                .put("adStyleSwitch", 0)
                .put("entrances", new JSONArray().put(new JSONObject().put("entranceType", 3).put("copyWriting", "Search books")))));

        assertFalse(NovelUtils.isNovelAdStyleSwitchOn());
        new DynamicShortcutRunnable(app, home(1)).run();
        assertEquals(1, app.getSystemService(ShortcutManager.class).getDynamicShortcuts().size());
    }
}
