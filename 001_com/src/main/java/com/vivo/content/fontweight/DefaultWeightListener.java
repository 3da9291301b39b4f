/*
 * A WeightListener that leaves the TextView unchanged for any level.
 */
package com.vivo.content.fontweight;

import android.widget.TextView;

public class DefaultWeightListener implements WeightListener {
    @Override
    public void applyWeight(TextView textView, int level) {

    }
}
