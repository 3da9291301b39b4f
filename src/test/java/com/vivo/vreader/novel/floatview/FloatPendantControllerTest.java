package com.vivo.vreader.novel.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vivo.vreader.R;
import com.vivo.vreader.novel.bookshelf.fragment.BookStoreFragment;
import com.vivo.vreader.novel.bookshelf.fragment.BookshelfFragment;
import com.vivo.vreader.novel.bookshelf.fragment.ListenTabFragment;
import com.vivo.vreader.novel.cashtask.CashTaskManager;
import com.vivo.vreader.novel.utils.NovelConfigTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The welfare pendant of the server's pendant config shows on the home tabs it names and not
 * on the others; the start's init config brings the welfare pendant of the store and shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPendantControllerTest {

    /** The pendant as the home screen builds it over its own layout, showing the given tab page. */
    private static FloatPendantController pendantOver(Fragment page) {
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View layout = LayoutInflater.from(home).inflate(R.layout.activity_novel_bookshelf, null);
        return new FloatPendantController(layout.findViewById(R.id.out_layout), () -> page);
    }

    @Before
    public void noPendantPickedYet() {
        // The tests share the process: each starts as a fresh start does, with no pendant picked.
        PendantConfigManager.InstanceHolder.INSTANCE.currentConfig = null;
    }

    @Test
    public void aPendantForTheListenTabShowsThereAndNotOnTheShelf() throws Exception {
        // The pendant part of the init config, as NovelInitConfigCallback hands it over, once the
        // welfare task requests have finished.
        JSONObject config = new JSONObject().put("configId", "listen-pendant").put("taskType", 1)
                .put("image", "https://img.example/pendant.png").put("closeable", true)
                .put("positions", new JSONArray().put("listen")).put("strategyName", "j79")
                .put("startTime", 0).put("endTime", System.currentTimeMillis() + 86_400_000L).put("jumpLink", "");
        PendantConfigManager.InstanceHolder.INSTANCE.loadConfigs(new JSONArray().put(config).toString());
        CashTaskManager.getInstance().requestsFinished = true;

        FloatPendantController listen = pendantOver(new ListenTabFragment());
        assertEquals(View.VISIBLE, listen.welfareLayout.getVisibility());
        assertEquals(View.VISIBLE, listen.welfareCloseImage.getVisibility());
        assertEquals("3", listen.getTabName());

        FloatPendantController shelf = pendantOver(new BookshelfFragment());
        assertEquals(View.GONE, shelf.welfareLayout.getVisibility());
        assertEquals("1", shelf.getTabName());
    }

    @Test
    public void theStartsInitConfigPutsTheWelfarePendantOnTheStoreAndTheShelf() throws Exception {
        StubServer.start();
        PendantConfigManager pendants = PendantConfigManager.InstanceHolder.INSTANCE;
        // The start's config requests (NovelUtils runs them in the background).
        NovelConfigTask.INSTANCE.run();
        long end = System.currentTimeMillis() + 10000;
        while (!hasWelfarePendant(pendants) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the init config named the welfare pendant", hasWelfarePendant(pendants));
        CashTaskManager.getInstance().requestsFinished = true;

        assertEquals(View.VISIBLE, pendantOver(new BookStoreFragment()).welfareLayout.getVisibility());
        assertEquals(View.VISIBLE, pendantOver(new BookshelfFragment()).welfareLayout.getVisibility());
        assertEquals(View.GONE, pendantOver(new ListenTabFragment()).welfareLayout.getVisibility());
    }

    /** Whether the configs hold the init config's pendant (another test's may be kept from before). */
    private static boolean hasWelfarePendant(PendantConfigManager pendants) {
        return pendants.configs.stream().anyMatch(c -> "welfare_pendant".equals(c.getConfigId()));
    }
}
