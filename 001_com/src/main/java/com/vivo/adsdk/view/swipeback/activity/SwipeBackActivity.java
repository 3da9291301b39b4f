/*
 * An activity whose views live inside a swipe-back layout. onCreate creates a
 * SwipeBackActivityHelper and has it inflate the layout, and onPostCreate then attaches it, so the
 * helper must exist before onPostCreate runs. findViewById searches the normal hierarchy first and
 * then falls back to the helper's layout. Each interface method reads or acts on that layout and
 * does nothing when it is absent.
 */
package com.vivo.adsdk.view.swipeback.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class SwipeBackActivity extends FragmentActivity implements SwipeBackActivityBase {
    public SwipeBackActivityHelper mHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isSupportSwipeBack()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();
        }
    }

    /**
     * Subclasses can return false to skip the helper; the answer must not change between onCreate
     * and onPostCreate, because onPostCreate uses mHelper without a null check.
     */
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isSupportSwipeBack()) {
            mHelper.onPostCreate();
        }
    }

    @Override
    public <T extends View> T findViewById(int id) {
        if (isSupportSwipeBack()) {
            View v = super.findViewById(id);
            // The helper's layout can be searched even before onPostCreate attaches it.
            if (v == null && mHelper != null) {
                return mHelper.findViewById(id);
            }
            return (T) v;
        }
        return super.findViewById(id);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper != null ? mHelper.getSwipeBackLayout() : null;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEnableGesture(enable);
        }
    }

    /**
     * Scroll out contentView and finish the activity
     */
    @Override
    public void scrollToFinishActivity() {
        if (getSwipeBackLayout() != null) {
            // The translucent conversion runs before the finish scroll starts.
            Utils.convertActivityToTranslucent(this, null);
            getSwipeBackLayout().scrollToFinishActivity();
        }
    }
}
