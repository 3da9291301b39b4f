/*
 * Callback that applies a weight value to a TextView; FontWeightHelper calls it with the level
 * read from XML.
 */
package com.vivo.content.fontweight;

import android.widget.TextView;

public interface WeightListener {
    void applyWeight(TextView textView, int weight);
}
