/*
 * Integer codes for image layouts. ImageFlag is the Android IntDef annotation that lets lint
 * restrict annotated ints to this set.
 */
package com.vivo.adsdk.vivo.model;

import androidx.annotation.IntDef;

public interface AdImageFlag {
    public final static int IMAGE_FLAG_INVALID = 0;
    public final static int IMAGE_FLAG_ADV_BIG = 1;
    public final static int IMAGE_FLAG_ADV_MIDDLE = 2;
    public final static int IMAGE_FLAG_ADV_SMALL = 3;
    public final static int IMAGE_FLAG_HEADLINES_BIG = 4;
    public final static int IMAGE_FLAG_HEADLINES_SMALL = 5;
    public final static int IMAGE_FLAG_ADV_THREE_FROM_VIVO = 6;
    /**
     * The values jump from 6 to 12, so 7 through 11 are not in the set.
     */
    public final static int IMAGE_FLAG_DROP_DOWN = 12;

    @IntDef({IMAGE_FLAG_INVALID,
            IMAGE_FLAG_ADV_BIG,
            IMAGE_FLAG_ADV_MIDDLE,
            IMAGE_FLAG_ADV_SMALL,
            IMAGE_FLAG_HEADLINES_BIG,
            IMAGE_FLAG_HEADLINES_SMALL,
            IMAGE_FLAG_ADV_THREE_FROM_VIVO,
            IMAGE_FLAG_DROP_DOWN
    })
    public @interface ImageFlag {
    }
}
