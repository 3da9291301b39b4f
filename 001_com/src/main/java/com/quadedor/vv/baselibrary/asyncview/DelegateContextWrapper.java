/*
 * Routes resources, theme, hash code and activity launches to a swappable baseContext field, so
 * one wrapper can be pointed at different contexts over time. When the field is null, each
 * overridden method falls back to ContextWrapper's own base. Methods not overridden here never
 * consult baseContext.
 */
package com.quadedor.vv.baselibrary.asyncview;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

public class DelegateContextWrapper extends ContextWrapper {

    /**
     * Assigning this retargets every overridden method at once, since each reads the field at call
     * time.
     */
    public Context baseContext;

    /**
     * Protected, so only subclasses or classes in this package can construct it.
     */
    protected DelegateContextWrapper() {
        super(null);
    }

    @Override
    public Resources getResources() {
        // Resources and theme are taken from the same delegate, so they stay consistent with each
        // other as long as baseContext is not changed between the two calls.
        return baseContext != null ? baseContext.getResources() : super.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return baseContext != null ? baseContext.getTheme() : super.getTheme();
    }

    @Override
    public int hashCode() {
        // Hashes as the current delegate does, so the hash code changes whenever baseContext is
        // reassigned.
        return baseContext != null ? baseContext.hashCode() : super.hashCode();
    }

    @Override
    public void startActivities(Intent[] intents) {
        if (baseContext != null) {
            // Launches run on the delegate, so the rules of that context apply, for example
            // whether a new-task flag is needed when it is not an Activity.
            baseContext.startActivities(intents);
        } else {
            super.startActivities(intents);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (baseContext != null) {
            baseContext.startActivity(intent);
        } else {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (baseContext != null) {
            baseContext.startActivities(intents, options);
        } else {
            super.startActivities(intents, options);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (baseContext != null) {
            baseContext.startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }
}
