/*
 * Shortcut entry activity that routes and then always finishes in onCreate. It starts the
 * bookshelf when the bookshelf manager reports it was never launched or when no novel task id is
 * found. Otherwise it moves the existing novel task to the front.
 */
package com.vivo.vreader.novel.shortcut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.novel.bookshelf.BookshelfReaderActivityManager;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;

public class ShortcutActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.i("NOVEL_ShortCutActivity", "onCreate");
        super.onCreate(savedInstanceState);
        if (!BookshelfReaderActivityManager.getInstance().bookshelfLaunched) {
            launchBookshelf();
        } else {
            int taskID = OcpcHelper.getNovelTaskId(this);
            if (taskID == -1) {
                launchBookshelf();
            } else {
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                am.moveTaskToFront(taskID, 1, null);
            }
        }
        finish();
    }

    /**
     * Starts the bookshelf with from_shortcut set and a fixed open-bookshelf value of "2". It also
     * records in shortcut prefs that the shortcut has launched the novel.
     */
    public final void launchBookshelf() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_shortcut", true);
        ((SpImpl) ShortcutPrefs.sp).putBoolean("key_has_launched_novel_shortcut", true);
        Intent intent = NovelBookshelfActivity.createIntentWithBundle(this,
                "18", null, -1, "2", "", bundle);
        startActivity(intent);
    }
}
