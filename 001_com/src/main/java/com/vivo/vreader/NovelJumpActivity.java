/*
 * Entry page that reuses LogoActivity's guide: users for whom PreferenceUtils.isReturnUser is
 * false see the guide, and everyone else goes straight to LogoJumpHelper.enterMain. Every finish()
 * here also turns off the closing transition, and results from launched pages either enter the
 * main page or close this one.
 */
package com.vivo.vreader;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.android.base.log.LogUtils;
import com.vivo.content.base.utils.PreferenceUtils;

public class NovelJumpActivity extends LogoActivity {

    private static final String TAG = "NOVEL_" + NovelJumpActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.debug(TAG, "NovelJumpActivity click onCreate");
        super.onCreate(savedInstanceState);
        // getLaunchType returns 1 only for a user who is not a return user, so only they see the
        // guide.
        if (getLaunchType() != 0) {
            showRootView();
            LogoJumpHelper.onLogoShown(this);
        } else {
            LogoJumpHelper.enterMain(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "NovelJumpActivity click onPause");
    }

    @Override
    public void onResume() {
        LogUtils.debug(TAG, "NovelJumpActivity click onResume");
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        LogUtils.debug(TAG, "NovelJumpActivity click onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info(TAG, "requestCode=" + requestCode);
        // Request 1 enters the main page only when result data came back; request 3 closes this
        // page with no animation.
        if (requestCode == 1 && data != null) {
            LogoJumpHelper.enterMain(NovelJumpActivity.this);
        } else if (requestCode == 3) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Returns 1 for a user who is not a return user and 0 for a return user.
     */
    public int getLaunchType() {
        if (!PreferenceUtils.isReturnUser()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Overriding here also removes the transition for finishes started from LogoActivity, such
        // as onExit and onRestart.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
