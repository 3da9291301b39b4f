/*
 * Trampoline activity for a shortcut deep link. On creation it either starts the novel bookshelf
 * with the incoming is_open_bookshelf extra or brings the existing novel task to the front. It
 * does not finish in onCreate; it closes itself on its second resume, so returning to it sends its
 * task to the background.
 */
package com.vivo.vreader.novel.shortcut;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.vivo.android.base.log.LogUtils;
import com.vivo.android.base.sharedpreference.SpImpl;
import com.vivo.vreader.novel.bookshelf.activity.NovelBookshelfActivity;
import com.vivo.vreader.novel.readermode.ocpc.OcpcHelper;

public class DeepLinkJumpShortcutActivity extends Activity {

    public String openBookshelfExtra;
    public boolean resumed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.i("NOVEL_DeepLinkJumpShortcutActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            openBookshelfExtra = intent.getStringExtra("is_open_bookshelf");
        }
        // A value of -1 means no novel task exists, so a fresh bookshelf launch is needed. That
        // launch also records in shortcut prefs that the shortcut has been used.
        int taskID = OcpcHelper.getNovelTaskId(this);
        if (taskID == -1) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_shortcut", true);
            bundle.putBoolean("is_need_redirect_jump", false);
            Intent activityIntent = NovelBookshelfActivity.createIntentWithBundle(this,
                    "18", null, -1, openBookshelfExtra, "", bundle);
            ((SpImpl) ShortcutPrefs.sp).putBoolean("key_has_launched_novel_shortcut", true);
            startActivity(activityIntent);
        } else {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            am.moveTaskToFront(taskID, 1, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On returning here after the jump, send this task back and close
        if (resumed) {
            moveTaskToBack(true);
            finish();
        }
        // The flag is set after the check so that the first resume, right after onCreate, does not
        // close the activity.
        resumed = true;
    }
}
