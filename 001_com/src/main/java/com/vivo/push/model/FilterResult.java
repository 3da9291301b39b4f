/*
 * Carries one flag telling whether a notification was filtered out.
 */
package com.vivo.push.model;

import android.content.Intent;

public class FilterResult {
    public boolean ignored = false;

    public FilterResult(Intent intent, boolean ignored) {
        this.ignored = ignored;
    }
}
